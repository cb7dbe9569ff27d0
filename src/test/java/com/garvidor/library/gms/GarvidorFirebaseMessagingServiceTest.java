package com.garvidor.library.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.garvidor.app.demo.App;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.StoppedState;
import com.garvidor.library.apiclient.models.user.User;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.injection.AppComponent;
import backendstub.BackendStub;
import backendstub.StubHost;
import backendstub.XmppBackend;

/** A data push from FCM wakes the messaging work of the library that App initializes. */
@RunWith(RobolectricTestRunner.class)
public class GarvidorFirebaseMessagingServiceTest {
    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = StubHost.backend(); // before App builds the library, which reads the addresses
    }

    @Test
    public void dataPushRunsMessagingWorkThatFetchesTheWaitingMessageAndStops() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        // As on a device: the app's process is named after its package (Robolectric leaves it null, and
        // WorkManager then runs no work in "a secondary process"), and the manifest's start-up provider
        // (WorkManager's initializer) is created, which Robolectric does not do by itself.
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        GarvidorClient client = (GarvidorClient) GarvidorClient.getInstance();
        AppComponent component = (AppComponent) client.component;
        String name = StubHost.newUser();
        component.userManagerProvider.get().saveUser(new User(name, "secret")).blockingGet();
        component.authServiceProvider.get().login(name, "secret").blockingGet();
        XmppBackend.Outgoing waiting = new XmppBackend.Outgoing();
        waiting.user = name;
        waiting.body = "while you were away";
        String id = backend.xmpp().send(waiting);

        Bundle push = new Bundle();
        push.putString("wake", "1");
        Robolectric.buildService(GarvidorFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(push));

        await("messaging work done", () -> {
            List<WorkInfo> work = get(WorkManager.getInstance(app).getWorkInfosForUniqueWork("Messaging"));
            return !work.isEmpty() && work.get(0).getState().isFinished();
        });
        assertEquals(WorkInfo.State.SUCCEEDED,
                get(WorkManager.getInstance(app).getWorkInfosForUniqueWork("Messaging")).get(0).getState());
        assertNotNull(component.getRepository().findById(id).blockingGet());
        await("stopped", () -> client.serviceBus.getState() instanceof StoppedState);
    }

    private static <T> T get(java.util.concurrent.Future<T> future) {
        try {
            return future.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits on the main thread, running what WorkManager and the library post to it meanwhile. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 25_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting: " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
