package app.garvidor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.injection.AppComponent;
import io.reactivex.schedulers.Schedulers;
import keystore.InMemoryAndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyValueStoreTest {

    @Test
    public void encryptedAndPlainEntriesReadBack() {
        InMemoryAndroidKeyStoreProvider.install();
        KeyValueStore store = new AppComponent(ApplicationProvider.getApplicationContext()).getRouter();

        assertTrue(store.storeEntry("SECRET", "s3cret value").blockingGet());
        assertEquals("s3cret value", store.readValue("SECRET", String.class).blockingGet());
        // The row itself holds the cipher text, not the value.
        String stored = store.readStoredValue("SECRET", String.class).blockingGet();
        assertFalse(stored.contains("s3cret"));

        assertTrue(store.storeValue("COUNT", 42).blockingGet());
        assertEquals(Integer.valueOf(42), store.readStoredValue("COUNT", Integer.class).blockingGet());
        assertTrue(store.deleteKey("COUNT").subscribeOn(Schedulers.io()).blockingGet());
        assertNull(store.readStoredValue("COUNT", Integer.class).blockingGet());
    }
}
