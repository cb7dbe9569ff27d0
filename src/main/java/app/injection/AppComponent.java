package app.injection;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.ConnectionStateInput;
import com.garvidor.library.MessagingController;
import com.garvidor.library.jobs.MessagingWorker;
import com.garvidor.library.jobs.UpdatePushTokenWorker;
import com.garvidor.library.storage.models.GarvidorDbMessage_Factory_Factory;

import app.sent.XmppReceivedMessageManagerFactory;
import app.sent.SentMessageSender;
import app.sent.XmppConnectionErrorManager;
import app.sent.XmppConnectionErrorManagerFactory;
import app.sent.XmppConnectionManager;
import app.sent.XmppConnectionManagerFactory;
import app.sent.XmppOpenMessageManager;
import app.sent.XmppOpenMessageManagerFactory;
import app.sent.XmppReceivedMessageManager;
import app.sent.XmppSentMessageManager;
import app.sent.XmppSentMessageManagerFactory;

import app.notification.MessageNotificationManager;
import app.notification.NotificationTemplateManager;
import app.notification.ModalNotificationFactory;
import app.notification.NotificationDataProvider;
import app.notification.NotificationDataProviderFactory;
import app.notification.StatusBarNotificationFactory;

import app.util.AnalyticsProvider;
import app.util.AppContextProvider;
import app.util.SystemChecks;
import app.util.UsageStatsHolder;

import app.session.BrandDomainManager;
import app.session.JidFilter;
import app.session.UserManager;
import app.session.UserManagerProvider;

import app.time.AccurateTimeProvider;
import app.time.AccurateTimeProviderFactory;

import app.garvidor.core.GarvidorRepository;
import app.garvidor.core.KeyValueStore;
import app.garvidor.core.MessageStore;
import app.garvidor.core.ProfileImageStore;
import app.garvidor.core.ProfileImageStoreFactory;
import app.garvidor.core.SecureStoreManager;
import app.garvidor.core.SecureStoreManagerFactory;
import app.garvidor.core.UnconfirmedMessageStore;

import app.scheduling.WorkScheduler;

import com.google.gson.Gson;

import app.network.NetworkStatusMonitor;
import app.network.NetworkStatusMonitorFactory;

import net.ixsavo.RemoteDataSource;

import app.permission.PermissionRequester;
import app.permission.PermissionRequesterFactory;

import app.request.RequestSender;

import app.auth.AuthService;
import app.auth.AuthServiceFactory;

import app.client.ClientInfoFactory;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Holds the object graph and builds every provider once, in initialize. Most are wrapped in
 * DoubleCheck, so each dependency is created lazily on the first get() and then shared as a single
 * instance for the life of this component.
 */
public final class AppComponent implements AppInjector {
  public DispatcherModule dispatcherModule;

  public Factory<Context> contextProvider;

  public Provider<WorkScheduler> httpClientProvider;

  public Provider<MessagingController> garvidorClientRouterProvider;

  public Provider<Gson> jsonParserProvider;

  public DelegateFactory garvidorServiceProvider;

  public Provider<SecureStoreManager> GarvidorDbProvider;

  public Provider<UserManager> userManagerProvider;

  public Provider<BrandDomainManager> userStoreProvider;

  public Provider<NetworkStatusMonitor> authManagerProvider;

  public Provider<PackageManager> packageManagerProvider;

  public Provider<String> appNameProvider;

  public Provider<PermissionRequester> preferencesProvider;

  public Provider<RequestSender> requestSenderProvider;

  public Provider<RemoteDataSource> authenticatorProvider;

  public Provider<AuthService> sessionManagerProvider;

  public Provider<JidFilter> backendJidsProvider;

  public Provider<XmppConnectionManager> xmppConnectionManagerProvider;

  public Provider<XmppConnectionErrorManager> xmppConnectionListenerProvider;

  public Provider<AccurateTimeProvider> accurateTimeProvider;

  public Provider<XmppOpenMessageManager> packetListenerProvider;

