package com.garvidor.app.demo.ui.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Sets up Hilt component handling for MessagesFragment. Injection runs on the first attach.
 */
abstract class BaseHiltFragment extends Fragment implements mb.b_2 {

    /**
     * Volatile so the double-checked lazy creation below publishes a fully built manager to other
     * threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;
    private boolean disableGetContext;

    private boolean injected = false;

    @Override
    public final Object i() {
        return getComponentManager().i();
    }

    /**
     * Both the wrapper and the flag are computed once, on the first call that sees the wrapper
     * missing.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.A(), this);
            disableGetContext = gb.a_2.a(super.A());
        }
    }

    @Override
    public Context A() {
        // Returns null when the fragment has no host context, unless disableGetContext is set.
        if (super.A() == null && !disableGetContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // True on the first attach, or when the new activity is the one behind the existing
        // wrapper.
        boolean isAttachingMultipleTimes = wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity;
        mb.c_2.c(
                isAttachingMultipleTimes,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater N0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.N0(savedInstanceState);
        // Clone the inflater into this fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Both onAttach overloads call this; the flag keeps injection to once per instance.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) i()).inject((MessagesFragment) mb.d_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory x() {
        return jb.a_2
                .b(this, super.x());
    }
}
