package com.garvidor.app.demo.ui.login;

import android.content.Context;

import androidx.lifecycle.n0_2;

import mb.b_2;

abstract class LoginBaseActivity extends androidx.appcompat.app.d_2
        implements b_2 {

    // Generated component manager
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The injection listener is registered in the constructor, so it is in place before onCreate.
     */
    LoginBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        t0(new b.b_2() {
                  @Override
                  public void a(Context context) {
                      injectOnce();
                  }
              });
    }

    /**
     * The volatile field plus componentLock ensure that only one component manager is ever
     * created.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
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
    public final Object i() {
        return getComponentManager().i();
    }

    /** @return The view model factory used in this activity, wrapping the default one. */
    @Override
    public n0_2.b_2 x() {
        return jb.a_2.a(this, super.x());
    }

    /**
     * Creates the {@link dagger.hilt.android.internal.managers.a_2}. Override this if a custom component manager
     * must be created instead of the default component manager returned here.
     */
    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void injectOnce() {
        // injected is set before injecting, so a failed injection is never retried and repeated
        // callbacks inject only once.
        if (!injected) {
            injected = true;
            ((LoginActivityComponent) i()).injectLoginActivity(((LoginActivity) mb.d_2.a(this)));
        }
    }
}
