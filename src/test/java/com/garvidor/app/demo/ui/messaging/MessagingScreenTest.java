/*
 * Opens the Messaging screen through the app's real launch chain with a user already stored, then
 * drives it against the backend stub's XMPP side. storedUser() writes the phone user and the
 * onboarding flag before any screen exists. open() follows each started intent from the launcher
 * activity until it reaches MessagingActivity, and disconnect() ends the connection and clears the
 * client singleton so the next test builds a new one. Messages are injected with send(), and ui()
 * advances the main looper until the expected rows, dialogs or intents appear. The row helpers
 * read only the RecyclerView children currently laid out, so they see visible rows rather than the
 * whole adapter.
 */
package com.garvidor.app.demo.ui.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garvidor.app.demo.App;
import com.garvidor.app.demo.R;
import com.garvidor.app.demo.RunApp;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.data.storage.DemoRoomDatabase;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.fileopen.FileOpener;
import app.sent.XmppConnectionManager;
import app.user.PhoneUser;
import backendstub.BackendStub;
import backendstub.StubHost;
import backendstub.XmppBackend;
import providers.FileOpenerProvider;

/** The Messaging screen as the app opens it for a stored user, against the backend stub and Prosody. */
@RunWith(RobolectricTestRunner.class)
public class MessagingScreenTest {
    /**
     * Shared by ui() and settle(), which advance the main looper in 10 ms steps.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private BackendStub backend;
    private App app;
    private String name;
    /**
     * Set by open() and kept so tests can call newIntent and recreate on the live activity.
     */
    private ActivityController<MessagingActivity> controller;
    private MessagingActivity activity;
    /**
     * Counts injected messages so each one gets a later server timestamp than the one before.
     */
    private int sent;

    /** Before Robolectric creates App, whose library start reads the stub's addresses. */
    @BeforeClass
    public static void stubs() {
        StubHost.backend();
    }

    @Before
    public void storedUser() {
        backend = StubHost.backend();
        app = ApplicationProvider.getApplicationContext();
        // A new user name for each test; send() addresses messages to it, and the sent-text check
        // matches its prefix in the sender address.
        name = StubHost.newUser();
        // As a finished login leaves it: the phone user stored, onboarding done.
        DemoPreferenceStore store = new DemoPreferenceStore(DemoRoomDatabase.getInstance(app));
        store.setPhoneUser(new PhoneUser(name, "secret", "4915550001", "phone:4915550001:n")).blockingGet();
        // This write is not waited on, so the next line polls until it reads back true before any
        // screen checks it.
        store.setOnboardingDone(true);
        StubHost.await("onboarding stored", () -> store.isOnboardingDone().blockingGet());
    }

    @After
    public void disconnect() {
        GarvidorClient client = (GarvidorClient) GarvidorClient.getInstance();
        // Blocks until the disconnect completes; clearing the static instance after it means the
        // next test's App start creates a new client.
        client.buildComponent(app).xmppConnectionManagerProvider.get().buildDisconnect().blockingAwait();
        GarvidorClient.instance = null;
    }

