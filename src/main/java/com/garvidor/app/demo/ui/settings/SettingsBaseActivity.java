/*
 * Hilt base for SettingsActivity that injects the activity once its context becomes available. The
 * constructor registers a listener that calls injectOnce. injectOnce casts the lazily created
 * component to SettingsActivityInjector and injects, and the injected flag stops any later call
 * from injecting again. The view model factory is Hilt's activity factory wrapped around the
 * default one.
 */
package com.garvidor.app.demo.ui.settings;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

abstract class SettingsBaseActivity extends androidx.appcompat.app.AppCompatActivity
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    // Generated component manager
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before the activity's context
     * becomes available.
     */
    SettingsBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
                  @Override
                  public void onContextAvailable(Context context) {
                      injectOnce();
                  }
              });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // This is double-checked locking. The volatile field is read without the lock and
        // rechecked under componentLock, so two racing threads create only one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** @return The view model factory used in this activity, wrapping the default one. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Creates the {@link dagger.hilt.android.internal.managers.ActivityComponentManager}. Override this if a custom component manager
     * must be created instead of the default component manager returned here.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectOnce() {
        // The flag is set before the inject call, so a reentrant call cannot inject a second time.
        if (!injected) {
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
