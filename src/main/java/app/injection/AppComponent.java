/*
 * Wires the app's object graph by hand in the style of Dagger generated code: the constructor
 * builds one provider per dependency, and the getters and inject methods hand out the results.
 * Most providers are wrapped in DoubleCheck, which builds the object on the first get() and
 * returns that same instance afterwards, making it a singleton per component. Construction only
 * creates the providers; the objects themselves appear lazily when a getter, an inject method or
 * another factory first asks for them. The repository sits behind a DelegateFactory because the
 * repository and the secure store manager each need the other's provider.
 */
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
import app.util.AppContextHolderFactory;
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
 * The public fields are written once in initialize() and then only read by the getters and inject
 * methods. Two components each wrap their own DoubleCheck providers, so they share no built
 * instances.
 */
public final class AppComponent implements AppInjector {
  /**
   * Not wrapped in DoubleCheck and passed directly to the open message, received message and
   * message factory providers, so this component caches nothing it returns; only its
   * accurateTimeProvider input is a singleton.
   */
  public TimeProviderFactory timeProviderFactory;

  /**
   * Returns the constructor's context on every get(); InstanceFactory.create rejects null, so a
   * null context fails in the constructor rather than later.
   */
  public Factory<Context> contextProvider;

  public Provider<WorkScheduler> workSchedulerProvider;

  public Provider<MessagingController> messagingControllerProvider;

  public Provider<Gson> jsonParserProvider;

  /**
   * Raw DelegateFactory, so this one field can feed factories expecting KeyValueStore or
   * GarvidorRepository and be cast to MessageStore or UnconfirmedMessageStore in inject.
   */
  public DelegateFactory repositoryProvider;

  public Provider<SecureStoreManager> secureStoreManagerProvider;

  public Provider<UserManager> userManagerProvider;

  public Provider<BrandDomainManager> brandDomainManagerProvider;

  public Provider<NetworkStatusMonitor> networkStatusMonitorProvider;

  public Provider<PackageManager> packageManagerProvider;

  public Provider<String> packageNameProvider;

  public Provider<PermissionRequester> permissionRequesterProvider;

  public Provider<RequestSender> requestSenderProvider;

  public Provider<RemoteDataSource> remoteDataSourceProvider;

  public Provider<AuthService> authServiceProvider;

  public Provider<JidFilter> backendJidsProvider;

  public Provider<XmppConnectionManager> xmppConnectionManagerProvider;

  public Provider<XmppConnectionErrorManager> xmppConnectionErrorManagerProvider;

  public Provider<AccurateTimeProvider> accurateTimeProvider;

  public Provider<XmppOpenMessageManager> xmppOpenMessageManagerProvider;

  public Provider<ProfileImageStore> profileImageStoreProvider;

  public Provider<XmppReceivedMessageManager> xmppReceivedMessageManagerProvider;

  public Provider<XmppSentMessageManager> xmppSentMessageManagerProvider;

  public Provider<ConnectionStateInput> connectionStateInputProvider;

  public Provider<ConnectivityManager> connectivityManagerProvider;

  public Provider<ActivityManager> activityManagerProvider;

  public Provider<PowerManager> powerManagerProvider;

  public Provider<SystemChecks> systemChecksProvider;

  public Provider<NotificationTemplateManager> notificationTemplateManagerProvider;

  public Provider<NotificationManager> notificationManagerProvider;

  public Provider<NotificationDataProvider> notificationDataProvider;

  public Provider<MessageNotificationManager> messageNotificationManagerProvider;

  public Provider<SentMessageSender> sentMessageSenderProvider;

  public AppComponent(Context contextParam) {
    initialize( contextParam);
  }

