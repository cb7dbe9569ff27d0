package com.garvidor.app.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in Robolectric as a plain program (not a test; the name matches no surefire
 * include). The host plays the device and its user: Robolectric creates App from the manifest; the
 * device names the process after the package, creates the manifest's content providers, has a
 * validated network, an SMS app, a mail app, a browser and a camera app; the host launches the
 * launcher activity, keeps the activity stack (starts, results, finishing, CLEAR_TOP, CLEAR_TASK,
 * singleTop) and prints what the screen shows whenever it changes: the activity's texts and those of
 * each dialog shown over it or, as a pop-up, over other apps, a field as [id name: text]. Intents for
 * other apps are printed as "INTENT action data-or-type extras", toasts as "TOAST text".
 * Arguments: [seconds] to run; without it the program runs until stdin closes and the screen has
 * settled. -Drobolectric.logging=stderr prints the device log.
 *
 * <p>Lines on stdin; each waits up to 20 s for what it needs to show:
 * <pre>
 * click &lt;text&gt;                 clicks the view showing that text (or so described), a shown dialog's
 *                              first (a pop-up's at the home screen too), else a navigation drawer
 *                              item of that title; lists scroll to it
 * type &lt;id name&gt; [&lt;text&gt;]      sets (without text: clears) that field, an EditText or the field of a
 *                              TextInputLayout, in the shown dialog or the screen
 * swipe &lt;text&gt;                 swipes the list row showing that text
 * back                         presses Back (a shown dialog's first)
 * home / front                 the app goes to the background / comes back
 * sms &lt;from number&gt;           the SMS app sends the SMS just composed to the backend's gateway as
 *                              from that number, and the user comes back to the app
 * pick &lt;file path&gt;            answers the open-document request just made with that file
 * photo &lt;file path&gt;           the camera app answers the image-capture request just made with that
 *                              file's bytes
 * allow / deny                 answers the pending permission request (or, after the overlay settings
 *                              screen, lets the app draw over other apps or not); the user comes back
 *                              to the app
 * notifications                prints the posted notifications; tap &lt;n&gt; opens the n-th
 * push / token &lt;t&gt;             the push service delivers a data push (wake=1) / a new token to the
 *                              app's FCM service
 * message &lt;channel|-&gt; &lt;text&gt;  the backend sends the signed-in user that message, the text as its
 *                              preview too
 * </pre>
 */
public class RunApp {

    public static void main(String[] args) throws Exception {
        // The host runs in Robolectric's class loader, with its own copy of this class's statics.
        System.setProperty("garvidor.runSeconds", args.length > 0 ? args[0] : "-1");
        startBackendStub();
        RunNotifier notifier = new RunNotifier();
        int[] failures = {0};
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failures[0]++;
                System.err.println("RunApp: " + failure.getTrace());
            }
        });
        new RobolectricTestRunner(Host.class).run(notifier);
        // Background threads of the library (XMPP, Rx) would keep the JVM alive.
        System.exit(failures[0] == 0 ? 0 : 1);
    }

    /**
     * The backend stub (stubs/backend/java) runs in this JVM; its settings point the app at it.
     */
    static void startBackendStub() {
        System.out.println("RunApp: backend stub on " + backendstub.StubHost.backend().baseUrl());
    }

    public static class Host {

        static final String EOF = "\u0000eof";
        static final String TIMEOUT = "\u0000timeout";
        final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        /** The host's lines; what the app's libraries print goes to stderr, with the device log. */
        final PrintStream out = System.out;
        final ShadowLooper main = shadowOf(Looper.getMainLooper());
        /** The task's activities, the top last. */
        final List<ActivityController<?>> stack = new ArrayList<>();
        /** For an activity started for a result: who asked, and with which intent. */
        final Map<Activity, Request> results = new HashMap<>();
        App app;
        /** The SMS composed last, and the open-document, image-capture and permission requests not answered yet. */
        Intent sms;
        Request document;
        Request camera;
        Request permission;
        boolean background;
        int toasts;

        static final class Request {
            final Activity from;
            final Intent intent;

            Request(Activity from, Intent intent) {
                this.from = from;
                this.intent = intent;
            }
        }

        private void feed(Runnable feeder) {
            Thread thread = new Thread(feeder);
            thread.setDaemon(true);
            thread.start();
        }

        @Test
        public void run() throws Exception {
            long seconds = Long.parseLong(System.getProperty("garvidor.runSeconds", "-1"));
            feed(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        input.add(line);
                    }
                } catch (Exception ignored) {
                }
                input.add(EOF);
            });
            if (seconds >= 0) {
                // Thread.sleep waits real time; the sandbox's clocks are Robolectric's.
                feed(() -> {
                    try {
                        Thread.sleep(seconds * 1000);
                    } catch (InterruptedException ignored) {
                    }
                    input.add(TIMEOUT);
                });
            }
            System.setOut(System.err);
            app = (App) RuntimeEnvironment.getApplication();
            out.println("RunApp: app " + app.getClass().getName() + " started");
            device();
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
            String shown = "";
            String line = null;
            long changed = 0;
            long deadline = 0;
            while (true) {
                main.idleFor(Duration.ofMillis(200));
                follow();
                for (List<Toast> shownToasts = shadowOf(app).getShownToasts(); toasts < shownToasts.size(); toasts++) {
                    out.println("TOAST " + ReflectionHelpers.getField(shadowOf(shownToasts.get(toasts)), "text"));
                }
                if (stack.isEmpty()) {
                    out.println("RunApp: the app's last screen closed");
                    break;
                }
                String now = screen();
                if (!now.equals(shown)) {
                    shown = now;
                    changed = System.currentTimeMillis();
                    out.println("SCREEN " + now);
                }
                if (line == null) {
                    line = input.poll(200, TimeUnit.MILLISECONDS);
                    deadline = System.currentTimeMillis() + 20_000;
                    if (line != null && !line.startsWith("\u0000")) out.println("RunApp: " + line);
                } else {
                    Thread.sleep(200);
                }
                if (TIMEOUT.equals(line)) {
                    break;
                } else if (EOF.equals(line)) {
                    // stdin closed: with seconds, run on; without, end once the screen has settled
                    if (seconds >= 0) {
                        line = null;
                    } else if (System.currentTimeMillis() - changed > 2000) {
                        break;
                    }
                } else if (line != null) {
                    // a command waits (up to 20 s) while it returns what it waits for; a failure is printed
                    String failed;
                    try {
                        String waiting = act(line.trim());
                        failed = waiting == null || System.currentTimeMillis() > deadline ? waiting : "";
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        failed = line + ": " + e.getMessage();
                    } catch (Exception e) {
                        failed = line + " failed: " + e;
                    }
                    if (failed == null || !failed.isEmpty()) {
                        if (failed != null) out.println("RunApp: " + failed);
                        line = null;
                    }
                }
            }
        }

        /** As on a device: the process, the content providers, the network and the other apps. */
        private void device() throws Exception {
            String pkg = app.getPackageName();
            // Robolectric leaves the process name null, and WorkManager then runs no work ("a secondary process").
            app.getApplicationInfo().processName = pkg;
            // The manifest's content providers (WorkManager's and the process lifecycle's start-up among them).
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
            Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
            // Work that needs a network waits for a validated one.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
            install("sms", Intent.ACTION_VIEW, "smsto", null);
            install("mail", Intent.ACTION_SEND, null, "message/rfc822");
            install("browser", Intent.ACTION_VIEW, "https", null);
            install("browser", Intent.ACTION_VIEW, "http", null);
            install("camera", MediaStore.ACTION_IMAGE_CAPTURE, null, null);
        }

        /** Another app on the device, whose activity handles such intents. */
        private void install(String name, String action, String scheme, String type) throws Exception {
            ComponentName component = new ComponentName("device." + name, "device." + name + ".Main");
            ShadowPackageManager packages = shadowOf(app.getPackageManager());
            packages.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (scheme != null) filter.addDataScheme(scheme);
            if (type != null) filter.addDataType(type);
            packages.addIntentFilterForActivity(component, filter);
        }

        private ActivityController<?> top() {
            return stack.get(stack.size() - 1);
        }

        private static Lifecycle.State state(ActivityController<?> controller) {
            return ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
        }

        /** Paused and stopped, as an activity that another covers or the home screen hides. */
        private static void stop(ActivityController<?> controller) {
            if (state(controller) == Lifecycle.State.RESUMED) controller.pause();
            if (state(controller).isAtLeast(Lifecycle.State.STARTED)) controller.stop();
        }

        private static void restart(ActivityController<?> controller) {
            if (!state(controller).isAtLeast(Lifecycle.State.STARTED)) controller.restart();
        }

        private static void end(List<ActivityController<?>> ended) {
            for (ActivityController<?> controller : ended) {
                stop(controller);
                controller.destroy();
            }
        }

        /** Starts the activity an intent names, in this app's task, or prints an intent for another app. */
        private void open(Intent intent, Activity from, int requestCode) throws Exception {
            ComponentName target = intent.getComponent();
            if (target == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                target = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            if (target == null || !app.getPackageName().equals(target.getPackageName())) {
                external(intent, from);
                return;
            }
            Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
            int flags = intent.getFlags();
            List<ActivityController<?>> gone = new ArrayList<>();
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                gone.addAll(stack);
            } else {
                int at = stack.size() - 1;
                while (at >= 0 && stack.get(at).get().getClass() != type) at--;
                boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                        || app.getPackageManager().getActivityInfo(target, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
                if (at >= 0 && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop && at == stack.size() - 1)) {
                    gone.addAll(stack.subList(at + 1, stack.size()));
                    if (singleTop) {
                        // The running instance gets the intent: onRestart/onStart if stopped, onNewIntent, onResume.
                        ActivityController<?> running = stack.get(at);
                        stack.removeAll(gone);
                        end(gone);
                        if (state(running) == Lifecycle.State.RESUMED) running.pause();
                        restart(running);
                        running.newIntent(intent).resume();
                        background = false;
                        return;
                    }
                    gone.add(stack.get(at));
                }
            }
            ActivityController<?> below = stack.isEmpty() ? null : top();
            if (below != null && state(below) == Lifecycle.State.RESUMED) below.pause();
            ActivityController<?> started = Robolectric.buildActivity(type, intent).setup();
            if (requestCode >= 0 && from != null) results.put(started.get(), new Request(from, intent));
            stack.removeAll(gone);
            stack.add(started);
            if (below != null && !gone.contains(below)) stop(below);
            end(gone);
            background = false;
        }

        private void external(Intent intent, Activity from) {
            Object data = intent.getData() != null ? intent.getData() : intent.getType();
            out.println("INTENT " + intent.getAction() + " " + data + " " + extras(intent.getExtras()));
            if ("smsto".equals(intent.getScheme()) || "sms".equals(intent.getScheme())) {
                sms = intent;
            } else if (Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                document = new Request(from, intent);
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                camera = new Request(from, intent);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())
                    || Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
                permission = new Request(from, intent);
            }
        }

        private static String extras(Bundle extras) {
            StringJoiner out = new StringJoiner(", ", "{", "}");
            for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                out.add(key + "=" + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
            }
            return out.toString();
        }

        /** What the activities started, asked for or finished since the last look. */
        private void follow() throws Exception {
            if (stack.isEmpty()) return;
            Activity from = top().get();
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            shadowOf(from).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult next : started) open(next.intent, from, next.requestCode);
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<?> finished = stack.get(i);
                if (!finished.get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop && state(finished) == Lifecycle.State.RESUMED) finished.pause();
                Request asked = results.remove(finished.get());
                ActivityController<?> back = wasTop && !stack.isEmpty() && !background ? top() : null;
                if (back != null) restart(back);
                if (asked != null && stack.stream().anyMatch(c -> c.get() == asked.from)) {
                    ShadowActivity result = shadowOf(finished.get());
                    shadowOf(asked.from).receiveResult(asked.intent, result.getResultCode(), result.getResultIntent());
                }
                if (back != null) back.resume();
                end(Collections.singletonList(finished));
            }
        }

        private String screen() {
            Activity activity = top().get();
            StringBuilder screen = new StringBuilder(background ? "(home screen)" : activity.getClass().getSimpleName() + ": "
                    + String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<>())));
            for (Dialog dialog : dialogs()) {
                screen.append(" [dialog: ").append(String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<>()))).append("]");
            }
            return screen.toString();
        }

        /** The shown dialogs, the latest last: those over the top activity (not at the home screen), then the pop-ups over other apps. */
        private List<Dialog> dialogs() {
            List<Dialog> shown = new ArrayList<>();
            List<Dialog> popUps = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Context context = dialog.getContext();
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (!dialog.isShowing()) continue;
                if (!(context instanceof Activity)) popUps.add(dialog);
                else if (context == top().get() && !background) shown.add(dialog);
            }
            shown.addAll(popUps);
            return shown;
        }

        /** The shown views of a window (dialogs' last first), then the activity's. */
        private List<View> windows() {
            List<View> windows = new ArrayList<>();
            for (Dialog dialog : dialogs()) windows.add(0, dialog.getWindow().getDecorView());
            if (!background) windows.add(top().get().getWindow().getDecorView());
            return windows;
        }

        private String act(String line) throws Exception {
            String[] words = line.split("\\s+", 2);
            String argument = words.length > 1 ? words[1].trim() : "";
            if (background && !words[0].matches("front|sms|pick|photo|notifications|tap|push|token|message|")) {
                // a pop-up over other apps may be on its way
                if (!words[0].matches("click|back")) throw new IllegalStateException("the app is in the background (front brings it back)");
                if (dialogs().isEmpty()) return "the app is in the background (front brings it back)";
            }
            switch (words[0]) {
                case "":
                    return null;
                case "click":
                    return click(argument);
                case "type":
                    return type(argument);
                case "swipe":
                    return swipe(argument);
                case "back":
                    List<Dialog> shown = dialogs();
                    if (shown.isEmpty()) {
                        top().get().onBackPressed();
                    } else {
                        shown.get(shown.size() - 1).onBackPressed();
                    }
                    return null;
                case "home":
                    background = true;
                    stop(top());
                    return null;
                case "front":
                    background = false;
                    restart(top());
                    top().resume();
                    return null;
                case "sms":
                    return sms(argument);
                case "pick":
                    return pick(argument);
                case "photo":
                    return photo(argument);
                case "allow":
                case "deny":
                    return answer(words[0].equals("allow"));
                case "notifications":
                    return notifications(false, 0);
                case "tap":
                    return notifications(true, Integer.parseInt(argument));
                case "push":
                case "token":
                    push(words[0].equals("token") ? argument : null);
                    return null;
                case "message":
                    return message(argument);
                default:
                    throw new IllegalArgumentException("unknown command");
            }
        }

        private String click(String text) {
            View view = find(text);
            if (view == null) {
                // a navigation drawer item, by its title
                for (NavigationView drawer : background ? Collections.<NavigationView>emptyList()
                        : views(top().get().getWindow().getDecorView(), NavigationView.class, new ArrayList<>())) {
                    Menu menu = drawer.getMenu();
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        if (text.contentEquals(String.valueOf(item.getTitle()))) {
                            menu.performIdentifierAction(item.getItemId(), 0);
                            return null;
                        }
                    }
                }
                return "nothing shows " + text;
            }
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
            return null;
        }

        /** The shown view with that text or description, in a dialog first; lists scroll until it shows. */
        private View find(String text) {
            for (View window : windows()) {
                View view = find(window, text);
                for (RecyclerView list : views(window, RecyclerView.class, new ArrayList<>())) {
                    if (view != null || !list.isShown()) break;
                    list.scrollToPosition(0);
                    main.idleFor(Duration.ofMillis(50));
                    while ((view = find(list, text)) == null && list.canScrollVertically(1)) {
                        list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                        main.idleFor(Duration.ofMillis(50));
                    }
                }
                if (view != null) return view;
            }
            return null;
        }

        private static View find(View view, String text) {
            if (!view.isShown()) return null;
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                    || text.contentEquals(String.valueOf(view.getContentDescription()))) {
                return view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
            return null;
        }

        private static <T> List<T> views(View view, Class<T> type, List<T> into) {
            if (type.isInstance(view)) into.add(type.cast(view));
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, into);
            }
            return into;
        }

        private String type(String argument) {
            String[] words = argument.split("\\s", 2);
            int id = app.getResources().getIdentifier(words[0], "id", app.getPackageName());
            if (id == 0) id = app.getResources().getIdentifier(words[0], "id", "android");
            for (View window : id == 0 ? Collections.<View>emptyList() : windows()) {
                View field = window.findViewById(id);
                if (field instanceof TextInputLayout) field = ((TextInputLayout) field).getEditText();
                if (field instanceof EditText && field.isShown()) {
                    ((EditText) field).setText(words.length > 1 ? words[1] : "");
                    return null;
                }
            }
            return "no field " + words[0];
        }

        private String swipe(String text) {
            View row = find(text);
            while (row != null && !(row.getParent() instanceof RecyclerView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            if (row == null) return "no list row shows " + text;
            swipe(row);
            return null;
        }

        /** A finger drawn across a list row, left to right. */
        public static void swipe(View row) {
            RecyclerView list = (RecyclerView) row.getParent();
            float y = row.getTop() + row.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
            for (int step = 1; step <= 10; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 10 + step * list.getWidth() / 10f, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 10 + list.getWidth(), y, 0));
        }

        /** The SMS app sends the composed SMS to the gateway, then the user comes back to the app. */
        private String sms(String from) throws IOException {
            if (sms == null) return "no SMS composed";
            JsonObject message = new JsonObject();
            message.addProperty("from", from);
            message.addProperty("to", sms.getData().getSchemeSpecificPart());
            message.addProperty("text", sms.getStringExtra("sms_body"));
            String answer = post("/stub/sms", message);
            if (!answer.startsWith("200")) out.println("RunApp: the SMS gateway answered " + answer);
            sms = null;
            if (!background) top().pause().resume();
            return null;
        }

        private String pick(String path) {
            if (document == null) return "no document requested";
            File file = new File(path).getAbsoluteFile();
            if (!file.isFile()) {
                out.println("RunApp: no file " + file);
                return null;
            }
            Uri uri = Documents.uri(file);
            // its bytes, as the documents provider streams them
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            shadowOf(document.from).receiveResult(document.intent, Activity.RESULT_OK, new Intent().setData(uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
            document = null;
            return null;
        }

        /** The camera app writes the file's bytes to the requested output, as a picture just taken. */
        private String photo(String path) throws IOException {
            if (camera == null) return "no picture requested";
            File file = new File(path).getAbsoluteFile();
            if (!file.isFile()) {
                out.println("RunApp: no file " + file);
                return null;
            }
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            try (InputStream in = new FileInputStream(file); OutputStream to = app.getContentResolver().openOutputStream(output, "w")) {
                in.transferTo(to);
            }
            shadowOf(camera.from).receiveResult(camera.intent, Activity.RESULT_OK, null);
            camera = null;
            return null;
        }

        /** The system's permission dialog (or the overlay settings screen) answers; the user comes back to the app. */
        private String answer(boolean allow) {
            if (permission == null) return "no permission requested";
            Request asked = permission;
            permission = null;
            boolean resumed = !background && state(top()) == Lifecycle.State.RESUMED;
            if (resumed) top().pause();
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.intent.getAction())) {
                ShadowSettings.setCanDrawOverlays(allow);
            } else {
                String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[names.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                for (String name : names) {
                    if (allow) shadowOf(app).grantPermissions(name);
                    // after a refusal the system has the app explain before it asks again
                    else shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, true);
                }
                shadowOf(asked.from).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            }
            if (resumed) top().resume();
            return null;
        }

        /** Prints the posted notifications, or opens the n-th as the system does on a tap. */
        private String notifications(boolean tap, int n) throws Exception {
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            StatusBarNotification[] posted = manager.getActiveNotifications();
            if (!tap) {
                if (posted.length == 0) return "NOTIFICATION none";
                for (int i = 0; i < posted.length; i++) {
                    Bundle extras = posted[i].getNotification().extras;
                    out.println("NOTIFICATION " + (i + 1) + ": " + extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                return null;
            }
            if (n < 1 || n > posted.length) return "no notification " + n;
            Notification notification = posted[n - 1].getNotification();
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted[n - 1].getTag(), posted[n - 1].getId());
            PendingIntent content = notification.contentIntent;
            if (content != null && shadowOf(content).isActivity()) {
                open(shadowOf(content).getSavedIntent(), null, -1);
            } else if (content != null) {
                content.send();
            }
            return null;
        }

        /** The push service hands the app's FCM service a data push or a new token. */
        private void push(String token) throws Exception {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveService(event, 0);
            ServiceController<? extends FirebaseMessagingService> service = Robolectric.buildService(
                    Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class), event).create();
            if (token == null) {
                Bundle data = new Bundle();
                data.putString("wake", "1");
                service.get().onMessageReceived(new RemoteMessage(data));
            } else {
                service.get().onNewToken(token);
            }
            service.destroy();
        }

        /** The backend sends the signed-in user a message (the stub's control endpoint). */
        private String message(String argument) throws IOException {
            String[] words = argument.split("\\s+", 2);
            if (words.length < 2) return "message <channel|-> <text>";
            JsonObject message = new JsonObject();
            message.addProperty("body", words[1]);
            message.addProperty("preview", words[1]);
            if (!"-".equals(words[0])) message.addProperty("channel", words[0]);
            String answer = post("/stub/messages", message);
            return answer.startsWith("200") ? null : "the backend answered " + answer;
        }

        private static String post(String path, JsonObject body) throws IOException {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(System.getProperty("garvidor.mobileApiUrl") + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }

        private static List<String> texts(View view, List<String> into) {
            if (view.isShown() && view instanceof EditText) {
                View named = view; // a TextInputLayout's field goes by the layout's id
                while (named.getId() == View.NO_ID && named.getParent() instanceof View) named = (View) named.getParent();
                String id = named.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(named.getId());
                into.add("[" + id + ": " + ((TextView) view).getText() + "]");
            } else if (view.isShown() && view instanceof CompoundButton) {
                into.add(((((CompoundButton) view).isChecked() ? "[on] " : "[off] ") + ((TextView) view).getText()).trim());
            } else if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
            return into;
        }
    }

    /** The device's documents, as the picker hands them out: content://host.documents/<path> (their bytes: see pick). */
    public static class Documents extends ContentProvider {
        public static final String AUTHORITY = "host.documents";

        private static File file(Uri uri) {
            return new File(uri.getLastPathSegment());
        }

        public static Uri uri(File file) {
            return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getPath()).build();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = OpenableColumns.SIZE.equals(columns[i]) ? (Object) file(uri).length() : file(uri).getName();
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            String type = URLConnection.guessContentTypeFromName(file(uri).getName());
            return type != null ? type : "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
