/*
 * Checks that settings written to the default SharedPreferences under the old keys are readable
 * through a DemoPreferenceStore built on the Room database, and that the old keys are gone
 * afterwards. The old values are written before the store is constructed, so the move must happen
 * when the store is created or on its first read.
 */
package app.migrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.data.storage.DemoRoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.user.PhoneUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferencesMigrationTest {

    @Test
    public void oldSharedPreferencesMoveIntoNewDatabase() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously. The six entries mix strings and booleans under the old
        // upper-case keys.
        old.edit().putString("USERNAME", "ext-1").putString("PASSWORD", "pw").putString("PHONENUMBER", "4915550001")
                .putString("PHONE_TOKEN", "token").putBoolean("ONBOARDING", true).putBoolean("ASKIGNBATOPT", false).commit();

        DemoPreferenceStore store = new DemoPreferenceStore(DemoRoomDatabase.getInstance(context));

        // blockingGet waits for the store's asynchronous read, so the move has finished before the
        // assertions run.
        PhoneUser user = store.getPhoneUser().blockingGet();
        assertEquals("ext-1", user.getUsername());
        assertEquals("pw", user.getPassword());
        assertEquals("4915550001", user.getPhoneNumber());
        assertTrue(store.isOnboardingDone().blockingGet());
        assertFalse(store.isAskIgnoreBatteryOpt().blockingGet());
        // Removal is checked for one string key and one boolean key.
        assertFalse(old.contains("USERNAME"));
        assertFalse(old.contains("ONBOARDING"));
    }
}
