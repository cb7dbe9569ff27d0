/*
 * Calls the library client's public API the way an app does, against the backend stub. Before each
 * test, the singleton is cleared and initialize is called with a recording delegate and a
 * collecting callback. The test then waits until the default notification template is stored.
 * Connection and message events end up in events.log as strings, and every callback result or
 * error is added to results. Tests log in, act, and poll those lists through await, which idles
 * the main looper. After each test, the connection is closed and the singleton cleared.
 */
package com.garvidor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorConnectionError;
import com.garvidor.library.exceptions.PushServicesException;
import com.garvidor.library.messages.GarvidorMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import api.MessagingDelegate;
import api.RecoverableCallback;
import api.ResultCallback;
import app.injection.AppComponent;
import app.notification.NotificationTemplate;
import backendstub.BackendStub;
import backendstub.StubHost;
import backendstub.XmppBackend;
import primaryextension.GmsMobileService;

/** The library's public face, called as an app calls it, against the backend stub and Prosody. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GarvidorClientTest {
    private BackendStub backend;
    private Context context;
    private GarvidorClient client;
    /**
     * Records the delegate callbacks in the order they arrive, as short strings such as "received
     * <id>".
     */
    private final Events events = new Events();
    /**
     * Holds every success value and error that the callbacks deliver; a copy-on-write list,
     * because callbacks add to it while await reads it.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private String name;

    @Before
    public void initialized() {
        backend = StubHost.backend();
        context = ApplicationProvider.getApplicationContext();
        GarvidorClient.instance = null; // as in a fresh process: the sandbox keeps statics between tests
        // The callback has already fired with true by the time initialize returns, as the next
        // assertion checks without waiting.
        GarvidorClient.getInstance().initialize(context, () -> { }, events,
                Collections.singletonList(GmsMobileService.INSTANCE), (message, c) -> null,
                new NotificationTemplate.Builder("demo-app-key").build(), null, callback());
        client = (GarvidorClient) GarvidorClient.getInstance();
        assertEquals(Collections.singletonList(true), results);
        results.clear();
        // initialize stores the default template in the background; login reads it (an app logs in later)
        await("default template", () -> client.templateManager.defaultTemplate != null);
        // A new stub user for each test, so earlier tests' messages and sessions are not involved.
        name = StubHost.newUser();
    }

    @After
    public void disconnect() {
        // blockingAwait ensures the connection is down before the singleton is dropped.
        component().xmppConnectionManagerProvider.get().buildDisconnect().blockingAwait();
        GarvidorClient.instance = null; // later tests (and their App) start with a fresh client
    }

    @Test
    public void logsInAndReceivesMessagesThatAreCountedAndListed() throws Exception {
        logIn("secret");
        // Exactly these two events, in this order, must be logged by the time the connection is
        // up.
        assertEquals(Arrays.asList("connecting", "connected"), events.log);
        assertTrue(client.isConnected());

        // A null channel sends the message to the inbox.
        String inbox = sendFromBackend(null);
        String news = sendFromBackend("news");
        await("received by the delegate", () -> events.log.containsAll(Arrays.asList("received " + inbox, "received " + news)));
        // The message received is also stored, body included, in the component's repository.
        assertEquals("hello user", component().getRepository().findById(inbox).blockingGet().body());

        // the unread count is the inbox's (messages outside channels); the identifiers are the channels'
        client.getMessageCount(callback());
        client.getChannels(callback());
        // The count and the identifiers arrive through separate callbacks in either order, so the
        // checks only wait for two results.
        await("count and identifiers", () -> results.size() == 2);
        assertTrue(String.valueOf(results), results.contains(1));
        // The inbox appears as the empty identifier next to "news", in either order.
        assertTrue(String.valueOf(results), results.contains(Arrays.asList("news", "")) || results.contains(Arrays.asList("", "news")));
        results.clear();
        // what a swipe on a channel calls: its messages are deleted
        client.deleteChannel(callback(), "news");
        await("deleted", () -> results.contains(true));
        // Once deleted, the channel's message can no longer be found by its id.
        assertNull(component().getRepository().findById(news).blockingGet());
    }

    @Test
    public void attachmentIsUploadedAndConfirmed() throws Exception {
        logIn("secret");
        File file = new File(context.getCacheDir(), "note.txt");
        Files.write(file.toPath(), "attachment bytes".getBytes(StandardCharsets.UTF_8));

        // A file URI from the cache directory is sent to the "general" channel with empty text.
        client.sendMessage(Uri.fromFile(file), "", "general", null, callback());

        await("sent", () -> results.contains(true));
        // The stanza must come from the user's own address and contain the file's path, which
        // shows the upload's location was sent.
        await("at the backend", () -> backend.received().stream()
                .anyMatch(m -> m.from.startsWith(name + "@") && m.xml.contains("/note.txt")));
        await("sent confirmed", () -> events.log.stream().anyMatch(e -> e.startsWith("sentConfirmed")));
    }

    @Test
    public void stopFromConnectedEndsStoppedAndAWrongPasswordThenFailsAuthentication() {
        logIn("secret");

        client.stopService(callback());

        // stopService reports true at once, and the state machine is then in StoppedState.
        assertEquals(Collections.singletonList(true), results);
        assertTrue(client.serviceBus.getState() instanceof StoppedState);
        assertFalse(client.isConnected());
        results.clear();
        // setUser returns the client, so login can be chained; the wrong password must lead to an
        // authentication error.
        client.setUser(name, "wrong").login(recoverable());
        await("authentication error", () -> events.log.contains("authError " + GarvidorAuthenticationError.XMPP_AUTHENTICATION_FAILED));
        // After the failed authentication, the state machine settles in IdleState.
        await("idle", () -> client.serviceBus.getState() instanceof IdleState);
    }

    @Test
    public void connectionLostReturnsToStartedAndReconnects() throws Exception {
        logIn("secret");
        events.log.clear();

        // The connection is dropped directly, not through stopService, so the client treats it as
        // a loss.
        component().xmppConnectionManagerProvider.get().connection.disconnect(); // not asked for by a stop

        await("reconnected", () -> events.log.contains("connected"));
        // The loss is reported first, as a connection error with reason code 3, and reconnecting
        // follows.
        assertEquals("connectionError 3", events.log.get(0));
        assertEquals("connecting", events.log.get(1));
    }

    private void logIn(String password) {
        // The login callback reports true before the connection completes; logIn then waits for
        // the connected event.
        client.setUser(name, password).login(recoverable());
        assertEquals(Collections.singletonList(true), results);
        results.clear();
        await("connected", () -> events.log.contains("connected"));
    }

    private String sendFromBackend(String channel) throws Exception {
        XmppBackend.Outgoing message = new XmppBackend.Outgoing();
        message.user = name;
        message.body = "hello user";
        message.channel = channel;
        return backend.xmpp().send(message);
    }

    private AppComponent component() {
        return (AppComponent) client.component;
    }

    /** Waits while running what the main thread has been handed (callbacks observe on it). */
    private static void await(String what, BooleanSupplier condition) {
        StubHost.await(what, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Adds either outcome to results, so a test can tell a success value from an error by its
     * type.
     */
    private <T> ResultCallback<T> callback() {
        return new ResultCallback<T>() {
            @Override public void onSuccess(T result) { results.add(result); }
            @Override public void onError(Throwable error) { results.add(error); }
        };
    }

    /**
     * Warnings are ignored; only the final success or error goes to results.
     */
    private RecoverableCallback<Boolean> recoverable() {
        return new RecoverableCallback<Boolean>() {
            @Override public void onWarning(Throwable warning) { }
            @Override public void onSuccess(Boolean result) { results.add(result); }
            @Override public void onError(Throwable error) { results.add(error); }
        };
    }

    /**
     * Logs connecting, connected, both error kinds with their reason codes, and received or
     * sent-confirmed messages with their ids; the other callbacks record nothing.
     */
    private static final class Events implements MessagingDelegate {
        final List<String> log = new CopyOnWriteArrayList<>();

        @Override public void onConnecting() { log.add("connecting"); }
        @Override public void onConnected() { log.add("connected"); }
        @Override public void onConnectionError(GarvidorConnectionError error) { log.add("connectionError " + error.getReasonCode()); }
        @Override public void onAuthenticationError(GarvidorAuthenticationError error) { log.add("authError " + error.getReasonCode()); }
        @Override public void onMessageReceived(GarvidorMessage message) { log.add("received " + message.id()); }
        @Override public void onMessageSentConfirmed(GarvidorMessage message) { log.add("sentConfirmed " + message.id()); }
        @Override public void onMessageReceivedConfirmed(GarvidorMessage message) { }
        @Override public void onMessageOpened(GarvidorMessage message) { }
        @Override public void onMessageOpenedConfirmed(GarvidorMessage message) { }
        @Override public void onMessageSent(GarvidorMessage message) { }
        @Override public void onPushError(PushServicesException error) { }
    }
}