  /**
   * Assignments must follow dependency order: each factory constructor receives the current value
   * of the provider fields it needs. If a line moved above the assignment of one of its inputs, it
   * would capture null and fail only later, on the first get(). The repository is the one
   * exception, handled through the DelegateFactory.
   */
  public final void initialize(final Context contextParam) {
    this.contextProvider = InstanceFactory.create(contextParam);
    // The holder instances are stateless factories; wrapping them in DoubleCheck here gives this
    // component its own single scheduler and, two lines down, its own single Gson.
    this.workSchedulerProvider = DoubleCheck.provider(WorkSchedulerFactory.InstanceHolder.INSTANCE);
    this.messagingControllerProvider = DoubleCheck.provider(new MessagingControllerFactory(contextProvider, workSchedulerProvider));
    this.jsonParserProvider = DoubleCheck.provider(JsonParserFactory.InstanceHolder.INSTANCE);
    // Created empty so the secure store manager factory on the next line can capture it before the
    // real repository provider exists; GarvidorRepositoryFactory in turn takes
    // secureStoreManagerProvider, which closes the cycle.
    this.repositoryProvider = new DelegateFactory<>();
    this.secureStoreManagerProvider = DoubleCheck.provider(new SecureStoreManagerFactory(contextProvider, jsonParserProvider, repositoryProvider));
    // The delegate must be set before anything calls get() on repositoryProvider. Dagger
    // throws IllegalStateException on a get() before this point, and also on a second setDelegate.
    DelegateFactory.setDelegate(repositoryProvider, DoubleCheck.provider(new app.garvidor.core.GarvidorRepositoryFactory(contextProvider, secureStoreManagerProvider, jsonParserProvider)));
    // From here on repositoryProvider is complete; the user and brand domain managers, request
    // sender, analytics provider, the three XMPP message managers, template manager and message
    // notification manager read the repository through it.
    this.userManagerProvider = DoubleCheck.provider(new UserManagerProvider(repositoryProvider));
    this.brandDomainManagerProvider = DoubleCheck.provider(new BrandDomainManagerFactory(repositoryProvider));
    this.networkStatusMonitorProvider = DoubleCheck.provider(new NetworkStatusMonitorFactory(contextProvider));
    this.packageManagerProvider = DoubleCheck.provider(new PackageManagerFactory(contextProvider));
    this.packageNameProvider = DoubleCheck.provider(new PackageNameFactory(contextProvider));
    this.permissionRequesterProvider = DoubleCheck.provider(new PermissionRequesterFactory(packageManagerProvider, packageNameProvider));
    this.requestSenderProvider = DoubleCheck.provider(new RequestSenderFactory(contextProvider, repositoryProvider, messagingControllerProvider, userManagerProvider, workSchedulerProvider));
    // A local rather than a field because only the remote data source factory reads it;
    // DoubleCheck still keeps one AnalyticsProvider per component.
    Provider<AnalyticsProvider> analyticsProviderProvider = DoubleCheck.provider(new AnalyticsProviderFactory(repositoryProvider));
    this.remoteDataSourceProvider = DoubleCheck.provider(new RemoteDataSourceFactory(contextProvider, jsonParserProvider, analyticsProviderProvider));
    this.authServiceProvider = DoubleCheck.provider(new AuthServiceFactory(userManagerProvider, permissionRequesterProvider, requestSenderProvider, remoteDataSourceProvider, brandDomainManagerProvider, messagingControllerProvider, contextProvider, workSchedulerProvider));
    this.backendJidsProvider = DoubleCheck.provider(new BackendJidsFactory(jsonParserProvider));
    // Raw local provider read only by the XMPP connection manager factory; the holder factory is
    // shared across components, but this DoubleCheck wrapper is not.
    Provider clientInfoProvider = DoubleCheck.provider(ClientInfoFactory.InstanceHolder.INSTANCE);
    this.xmppConnectionManagerProvider = DoubleCheck.provider(new XmppConnectionManagerFactory(backendJidsProvider, userManagerProvider, brandDomainManagerProvider, clientInfoProvider));
    this.xmppConnectionErrorManagerProvider = DoubleCheck.provider(new XmppConnectionErrorManagerFactory(xmppConnectionManagerProvider, userManagerProvider, networkStatusMonitorProvider, messagingControllerProvider));
    this.accurateTimeProvider = DoubleCheck.provider(AccurateTimeProviderFactory.InstanceHolder.INSTANCE);
    this.timeProviderFactory = new TimeProviderFactory(accurateTimeProvider);
    this.xmppOpenMessageManagerProvider = DoubleCheck.provider(new XmppOpenMessageManagerFactory(xmppConnectionManagerProvider, repositoryProvider, timeProviderFactory, messagingControllerProvider));
    this.profileImageStoreProvider = DoubleCheck.provider(new ProfileImageStoreFactory(contextProvider));
    // Raw local provider read only by the received message manager factory; it takes the profile
    // image store and the uncached time provider built just above.
    Provider dbMessageFactoryProvider = DoubleCheck.provider(GarvidorDbMessage_Factory_Factory.create(profileImageStoreProvider, timeProviderFactory));
    this.xmppReceivedMessageManagerProvider = DoubleCheck.provider(new XmppReceivedMessageManagerFactory(dbMessageFactoryProvider, xmppConnectionManagerProvider, repositoryProvider, messagingControllerProvider, timeProviderFactory));
    // repositoryProvider fills two parameters here, so both receive the same repository singleton.
    this.xmppSentMessageManagerProvider = DoubleCheck.provider(new XmppSentMessageManagerFactory(xmppConnectionManagerProvider, repositoryProvider, messagingControllerProvider, repositoryProvider, userManagerProvider, remoteDataSourceProvider, authServiceProvider));
    // Takes twelve providers, including the connection manager, the error manager and the open,
    // received and sent message managers.
    this.connectionStateInputProvider = DoubleCheck.provider(new ConnectionStateInputFactory(contextProvider, messagingControllerProvider, userManagerProvider, brandDomainManagerProvider, networkStatusMonitorProvider, authServiceProvider, xmppConnectionErrorManagerProvider, xmppOpenMessageManagerProvider, xmppReceivedMessageManagerProvider, requestSenderProvider, xmppConnectionManagerProvider, xmppSentMessageManagerProvider));
    this.connectivityManagerProvider = DoubleCheck.provider(new ConnectivityManagerFactory(contextProvider));
    this.activityManagerProvider = DoubleCheck.provider(new ActivityManagerFactory(contextProvider));
    this.powerManagerProvider = DoubleCheck.provider(new PowerManagerFactory(contextProvider));
    // Local because SystemChecksFactory is its only reader.
    Provider<UsageStatsHolder> usageStatsHolderProvider = DoubleCheck.provider(new UsageStatsHolderFactory(contextProvider));
    this.systemChecksProvider = DoubleCheck.provider(new SystemChecksFactory(contextProvider, packageManagerProvider, packageNameProvider, permissionRequesterProvider, connectivityManagerProvider, activityManagerProvider, powerManagerProvider, usageStatsHolderProvider));
    this.notificationTemplateManagerProvider = DoubleCheck.provider(new NotificationTemplateManagerFactory(repositoryProvider));
    this.notificationManagerProvider = DoubleCheck.provider(new NotificationManagerFactory(contextProvider));
    // Raw local provider read only by the notification data provider factory.
    Provider contextHelperProvider = DoubleCheck.provider(new AppContextHolderFactory(contextProvider));
    this.notificationDataProvider = DoubleCheck.provider(new NotificationDataProviderFactory(contextHelperProvider, profileImageStoreProvider));
    // These two factories are not wrapped in DoubleCheck, so each get() builds a new object. Their
    // only reader is the MessageNotificationManager factory, and its DoubleCheck limits that to
    // one call.
    StatusBarNotificationFactory statusBarNotificationFactory = new StatusBarNotificationFactory(contextProvider, notificationManagerProvider, permissionRequesterProvider, notificationDataProvider);
    ModalNotificationFactory modalNotificationFactory = new ModalNotificationFactory(contextProvider, notificationDataProvider, systemChecksProvider);
    this.messageNotificationManagerProvider = DoubleCheck.provider(new MessageNotificationManagerFactory(xmppReceivedMessageManagerProvider, repositoryProvider, statusBarNotificationFactory, modalNotificationFactory, notificationTemplateManagerProvider));
    // SentMessageSenderFactory returns the XmppSentMessageManager singleton itself. getSentMessageSender()
    // and the client's xmppSentMessageManager are therefore the same object.
    this.sentMessageSenderProvider = DoubleCheck.provider(new SentMessageSenderFactory(xmppSentMessageManagerProvider));
  }

