/*
 * Builds and wires the app's object graph as nested components: AppComponentImpl at the root holds
 * app-wide providers, ActivityRetainedCImpl creates ActivityCImpl per activity, and ActivityCImpl
 * creates FragmentCImpl per fragment. Each child receives references to its parents through its
 * builder, so the root must first be made with builder().appModule(...).build(). Objects are made
 * by SwitchingProvider classes that choose a factory call by an integer id. These are wrapped in
 * DoubleCheck, so each provider field yields one cached instance per component. Injection methods
 * then pass those instances into activities, fragments and App through static setter helpers.
 */
package com.garvidor.app.demo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.data.storage.DemoRoomDatabase;
import com.garvidor.app.demo.ui.help.HelpActivity;
import com.garvidor.app.demo.ui.help.HelpActivityFields;
import com.garvidor.app.demo.ui.login.LoginActivity;
import com.garvidor.app.demo.ui.login.LoginActivityFields;
import com.garvidor.app.demo.ui.login.api.PhoneLoginManager;
import com.garvidor.app.demo.ui.login.api.PhoneLoginManager_Factory;
import com.garvidor.app.demo.ui.messaging.MessagesFragment;
import com.garvidor.app.demo.ui.messaging.MessagesFragmentFields;
import com.garvidor.app.demo.ui.messaging.MessagingActivity;
import com.garvidor.app.demo.ui.messaging.MessagingActivityBridge;
import com.garvidor.app.demo.ui.messaging.MessagingFragment;
import com.garvidor.app.demo.ui.messaging.MessagingFragmentSetters;
import com.garvidor.app.demo.ui.messaging.MessagingPresenter;
import com.garvidor.app.demo.ui.settings.SettingsActivity;
import com.garvidor.app.demo.ui.settings.SettingsFragment;
import com.garvidor.app.demo.ui.settings.SettingsFragmentMembersInjector;
import com.garvidor.app.demo.ui.welcome.WelcomeActivity;
import com.garvidor.app.demo.ui.welcome.WelcomeActivityMembersInjector;

import java.util.Map;
import java.util.Set;

/**
 * Entry point only: builder() returns a new Builder each time, and this class holds no state of
 * its own.
 */