    @Test
    public void connectsAndShowsConnected() {
        openConnected();
        assertEquals(View.GONE, activity.findViewById(R.id.disconnectionMessage).getVisibility());
        TextView number = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.userPhoneNumber);
        // The header text is also the failure message, so a mismatch shows what the header
        // actually displayed.
        assertTrue(number.getText().toString(), number.getText().toString().contains("4915550001"));
    }

    @Test
    public void backendMessagesListedByChannelAndInTheOpenedChannelNewestFirst() {
        openConnected();
        send("first news", "news");
        // equals rather than contains: exactly one visible channel row, holding a single text.
        ui("channel list with news", () -> rows(R.id.conversations_recyclerview).equals(List.of("news")));
        send("match report", "sport");
        ui("two channels", () -> rows(R.id.conversations_recyclerview).size() == 2);

        clickRow("news");
        // The toolbar title becomes the channel name once the channel is opened.
        ui("news opened", () -> "news".contentEquals(activity.getTitle()) && messageRows().contains("first news"));
        send("second news", "news");
        // Position 0 holds the newest message, because each send() stamps its message a second
        // after the previous one.
        ui("newest first", () -> "second news".equals(messages().getMessage(0).body()) && messageRows().contains("second news"));
        // Only the two news messages belong to this channel; the sport message does not appear.
        assertEquals(2, messages().getItemCount());
    }

    @Test
    public void typedTextIsSentAndEndsConfirmed() {
        openConnected();
        ui("chat", () -> activity.findViewById(R.id.send_field_view) != null);
        ((EditText) activity.findViewById(R.id.send_message_input)).setText("hello backend");
        activity.findViewById(R.id.send_button).performClick();

        ui("text at the backend", () -> backend.received().stream()
                .anyMatch(m -> "hello backend".equals(m.body) && m.from.startsWith(name + "@")));
        ui("listed and confirmed", () -> messages().getItemCount() == 1
                && "SENT_CONFIRMED".equals(messages().getMessage(0).state()) && messageRows().contains("hello backend"));
    }

    @Test
    public void aSendThatFailsWhileDisconnectedLeavesTheSendButtonWorking() {
        openConnected();
        ui("chat", () -> activity.findViewById(R.id.send_field_view) != null);
        XmppConnectionManager connection = ((GarvidorClient) GarvidorClient.getInstance()).buildComponent(app).xmppConnectionManagerProvider.get();
        // Blocks until the XMPP connection is down, so the next send has to fail.
        connection.buildDisconnect().blockingAwait();
        EditText input = activity.findViewById(R.id.send_message_input);
        input.setText("while offline");
        activity.findViewById(R.id.send_button).performClick();
        // The failed message is still listed, which shows it was stored locally even though it was
        // not delivered.
        ui("stored, not sent", () -> messageRows().contains("while offline"));

        connection.connect();
        ui("connected again", () -> GarvidorClient.getInstance().isConnected());
        // Waits for authentication as well as the connection, because a send on an unauthenticated
        // session would not reach the backend.
        ui("logged in again", () -> connection.connection != null && connection.connection.isAuthenticated());
        input.setText("back online");
        activity.findViewById(R.id.send_button).performClick();
        ui("sent after the failed one", () -> backend.received().stream().anyMatch(m -> "back online".equals(m.body)));
    }

    @Test
    public void cameraStartsWithoutAskingForStorage() {
        openConnected();
        ui("chat", () -> activity.findViewById(R.id.send_field_view) != null);
        attachSheet().findViewById(R.id.action_attach_camera).performClick();
        // The next start-for-result must be the camera intent itself, with no storage permission
        // request queued before it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ui("camera", () -> shadowOf(activity).getNextStartedActivityForResult()).intent.getAction());
    }

    @Test
    public void documentsOpenAsPdfFromContentUrisAndWithoutScheme() {
        FileOpener opener = FileOpenerProvider.provideFileOpener(app);
        // A content URI under the app's own document authority; the started intent wraps the
        // viewer intent in EXTRA_INTENT, and that inner intent must be typed as PDF.
        opener.openDocument(Uri.parse("content://" + RunApp.Documents.AUTHORITY + "/report.pdf"));
        assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // A bare file name with no scheme still has to start some activity rather than being
        // dropped.
        opener.openDocument(Uri.parse("report.pdf"));
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pickedFileIsConfirmedUploadedAndSentAndATooBigOneRefused() throws IOException {
        File file = new File(app.getCacheDir(), "note.txt");
        // Writes 16 bytes ("attachment bytes"), which is over the first limit of 3 and under the
        // second of 1024.
        Files.write(file.toPath(), "attachment bytes".getBytes(StandardCharsets.UTF_8));
        // Registers the document provider under its authority so that queries on the file's URI
        // reach it.
        Robolectric.setupContentProvider(RunApp.Documents.class, RunApp.Documents.AUTHORITY);
        // Supplies the file's bytes whenever the resolver opens its URI, because Robolectric's
        // resolver returns no stream by default.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(RunApp.Documents.uri(file), () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        openConnected();
        ui("chat", () -> activity.findViewById(R.id.send_field_view) != null);

        backend.state().maxUploadBytes = 3;
        attach(file);
        // The refusal shows up as visible text anywhere in the window, searched through the whole
        // decor view.
        ui("too big", () -> texts(activity.getWindow().getDecorView()).contains(app.getString(R.string.attachment_too_big)));

        backend.state().maxUploadBytes = 1024;
        attach(file);
        // The supplier returns the newest message once it is confirmed, or null, which makes ui()
        // keep polling.
        GarvidorMessage sent = ui("attachment sent and confirmed", () -> messages().getItemCount() > 0
                && "SENT_CONFIRMED".equals(messages().getMessage(0).state()) ? messages().getMessage(0) : null);
        // Compares the bytes the backend holds under the message's remote URI with the file on
        // disk.
        assertArrayEquals(Files.readAllBytes(file.toPath()), backend.file(sent.file().remoteUri()));
    }

    @Test
    public void notificationTapOpensTheMessagesChannel() {
        openConnected();
        send("a1", "a");
        send("b1", "b");
        ui("two channels", () -> rows(R.id.conversations_recyclerview).size() == 2);
        clickRow("a");
        // With channel a open, the b2 message below arrives for a different channel, and a
        // notification is expected for it.
        ui("a opened", () -> messageRows().contains("a1"));

        send("b2", "b");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Finds the notification whose content PendingIntent carries a message extra with body b2;
        // the search returns null until one is posted.
        Intent tap = ui("notification of b2", () -> shadowOf(notifications).getAllNotifications().stream()
                .map(n -> shadowOf(n.contentIntent).getSavedIntent())
                .filter(i -> "b2".equals(((GarvidorMessage) i.getParcelableExtra("message")).body()))
                .findFirst().orElse(null));
        // Hands the tap's intent to the running activity, as a tap on the notification would.
        controller.newIntent(tap);
        ui("b opened", () -> "b".contentEquals(activity.getTitle()) && messageRows().containsAll(List.of("b1", "b2")));
    }

    @Test
    public void swipedChannelIsDeleted() {
        openConnected();
        send("a1", "a");
        send("b1", "b");
        ui("two channels", () -> rows(R.id.conversations_recyclerview).size() == 2);

        RecyclerView channels = activity.findViewById(R.id.conversations_recyclerview);
        // The index into the flattened texts matches the child index only because each channel row
        // yields one visible text.
        RunApp.Host.swipe(channels.getChildAt(rows(R.id.conversations_recyclerview).indexOf("a")));
        ui("a deleted", () -> rows(R.id.conversations_recyclerview).equals(List.of("b")));
    }

    @Test
    public void chatViewBackFromTheBackStackListsTheMessagesThatCameMeanwhile() {
        openConnected();
        send("a1", "a");
        ui("channel a", () -> rows(R.id.conversations_recyclerview).contains("a"));
        clickRow("a");
        ui("a opened", () -> messageRows().contains("a1"));

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new androidx.fragment.app.Fragment()).addToBackStack(null).commit();
        String a2 = send("a2", "a", null, null);
        // A receipt carrying the message's id shows the app has received a2 while the chat view
        // was away.
        ui("a2 received", () -> backend.received().stream().anyMatch(m -> a2.equals(m.receiptFor)));
        // Gives any work still running on other threads a second to reach the main looper before
        // the view returns.
        settle();
        // Popping the stack brings the chat view back, and it must list a2 as well as a1.
        activity.getSupportFragmentManager().popBackStack();
        ui("a1 and a2 listed", () -> messageRows().containsAll(List.of("a1", "a2")));
    }

    @Test
    public void recycledRowGetsNoLateReplyPreview() {
        openConnected();
        String question = send("question", "r", null, null);
        // Sent as a reply to the question, so its row shows a preview that needs a lookup of the
        // earlier message.
        send("answer", "r", question, null);
        send("plain", "r");
        ui("channel r", () -> rows(R.id.conversations_recyclerview).contains("r"));
        clickRow("r");
        ui("three rows", () -> messageRows().containsAll(List.of("question", "answer", "plain")));
        // Newest first puts plain at 0, answer at 1 and question at 2.
        RecyclerView.ViewHolder row = activity.<RecyclerView>findViewById(R.id.messages_recyclerview).findViewHolderForAdapterPosition(0);
        // The row shows the reply, then, its lookup still pending, the plain message.
        messages().onBindViewHolder((app.messages.ui.BaseMessageViewHolder) row, 1);
        // Rebinding the same holder to plain while the answer's lookup is still pending.
        messages().onBindViewHolder((app.messages.ui.BaseMessageViewHolder) row, 0);
        // Lets the pending lookup finish; the row must still hide its reply container afterwards.
        settle();
        assertEquals(View.GONE, row.itemView.findViewById(R.id.replyContainer).getVisibility());
    }

    @Test
    public void recycledImageRowWhoseImageFailsOpensNoEarlierImage() throws IOException {
        File png = new File(app.getCacheDir(), "seen.png");
        // A real 4×4 PNG that will load, while gone.png below is never written, so its load fails.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        openConnected();
        send("seen", "i", null, png.toURI().toString());
        send("gone", "i", null, new File(app.getCacheDir(), "gone.png").toURI().toString());
        ui("channel i", () -> rows(R.id.conversations_recyclerview).contains("i"));
        clickRow("i");
        ui("two rows", () -> messageRows().containsAll(List.of("seen", "gone")));
        // Newest first puts gone at 0 and seen at 1.
        RecyclerView.ViewHolder row = activity.<RecyclerView>findViewById(R.id.messages_recyclerview).findViewHolderForAdapterPosition(0);
        View progress = row.itemView.findViewById(R.id.imageProgress);
        messages().onBindViewHolder((app.messages.ui.BaseMessageViewHolder) row, 1);
        ui("seen loaded", () -> progress.getVisibility() == View.GONE);
        messages().onBindViewHolder((app.messages.ui.BaseMessageViewHolder) row, 0);
        ui("gone failed", () -> progress.getVisibility() == View.GONE);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        row.itemView.findViewById(R.id.imageContainer).performClick();
        // The click on the failed image must not open the image previously bound to this recycled
        // row.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void attachSheetRecreatedByTheSystemTakesATap() {
        openConnected();
        ui("chat", () -> activity.findViewById(R.id.send_field_view) != null);
        attachSheet();
        // Destroys and rebuilds the activity as a configuration change does; the sheet is expected
        // to come back from saved state.
        controller.recreate();
        // controller.get() now returns the new instance, and later lookups must use it.
        activity = controller.get();
        Dialog sheet = ui("sheet restored", () -> {
            // Looked up by tag on the new activity, because the old dialog reference belongs to
            // the destroyed activity.
            androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("attach_bottom_fragment");
            return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f.getDialog() : null;
        });
        sheet.findViewById(R.id.action_attach_txt).performClick();
        ui("sheet closed", () -> !sheet.isShowing());
    }

    /** From the launcher, following the screens the app starts, on to Messaging. */
    private void open() {
        // The app's launcher activity, from which every screen the app starts is followed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (true) {
            Class<? extends Activity> type;
            try {
                // The started intent's component names the next screen, and it is loaded as an
                // Activity subclass.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            if (type == MessagingActivity.class) {
                // Only Messaging keeps its controller; the earlier screens are built, and the loop
                // then waits for whatever they start next.
                controller = Robolectric.buildActivity(MessagingActivity.class, intent).setup();
                activity = controller.get();
                return;
            }
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            intent = ui("next screen after " + type.getSimpleName(), () -> shadowOf(screen).getNextStartedActivity());
        }
    }

    private void openConnected() {
        open();
        // Waits for the connecting indicator to be gone as well, so the tests start from a screen
        // that already shows its connected state.
        ui("connected", () -> GarvidorClient.getInstance().isConnected()
                && activity.findViewById(R.id.connectingIndicator).getVisibility() == View.GONE);
    }

    /** Runs the main looper until the value is there (non-null, not false). */
    private <T> T ui(String what, java.util.function.Supplier<T> value) {
        Object[] result = new Object[1];
        BooleanSupplier ready = () -> {
            // idleFor moves the looper's clock on 10 ms and runs the tasks due by then, including
            // delayed ones.
            main.idleFor(Duration.ofMillis(10));
            result[0] = value.get();
            // Null and Boolean.FALSE mean not ready, so one helper serves both condition suppliers
            // and value suppliers.
            return result[0] != null && !Boolean.FALSE.equals(result[0]);
        };
        StubHost.await(what, ready);
        // Returns the last value polled; for a boolean condition that is Boolean.TRUE.
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    private void send(String body, String channel) {
        send(body, channel, null, null);
    }

    /** Returns the message's id. */
    private String send(String body, String channel, String replyTo, String imageUrl) {
        XmppBackend.Outgoing message = new XmppBackend.Outgoing();
        message.user = name;
        message.body = body;
        message.channel = channel;
        message.replyTo = replyTo;
        if (imageUrl != null) {
            message.attachment = new XmppBackend.OutgoingAttachment();
            message.attachment.filename = body + ".png";
            message.attachment.mediaType = "image/png";
            message.attachment.url = imageUrl;
        }
        // For example, the first call gets now plus 1000 ms and the second now plus 2000 ms, so a
        // later call always sorts as newer.
        message.timestamp = System.currentTimeMillis() + 1000L * ++sent; // server times a second apart: the list sorts by them
        try {
            try {
                // Returns the id the backend gave the message, which replies and receipt checks
                // use.
                return backend.xmpp().send(message);
            } catch (IOException replaced) {
                backend.xmpp().start(); // another stub logged in as the backend meanwhile
                // Retried once; a second IOException fails the test through the AssertionError
                // below.
                return backend.xmpp().send(message);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a second while work on other threads comes in. */
    private void settle() {
        // Measured in wall time, so threads outside the looper can finish and post their results.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            main.idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Dialog attachSheet() {
        activity.findViewById(R.id.send_attach_button).performClick();
        // Returns the newest dialog only while it is showing, so an old closed dialog is not taken
        // as the sheet.
        return ui("attach sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    private void attach(File file) {
        attachSheet().findViewById(R.id.action_attach_txt).performClick();
        // Choosing a text file starts a document picker for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = ui("picker", () -> shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Answers the picker with the file's provider URI, as a user picking it would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(RunApp.Documents.uri(file)));
        // Tapping the confirmation's positive button is what starts the upload; it must show the
        // file name and a preview image first.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("note.txt"));
        assertNotNull(((ImageView) confirm.findViewById(R.id.preview)).getDrawable());
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private GarvidorMessagesAdapter messages() {
        RecyclerView list = activity.findViewById(R.id.messages_recyclerview);
        // Null when no messages list is in the current view hierarchy.
        return list == null ? null : (GarvidorMessagesAdapter) list.getAdapter();
    }

    private List<String> messageRows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.messages_recyclerview);
        // Only laid-out children are read; rows without a message text view add nothing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.messageText);
            if (text != null) rows.add(text.getText().toString());
        }
        return rows;
    }

    private List<String> rows(int listId) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(listId);
        // Flattens every visible text of each row, in order, into one list.
        for (int i = 0; list != null && i < list.getChildCount(); i++) rows.addAll(texts(list.getChildAt(i)));
        return rows;
    }

    private void clickRow(String text) {
        RecyclerView list = activity.findViewById(R.id.conversations_recyclerview);
        // Clicks the row whose position matches the text's index, which holds when each row has a
        // single visible text.
        list.getChildAt(rows(R.id.conversations_recyclerview).indexOf(text)).performClick();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
