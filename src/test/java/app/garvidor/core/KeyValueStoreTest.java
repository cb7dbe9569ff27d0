/*
 * Exercises the repository as a KeyValueStore, with the in-memory key store provider installed
 * before each component is built and every call made blocking. An encrypted value round-trips
 * while its raw row holds something else, and plain values can be stored, read and deleted. A row
 * that no longer decrypts reads as null and is removed. A KeyStoreCipher keeps a newly generated
 * key only once storing it has succeeded.
 */
package app.garvidor.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.injection.AppComponent;
import app.util.KeyStoreCipher;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import keystore.InMemoryAndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyValueStoreTest {

    @Test
    public void encryptedAndPlainEntriesReadBack() {
        InMemoryAndroidKeyStoreProvider.install();
        KeyValueStore store = new AppComponent(ApplicationProvider.getApplicationContext()).getRepository();

        // Writer and reader use the same key, and the reader names the type to return.
        assertTrue(store.storeEncrypted("SECRET", "s3cret value").blockingGet());
        assertEquals("s3cret value", store.readEncrypted("SECRET", String.class).blockingGet());
        // The row itself holds the cipher text, not the value.
        String stored = store.readValue("SECRET", String.class).blockingGet();
        // Only the absence of the plaintext substring is checked, not the stored form itself.
        assertFalse(stored.contains("s3cret"));

        assertTrue(store.storeValue("COUNT", 42).blockingGet());
        assertEquals(Integer.valueOf(42), store.readValue("COUNT", Integer.class).blockingGet());
        // deleteKey is subscribed on the io scheduler before blocking, while the other calls here
        // run on the test thread.
        assertTrue(store.deleteKey("COUNT").subscribeOn(Schedulers.io()).blockingGet());
        // After deletion a missing key reads back as null.
        assertNull(store.readValue("COUNT", Integer.class).blockingGet());
    }

    @Test
    public void anEncryptedEntryThatNoLongerDecryptsIsRemoved() {
        InMemoryAndroidKeyStoreProvider.install();
        KeyValueStore store = new AppComponent(ApplicationProvider.getApplicationContext()).getRepository();
        assertTrue(store.storeEncrypted("OTHER", "value").blockingGet()); // the key and IV are stored
        // Cipher text that the stored key and IV do not decrypt.
        assertTrue(store.storeValue("SECRET", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA").blockingGet());

        // readEncrypted yields null instead of failing. The plain read after it shows that the row
        // itself was removed too.
        assertNull(store.readEncrypted("SECRET", String.class).blockingGet());
        assertNull(store.readValue("SECRET", String.class).blockingGet());
    }

    @Test
    public void aNewKeyIsKeptOnlyOnceItIsStored() {
        InMemoryAndroidKeyStoreProvider.install();
        Context context = ApplicationProvider.getApplicationContext();
        GarvidorRepository router = new AppComponent(context).getRepository();
        AtomicBoolean failOnce = new AtomicBoolean(true);
        // This subclass is built from the router's secureStore and gson. It fails only the first
        // storeValue of AES_KEY_ENCRYPTED with an IOException and passes every other call to the
        // real store.
        KeyValueStore store = new GarvidorRepository(context, router.secureStore, router.gson) {
            @Override
            public <T> Single<Boolean> storeValue(String key, T value) {
                return key.equals("AES_KEY_ENCRYPTED") && failOnce.getAndSet(false)
                        ? Single.error(new IOException("disk full")) : super.storeValue(key, value);
            }
        };
        // The cipher reaches its store through a supplier and uses the alias "test.cipher".
        KeyStoreCipher cipher = new KeyStoreCipher(context, () -> store, "test.cipher");
        byte[] text = "hello".getBytes(StandardCharsets.UTF_8);

        // The first encrypt must fail. map turns a success into false and onErrorReturnItem turns
        // the failure into true, so the assertion holds only when storing the key failed.
        assertTrue(cipher.encrypt(text).map(bytes -> false).onErrorReturnItem(true).blockingGet());
        // The second attempt meets no injected failure, so the key gets stored and the bytes are
        // produced.
        byte[] encrypted = cipher.encrypt(text).blockingGet();

        // As after a restart: a new cipher reads the stored key.
        assertArrayEquals(text, new KeyStoreCipher(context, () -> store, "test.cipher").decrypt(encrypted).blockingGet());
    }
}