  public Provider<ProfileImageStore> databaseHelperProvider;

  public Provider<XmppReceivedMessageManager> sentMessageManagerProvider;

  public Provider<XmppSentMessageManager> receivedMessageManagerProvider;

  public Provider<ConnectionStateInput> garvidorServiceProvider2;

  public Provider<ConnectivityManager> connectivityManagerProvider;

  public Provider<ActivityManager> activityManagerProvider;

  public Provider<PowerManager> powerManagerProvider;

  public Provider<SystemChecks> deviceManagerProvider;

  public Provider<NotificationTemplateManager> sessionRepositoryProvider;

  public Provider<NotificationManager> notificationManagerProvider;

  public Provider<NotificationDataProvider> notificationDataProvider;

  public Provider<MessageNotificationManager> garvidorNotificationManagerProvider;

  public Provider<SentMessageSender> sentMessageSenderProvider;

  /**
   * Construction only wires providers. No dependency is instantiated until a getter or inject
   * method calls get().
   */
  public AppComponent(Context contextParam) {
    initialize( contextParam);
  }

  public final void initialize(final Context contextParam) {
    // InstanceFactory.create rejects a null context with a NullPointerException, so a null context
    // fails here rather than at first use.
    this.contextProvider = InstanceFactory.create(contextParam);
    // Order matters in this method. Each factory captures the provider fields it is given when it
    // is constructed, so a field must be assigned before any line that passes it. Moving a line
    // above its dependencies would hand that factory a null provider.
    this.httpClientProvider = DoubleCheck.provider(HttpClientFactory.InstanceHolder.INSTANCE);
    this.garvidorClientRouterProvider = DoubleCheck.provider(new GarvidorClientFactory(contextProvider, httpClientProvider));
    this.jsonParserProvider = DoubleCheck.provider(JsonParserFactory.InstanceHolder.INSTANCE);
    // The repository and SecureStoreManager depend on each other. This empty DelegateFactory lets
    // the store's factory hold a reference to the repository provider before the repository
    // factory exists.
    this.garvidorServiceProvider = new DelegateFactory<>();
    this.GarvidorDbProvider = DoubleCheck.provider(new SecureStoreManagerFactory(contextProvider, jsonParserProvider, garvidorServiceProvider));
    // The delegate must be set before anything calls get() on garvidorServiceProvider. Dagger
    // throws IllegalStateException on a get() before this point, and also on a second setDelegate.
    DelegateFactory.setDelegate(garvidorServiceProvider, DoubleCheck.provider(new app.garvidor.core.GarvidorServiceFactory(contextProvider, GarvidorDbProvider, jsonParserProvider)));
    // The raw DelegateFactory passes as a provider of any type. Every factory below that receives
    // it therefore gets the one repository instance, and a type mismatch would only surface as a
    // ClassCastException at get() time.
    this.userManagerProvider = DoubleCheck.provider(new UserManagerProvider(garvidorServiceProvider));
    this.userStoreProvider = DoubleCheck.provider(new UserStoreFactory(garvidorServiceProvider));
    this.authManagerProvider = DoubleCheck.provider(new NetworkStatusMonitorFactory(contextProvider));
    this.packageManagerProvider = DoubleCheck.provider(new PackageManagerFactory(contextProvider));
    this.appNameProvider = DoubleCheck.provider(new AppNameFactory(contextProvider));
    this.preferencesProvider = DoubleCheck.provider(new PermissionRequesterFactory(packageManagerProvider, appNameProvider));
    this.requestSenderProvider = DoubleCheck.provider(new RequestSenderFactory(contextProvider, garvidorServiceProvider, garvidorClientRouterProvider, userManagerProvider, httpClientProvider));
    Provider<AnalyticsProvider> processorProvider = DoubleCheck.provider(new ProcessorFactory(garvidorServiceProvider));
    this.authenticatorProvider = DoubleCheck.provider(new AuthenticatorFactory(contextProvider, jsonParserProvider, processorProvider));
    this.sessionManagerProvider = DoubleCheck.provider(new AuthServiceFactory(userManagerProvider, preferencesProvider, requestSenderProvider, authenticatorProvider, userStoreProvider, garvidorClientRouterProvider, contextProvider, httpClientProvider));
    this.backendJidsProvider = DoubleCheck.provider(new BackendJidsFactory(jsonParserProvider));
    // Raw local providers like this one are referenced only while wiring. They survive inside the
    // factories that captured them.
    Provider clientInfoProvider = DoubleCheck.provider(ClientInfoFactory.InstanceHolder.INSTANCE);
    this.xmppConnectionManagerProvider = DoubleCheck.provider(new XmppConnectionManagerFactory(backendJidsProvider, userManagerProvider, userStoreProvider, clientInfoProvider));
    this.xmppConnectionListenerProvider = DoubleCheck.provider(new XmppConnectionErrorManagerFactory(xmppConnectionManagerProvider, userManagerProvider, authManagerProvider, garvidorClientRouterProvider));
    this.accurateTimeProvider = DoubleCheck.provider(AccurateTimeProviderFactory.InstanceHolder.INSTANCE);
    // Must be assigned before the three message factories below that take it.
    this.dispatcherModule = new DispatcherModule(accurateTimeProvider);
    this.packetListenerProvider = DoubleCheck.provider(new XmppOpenMessageManagerFactory(xmppConnectionManagerProvider, garvidorServiceProvider, dispatcherModule, garvidorClientRouterProvider));
    this.databaseHelperProvider = DoubleCheck.provider(new ProfileImageStoreFactory(contextProvider));
    Provider dbMessageFactoryProvider = DoubleCheck.provider(GarvidorDbMessage_Factory_Factory.create(databaseHelperProvider, dispatcherModule));
    this.sentMessageManagerProvider = DoubleCheck.provider(new XmppReceivedMessageManagerFactory(dbMessageFactoryProvider, xmppConnectionManagerProvider, garvidorServiceProvider, garvidorClientRouterProvider, dispatcherModule));
    this.receivedMessageManagerProvider = DoubleCheck.provider(new XmppSentMessageManagerFactory(xmppConnectionManagerProvider, garvidorServiceProvider, garvidorClientRouterProvider, garvidorServiceProvider, userManagerProvider, authenticatorProvider, sessionManagerProvider));
    this.garvidorServiceProvider2 = DoubleCheck.provider(new GarvidorServiceFactory(contextProvider, garvidorClientRouterProvider, userManagerProvider, userStoreProvider, authManagerProvider, sessionManagerProvider, xmppConnectionListenerProvider, packetListenerProvider, sentMessageManagerProvider, requestSenderProvider, xmppConnectionManagerProvider, receivedMessageManagerProvider));
    this.connectivityManagerProvider = DoubleCheck.provider(new ConnectivityManagerFactory(contextProvider));
    this.activityManagerProvider = DoubleCheck.provider(new ActivityManagerFactory(contextProvider));
    this.powerManagerProvider = DoubleCheck.provider(new PowerManagerFactory(contextProvider));
    Provider<UsageStatsHolder> platformStoreProvider = DoubleCheck.provider(new PlatformStoreFactory(contextProvider));
    this.deviceManagerProvider = DoubleCheck.provider(new DeviceMonitorFactory(contextProvider, packageManagerProvider, appNameProvider, preferencesProvider, connectivityManagerProvider, activityManagerProvider, powerManagerProvider, platformStoreProvider));
    this.sessionRepositoryProvider = DoubleCheck.provider(new SessionRepositoryFactory(garvidorServiceProvider));
    this.notificationManagerProvider = DoubleCheck.provider(new NotificationManagerFactory(contextProvider));
    Provider contextHelperProvider = DoubleCheck.provider(new AppContextProvider(contextProvider));
    this.notificationDataProvider = DoubleCheck.provider(new NotificationDataProviderFactory(contextHelperProvider, databaseHelperProvider));
    // These two factories are not wrapped in DoubleCheck, so each get() builds a new object. Their
    // only reader is the GarvidorNotificationManager factory, and its DoubleCheck limits that to
    // one call.
    StatusBarNotificationFactory statusBarNotificationFactory = new StatusBarNotificationFactory(contextProvider, notificationManagerProvider, preferencesProvider, notificationDataProvider);
    ModalNotificationFactory modalNotificationFactory = new ModalNotificationFactory(contextProvider, notificationDataProvider, deviceManagerProvider);
    this.garvidorNotificationManagerProvider = DoubleCheck.provider(new GarvidorNotificationManagerFactory(sentMessageManagerProvider, garvidorServiceProvider, statusBarNotificationFactory, modalNotificationFactory, sessionRepositoryProvider));
    // EventDispatcherFactory returns the XmppSentMessageManager singleton itself. getEventBus()
    // and the client's xmppSentMessageManager are therefore the same object.
    this.sentMessageSenderProvider = DoubleCheck.provider(new EventDispatcherFactory(receivedMessageManagerProvider));
  }

