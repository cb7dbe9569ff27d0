/*
 * Runs messaging over XMPP against the XMPP server and the backend stub, through an AppComponent
 * created fresh for each test. The Before hook builds the component, touches the connection state
 * input so the managers start, registers an Events delegate on the messaging controller and picks
 * a new user name. The After hook disconnects. Tests start a session by dispatching a
 * StartCommandEvent and waiting for onConnected. They then drive the backend stub and poll the
 * repository or the stub's received list. Events keeps callbacks in volatile or copy-on-write
 * fields so the polling thread sees them.
 */
package app.sent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorConnectionError;
import com.garvidor.library.exceptions.PushServicesException;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.MessagingDelegate;
import app.injection.AppComponent;
import backendstub.BackendStub;
import backendstub.StubHost;
import backendstub.XmppBackend;

/** Messaging over XMPP against Prosody and the backend stub, through the component's managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmppMessagingTest {
    private BackendStub backend;
    private Context context;
    private AppComponent component;
    private MessagingController controller;
    /**
     * JUnit 4 makes a new instance per test method, so recorded events never carry over from
     * another test.
     */
    private final Events events = new Events();
    private String name;

    @Before
    public void component() {
        // This call also installs the in-memory key store and makes sure the stub's XMPP side is
        // logged in, so both are ready before the component is built.
        backend = StubHost.backend();
        context = ApplicationProvider.getApplicationContext();
        component = new AppComponent(context);
        component.connectionStateInputProvider.get(); // the connection state input starts the managers
        // The delegate is set before any test dispatches a command, so no callback is missed.
        controller = component.messagingControllerProvider.get();
        controller.setDelegate(events);
        name = StubHost.newUser();
    }

    @After
    public void disconnect() {
        // blockingAwait holds the test until the disconnect completes, so no connection outlives
        // it.
        component.xmppConnectionManagerProvider.get().buildDisconnect().blockingAwait();
    }

    @Test
    public void connectsAndLogsIn() {
        start();
        XmppConnectionManager manager = component.xmppConnectionManagerProvider.get();
        StubHost.await("current user", () -> manager.currentUser != null); // set just after the connected event
        // The connected user's localpart is the name passed to the StartCommandEvent.
        assertEquals(name, manager.currentUser.getLocalpart().toString());
    }

    @Test
    public void backendMessageIsStoredWithExtensionsAndReceipted() {
        start();
        String id = sendFromBackend();

        // Waits for a stanza at the backend whose receiptFor is this message id.
        StubHost.await("receipt at the backend", () -> backend.received().stream().anyMatch(m -> id.equals(m.receiptFor)));
        GarvidorDbMessage message = stored(id);
        assertEquals("hello user", message.body());
        assertEquals("news", message.channel());
        assertEquals("preview text", message.previewText());
        assertEquals(Collections.singletonMap("k", "v"), message.data());
        // The stored time is a string; the assertion message shows it when the prefix fails to
        // match.
        assertTrue(message.serverSentTime(), message.serverSentTime().startsWith("2024-01-02"));
        // The state is polled because it changes asynchronously after the receipt.
        StubHost.await("received confirmed", () -> "RECEIVED_CONFIRMED".equals(stored(id).state()));
    }

    @Test
    public void openingSendsReadNotificationThatEndsConfirmed() {
        start();
        String id = sendFromBackend();
        // Opened once its receipt went out, as a user opens a message already listed.
        StubHost.await("received confirmed", () -> stored(id) != null && "RECEIVED_CONFIRMED".equals(stored(id).state()));

        controller.dispatch(new MessagingEvent.NotifyMessageOpenedCommandEvent(id));

        // The backend must see a read notice carrying this id, and the stored state must then move
        // to OPENED_CONFIRMED.
        StubHost.await("read notification at the backend", () -> backend.received().stream().anyMatch(m -> id.equals(m.readId)));
        StubHost.await("opened confirmed", () -> "OPENED_CONFIRMED".equals(stored(id).state()));
    }

    @Test
    public void secondLoginOfTheSameUserGivesMultipleLoginError11() {
        start();
        // A second, independent component over the same context plays another device. Its manager
        // connects directly, without a StartCommandEvent.
        XmppConnectionManager secondDevice = new AppComponent(context).xmppConnectionManagerProvider.get();
        secondDevice.connect();

        // Only the first component's controller has the Events delegate, so the error reaches the
        // session that was already logged in.
        StubHost.await("error 11", () -> events.authErrors.contains(GarvidorAuthenticationError.XMPP_MULTIPLE_LOGIN));
        // Only the second manager is disconnected here; the After hook handles the first.
        secondDevice.buildDisconnect().blockingAwait();
    }

    @Test
    public void connectFailureLeavesNoConnectionSoTheNextStartConnects() {
        // The host is saved so finally can restore it even when the wait times out.
        String host = System.getProperty(ConnectionSetup.HOST_PROPERTY);
        System.setProperty(ConnectionSetup.HOST_PROPERTY, "127.0.0.2"); // nothing listens there
        try {
            // With the host on an address where nothing listens, the start must end in a reported
            // connection error.
            controller.dispatch(new MessagingEvent.StartCommandEvent(name, "secret", true));
            StubHost.await("connection error", () -> !events.connectionErrors.isEmpty());
        } finally {
            System.setProperty(ConnectionSetup.HOST_PROPERTY, host);
        }
        // A normal start on the restored host must reach onConnected, which shows the failed
        // attempt left nothing behind.
        start();
    }

    private void start() {
        // The third argument is passed as true for every start in this class.
        controller.dispatch(new MessagingEvent.StartCommandEvent(name, "secret", true));
        StubHost.await("connected", () -> events.connected);
    }

    private String sendFromBackend() {
        XmppBackend.Outgoing message = new XmppBackend.Outgoing();
        message.user = name;
        message.body = "hello user";
        message.channel = "news";
        message.preview = "preview text";
        message.timestamp = 1704196800000L; // 2024-01-02T12:00:00Z
        message.data = Collections.singletonMap("k", "v");
        try {
            return backend.xmpp().send(message);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the row afresh on each call, so the polled conditions see state changes.
     */
    private GarvidorDbMessage stored(String id) {
        return component.getRepository().findById(id).blockingGet();
    }

    /**
     * Only onConnected, authentication errors and connection errors are recorded; all other
     * callbacks are ignored.
     */
    private static final class Events implements MessagingDelegate {
        volatile boolean connected;
        /**
         * Copy-on-write lists let callbacks add entries while the test thread calls contains or
         * isEmpty on them.
         */
        final List<Integer> authErrors = new CopyOnWriteArrayList<>();
        final List<Integer> connectionErrors = new CopyOnWriteArrayList<>();

        @Override public void onConnected() { connected = true; }
        @Override public void onMessageSentConfirmed(GarvidorMessage message) { }
        @Override public void onAuthenticationError(GarvidorAuthenticationError error) { authErrors.add(error.getReasonCode()); }
        @Override public void onMessageReceived(GarvidorMessage message) { }
        @Override public void onMessageReceivedConfirmed(GarvidorMessage message) { }
        @Override public void onMessageOpened(GarvidorMessage message) { }
        @Override public void onMessageOpenedConfirmed(GarvidorMessage message) { }
        @Override public void onMessageSent(GarvidorMessage message) { }
        @Override public void onPushError(PushServicesException error) { }
        @Override public void onConnectionError(GarvidorConnectionError error) { connectionErrors.add(error.getReasonCode()); }
        @Override public void onConnecting() { }
    }
}
