/*
 * Exercises the demo app's Help and Settings screens and both logout paths through Robolectric,
 * with the client logged in against the backend stub. Most tests start on the Messaging screen,
 * tap a drawer item, and follow the intent it starts into the next activity. Helpers idle the main
 * looper so that posted work runs before each check. The library client's component is cleared
 * before and after the class and after every test. signedIn must come before settings() when a
 * test needs a connected client, because settings() pauses and stops the Messaging controller that
 * signedIn built.
 */
package com.garvidor.app.demo.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import androidx.test.core.app.ApplicationProvider;

import com.garvidor.app.demo.App;
import com.garvidor.app.demo.R;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.data.storage.DemoRoomDatabase;
import com.garvidor.app.demo.ui.help.HelpActivity;
import com.garvidor.app.demo.ui.login.LoginActivity;
import com.garvidor.app.demo.ui.messaging.MessagingActivity;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.messages.GarvidorMessage;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.injection.AppComponent;
import app.notification.NotificationTemplate;
import app.sent.XmppConnectionManager;
import app.user.PhoneUser;
import backendstub.BackendStub;
import backendstub.StubHost;
import backendstub.XmppBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Help, Settings and logout from the screens as the app opens them, against the backend stub and Prosody. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpLogoutTest {
    /**
     * Stub the tests use to push messages to the signed-in user; it is fetched again before every
     * test.
     */
    private BackendStub backend;
    private App app;
    private DemoPreferenceStore store;
    /**
     * A new stub user for each test, used as the phone user's name by signedIn and as the
     * recipient by fromBackend.
     */
    private String name;
    /**
     * Controller for the Messaging screen, built by signedIn or on first use by fromDrawer;
     * settings() later pauses and stops it.
     */
    private ActivityController<MessagingActivity> messaging;
    /**
     * Set by settings(); the polling test drives this controller's pause and resume directly.
     */
    private ActivityController<SettingsActivity> settingsScreen;

    /**
     * Robolectric keeps the library's singleton across tests (a device would start a new process):
     * the next App builds the client's component afresh, with the stub's addresses set before it.
     */
    @BeforeClass
    @AfterClass
    public static void freshClient() {
        // Only the component is dropped, not the singleton, so the same client instance rebuilds
        // its component when the next App starts.
        StubHost.backend();
        ((GarvidorClient) GarvidorClient.getInstance()).component = null;
    }

    /**
     * JUnit runs this after each test as well as around the class, so no test inherits the
     * previous test's component.
     */
    @After
    public void nextAppStartsAFreshClient() {
        freshClient();
    }

    @Before
    public void app() {
        backend = StubHost.backend();
        app = ApplicationProvider.getApplicationContext();
        // The store is opened through DemoRoomDatabase.getInstance on the app context, so the
        // logout checks read what the app itself wrote.
        store = new DemoPreferenceStore(DemoRoomDatabase.getInstance(app));
        name = StubHost.newUser();
    }

    @Test
    public void helpFromTheDrawerOpensTheContactPage() {
        // The intent the drawer started is used to build HelpActivity, so the test checks that
        // this intent really opens a working Help screen.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, fromDrawer(R.id.nav_help)).setup().get();
        help.findViewById(R.id.container).performClick();

        // Tapping the container must have started a view intent for the contact URL resource.
        Intent page = next(help);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(app.getString(R.string.url_contact)), page.getData());
    }

    @Test
    public void settingsSwitchesChangeTheClient() throws Exception {
        // Waits for the client to connect before Settings opens, so that messages from the backend
        // can arrive.
        signedIn(true);
        SettingsFragment settings = settings();
        GarvidorClient client = (GarvidorClient) GarvidorClient.getInstance();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // the Messaging screen was left for Settings, so the library shows messages itself
        String shown = fromBackend("one");
        // Notifications are looked up by the hashCode of the message id that the backend returned
        // from send.
        await("status-bar notification", () -> shadowOf(notifications).getNotification(shown.hashCode()) != null);

        // After the switch is turned off, the next message must still reach the app (checked
        // through its broadcast) but post no notification; this separates "not shown" from "not
        // yet arrived".
        click(settings, R.string.pref_key_bar_notifications);
        assertFalse(((SwitchPreference) pref(settings, R.string.pref_key_bar_notifications)).isChecked());
        String hidden = fromBackend("two");
        await("second message received", () -> received(hidden));
        assertNull(shadowOf(notifications).getNotification(hidden.hashCode()));
        // Turning the switch back on must bring notifications back for the third message.
        click(settings, R.string.pref_key_bar_notifications);
        String third = fromBackend("three");
        await("status-bar notification", () -> shadowOf(notifications).getNotification(third.hashCode()) != null);

        // pop-up notifications need the overlay permission, which is not granted: the switch snaps back
        click(settings, R.string.pref_key_modal_notifications);
        assertFalse(((SwitchPreference) pref(settings, R.string.pref_key_modal_notifications)).isChecked());
        assertFalse(client.isModalNotificationEnabled());

        // Turning off the sound switch changes only sound in the stored push template; vibration
        // must stay on.
        click(settings, R.string.pref_key_sound);
        await("template stored without sound", () -> !storedTemplate(client).isSoundEnabled());
        assertTrue(storedTemplate(client).isVibrationEnabled());
        // the status summary is polled every second
        await("status connected", () -> app.getString(R.string.connected)
                .equals(String.valueOf(pref(settings, R.string.pref_key_connection_status).getSummary())));

        // This preference hands off to the system's per-app notification settings screen.
        click(settings, R.string.pref_key_system_notification);
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, next(settings.requireActivity()).getAction());

        // Clearing messages needs confirmation in a dialog; afterwards the channel list is empty
        // and no notification remains on the template's channel.
        click(settings, R.string.pref_key_clear_messages);
        confirm(R.string.clear_messages_confirmation);
        await("chat emptied", () -> client.repository.listChannels().blockingFirst().isEmpty());
        await("notifications cancelled", () -> shadowOf(notifications).getAllNotifications().stream()
                .noneMatch(n -> "demo-app-key".equals(n.getChannelId())));
    }

    @Test
    public void statusIsPolledByOnePollerHoweverOftenSettingsResume() {
        TestScheduler clock = new TestScheduler();
        // The TestScheduler stands in for the computation scheduler before the fragment exists, so
        // any timer it starts moves only when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            SettingsFragment settings = settings();
            // Two extra pause and resume cycles: if resuming started another poller without
            // stopping the old one, each tick would count more than once.
            settingsScreen.pause().resume().pause().resume();
            PreferenceProvider provider = settings.getPresenter();
            AtomicInteger polls = new AtomicInteger();
            // The proxy counts getSummary calls and passes every call on to the fragment's
            // original presenter; it is installed before the clock moves, so no tick has run yet.
            settings.setPresenter((PreferenceProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {PreferenceProvider.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getSummary")) polls.incrementAndGet();
                        return method.invoke(provider, args);
                    }));

            // Advancing one second runs the ticks due at 0 s and 1 s, giving 2 with one poller;
            // three live pollers would give 6.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            assertEquals("polls at 0 s and 1 s", 2, polls.get());
        } finally {
            // The handler is reset in finally, so later tests get the real computation scheduler
            // even if the assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void logoutFromSettingsStopsAndClearsTheClientAndOpensLogin() throws Exception {
        signedIn(true);
        SettingsFragment settings = settings();
        click(settings, R.string.pref_key_logout);
        // Logout runs only after the confirmation dialog's positive button is pressed.
        confirm(R.string.logout_confirmation);

        // awaitNext is used because logout finishes in the background before Login is started.
        assertEquals(LoginActivity.class.getName(), awaitNext(settings.requireActivity()).getComponent().getClassName());
        assertLoggedOut();
        // Besides the app's own sign-out state, the library's stored user must be gone too.
        assertNull(((GarvidorClient) GarvidorClient.getInstance()).userStore.loadUser().blockingGet());
    }

    @Test
    public void logoutFromTheAuthenticationFailureDialog() throws Exception {
        signedIn(true);
        // the same user signs in on another device: the server ends this device's session
        XmppConnectionManager otherDevice = new AppComponent(app).xmppConnectionManagerProvider.get();
        otherDevice.connect();
        try {
            AlertDialog[] failure = new AlertDialog[1];
            // The lambda stores the found dialog in a one-element array, since a lambda cannot
            // assign a local variable.
            await("authentication-failure dialog", () -> (failure[0] = shown(R.string.disconnection_message)) != null);
            assertEquals(app.getString(R.string.retry), failure[0].getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // On the failure dialog, Retry is the positive button; the neutral button is the one
            // that logs out.
            failure[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

            assertEquals(LoginActivity.class.getName(), awaitNext(messaging.get()).getComponent().getClassName());
            assertLoggedOut();
        } finally {
            // Disconnected in finally, so the second session does not outlive the test even if an
            // assertion fails.
            otherDevice.buildDisconnect().blockingAwait();
        }
    }

    /** The state a phone login leaves (signed in, phone user stored), then the Messaging screen, which logs the client in. */
    private void signedIn(boolean connects) throws Exception {
        // The number changes from call to call, e.g. nanoTime 123456789012 gives remainder 6789012
        // and "+15556789012"; a smaller remainder gives a shorter number.
        String phone = "+1555" + (System.nanoTime() % 10_000_000);
        // The custom token string built here is the same one stored as the phone user's last field
        // below.
        FirebaseAuth.getInstance().signInWithCustomToken("phone:" + phone + ":n1");
        // storePhoneUser must report true, otherwise the Messaging screen would start without a
        // stored user.
        assertTrue(store.storePhoneUser(new PhoneUser(name, "secret", phone, "phone:" + phone + ":n1")).blockingGet());
        // Setting up the Messaging screen is what logs the client in; with connects false, nothing
        // waits for the connection.
        messaging = Robolectric.buildActivity(MessagingActivity.class, new Intent(app, MessagingActivity.class)).setup();
        if (connects) {
            await("connected", () -> GarvidorClient.getInstance().isConnected());
        }
    }

    private SettingsFragment settings() {
        // The drawer must be tapped while Messaging is still set up, so fromDrawer runs before the
        // pause and stop.
        Intent intent = fromDrawer(R.id.nav_settings);
        messaging.pause().stop();
        settingsScreen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity activity = settingsScreen.get();
        // The fragment is looked up in settings_container once setup has attached it.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private Intent fromDrawer(int item) {
        // Tests that never sign in, such as the Help test, get a Messaging screen built here.
        if (messaging == null) {
            messaging = Robolectric.buildActivity(MessagingActivity.class, new Intent(app, MessagingActivity.class)).setup();
        }
        NavigationView drawer = messaging.get().findViewById(R.id.nav_view);
        // performIdentifierAction runs the menu item's handler as a tap would, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(item, 0);
        return next(messaging.get());
    }

    private void assertLoggedOut() {
        GarvidorClient client = (GarvidorClient) GarvidorClient.getInstance();
        // A connect still in progress counts as not logged out, as does a live connection.
        assertFalse(client.isConnected() || client.isConnecting());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A stored phone user maps to true; a failing lookup counts as no user.
        assertFalse(store.getPhoneUser().map(user -> true).onErrorReturnItem(false).blockingGet());
    }

    private String fromBackend(String body) throws IOException {
        XmppBackend.Outgoing message = new XmppBackend.Outgoing();
        message.user = name;
        message.body = body;
        message.channel = "news";
        // The returned id is how the tests find the message's notification and broadcast.
        return backend.xmpp().send(message);
    }

    /** The app heard of the message (the library decides on its notification before telling the app). */
    private boolean received(String id) {
        // Matches the app's MESSAGE_RECEIVED broadcasts whose parcelled message carries the given
        // id.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.garvidor.app.demo.action.MESSAGE_RECEIVED".equals(i.getAction()))
                .anyMatch(i -> id.equals(i.<GarvidorMessage>getParcelableExtra("message").id()));
    }

    private static NotificationTemplate storedTemplate(GarvidorClient client) {
        // Reads the "PUSH" template straight from the library's preferences, bypassing the app's
        // view of it.
        return client.templateManager.preferences.readValue("PUSH", NotificationTemplate.class).blockingGet();
    }

    private static Preference pref(SettingsFragment settings, int key) {
        return settings.findPreference(settings.getString(key));
    }

    private static void click(SettingsFragment settings, int key) {
        pref(settings, key).performClick();
        // Idling runs the click's posted work, such as dialogs and preference writes, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm(int message) {
        // If no matching dialog is showing, shown returns null and this fails with a
        // NullPointerException.
        shown(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private AlertDialog shown(int message) {
        // Every dialog shown so far is scanned; one matches only if it is still showing and its
        // message view holds the given string resource.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && app.getString(message).contentEquals(text.getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static Intent next(Activity activity) {
        // Idling first lets a startActivity that was posted to the looper take place.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static Intent awaitNext(Activity activity) {
        Intent[] started = new Intent[1];
        await("next screen", () -> {
            started[0] = shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as the view intents, is skipped, and polling
            // continues until an explicit screen is started.
            return started[0] != null && started[0].getComponent() != null;
        });
        return started[0];
    }

    /** Waits while the main looper runs what the app posts to it. */
    private static void await(String what, BooleanSupplier condition) {
        // Each poll idles the main looper and then checks the condition; the timeout and retries
        // are StubHost's.
        StubHost.await(what, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }
}