  @Override
  public final Gson getJsonParser() {
    return jsonParserProvider.get();
  }

  @Override
  public final GarvidorRepository getRouter() {
    // The delegate provider is raw, so its result needs a cast. It is the same repository instance
    // that injectReceiver stores under three other interfaces.
    return (GarvidorRepository) garvidorServiceProvider.get();
  }

  @Override
  public final RequestSender getRequestSender() {
    return requestSenderProvider.get();
  }

  @Override
  public final SentMessageSender getEventBus() {
    return sentMessageSenderProvider.get();
  }

  @Override
  public final void inject(GarvidorClient garvidorClientImpl) {
    // Makes sure the connection state singleton exists before the client is injected
    garvidorServiceProvider2.get();
    garvidorClientImpl.mobileServices = requestSenderProvider.get();
    // These three fields receive one repository singleton through different interfaces. Each cast
    // throws ClassCastException if the repository stops implementing that type.
    garvidorClientImpl.repository = (MessageStore) garvidorServiceProvider.get();
    garvidorClientImpl.preferences = (KeyValueStore) garvidorServiceProvider.get();
    garvidorClientImpl.sessionManager = (UnconfirmedMessageStore) garvidorServiceProvider.get();
    garvidorClientImpl.userManager = databaseHelperProvider.get();
    garvidorClientImpl.userStore = userManagerProvider.get();
    garvidorClientImpl.deviceManager = userStoreProvider.get();
    garvidorClientImpl.platformStore = GarvidorDbProvider.get();
    garvidorClientImpl.platformConfigurator = deviceManagerProvider.get();
    garvidorClientImpl.permissionChecker = preferencesProvider.get();
    garvidorClientImpl.eventEmitter = sessionManagerProvider.get();
    garvidorClientImpl.attachmentStore = receivedMessageManagerProvider.get();
    garvidorClientImpl.serviceBus = garvidorClientRouterProvider.get();
    garvidorClientImpl.templateManager = sessionRepositoryProvider.get();
    garvidorClientImpl.notificationManager = garvidorNotificationManagerProvider.get();
  }

  @Override
  public final void inject(MessagingWorker messagingWorker) {
    // Workers share the client's singletons, so worker and client use the same connection manager,
    // message manager and controller.
    messagingWorker.templateManager = sessionRepositoryProvider.get();
    messagingWorker.notificationDataProvider = notificationDataProvider.get();
    messagingWorker.xmppConnectionManager = xmppConnectionManagerProvider.get();
    messagingWorker.receivedMessageManager = sentMessageManagerProvider.get();
    messagingWorker.messagingStateMachine = garvidorClientRouterProvider.get();
  }

  @Override
  public final void inject(
      UpdatePushTokenWorker updatePushTokenWorker) {
    // Resolving the auth service here builds its eight dependencies on first use if the client has
    // not already done so.
    updatePushTokenWorker.userManager = userManagerProvider.get();
    updatePushTokenWorker.pushTokenService = sessionManagerProvider.get();
  }
}