public final class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Null until appModule(...) runs. It is the only required input, and every Context- or
     * Application-based provider below derives its value from it.
     */
    private dagger.hilt.android.internal.modules.ApplicationContextModule appModule;

    private Builder() {
    }

    /**
     * The module is passed through Preconditions.checkNotNull before it is stored, and build() cannot succeed unless
     * this setter was called first.
     */
    public Builder appModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule) {
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * The module is handed to Preconditions.checkBuilderRequirement together with its class before AppComponentImpl is
     * constructed, so build() needs appModule(...) to have been called.
     */
    public SingletonComponentBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // Constructing the root only assigns its provider fields. No dependency object is created
      // until some provider's get() is first called.
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * savedStateHandle() must be called before build(), because build() passes the field to
   * checkBuilderRequirement. The field stays mutable, and every build() call creates a new
   * ViewModelCImpl. (Hilt 2.38.1 has no ViewModelLifecycle, so the builder takes only the handle.)
   */
  private static final class ViewModelCBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private androidx.lifecycle.SavedStateHandle savedStateHandle;

    /**
     * The parents are captured so the view-model component built later can reach app-level and
     * retained-level objects.
     */
    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle savedStateHandle) {
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, androidx.lifecycle.SavedStateHandle.class);
      return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Creates one ActivityCImpl for a given Activity. activity(...) must run before build(), and
   * each build() yields a separate component with its own presenter caches.
   */
  private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * The built FragmentCImpl shares this builder's ActivityCImpl, so all fragments under one
   * activity component read the same cached presenters.
   */
  private static final class FragmentCBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Needs no input. Every build() returns a new ActivityRetainedCImpl with its own lifecycle
   * cache.
   */
  private static final class ActivityRetainedCBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityRetainedCImpl(appComponentImpl);
    }
  }

  /**
   * View-model level component. It holds only its parent references and supplies no view models of
   * its own.
   */
  private static final class ViewModelCImpl extends ViewModelComponentBase {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl,
        androidx.lifecycle.SavedStateHandle savedStateHandleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap(
        ) {
      // The map is empty, so no view model is looked up by key through this graph.
      return com.google.common.collect.ImmutableMap.of();
    }
  }

  /**
   * Per-activity component: it holds four presenter providers, each cached for the life of this
   * component, and injects the activity types it declares.
   */
  private static final class ActivityCImpl extends ActivityComponentBase {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * FragmentCImpl also reads this field, so MessagingActivity, MessagingFragment and
     * MessagesFragment under one activity component all receive the same MessagingPresenter.
     */
    private javax.inject.Provider<com.garvidor.app.demo.ui.messaging.MessagingPresenter> messagingPresenterProvider;

    /**
     * Typed PreferenceProvider and filled by case 3 of SwitchingProvider. SettingsFragment is its
     * only consumer here.
     */
    private javax.inject.Provider<com.garvidor.app.demo.ui.settings.PreferenceProvider> settingsPresenterProvider;

    private javax.inject.Provider<com.garvidor.app.demo.ui.help.HelpPresenter> helpPresenterProvider;

    private javax.inject.Provider<app.phonelogin.PhoneLoginPresenter> loginPresenterProvider;

    private ActivityCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


      initialize(activityParam);

    }

    /**
     * Each id must match a case in SwitchingProvider.get(): 0 help, 1 login, 2 messaging, 3
     * settings. An unknown id throws AssertionError on the first get(). A mismatched id hands back
     * the wrong type, which fails with ClassCastException where the value is used.
     */
    private void initialize(final Activity activityParam) {
      this.messagingPresenterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<com.garvidor.app.demo.ui.messaging.MessagingPresenter>(appComponentImpl, activityRetainedCImpl, activityCImpl, 2));
      this.settingsPresenterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<com.garvidor.app.demo.ui.settings.PreferenceProvider>(appComponentImpl, activityRetainedCImpl, activityCImpl, 3));
      this.helpPresenterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<com.garvidor.app.demo.ui.help.HelpPresenter>(appComponentImpl, activityRetainedCImpl, activityCImpl, 0));
      this.loginPresenterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<app.phonelogin.PhoneLoginPresenter>(appComponentImpl, activityRetainedCImpl, activityCImpl, 1));
    }

    /**
     * SettingsActivity receives nothing at this level. Its settings object reaches
     * SettingsFragment through FragmentCImpl.
     */
    @Override
    public void inject(SettingsActivity arg0) {
    }

    @Override
    public void inject(LoginActivity arg0) {
      injectLoginActivity(arg0);
    }

    @Override
    public void inject(MessagingActivity arg0) {
      injectMessagingActivity(arg0);
    }

    @Override
    public void inject(HelpActivity arg0) {
      injectHelpActivity(arg0);
    }

    @Override
    public void inject(WelcomeActivity arg0) {
      injectWelcomeActivity(arg0);
    }

    /**
     * Every call returns a new builder bound to this component, so each fragment component it
     * builds shares these presenter caches.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    private MessagingActivity injectMessagingActivity(MessagingActivity instance) {
      // The first get() builds the presenter; later calls within this activity component return
      // that same instance.
      MessagingActivityBridge.injectPresenter(instance, messagingPresenterProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      // The login presenter is cached per activity component, like the others, so re-injecting the
      // same activity through this component reuses it.
      LoginActivityFields.setPresenter(instance, loginPresenterProvider.get());
      // The SDK version is produced by a fresh SdkVersionProvider.provideSdkVersion() call on every injection
      // rather than by a held provider field.
      LoginActivityFields.setSdkVersion(instance, providers.SdkVersionProvider.provideSdkVersion());
      return instance;
    }

    private HelpActivity injectHelpActivity(HelpActivity instance) {
      // The help presenter is built on first use, and its construction also pulls the app-wide
      // file opener.
      HelpActivityFields.setPresenter(instance, helpPresenterProvider.get());
      return instance;
    }

    private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
      // Storage is app-wide, so WelcomeActivity gets the same DemoPreferenceStore as every other
      // user of storageProvider.
      WelcomeActivityMembersInjector.injectStorage(instance, appComponentImpl.storageProvider.get());
      return instance;
    }

    /**
     * Each call pairs com.google.common.collect.ImmutableSet.of() with a newly created ViewModelCBuilder.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule), com.google.common.collect.ImmutableSet.of(), new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl));
    }

    /**
     * Maps an int id to a single factory call. Each instance serves one fixed id and reads its
     * dependencies from the parent components only when get() runs, not at construction.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // The Garvidor client comes from a direct provide() call here, not from a provider
          // field.
          return (T) providers.HelpPresenterProvider.provideHelpPresenter(providers.PushClientProvider.providePushClient(), appComponentImpl.fileOpenerProvider.get());

          case 1:
          // The first call here may also build the app-wide store and, through it, the database,
          // since storageProvider is created lazily.
          return (T) providers.LoginPresenterProvider.provideLoginPresenter(appComponentImpl.storageProvider.get(), providers.PushClientProvider.providePushClient(), appComponentImpl.phoneLoginManagerProvider.get());

          case 2:
          // The store, logout action and file opener are the shared app-wide instances. The
          // notification template is built fresh, so this presenter does not share its template
          // with App or the settings presenter.
          return (T) providers.MessagingPresenterProvider.provideMessagingPresenter(appComponentImpl.storageProvider.get(), providers.PushClientProvider.providePushClient(), appComponentImpl.logoutActionProvider.get(), appComponentImpl.fileOpenerProvider.get(), appComponentImpl.getNotificationTemplate());

          case 3:
          // getNotificationTemplate() builds a new template for this presenter.
          return (T) providers.SettingsPresenterProvider.provideSettingsPresenter(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule), appComponentImpl.sharedPreferencesProvider.get(), appComponentImpl.logoutActionProvider.get(), providers.PushClientProvider.providePushClient(), appComponentImpl.notificationManagerProvider.get(), appComponentImpl.getNotificationTemplate());

          // Reached only if initialize() passed an id outside 0 to 3.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-fragment component. It creates no objects itself; it hands out the cached instances of its
   * activity and app components.
   */
  private static final class FragmentCImpl extends FragmentComponentBase {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectSettingsFragment(SettingsFragment arg0) {
      injectSettingsFragmentMembers(arg0);
    }

    @Override
    public void injectFragment(MessagingFragment arg0) {
      injectMessagingFragment(arg0);
    }

    @Override
    public void inject(MessagesFragment arg0) {
      injectMessagesFragment(arg0);
    }

    private MessagingFragment injectMessagingFragment(MessagingFragment instance) {
      // This is the same presenter instance that MessagingActivity and MessagesFragment get under
      // the same activity component.
      MessagingFragmentSetters.setPresenter(instance, activityCImpl.messagingPresenterProvider.get());
      MessagingFragmentSetters.setTitleResolver(instance, appComponentImpl.channelTitleResolverProvider.get());
      return instance;
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
      MessagesFragmentFields.setPresenter(instance, activityCImpl.messagingPresenterProvider.get());
      // The view-model factory comes from the app-wide cached provider (id 10), not from the Hilt
      // factory that getHiltInternalFactoryFactory builds.
      MessagesFragmentFields.setViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      MessagesFragmentFields.setTitleResolver(instance, appComponentImpl.channelTitleResolverProvider.get());
      // The preferences passed here are the app-wide DemoPreferenceStore, also used by
      // WelcomeActivity and the login and messaging presenters.
      MessagesFragmentFields.setPreferences(instance, appComponentImpl.storageProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragmentMembers(SettingsFragment instance) {
      // Reads the activity component's cached settings object, so several SettingsFragments under
      // one activity share it.
      SettingsFragmentMembersInjector.setPreferenceProvider(instance, activityCImpl.settingsPresenterProvider.get());
      return instance;
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates so that fragments get the same wiring as their activity. Each call still yields
      // a newly created factory, because the activity builds one per call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * Retained component: it owns one cached ActivityRetainedLifecycle and creates activity
   * component builders that share it.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;

      initialize();

    }

    private void initialize() {
      // Id 0 is the only case its SwitchingProvider handles; any other id would throw
      // AssertionError on get().
      this.activityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<dagger.hilt.android.ActivityRetainedLifecycle>(appComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The lifecycle is created on the first request and returned unchanged for the rest of this
      // retained component's life.
      return activityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component holding the app-wide providers. Lower components reach into these fields
   * directly, for example storageProvider and channelTitleResolverProvider.
   */
  private static final class AppComponentImpl extends SingletonComponentBase {
    /**
     * Every Context-based provider and accessor passes this module to the ApplicationContextModule
     * factories to get its Context or Application.
     */
    private final dagger.hilt.android.internal.modules.ApplicationContextModule appModule;

    private final AppComponentImpl appComponentImpl = this;

    private javax.inject.Provider<app.support.ServiceInitializer> serviceInitializerProvider;

    private javax.inject.Provider<app.support.ServiceStarter> serviceStarterProvider;

    private javax.inject.Provider<app.support.ServiceConfig> serviceConfigProvider;

    private javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    private javax.inject.Provider<app.fileopen.FileOpener> fileOpenerProvider;

    private javax.inject.Provider<DemoRoomDatabase> demoRoomDatabaseProvider;

    /**
     * Backed by id 5, which builds the store from demoRoomDatabaseProvider, so asking for storage
     * also creates the database on first use.
     */
    private javax.inject.Provider<DemoPreferenceStore> storageProvider;

    private javax.inject.Provider<PhoneLoginManager> phoneLoginManagerProvider;

    private javax.inject.Provider<app.logout.LogoutAction> logoutActionProvider;

    private javax.inject.Provider<com.garvidor.library.ui.recyclerview.ChannelListAdapter.ChannelTitleResolver> channelTitleResolverProvider;

    private javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private javax.inject.Provider<NotificationManager> notificationManagerProvider;

    private AppComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam) {
      this.appModule = appModuleParam;
      initialize(appModuleParam);

    }

    /**
     * All twelve fields are set here before any get() can run. This matters because cases 5, 7 and
     * 8 read other provider fields when they execute. The ids do not follow field order: storage
     * is id 5 and the database is id 6.
     */
    private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam) {
      this.serviceInitializerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<app.support.ServiceInitializer>(appComponentImpl, 0));
      this.serviceStarterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<app.support.ServiceStarter>(appComponentImpl, 1));
      this.serviceConfigProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<app.support.ServiceConfig>(appComponentImpl, 2));
      this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(appComponentImpl, 3));
      this.fileOpenerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<app.fileopen.FileOpener>(appComponentImpl, 4));
      this.demoRoomDatabaseProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<DemoRoomDatabase>(appComponentImpl, 6));
      this.storageProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<DemoPreferenceStore>(appComponentImpl, 5));
      this.phoneLoginManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<PhoneLoginManager>(appComponentImpl, 7));
      this.logoutActionProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<app.logout.LogoutAction>(appComponentImpl, 8));
      this.channelTitleResolverProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<com.garvidor.library.ui.recyclerview.ChannelListAdapter.ChannelTitleResolver>(appComponentImpl, 9));
      this.viewModelFactoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ViewModelProvider.Factory>(appComponentImpl, 10));
      this.notificationManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<NotificationManager>(appComponentImpl, 11));
    }

    public Set<Boolean> booleanSet() {
      return com.google.common.collect.ImmutableSet.of();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Every call creates a new retained builder, and each one builds a separate retained
      // component.
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    @Override
    public void inject(App arg0) {
      injectApp(arg0);
    }

    /**
     * The initializer, starter and config come from app-level providers, while the notification
     * preferences are a fresh NotificationTemplate built for this App.
     */
    private App injectApp(App instance) {
      // Initializer, starter and config are app-wide cached values. App therefore shares them with
      // PhoneLoginManager and the notification template, which read the same providers.
      AppFieldInjectors.setInitializer(instance, serviceInitializerProvider.get());
      AppFieldInjectors.setServiceStarter(instance, serviceStarterProvider.get());
      AppFieldInjectors.setServiceConfig(instance, serviceConfigProvider.get());
      AppFieldInjectors.setNotificationTemplate(instance, getNotificationTemplate());
      return instance;
    }

    /**
     * This is evaluated again on every getNotificationTemplate() call.
     */
    private int getPrimaryColor() {
      return providers.PrimaryColorProvider.providePrimaryColor(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    private String getPackageName() {
      // Its only caller is case 7, and that provider is cached, so the name is computed once when
      // PhoneLoginManager is first built.
      return providers.PackageNameProvider.providePackageName(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    // Not cached: a new instance is built on every call.
    private app.notification.NotificationTemplate getNotificationTemplate() {
      // Each call also re-runs getPrimaryColor() and SettingsDefaultsProvider. App, the settings
      // presenter and the messaging presenter therefore each receive a separate instance.
      return providers.NotificationTemplateProvider.provideNotificationTemplate(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule), sharedPreferencesProvider.get(), serviceConfigProvider.get(), providers.DefaultSoundUriProvider.provideDefaultSoundUri(), getPrimaryColor());
    }

    private PackageManager getPackageManager() {
      // Like getPackageName(), this is called only while building PhoneLoginManager, so it runs
      // once per root component.
      return providers.PackageManagerProvider.providePackageManager(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Root-level id dispatcher. Each case runs once at most, because every instance is wrapped in
     * DoubleCheck by initialize().
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) providers.ServiceInitializerProvider.provideServiceInitializer();

          case 1:
          return (T) providers.ServiceStarterProvider.provideServiceStarter();

          case 2:
          return (T) providers.ServiceConfigProvider.provideServiceConfig();

          case 3:
          // The cached SharedPreferences are reused by getNotificationTemplate() and by the
          // settings presenter, both of which call sharedPreferencesProvider.get().
          return (T) providers.SharedPreferencesProvider.provideSharedPreferences(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 4:
          return (T) providers.FileOpenerProvider.provideFileOpener(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 5:
          // The store is constructed directly around the cached database, so every store consumer
          // works against one database instance.
          return (T) new DemoPreferenceStore(appComponentImpl.demoRoomDatabaseProvider.get());

          case 6:
          return (T) providers.DatabaseProvider.provideDatabase(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 7:
          // The package manager and package name are computed at the moment this case runs, through the
          // module accessors.
          return (T) PhoneLoginManager_Factory.newInstance(appComponentImpl.serviceStarterProvider.get(), appComponentImpl.getPackageManager(), appComponentImpl.getPackageName());

          case 8:
          // The logout action wraps the same store instance that activities and presenters
          // receive.
          return (T) providers.LogoutActionProvider.provideLogoutAction(appComponentImpl.storageProvider.get());

          case 9:
          return (T) providers.ChannelTitleResolverProvider.provideChannelTitleResolver();

          case 10:
          return (T) providers.ViewModelFactoryProvider.provideViewModelFactory();

          case 11:
          // The cached NotificationManager is passed to the settings presenter alongside a freshly
          // built notification template.
          return (T) providers.NotificationManagerProvider.provideNotificationManager(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
