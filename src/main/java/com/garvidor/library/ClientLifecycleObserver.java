package com.garvidor.library;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer of the lifecycle of the application. Keeps track of the lifecycle of the application and notifies the matching events to its internal
 * {@code serviceBus}.
 */
class ClientLifecycleObserver implements DefaultLifecycleObserver {


    /**
     * The ClientLifecycleObserver's owner.
     * We need a reference a GarvidorClient to retrieve and use its serviceBus to send events
     * when the app goes to the foreground and to the background
     */
    public final GarvidorClient client;

    /**
     * It's a {@code Constructor}. It is needed to have a reference to its {@code client} in order
     * to forward to the latter any changes in the app's lifecycle.
     *
     * @param client The {@code GarvidorClient} to bind for sending messages on the {@code serviceBus}.
     */
    public ClientLifecycleObserver(GarvidorClient client) {
        super();
        this.client = client;
    }

    /**
     * The hook's owner argument is forwarded unchanged to the interface's default.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Each start of the observed owner posts the shared AppForegroundEvent singleton to the
     * client's serviceBus. The client must be non-null.
     */
    @Override
    public final void onStart(LifecycleOwner owner) {
        client.serviceBus.dispatch(MessagingEvent.AppForegroundEvent.INSTANCE);
    }

    /**
     * Each stop posts the shared AppBackgroundEvent singleton, mirroring onStart.
     */
    @Override
    public final void onStop(LifecycleOwner owner) {
        client.serviceBus.dispatch(MessagingEvent.AppBackgroundEvent.INSTANCE);
    }

}
