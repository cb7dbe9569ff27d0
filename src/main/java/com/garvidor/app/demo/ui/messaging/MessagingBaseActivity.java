/*
 * Gives the messaging activity Hilt dependency injection. The constructor registers a
 * context-available listener, and AndroidX dispatches it during onCreate, so inject runs once
 * before a subclass's onCreate body continues past super.onCreate. The component manager is
 * created lazily and shared by generatedComponent, inject and the view model factory. The injected
 * flag turns any repeat injection into a no-op.
 */
package com.garvidor.app.demo.ui.messaging;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class MessagingBaseActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Volatile so the double-checked locking in getComponentManager sees a fully built manager;
     * lock guards its creation.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MessagingActivityInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * The constructor is package-private, and it registers the listener before any lifecycle
     * callback runs.
     */
    MessagingBaseActivity() {
        super();
        setupInjection();
    }

    private void setupInjection() {
        // Inject as soon as a context becomes available.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Wraps the default factory so view models from the injection graph can be created for this
     * activity.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
                .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
