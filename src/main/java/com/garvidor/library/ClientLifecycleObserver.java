package com.garvidor.library;

import androidx.lifecycle.e_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.q_2;

/**
 * Observer of the lifecycle of the application. Keeps track of the lifecycle of the application and notifies the matching events to its internal
 * {@code serviceBus}.
 */
class ClientLifecycleObserver implements f_2 {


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
     * The hook's owner argument is forwarded unchanged to e_2.
     */
    @Override
    public void a(q_2 owner) {
        e_2.d(this, owner);
    }

    @Override
    public void b(q_2 owner) {
        e_2.a(this, owner);
    }

    @Override
    public void d(q_2 owner) {
        e_2.c(this, owner);
    }

    @Override
    public void onDestroy(q_2 owner) {
        e_2.b(this, owner);
    }

    /**
     * Each start of the observed owner posts the shared AppForegroundEvent singleton to the
     * client's serviceBus. The client must be non-null.
     */
    @Override
    public final void onStart(q_2 owner) {
        client.serviceBus.b(ClientEvent.AppForegroundEvent.INSTANCE);
    }

    /**
     * Each stop posts the shared AppBackgroundEvent singleton, mirroring onStart.
     */
    @Override
    public final void onStop(q_2 owner) {
        client.serviceBus.b(ClientEvent.AppBackgroundEvent.INSTANCE);
    }

}
