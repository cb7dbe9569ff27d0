/*
 * Gives the messages fragment Hilt dependency injection and a component-aware context. A component
 * manager is created lazily and shared by generatedComponent, inject and the view model factory.
 * On attach, the host context is wrapped once, and inject runs exactly once, guarded by the
 * injected flag. getContext and onGetLayoutInflater hand out that wrapper instead of the raw host
 * context. A fragment attached a second time to a different activity fails the state check in
 * onAttach(Activity).
 */
package com.garvidor.app.demo.ui.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class MessagesBaseFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Volatile so the double-checked locking in getComponentManager sees a fully built manager;
     * componentLock guards its creation.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * The wrapper is built from the first host context and then reused; later calls do nothing
     * while it is set.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Hilt 2.38.1 has no FragmentGetContextFix flag: the fix stays on (getContext() is null once detached).
            disableGetContextFix = false;
        }
    }

    @Override
    public Context getContext() {
        // Returns null when the fragment has no host context, unless disableGetContextFix is set.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * AndroidX Fragment.onAttach(Context) calls this overload when the host is an activity, so
     * both overloads usually run for one attach; the injected flag keeps injection to one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // True on the first attach, when no wrapper exists yet, or when the wrapper still resolves
        // to this same activity; a different activity fails the check.
        boolean unwrappedActivityMatches = wrapper == null
                || FragmentComponentManager.findActivity(wrapper) == activity;
        dagger.hilt.internal.Preconditions.checkState(
                unwrappedActivityMatches,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }

    /**
     * Covers hosts that attach through a Context only; injection here precedes onCreate, so
     * injected fields are ready there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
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
     * Repeat calls do nothing once injected is set, so the fields are assigned only on the first
     * attach.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MessagesFragmentInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Wraps the default factory so view models from the injection graph can be created for this
     * fragment.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
                .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
