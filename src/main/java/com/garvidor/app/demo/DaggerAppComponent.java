package com.garvidor.app.demo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.n0_2;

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
import com.garvidor.app.demo.ui.messaging.MessagingActivityBridge_Injector;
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
 * Generated component tree: AppComponentImpl is the root, and each retained, activity, fragment
 * and view-model component keeps references to its parents so its bindings can reach the providers
 * held higher up.
 */
public final class DaggerAppComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private kb.a_2 appModule;

    private Builder() {
    }

    /**
     * The module is passed through nb.e_2.b before it is stored, and build() cannot succeed unless
     * this setter was called first.
     */
    public Builder appModule(kb.a_2 appModule) {
      this.appModule = nb.e_2.b(appModule);
      return this;
    }

    /**
     * The module is handed to nb.e_2.a together with its class before AppComponentImpl is
     * constructed, so build() needs appModule(...) to have been called.
     */
    public BaseServiceComponent build() {
      nb.e_2.a(appModule, kb.a_2.class);
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Both b() and c() must be called before a(), because a() passes each field to nb.e_2.a. The
   * fields stay mutable, and every a() call creates a new ViewModelCImpl.
   */
  private static final class ViewModelCBuilder implements ib.d_2 {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private androidx.lifecycle.e0_2 viewModelLifecycle;

    private eb.c_2 savedStateHandle;

    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder b(eb.c_2 handle) {
      this.savedStateHandle = nb.e_2.b(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder c(androidx.lifecycle.e0_2 viewModelLifecycle) {
      this.viewModelLifecycle = nb.e_2.b(viewModelLifecycle);
      return this;
    }

    @Override
    public BaseReceiverComponent a() {
      nb.e_2.a(viewModelLifecycle, androidx.lifecycle.e0_2.class);
      nb.e_2.a(savedStateHandle, eb.c_2.class);
      return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, viewModelLifecycle, savedStateHandle);
    }
  }

  private static final class ActivityCBuilder implements ib.a_2 {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder b(Activity activity) {
      this.activity = nb.e_2.b(activity);
      return this;
    }

    @Override
    public AppComponentBase a() {
      nb.e_2.a(activity, Activity.class);
      return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
    }
  }

  private static final class FragmentCBuilder implements ib.c_2 {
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
    public FragmentCBuilder b(Fragment fragment) {
      this.fragment = nb.e_2.b(fragment);
      return this;
    }

    @Override
    public BaseMessagingActivity a() {
      nb.e_2.a(fragment, Fragment.class);
      return new FragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  private static final class ActivityRetainedCBuilder implements ib.b_2 {
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public BaseFragmentComponent a() {
      return new ActivityRetainedCImpl(appComponentImpl);
    }
  }

  private static final class ViewModelCImpl extends BaseReceiverComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The lifecycle and handle arguments are accepted but not stored; only the parent components
     * are kept.
     */
    private ViewModelCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl,
        androidx.lifecycle.e0_2 viewModelLifecycleParam,
        eb.c_2 savedStateHandleHolderParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * No provider of this component is consulted, so no view model is bound at this level.
     */
    @Override
    public Map<String, qc.a_2<l0_2>> viewModelProviders(
        ) {
      return g8.h_2.f();
    }
  }

  /**
   * One instance exists per activity. Fragments read these presenter providers through
   * activityCImpl, so a fragment and its host activity share the same provider objects.
   */
  private static final class ActivityCImpl extends AppComponentBase {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private qc.a_2<com.garvidor.app.demo.ui.messaging.MessagingPresenter> messagingPresenterProvider;

    private qc.a_2<com.garvidor.app.demo.ui.settings.PreferenceProvider> settingsPresenterProvider;

    private qc.a_2<com.garvidor.app.demo.ui.help.HelpPresenter> helpPresenterProvider;

    private qc.a_2<app.phonelogin.PhoneLoginPresenter> loginPresenterProvider;

    private ActivityCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


      initialize(activityParam);

    }

    /**
     * Each id must match a case in SwitchingProvider.get below, not the field order: 0 is help, 1
     * is login, 2 is messaging and 3 is settings.
     */
    private void initialize(final Activity activityParam) {
      this.messagingPresenterProvider = nb.b_2.b(new SwitchingProvider<com.garvidor.app.demo.ui.messaging.MessagingPresenter>(appComponentImpl, activityRetainedCImpl, activityCImpl, 2));
      this.settingsPresenterProvider = nb.b_2.b(new SwitchingProvider<com.garvidor.app.demo.ui.settings.PreferenceProvider>(appComponentImpl, activityRetainedCImpl, activityCImpl, 3));
      this.helpPresenterProvider = nb.b_2.b(new SwitchingProvider<com.garvidor.app.demo.ui.help.HelpPresenter>(appComponentImpl, activityRetainedCImpl, activityCImpl, 0));
      this.loginPresenterProvider = nb.b_2.b(new SwitchingProvider<app.phonelogin.PhoneLoginPresenter>(appComponentImpl, activityRetainedCImpl, activityCImpl, 1));
    }

    /**
     * Nothing is injected into SettingsActivity; its SettingsFragment receives the
     * PreferenceProvider through FragmentCImpl.
     */
    @Override
    public void inject(SettingsActivity arg0) {
    }

    @Override
    public void inject(LoginActivity arg0) {
      injectLoginActivity2(arg0);
    }

    @Override
    public void inject(MessagingActivity arg0) {
      injectMessagingActivity(arg0);
    }

    @Override
    public void inject(HelpActivity arg0) {
      injectHelpActivity2(arg0);
    }

    @Override
    public void inject(WelcomeActivity arg0) {
      injectWelcomeActivity2(arg0);
    }

    @Override
    public ib.c_2 fragmentComponentBuilder() {
      return new FragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    private MessagingActivity injectMessagingActivity(MessagingActivity instance) {
      MessagingActivityBridge_Injector.injectPresenter(instance, messagingPresenterProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      LoginActivityFields.setPresenter(instance, loginPresenterProvider.get());
      // The login mode is produced by a fresh SdkVersionProvider.provide() call on every injection
      // rather than by a held provider field.
      LoginActivityFields.setLoginMode(instance, providers.SdkVersionProvider.provide());
      return instance;
    }

    private HelpActivity injectHelpActivity2(HelpActivity instance) {
      HelpActivityFields.setPresenter(instance, helpPresenterProvider.get());
      return instance;
    }

    private WelcomeActivity injectWelcomeActivity2(WelcomeActivity instance) {
      // Storage comes from the app-level provider, so every activity reaches the same provider
      // object.
      WelcomeActivityMembersInjector.injectStorage(instance, appComponentImpl.storageProvider.get());
      return instance;
    }

    /**
     * Each call pairs g8.i_2.t() with a newly created ViewModelCBuilder.
     */
    @Override
    public jb.a_2.c_2 viewModelFactoryBuilder() {
      return jb.b_2.a(g8.i_2.t(), new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl));
    }

    /**
     * A single class serves several bound types, chosen by id. The unchecked cast holds only while
     * each id is paired with the matching T in initialize; a mismatched pair fails at the caller
     * with ClassCastException. An unknown id throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements qc.a_2<T> {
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
          return (T) providers.AppComponentBaseModule_HelpPresenterProvider.provide(providers.AppComponentBaseModule_GarvidorClientProvider.provide(), appComponentImpl.bridgeProvider.get());

          case 1:
          return (T) providers.AppComponentBaseModule_LoginPresenterProvider.provide(appComponentImpl.storageProvider.get(), providers.AppComponentBaseModule_GarvidorClientProvider.provide(), appComponentImpl.PhoneLoginManagerProvider.get());

          case 2:
          return (T) providers.AppComponentBaseModule_MessagingPresenterProvider.provide(appComponentImpl.storageProvider.get(), providers.AppComponentBaseModule_GarvidorClientProvider.provide(), appComponentImpl.apiServiceProvider.get(), appComponentImpl.bridgeProvider.get(), appComponentImpl.getMessagingSettings());

          case 3:
          // getMessagingSettings() builds a new settings object for this presenter.
          return (T) providers.AppComponentBaseModule_SettingsPresenterProvider.provide(kb.b_2.a(appComponentImpl.appModule), appComponentImpl.sharedPreferencesProvider.get(), appComponentImpl.apiServiceProvider.get(), providers.AppComponentBaseModule_GarvidorClientProvider.provide(), appComponentImpl.notificationManagerProvider.get(), appComponentImpl.getMessagingSettings());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The fragment argument is not stored, because every binding here is read from the parent
   * components.
   */
  private static final class FragmentCImpl extends BaseMessagingActivity {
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
      // This is the same provider the host MessagingActivity was injected from.
      MessagingFragmentSetters.setPresenter(instance, activityCImpl.messagingPresenterProvider.get());
      MessagingFragmentSetters.setAdapterListener(instance, appComponentImpl.recyclerAdapterProvider.get());
      return instance;
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
      MessagesFragmentFields.setPresenter(instance, activityCImpl.messagingPresenterProvider.get());
      MessagesFragmentFields.setViewModelFactory(instance, appComponentImpl.viewModelFactoryProvider.get());
      MessagesFragmentFields.setRecyclerListener(instance, appComponentImpl.recyclerAdapterProvider.get());
      MessagesFragmentFields.setPreferences(instance, appComponentImpl.storageProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragmentMembers(SettingsFragment instance) {
      SettingsFragmentMembersInjector.setPreferenceProvider(instance, activityCImpl.settingsPresenterProvider.get());
      return instance;
    }

    @Override
    public jb.a_2.c_2 viewModelFactoryBuilder() {
      // This delegates to the host activity, so fragments and their activity use one view-model
      // factory setup.
      return activityCImpl.viewModelFactoryBuilder();
    }
  }

  /**
   * Sits between the app and activity components; every ActivityCBuilder it creates points back to
   * this instance.
   */
  private static final class ActivityRetainedCImpl extends BaseFragmentComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private qc.a_2<eb.a_2> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;

      initialize();

    }

    private void initialize() {
      // The only binding at this level uses id 0, which must match the case in
      // SwitchingProvider.get.
      this.activityRetainedLifecycleProvider = nb.b_2.b(new SwitchingProvider<eb.a_2>(appComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ib.a_2 activityComponentBuilder() {
      return new ActivityCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public eb.a_2 getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements qc.a_2<T> {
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
          return (T) dagger.hilt.android.internal.managers.c_2.a();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component holding the app-wide providers. Lower components reach into these fields
   * directly, for example storageProvider and recyclerAdapterProvider.
   */
  private static final class AppComponentImpl extends BaseServiceComponent {
    private final kb.a_2 appModule;

    private final AppComponentImpl appComponentImpl = this;

    private qc.a_2<app.support.ServiceInitializer> serviceInitializerProvider;

    private qc.a_2<app.support.ServiceStarter> ServiceStarterProvider;

    private qc.a_2<app.support.ServiceConfig> ServiceConfigProvider;

    private qc.a_2<SharedPreferences> sharedPreferencesProvider;

    private qc.a_2<app.fileopen.FileOpener> bridgeProvider;

    private qc.a_2<DemoRoomDatabase> demoRoomDatabaseProvider;

    private qc.a_2<DemoPreferenceStore> storageProvider;

    private qc.a_2<PhoneLoginManager> PhoneLoginManagerProvider;

    private qc.a_2<app.logout.LogoutAction> apiServiceProvider;

    private qc.a_2<com.garvidor.library.ui.recyclerview.e_2.b_2> recyclerAdapterProvider;

    private qc.a_2<n0_2.b_2> viewModelFactoryProvider;

    private qc.a_2<NotificationManager> notificationManagerProvider;

    private AppComponentImpl(kb.a_2 appModuleParam) {
      this.appModule = appModuleParam;
      initialize(appModuleParam);

    }

    /**
     * SwitchingProvider reads sibling fields only when get() runs, not when it is constructed. Any
     * field must therefore be assigned here before anything calls get(). Because the constructor
     * finishes this method first, injection that happens later sees every field set.
     */
    private void initialize(final kb.a_2 appModuleParam) {
      this.serviceInitializerProvider = nb.b_2.b(new SwitchingProvider<app.support.ServiceInitializer>(appComponentImpl, 0));
      this.ServiceStarterProvider = nb.b_2.b(new SwitchingProvider<app.support.ServiceStarter>(appComponentImpl, 1));
      this.ServiceConfigProvider = nb.b_2.b(new SwitchingProvider<app.support.ServiceConfig>(appComponentImpl, 2));
      this.sharedPreferencesProvider = nb.b_2.b(new SwitchingProvider<SharedPreferences>(appComponentImpl, 3));
      this.bridgeProvider = nb.b_2.b(new SwitchingProvider<app.fileopen.FileOpener>(appComponentImpl, 4));
      this.demoRoomDatabaseProvider = nb.b_2.b(new SwitchingProvider<DemoRoomDatabase>(appComponentImpl, 6));
      this.storageProvider = nb.b_2.b(new SwitchingProvider<DemoPreferenceStore>(appComponentImpl, 5));
      this.PhoneLoginManagerProvider = nb.b_2.b(new SwitchingProvider<PhoneLoginManager>(appComponentImpl, 7));
      this.apiServiceProvider = nb.b_2.b(new SwitchingProvider<app.logout.LogoutAction>(appComponentImpl, 8));
      this.recyclerAdapterProvider = nb.b_2.b(new SwitchingProvider<com.garvidor.library.ui.recyclerview.e_2.b_2>(appComponentImpl, 9));
      this.viewModelFactoryProvider = nb.b_2.b(new SwitchingProvider<n0_2.b_2>(appComponentImpl, 10));
      this.notificationManagerProvider = nb.b_2.b(new SwitchingProvider<NotificationManager>(appComponentImpl, 11));
    }

    @Override
    public Set<Boolean> booleanSet() {
      return g8.i_2.t();
    }

    @Override
    public ib.b_2 retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    @Override
    public void inject(App arg0) {
      injectApp(arg0);
    }

    /**
     * The initializer, starter and config come from app-level providers, while the notification
     * preferences are a fresh MessagingSettings built for this App.
     */
    private App injectApp(App instance) {
      AppFieldInjectors.setInitializer(instance, serviceInitializerProvider.get());
      AppFieldInjectors.setPushServices(instance, ServiceStarterProvider.get());
      AppFieldInjectors.setConfigProvider(instance, ServiceConfigProvider.get());
      AppFieldInjectors.setNotificationPreferences(instance, getMessagingSettings());
      return instance;
    }

    /**
     * This is evaluated again on every getMessagingSettings() call.
     */
    private int getIntSetting() {
      return providers.AppComponentBaseModule_IntSettingProvider.provide(kb.b_2.a(appModule));
    }

    private String getUserId() {
      return providers.AppComponentBaseModule_UserIdProvider.provide(kb.b_2.a(appModule));
    }

    // Not cached: a new instance is built on every call.
    private settings.MessagingSettings getMessagingSettings() {
      // Each call also re-runs getIntSetting() and SettingsDefaultsProvider. App, the settings
      // presenter and the messaging presenter therefore each receive a separate instance.
      return providers.AppComponentBaseModule_MessagingSettingsProvider.provide(kb.b_2.a(appModule), sharedPreferencesProvider.get(), ServiceConfigProvider.get(), providers.AppComponentBaseModule_SettingsDefaultsProvider.provide(), getIntSetting());
    }

    private PackageManager getPackageManager() {
      return providers.AppComponentBaseModule_PackageManagerProvider.provide(kb.b_2.a(appModule));
    }

    /**
     * The ids 0 to 11 must stay in step with initialize. Ids 5 and 6 are assigned out of numeric
     * order there, and that is harmless because the switch goes by id.
     */
    private static final class SwitchingProvider<T> implements qc.a_2<T> {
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
          return (T) providers.AppComponentBaseModule_ServiceInitializerProvider.provide();

          case 1:
          return (T) providers.AppComponentBaseModule_ServiceStarterProvider.provide();

          case 2:
          return (T) providers.AppComponentBaseModule_ServiceConfigProvider.provide();

          case 3:
          return (T) providers.AppComponentBaseModule_SharedPreferencesProvider.provide(kb.b_2.a(appComponentImpl.appModule));

          case 4:
          return (T) providers.AppComponentBaseModule_BridgeProvider.provide(kb.b_2.a(appComponentImpl.appModule));

          case 5:
          // Storage depends on the database provider (id 6), so the first storage get() also
          // reaches the database provider.
          return (T) new DemoPreferenceStore(appComponentImpl.demoRoomDatabaseProvider.get());

          case 6:
          return (T) providers.AppComponentBaseModule_DemoRoomDatabaseProvider.provide(kb.b_2.a(appComponentImpl.appModule));

          case 7:
          // The package manager and user id are computed at the moment this case runs, through the
          // module accessors.
          return (T) PhoneLoginManager_Factory.newInstance(appComponentImpl.ServiceStarterProvider.get(), appComponentImpl.getPackageManager(), appComponentImpl.getUserId());

          case 8:
          // LogoutAction is built from storage, so its first get() goes through storage and then
          // the database.
          return (T) providers.AppComponentBaseModule_ApiServiceProvider.provide(appComponentImpl.storageProvider.get());

          case 9:
          return (T) providers.AppComponentBaseModule_RecyclerAdapterProvider.provide();

          case 10:
          return (T) providers.AppComponentBaseModule_ViewModelFactoryProvider.provide();

          case 11:
          return (T) providers.AppComponentBaseModule_NotificationManagerProvider.provide(kb.b_2.a(appComponentImpl.appModule));

          // This case is reached only by an id with no binding; no provider is ever created with
          // such an id here.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
