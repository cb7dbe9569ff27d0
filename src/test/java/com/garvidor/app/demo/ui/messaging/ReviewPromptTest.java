/*
 * Tests the chat's review prompt. Each test starts the app from its launcher with a logged-in user
 * and pushes messages through the backend stub until the third unread raises the prompt. The tests
 * then answer the prompt through its chain of dialogs. Every test runs as a fresh process:
 * processEnds() disconnects and drops the client singleton before the class and after each test,
 * and loggedIn() writes the stored user and onboarding flag. The three-day window is covered by
 * moving the stored last-asked time back and reopening the chat. started() drains the activity's
 * started intents to find the mail, market or permission intent.
 */
package com.garvidor.app.demo.ui.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garvidor.app.demo.App;
import com.garvidor.app.demo.R;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.ui.welcome.WelcomeActivity;
import com.garvidor.library.GarvidorClient;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.injection.AppComponent;
import app.user.PhoneUser;
import backendstub.BackendStub;
import backendstub.StubHost;
import backendstub.XmppBackend;
import providers.DatabaseProvider;

/**
 * The review prompt and the feedback mail of the chat, as the app opens it from its launcher with
 * a stored user, against the backend stub and Prosody.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    private static BackendStub backend;
    private App app;
    private String name;
    /**
     * Every controller built on the way from Welcome to the chat, in order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The last one started, the Messaging screen's, which reopenChat and closeApp shut down.
     */
    private ActivityController<?> chatController;

    @BeforeClass
    public static void stub() {
        backend = StubHost.backend();
        processEnds();
    }

    /** The client is a process-wide singleton: each test starts the app as a new process does. */
    @After
    public void closeApp() {
        // Null when a test failed before the chat was opened.
        if (chatController != null) chatController.pause().stop().destroy();
        processEnds();
    }

    private static void processEnds() {
        GarvidorClient client = GarvidorClient.instance;
        // Disconnects only when a client and its component exist, and blocks until the disconnect
        // completes.
        if (client != null && client.component != null) {
            ((AppComponent) client.component).xmppConnectionManagerProvider.get().buildDisconnect().blockingAwait();
        }
        GarvidorClient.instance = null;
    }

    /** The state a finished phone login leaves: onboarding done and the phone user stored. */
    @Before
    public void loggedIn() {
        app = ApplicationProvider.getApplicationContext();
        // a device where the app may run in the background (no battery prompt over the chat)
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        name = StubHost.newUser();
        // Opens the store on the database the app itself gets from its provider.
        DemoPreferenceStore store = new DemoPreferenceStore(DatabaseProvider.provideDatabase(app));
        store.setOnboardingDone(true);
        // The returned boolean must be true, meaning the user was stored.
        assertTrue(store.setPhoneUser(new PhoneUser(name, "secret", "+15555550123", "phone:+15555550123:n")).blockingGet());
        await("onboarding stored", () -> store.isOnboardingDone().blockingGet());
    }

    @Test
    public void promptAtThirdUnreadThenNoAndWhyNotGiveTheFeedbackMailWithTheTextTyped() throws Exception {
        MessagesFragment chat = openChat();
        send(2);
        // Waits long enough that a prompt, had two unread messages raised one, would be showing by
        // now.
        idle(2500);
        assertNull(ShadowDialog.getLatestDialog()); // two unread: no prompt
        send(1);
        AlertDialog prompt = awaitDialog(null);
        assertEquals(app.getString(R.string.ask_for_review_dialog_title), title(prompt));

        // a mail app on the device
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.mail", "org.mail.Compose"));
        IntentFilter mail = new IntentFilter(Intent.ACTION_SEND);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        // Without a handler for ACTION_SEND of message/rfc822, the feedback mail would have no
        // activity to start.
        mail.addDataType("message/rfc822");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("org.mail", "org.mail.Compose"), mail);

        click(prompt, AlertDialog.BUTTON_NEUTRAL); // No
        AlertDialog whyNot = awaitDialog(prompt);
        assertEquals(app.getString(R.string.ask_why_not_reviewing_dialog_title), title(whyNot));
        click(whyNot, AlertDialog.BUTTON_POSITIVE); // Yes, tell why
        AlertDialog feedback = awaitDialog(whyNot);
        ((TextInputLayout) feedback.findViewById(R.id.email_body)).getEditText().setText("too many prompts");
        click(feedback, AlertDialog.BUTTON_POSITIVE); // Send

        // Skips any other started intents until the send intent appears.
        Intent sent = started(chat, Intent.ACTION_SEND);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("message/rfc822", sent.getType());
        // The typed text sits on a line of its own inside the mail body.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("\ntoo many prompts\n"));
        await("ask flag cleared", () -> !chat.preferences.isAskReview().blockingGet());
    }

    @Test
    public void notAgainWithinThreeDaysAndNeverAfterNoTwice() throws Exception {
        MessagesFragment chat = openChat();
        send(3);
        AlertDialog prompt = awaitDialog(null);
        // Dismissed without an answer, so the ask flag stays set and the prompt may come back
        // later.
        prompt.dismiss();

        reopenChat();
        assertNoNewDialog(prompt); // asked less than three days ago

        threeDaysPass(chat);
        chat = reopenChat();
        // Passing the old prompt makes the wait accept only a newly shown dialog.
        AlertDialog again = awaitDialog(prompt);
        click(again, AlertDialog.BUTTON_NEUTRAL); // No
        AlertDialog whyNot = awaitDialog(again);
        click(whyNot, AlertDialog.BUTTON_NEUTRAL); // No: never
        // An effectively final copy that the lambda below can capture.
        MessagesFragment answered = chat;
        await("ask flag cleared", () -> !answered.preferences.isAskReview().blockingGet());

        // Even three days later, a twice-refused prompt must not return.
        threeDaysPass(chat);
        reopenChat();
        assertNoNewDialog(whyNot);
    }

    @Test
    public void yesAsksPlayReviewAndFromAppGalleryOpensItsMarketLink() throws Exception {
        MessagesFragment chat = openChat();
        send(3);
        AlertDialog prompt = awaitDialog(null);
        click(prompt, AlertDialog.BUTTON_POSITIVE); // Yes, installed from Play (no installer on the host)
        // the Play review library finds no Play Store on the host: its task fails, no review, the flag stays
        idle(1000);
        // Nothing but a permission request may have been started.
        assertNull(started(chat, null));
        assertTrue(chat.preferences.isAskReview().blockingGet());

        // Records another store's package as the installer, so Yes takes the market-link path
        // instead of the in-app review.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.huawei.appmarket", "com.huawei.appmarket");
        threeDaysPass(chat);
        chat = reopenChat();
        AlertDialog again = awaitDialog(prompt);
        click(again, AlertDialog.BUTTON_POSITIVE); // Yes
        Intent market = started(chat, Intent.ACTION_VIEW);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market details link for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        MessagesFragment answered = chat;
        await("ask flag cleared", () -> !answered.preferences.isAskReview().blockingGet());
    }

    /** The next started activity with this action (any but the permission request when null). */
    private static Intent started(MessagesFragment chat, String action) {
        // Each intent polled is removed from the queue, so an intent skipped here is gone for
        // later calls.
        for (Intent next; (next = shadowOf(chat.requireActivity()).getNextStartedActivity()) != null; ) {
            // With a null action, anything whose action does not end in REQUEST_PERMISSIONS
            // matches.
            if (action == null ? !next.getAction().endsWith("REQUEST_PERMISSIONS") : action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    private static void threeDaysPass(MessagesFragment chat) {
        long asked = chat.preferences.getLastAskedReviewTime().blockingGet();
        // The prompt must have recorded its time within the last minute.
        assertTrue(asked > System.currentTimeMillis() - 60_000);
        // 3 × 24 × 60 × 60 × 1000 is 259,200,000 ms; going one millisecond further puts the stored
        // time just over three days ago.
        chat.preferences.setLastAskedReviewTime(asked - 3L * 24 * 60 * 60 * 1000 - 1);
        // The write is not waited on, so this polls until the stored time reads back earlier.
        await("three days back", () -> chat.preferences.getLastAskedReviewTime().blockingGet() < asked);
    }

    private MessagesFragment reopenChat() throws Exception {
        // The old chat is shut down fully first, so only the reopened one can raise the prompt.
        chatController.pause().stop().destroy();
        MessagesFragment chat = openChat();
        await("three messages listed", () -> {
            RecyclerView list = chat.requireView().findViewById(R.id.messages_recyclerview);
            // The three injected messages must be listed again before the caller checks for the
            // prompt.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        return chat;
    }

    private static void assertNoNewDialog(Dialog previous) {
        // Three seconds of idling without a new dialog.
        idle(3000);
        assertEquals(previous, ShadowDialog.getLatestDialog());
    }

    private MessagesFragment openChat() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Welcome is built from the launch intent, and the loop then follows every screen it
        // starts.
        Activity activity = start(WelcomeActivity.class, intent);
        while (!(activity instanceof MessagingActivity)) {
            Activity from = activity;
            Intent[] next = new Intent[1];
            await("next screen after " + from.getClass().getSimpleName(),
                    () -> {
                        Intent startedIntent = shadowOf(from).getNextStartedActivity();
                        // Started intents without a component are skipped, so only explicit screen
                        // starts advance the chain.
                        if (startedIntent != null && startedIntent.getComponent() != null) next[0] = startedIntent;
                        return next[0] != null;
                    });
            activity = start(Class.forName(next[0].getComponent().getClassName()), next[0]);
        }
        // The last controller added belongs to the MessagingActivity the loop stopped at.
        chatController = started.get(started.size() - 1);
        MessagingActivity chat = (MessagingActivity) activity;
        // The chat fragment is found by the tag the activity gives it, and the client must be
        // connected before messages are sent.
        await("connected chat", () -> chat.getSupportFragmentManager().findFragmentByTag("6377") != null
                && GarvidorClient.getInstance().isConnected());
        return (MessagesFragment) chat.getSupportFragmentManager().findFragmentByTag("6377");
    }

    @SuppressWarnings("unchecked")
    private Activity start(Class<?> type, Intent intent) {
        // The unchecked cast lets one helper build any activity type from a Class value.
        ActivityController<?> controller = Robolectric.buildActivity((Class<Activity>) type, intent).setup();
        started.add(controller);
        return (Activity) controller.get();
    }

    private void send(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            XmppBackend.Outgoing message = new XmppBackend.Outgoing();
            message.user = name;
            // Numbered bodies with no channel set, such as "news 0", "news 1" and "news 2".
            message.body = "news " + i;
            backend.xmpp().send(message);
        }
    }

    private static AlertDialog awaitDialog(Dialog previous) {
        Dialog[] shown = new Dialog[1];
        // Accepts only a dialog that is showing and differs from the previous one, so a dialog
        // closed by a button click is not taken again.
        await("dialog", () -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0] != previous && shown[0].isShowing());
        return (AlertDialog) shown[0];
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void click(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        // Fails the test clearly if the dialog lacks this button, before the click.
        assertNotNull(button);
        button.performClick();
        // Gives the next dialog in the chain time to appear.
        idle(100);
    }

    private static void idle(long millis) {
        // Rounds up to whole 20 ms steps; for example, 2500 ms becomes 125 rounds of idle and
        // sleep.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void await(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idles before each check, so work already posted to the main looper is counted; after
            // 20 seconds the message names what was awaited.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting: " + what);
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            // An interruption fails the test instead of ending the wait early.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
