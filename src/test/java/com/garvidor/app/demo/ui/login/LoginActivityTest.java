/*
 * Drives LoginActivity under Robolectric against the backend stub, with each test building the
 * screen through start(), which pumps the main looper until the activity either finishes or shows
 * the reversed phone login step. The SMS test picks Italy in the country popup and registers an
 * smsto handler so the compose intent resolves. It then hands the composed SMS to the backend and
 * pauses and resumes the activity so it can pick up the login. Results arrive from other threads,
 * so every wait goes through await(), which alternates main-looper idling with real sleeps for up
 * to 20 seconds. assertStored() then compares the user written to the preference store with the
 * backend's record for that number.
 */
package com.garvidor.app.demo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.test.core.app.ApplicationProvider;

import com.firebase.ui.auth.data.model.CountryInfo;
import com.firebase.ui.auth.ui.phone.PhoneActivity;
import com.garvidor.app.demo.App;
import com.garvidor.app.demo.R;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.data.storage.DemoRoomDatabase;
import com.garvidor.app.demo.ui.messaging.MessagingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Random;
import java.util.function.BooleanSupplier;

import app.user.PhoneUser;
import backendstub.BackendStub;
import backendstub.StubHost;

/** The Login screen as Welcome starts it, against the backend stub and the sign-in service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Reassigned in setUp before every test; tests read its nonce counter and per-number user
     * records.
     */
    private BackendStub backend;
    private App app;
    private DemoPreferenceStore store;

    @Before
    public void setUp() {
        backend = StubHost.backend();
        // Robolectric's application, the same context the activity runs in.
        app = ApplicationProvider.getApplicationContext();
        // Opens the store on the app's own Room database instance, so whatever the activity writes
        // can be read back here.
        store = new DemoPreferenceStore(DemoRoomDatabase.getInstance(app));
    }

    @Test
    public void smsNonceLoginStoresThePhoneUserAndOpensMessaging() {
        ActivityController<LoginActivity> controller = start();
        LoginActivity login = controller.get();
        // the country picker: Italy, then the national number
        login.binding.countrySpinner.performClick();
        ListPopupWindow countries = ShadowListPopupWindow.getLatestListPopupWindow();
        ListAdapter list = countries.getListView().getAdapter();
        int italy = 0;
        while (!"IT".equals(((CountryInfo) list.getItem(italy)).getLocale().getCountry())) italy++;
        countries.performItemClick(italy);
        // Ten national digits, such as 3331234567, so each run logs in a number not used before.
        String national = "333" + randomDigits(7);
        login.binding.phoneNumberInput.setText(national);
        // an SMS app on the device
        ComponentName smsApp = new ComponentName("com.example.sms", "com.example.sms.Compose");
        // Without an activity answering ACTION_VIEW on the smsto scheme in the default category,
        // the compose intent would resolve to nothing.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(smsApp);
        IntentFilter smsto = new IntentFilter(Intent.ACTION_VIEW);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(smsApp, smsto);

        login.binding.reversedPhoneLoginSmsComposeButton.performClick();
        // Consumes the first intent the activity started; a later awaitStarted call returns the
        // next one.
        Intent sms = awaitStarted(login);
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(login.binding.reversedPhoneLoginSmsSentButton.isShown());
        // the user sends it; the host hands it to the backend's SMS gateway, then the user comes back
        assertTrue(backend.receiveSms("+39" + national, sms.getData().getSchemeSpecificPart(),
                sms.getStringExtra("sms_body")));
        // Pausing and resuming plays the user returning from the SMS app, which is when the
        // activity looks for the finished login.
        controller.pause().resume();

        assertEquals(MessagingActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The stored number carries the country code without the plus, here "39" followed by the
        // national digits.
        assertStored("39" + national);
    }

    @Test
    public void invalidNumberShowsTheErrorAndCallsNothing() {
        LoginActivity login = start().get();
        // Snapshot taken so the test can show that the invalid input leads to no further nonce
        // request.
        int requests = backend.phoneLogin().nonceRequests();
        login.binding.phoneNumberInput.setText("abc");
        login.binding.reversedPhoneLoginSmsComposeButton.performClick();
        // Gives any asynchronous work a chance to run before the test asserts that nothing
        // happened.
        idle(200);
        assertEquals(app.getString(R.string.fui_invalid_phone_number), login.binding.phoneNumberInputLayout.getError());
        assertEquals(requests, backend.phoneLogin().nonceRequests());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInServicePhoneScreenFailsThenSucceeds() {
        LoginActivity login = start().get();
        // a number the backend refuses a nonce for: the screen offers the ways in again
        login.binding.phoneNumberInput.setText("5");
        login.binding.reversedPhoneLoginSmsComposeButton.performClick();
        await(() -> login.binding.stepChooseMethod.isShown());

        // cancelled phone screen: the choice again, nobody stored
        PhoneActivity phone = openPhoneScreen(login);
        // Backing out finishes the phone screen; deliverResult passes on whatever result code it
        // set.
        phone.onBackPressed();
        deliverResult(login, phone);
        assertTrue(login.binding.stepChooseMethod.isShown());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Twelve digits such as 447700901234, typed with a plus and stored without one.
        String number = "44770090" + randomDigits(4);
        phone = openPhoneScreen(login);
        phone.<android.widget.EditText>findViewById(android.R.id.edit).setText("+" + number);
        phone.findViewById(android.R.id.button1).performClick();
        // The phone screen finishes only once its own sign-in completes, which happens off the
        // main thread.
        await(phone::isFinishing);
        deliverResult(login, phone);

        assertEquals(MessagingActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertStored(number);
    }

    @Test
    public void storedUserSkipsLogin() {
        // blockingGet waits for the write, so the user is stored before the activity looks it up.
        store.storePhoneUser(new PhoneUser("someone", "secret", "15555550123", "token")).blockingGet();
        LoginActivity login = start().get();
        assertEquals(MessagingActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** Login as Welcome starts it, settled once the stored user is looked up. */
    private ActivityController<LoginActivity> start() {
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        LoginActivity login = controller.get();
        // Either outcome counts as settled: finishing when a stored user redirected to Messaging,
        // otherwise the phone login step showing.
        await(() -> login.isFinishing() || login.binding.stepReversedPhoneLogin.isShown());
        return controller;
    }

    private PhoneActivity openPhoneScreen(LoginActivity login) {
        login.binding.alternativeLoginButton.performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent itself, so the phone screen gets the extras the login
        // screen gave it.
        return Robolectric.buildActivity(PhoneActivity.class, started).setup().get();
    }

    private static void deliverResult(LoginActivity login, PhoneActivity phone) {
        ShadowActivity screen = shadowOf(phone);
        assertTrue(phone.isFinishing());
        // Using the phone screen's own intent lets Robolectric match it to the start-for-result
        // request, so the login screen receives the request code it used.
        shadowOf(login).receiveResult(phone.getIntent(), screen.getResultCode(), screen.getResultIntent());
        // Lets the result handling and any work it posts run before the caller asserts.
        idle(200);
    }

    private void assertStored(String phoneNumber) {
        // Blocks until the stored user is read; the username and password must be those the
        // backend created for this number.
        PhoneUser user = store.getStoredUser().blockingGet();
        assertEquals(phoneNumber, user.getPhoneNumber());
        assertEquals(backend.phoneLogin().userOf(phoneNumber).externalIdentifier, user.getUsername());
        assertEquals(backend.phoneLogin().userOf(phoneNumber).password, user.getPassword());
    }

    private static String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        // Each digit is drawn from 0 to 9; a count of zero yields an empty string.
        Random random = new Random();
        for (int i = 0; i < count; i++) digits.append(random.nextInt(10));
        return digits.toString();
    }

    private static Intent awaitStarted(Activity activity) {
        // One-element array because the lambda cannot assign a local variable; the polled intent
        // is removed from the started queue.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void await(BooleanSupplier condition) {
        // Checks before each idle, so an already-true condition returns at once; after 20 seconds
        // of wall time it fails the test.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(20);
        }
    }

    private static void idle(long millis) {
        // Idles once to run queued work, sleeps so other threads can post results, then idles
        // again to run what they posted.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