  @Override
  public final Gson getJsonParser() {
    // Each call returns the one Gson built on first use, carrying the Uri and upload response
    // adapters from JsonParserFactory.
    return jsonParserProvider.get();
  }

  @Override
  public final GarvidorRepository getRepository() {
    // The delegate provider is raw, so its result needs a cast. It is the same repository instance
    // that inject(GarvidorClient) stores under three other interfaces.
    return (GarvidorRepository) repositoryProvider.get();
  }

  @Override
  public final RequestSender getRequestSender() {
    // The same RequestSender instance that inject(GarvidorClient) assigns to mobileServices.
    return requestSenderProvider.get();
  }

  @Override
  public final SentMessageSender getSentMessageSender() {
    return sentMessageSenderProvider.get();
  }

  /**
   * Every provider read here is DoubleCheck-wrapped or is the repository delegate, so injecting a
   * second client gives it the same instances as the first.
   */
  @Override
  public final void inject(GarvidorClient garvidorClient) {
    // Makes sure the connection state singleton exists before the client is injected
    connectionStateInputProvider.get();
    garvidorClient.mobileServices = requestSenderProvider.get();
    // Each cast throws ClassCastException if the repository singleton does not implement
    // MessageStore, KeyValueStore or UnconfirmedMessageStore respectively.
    garvidorClient.repository = (MessageStore) repositoryProvider.get();
    garvidorClient.preferences = (KeyValueStore) repositoryProvider.get();
    garvidorClient.unconfirmedMessageStore = (UnconfirmedMessageStore) repositoryProvider.get();
    garvidorClient.profileImageStore = profileImageStoreProvider.get();
    garvidorClient.userStore = userManagerProvider.get();
    garvidorClient.brandDomainManager = brandDomainManagerProvider.get();
    garvidorClient.secureStoreManager = secureStoreManagerProvider.get();
    garvidorClient.systemChecks = systemChecksProvider.get();
    garvidorClient.permissionChecker = permissionRequesterProvider.get();
    garvidorClient.authService = authServiceProvider.get();
    garvidorClient.sentMessageManager = xmppSentMessageManagerProvider.get();
    garvidorClient.serviceBus = messagingControllerProvider.get();
    garvidorClient.templateManager = notificationTemplateManagerProvider.get();
    garvidorClient.notificationManager = messageNotificationManagerProvider.get();
  }

  /**
   * Unlike inject(GarvidorClient), this does not call connectionStateInputProvider, so injecting a
   * worker first does not build that object. Its fields come from the component's singletons, so
   * messagingStateMachine is the controller stored as the client's serviceBus and templateManager
   * matches the client's.
   */
  @Override
  public final void inject(MessagingWorker messagingWorker) {
    messagingWorker.templateManager = notificationTemplateManagerProvider.get();
    messagingWorker.notificationDataProvider = notificationDataProvider.get();
    messagingWorker.xmppConnectionManager = xmppConnectionManagerProvider.get();
    messagingWorker.receivedMessageManager = xmppReceivedMessageManagerProvider.get();
    messagingWorker.messagingStateMachine = messagingControllerProvider.get();
  }

  /**
   * Both fields reuse objects the client also holds: userManager is the client's userStore, and
   * pushTokenService is the same AuthService stored as the client's authService.
   */
  @Override
  public final void inject(
      UpdatePushTokenWorker updatePushTokenWorker) {
    updatePushTokenWorker.userManager = userManagerProvider.get();
    updatePushTokenWorker.pushTokenService = authServiceProvider.get();
  }
}
