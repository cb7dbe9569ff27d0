/*
 * Runs the App's library client against the backend stub and checks how a pushed message reaches
 * the user. It first arrives as a status-bar notification. Once overlays are allowed and modal
 * mode is on, it arrives as an alert dialog, and after notifications are disabled it arrives as
 * nothing. A second test builds the template manager and both notification sinks by hand, with the
 * io scheduler swapped for a TestScheduler. Waits poll on the main thread through await and
 * idleFor, which run the main looper between checks. The After hook clears the client's component
 * between tests.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.core.util.Pair;
import androidx.test.core.app.ApplicationProvider;

import com.garvidor.app.demo.App;
import com.garvidor.app.demo.R;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.RecoverableCallback;
import app.garvidor.core.KeyValueStore;
import app.injection.AppComponent;
import backendstub.BackendStub;
import backendstub.StubHost;
import backendstub.XmppBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Backend messages shown by the library that App initializes, as its notification settings say. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {
    /**
     * Static because the BeforeClass hook sets it and both tests share it.
     */
    private static BackendStub backend;
    /**
     * Set per test; send addresses the backend message to this user.
     */
    private String name;

    @BeforeClass
    public static void backend() {
        backend = StubHost.backend(); // before App builds the library, which reads the addresses
    }

    @Test
    public void backendMessagesShowAsStatusBarModalOrNothing() {
        App app = ApplicationProvider.getApplicationContext();
        GarvidorClient client = (GarvidorClient) GarvidorClient.getInstance();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        name = StubHost.newUser();
        // Logging in only after App's start-up has stored its default template keeps the incoming
        // message from racing that start-up.
        await("App's template stored", () -> client.templateManager.defaultTemplate != null);
        client.setUser(name, "secret").login(new RecoverableCallback<Boolean>() {
            @Override public void onWarning(Throwable warning) { }
            // Only an error fails the test. Connection is detected by polling isConnected rather
            // than through onSuccess.
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
            @Override public void onSuccess(Boolean result) { }
        });
        await("connected", client::isConnected);

        // stored waits for the message to reach the repository, then rebuilds a GarvidorMessage
        // from the row, so the provider's intent below is built from what was actually stored.
        GarvidorMessage first = stored(client, send("first"));
        await("status bar notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("preview of first", notification.extras.getString(Notification.EXTRA_TEXT));
        // PendingIntent equality holds when both stand for the same operation. The notification
        // must carry exactly the intent the provider creates for this message.
        assertEquals(client.getNotificationIntentProvider().createIntent(first, app), notification.contentIntent);
        // The first message must produce only a status-bar notification and no modal.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Overlay drawing is allowed before modal mode is enabled; the enable call must then
        // report true.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(client.enableModalNotification());
        send("second");
        await("modal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog modal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(modal.isShowing());
        // The dialog text is the "preview of " prefix that send adds, followed by the body.
        assertEquals("preview of second", shadowOf(modal).getMessage().toString());

        client.disableNotifications();
        // The count is read before the third message, and the latest dialog is kept in modal, so
        // both can be compared afterwards.
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        stored(client, send("third"));
        // 1500 ms gives a late posting 30 looper passes of 50 ms each to show up.
        idleFor(1500);
        assertEquals(shown.size(), shadowOf(notifications).getAllNotifications().size());
        // Same instance means no newer dialog appeared.
        assertSame(modal, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Templates change with no default stored; a notification that fails stops no later one, nor is it built on the pushing thread. */
    @Test
    public void templatesWithoutDefaultAndNotificationsAfterOneThatFails() {
        // This test uses App's client and component only for their store and providers; the
        // notification objects are built directly.
        App app = ApplicationProvider.getApplicationContext();
        GarvidorClient client = (GarvidorClient) GarvidorClient.getInstance();
        AppComponent component = (AppComponent) client.component;
        await("App's template stored", () -> client.templateManager.defaultTemplate != null);
        KeyValueStore store = client.templateManager.preferences;
        // Removes the PUSH entry from the template store on the io scheduler and waits for it,
        // before a new manager is created over that store.
        assertTrue(store.deleteKey("PUSH").subscribeOn(Schedulers.io()).blockingGet());
        NotificationTemplateManager templates = new NotificationTemplateManager(store);
        NotificationTemplate news = new NotificationTemplate.Builder("news").build();
        assertTrue(templates.updateNotificationTemplate(news).blockingGet());
        assertTrue(templates.setOtherNotificationTemplates(Collections.singletonList(news)).blockingGet());
        // One template stored and set as the only other template yields a map keyed by channel,
        // here just "news".
        assertEquals(Collections.singleton("news"), templates.templatesByChannel.keySet());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        NotificationDataProvider data = component.notificationDataProvider.get();
        // While the handler is set, each Schedulers.io() call resolves to this TestScheduler. Both
        // sinks are created inside that window, so work they place on io waits for triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        StatusBarNotification statusBar = new StatusBarNotification(app, notifications, component.permissionRequesterProvider.get(), data);
        ModalNotification modal = new ModalNotification(app, data, component.systemChecksProvider.get());
        // Resetting the handler keeps later code on the real io scheduler; the sinks keep the
        // TestScheduler they captured.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Runs what the constructors queued, before any message is pushed.
        io.triggerActions();
        statusBar.notificationSubject.accept(new Pair<>(message("m1", "one"), news));
        // The notification id is the message id's hashCode. Nothing may be posted yet, because
        // building waits on the TestScheduler.
        assertNull("built on the pushing thread", shadowOf(notifications).getNotification("m1".hashCode()));
        ShadowSettings.setCanDrawOverlays(true);
        for (String id : new String[]{"m2", "m3"}) {
            // m2 gets a null preview and m3 gets "three". Both go to the status bar and to the
            // modal, so m2 is the one expected to fail, and m3 must still come through after it.
            GarvidorMessage message = message(id, "m2".equals(id) ? null : "three");
            statusBar.notificationSubject.accept(new Pair<>(message, news));
            modal.modalSubject.accept(new Pair<>(message, news));
        }
        // Draining now processes m1, m2 and m3 in the order they were pushed.
        io.triggerActions();
        assertNotNull(shadowOf(notifications).getNotification("m3".hashCode()));
        await("modal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The latest dialog must show m3's preview, not anything from m2.
        assertEquals("three", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @After
    public void nextAppBuildsAFreshClient() {
        ((GarvidorClient) GarvidorClient.getInstance()).component = null;
    }

    private static GarvidorMessage message(String id, String preview) {
        // The channel is always "news", matching the template used in the second test. The body
        // repeats the id.
        return GarvidorMessage.builder().id(id).channel("news").body(id).previewText(preview).build();
    }

    private String send(String body) {
        XmppBackend.Outgoing message = new XmppBackend.Outgoing();
        message.user = name;
        message.body = body;
        message.preview = "preview of " + body;
        try {
            // The id returned by the stub is what stored looks up in the repository.
            return backend.xmpp().send(message);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static GarvidorMessage stored(GarvidorClient client, String id) {
        AppComponent component = (AppComponent) client.component;
        // A one-element array lets the polling lambda pass the found row out, since a lambda can
        // capture only effectively final locals.
        GarvidorDbMessage[] found = new GarvidorDbMessage[1];
        await("stored " + id, () -> (found[0] = component.getRepository().findById(id).blockingGet()) != null);
        return GarvidorMessage.create(found[0]);
    }

    /** Waits on the main thread, running what the library posts to it meanwhile. */
    private static void await(String what, BooleanSupplier condition) {
        // 20 s of wall-clock time. Each failed check runs the looper for 100 ms, that is, two 50
        // ms passes.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting: " + what);
            idleFor(100);
        }
    }

    private static void idleFor(long millis) {
        // Runs one pass per started 50 ms. For example, 100 gives 2 passes, 1500 gives 30, and 0
        // gives none.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
