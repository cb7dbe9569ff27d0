package com.garvidor.app.demo.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.preference.PreferenceFragmentCompat;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base class that sets up Hilt injection for {@link SettingsFragment}.
 */
public abstract class SettingsBaseFragment extends PreferenceFragmentCompat implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Returns the wrapped context, or null while there is no context to wrap.
     */
    @Override
    public Context getContext() {
        // Null only when there is no base context and disableGetContextFix is false.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A first attach has no wrapper yet and passes. A retained fragment re-attached to a
        // different activity fails this check.
        boolean unwrappedActivityMatches = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        dagger.hilt.internal.Preconditions.checkState(unwrappedActivityMatches, "onAttach called multiple times with different Context! Hilt Fragments"
                + " should not be retained.");
        // The wrapper and injection each happen once; later attaches reuse them.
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapping this fragment instead of the bare inflater
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Lazily creates the component manager.
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets reads skip the lock once the manager
        // exists.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Hook for overriding to provide custom component management.
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            ((SettingsFragmentInjector) generatedComponent()).injectSettingsFragment(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    private void ensureContextWrapper() {
        // Created only on the first call; disableGetContextFix is computed once alongside it.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Hilt 2.38.1 has no FragmentGetContextFix flag: the fix stays on (getContext() is null once detached).
            disableGetContextFix = false;
        }
    }

    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    // Set once inject() has run.
    private boolean injected = false;
}
