package com.garvidor.app.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in Robolectric as a plain program (not a test; the name matches no surefire
 * include): Robolectric creates App from the manifest, the host launches the manifest's launcher
 * activity, follows the activities it starts, and prints the visible texts of the screen whenever
 * they change. Arguments: [seconds] to run; without it the program runs until stdin closes.
 * Lines on stdin: "click <text>" clicks the view showing that text. -Drobolectric.logging=stderr
 * prints the device log.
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
            App app = (App) RuntimeEnvironment.getApplication();
            System.out.println("RunApp: app " + app.getClass().getName() + " started");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(launch);
            String shown = "";
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = start(next);
                }
                String now = activity.getClass().getSimpleName() + ": "
                        + String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<>()));
                if (!now.equals(shown)) {
                    shown = now;
                    System.out.println("SCREEN " + now);
                }
                String line = input.poll(200, TimeUnit.MILLISECONDS);
                if (TIMEOUT.equals(line) || EOF.equals(line) && seconds < 0) {
                    break;
                } else if (line != null && line.startsWith("click ")) {
                    View view = find(activity.getWindow().getDecorView(), line.substring(6).trim());
                    System.out.println(view == null ? "RunApp: nothing shows " + line.substring(6) : "RunApp: " + line);
                    if (view != null) {
                        view.performClick();
                    }
                }
            }
        }

        private static Activity start(Intent intent) throws Exception {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        }

        private static List<String> texts(View view, List<String> into) {
            if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
            return into;
        }

        private static View find(View view, String text) {
            if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
