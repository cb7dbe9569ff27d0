package com.garvidor.app.demo.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.NoSuchElementException;

import app.user.PhoneUser;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DemoPreferenceStoreTest {

    private DemoPreferenceStore store;

    @Before
    public void setUp() {
        // One background thread: the fire-and-forget writes run before the reads issued after them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.single());
        store = new DemoPreferenceStore(DemoRoomDatabase.getInstance(ApplicationProvider.getApplicationContext()));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void phoneUserStoredReadAndCleaned() {
        assertTrue(store.storePhoneUser(new PhoneUser("ext-1", "pw", "4915550001", "token")).blockingGet());
        PhoneUser user = store.getStoredUser().blockingGet();
        assertEquals("ext-1", user.getUsername());
        assertEquals("pw", user.getPassword());
        assertEquals("4915550001", user.getPhoneNumber());

        assertTrue(store.cleanUser().blockingGet());
        assertFalse(store.cleanUser().blockingGet());
        try {
            store.getStoredUser().blockingGet();
            throw new AssertionError("no user expected");
        } catch (NoSuchElementException expected) {
            // No stored user.
        }
    }

    @Test
    public void flagsDefaultAndChange() {
        // A fresh install has not been through the Welcome screen, and asks the prompts.
        assertFalse(store.isOnboardingDone().blockingGet());
        assertTrue(store.shouldAskBatteryOptimizations().blockingGet());
        assertTrue(store.isAskReview().blockingGet());
        assertEquals(0L, (long) store.getLastAskedReviewTime().blockingGet());

        store.setOnboardingDone(true);
        store.setBatteryPromptShown(false);
        store.setAskReview(false);
        store.setLastAskedReviewTime(1234L);
        assertTrue(store.isOnboardingDone().blockingGet());
        assertFalse(store.shouldAskBatteryOptimizations().blockingGet());
        assertFalse(store.isAskReview().blockingGet());
        assertEquals(1234L, (long) store.getLastAskedReviewTime().blockingGet());
    }
}
