/*
 * Sets up secure storage on an io thread as soon as the manager is constructed and publishes the
 * outcome through readySubject and errorSubject. needsKeyCreation checks the Android key store for
 * the cipher's key. initWhenReady then either migrates at once or first looks for a stored user or
 * the garvidor_s file. Migration decrypts legacy data with the RSA-protected AES key and IV,
 * re-stores the user under USER_SECURE and removes the old files and key entry. encrypt and
 * decrypt wait for the first ready value and go through KeyStoreCipher, and the client's state
 * listener hears either success or the collected errors.
 */
package app.garvidor.core;

import com.google.gson.Gson;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.ReplayRelay;

import api.ResultCallback;

import dagger.Lazy;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorCompositeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.util.KeyStoreCipher;
import app.util.Logger;

/**
 * Loads the keys that protect Garvidor's secure storage and migrates the stored user
 * from older secure storage formats.
 *
 * The AES key and IV are kept in files encrypted with an RSA private key from the
 * Android key store.
 */
public final class SecureStoreManager {
    /**
     * Text is encoded and decoded with this charset, so encrypt and decrypt must keep using
     * the same one.
     */
    public static final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * Assigned in initWhenReady before any branch is taken, because resumeIfStored checks whether
     * this file exists.
     */
    public File secretsFile;
    /**
     * Loaded in migrateAndLoadKey from the key store entry under alias, and readEncryptedFile
     * needs it to decrypt garvidor_k and garvidor_iv.
     */
    public PrivateKey privateKey;
    /**
     * Stays null unless the private key was found and garvidor_k exists, and iv follows the same
     * rule with garvidor_iv. hasAesKeyAndIv lets the legacy decryption run only when both are set.
     */
    public SecretKeySpec aesKey;
    public byte[] iv;
    public final Gson gson;
    public KeyStoreCipher cipher;
    /**
     * Gets true when initialization completes without error and false otherwise. Being a
     * BehaviorRelay, it replays that value to encrypt and decrypt calls made later.
     */
    public BehaviorRelay<Boolean> readySubject;

    /**
     * Holds the most recent 10 errors from init, encrypt and decrypt. Any value at all makes
     * isReadable and isWritable refuse, so one failed decrypt also blocks later encrypts.
     */
    public ReplayRelay<Throwable> errorSubject;
    /**
     * The running init chain, which initialize disposes before starting a new one.
     */
    public Disposable subscription;
    /**
     * Alias of the KeyStoreCipher key, the package name plus .garvidor_v2. Like alias, it is
     * static.
     */
    public static String cipherKeyAlias;

    /**
     * Alias of the private key in the Android key store
     */
    public static String alias;

    public SecureStoreManager(Context context, Gson gson,
                              Lazy<KeyValueStore> storeLazy) {

        // Both fields are static and set by every constructor, so all instances share the last
        // package's values. They must be set before initialize, which uses cipherKeyAlias.
        alias = context.getPackageName() + ".garvidor";
        cipherKeyAlias = context.getPackageName() + ".garvidor_v2";
        this.gson = gson;
        initialize(context, storeLazy);
    }

    /**
     * Runs through doOnEvent on both completion and error of the init completable. The error is
     * recorded before readySubject receives false.
     */
    private void onInitResult(Throwable throwable) {
        if (throwable != null) {
            errorSubject.accept(throwable);
            Logger.error(throwable, "SecureStoreManager: can't init!");
        }
        readySubject.accept(throwable == null);
    }

    /**
     * Initializes the store manager.
     *
     * @param context The Android context for getting system services
     */

    public final void initialize(Context context, Lazy<KeyValueStore> storageLazy) {

        // Fresh relays on every call, so readiness and errors from an earlier initialize are not
        // seen by encrypt or decrypt calls made after it.
        this.errorSubject = ReplayRelay.createWithSize(10);
        this.readySubject = BehaviorRelay.create();
        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }

        // Must be built before needsKeyCreation runs, because that method reads cipher.keyAlias.
        this.cipher = new KeyStoreCipher(context, storageLazy, cipherKeyAlias);

        // needsKeyCreation picks the path, initWhenReady runs any migration and onInitResult
        // publishes the outcome. andThen then waits for a true ready value unless errorSubject
        // emits first. Any error ends in notifyInitFailure.
        this.subscription = needsKeyCreation()
                .flatMapCompletable(need -> initWhenReady(context, storageLazy, need))
                .doOnEvent(this::onInitResult)
                .andThen(
                        readySubject.filter(Boolean::booleanValue)
                                .takeUntil(errorSubject)
                                .firstOrError()
                )
                .subscribeOn(Schedulers.io())
                .subscribe(isReady -> {
                    ResultCallback<Boolean> listener =
                            ((GarvidorClient) GarvidorClient.getInstance()).getStateListener();
                    if (listener != null) {
                        listener.onSuccess(Boolean.TRUE);
                    }
                }, this::notifyInitFailure);

    }

    private void notifyInitFailure(Throwable throwable) {
        ResultCallback<Boolean> listener =
                ((GarvidorClient) GarvidorClient.getInstance()).getStateListener();
        if (listener != null) {
            // Reports collectErrors, which covers every recorded error, rather than only the
            // throwable passed in.
            listener.onError(collectErrors());
        }
    }

    private void emitError(Throwable throwable) {
        this.errorSubject.accept(throwable);
    }

    private boolean isReadable(Boolean ready) {
        if (!ready || this.errorSubject.hasValue()) {
            return false;
        }
        return true;
    }

    /**
     * Only the first 10 entries are checked. Several errors become one GarvidorCompositeException,
     * a single one is returned as is, and none gives an UnknownError, so callers always get a
     * Throwable.
     */
    public final Throwable collectErrors() {
        // With at most 10 values held, getValues always fits them into this array and leaves the
        // unused slots null, so the loop skips those. For example, two recorded errors give one
        // composite holding both.
        Throwable[] errors = this.errorSubject.getValues(new Throwable[10]);
        ArrayList<Throwable> throwables = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Throwable throwable = errors[i];
            if (throwable != null) {
                throwables.add(throwable);
            }
        }
        if (throwables.size() > 1) {
            return new GarvidorCompositeException(throwables);
        } else {
            if (throwables.size() > 0) {
                return throwables.get(0);
            } else {
                return new UnknownError();
            }
        }
    }

    private CompletableSource initWhenReady(Context context, Lazy<KeyValueStore> storeLazy, Boolean needsInit) {
        this.secretsFile = new File(context.getFilesDir(), "garvidor_s");
        if (needsInit) {
            // With no usable key, migration starts at once without checking for a stored user.
            return this.createInitCompletable(context, storeLazy.get());
        } else {
            // A stored plain USER value makes migration resume. An empty read becomes false
            // through toSingle.
            return storeLazy.get().readValue("USER", User.class)
                    .map(user -> user != null)
                    .toSingle(Boolean.FALSE)
                    .flatMapCompletable(resume -> resumeIfStored(context, storeLazy, resume));
        }
    }

    private CompletableSource resumeIfStored(Context context, Lazy<KeyValueStore> storeLazy, Boolean resume) {
        // Without a new key, migration runs only when a stored user was found or the old
        // garvidor_s secrets file exists; otherwise initialization completes without doing
        // anything.
        if (resume || this.secretsFile.exists()) {
            return this.createInitCompletable(context, storeLazy.get());
        } else {
            return Completable.complete();
        }
    }

    public final Completable createInitCompletable(Context context, KeyValueStore storage) {
        // defer holds back the key store and file work until subscription, so it runs on the init
        // chain's io thread rather than when the Completable is built.
        return Completable.defer(() -> this.migrateAndLoadKey(context, storage));
    }

    private CompletableSource migrateAndLoadKey(Context context, final KeyValueStore storage) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store takes no stream or password, so load(null) is how it is opened.
        keyStore.load(null);
        // From P onward the key is read directly. Earlier releases use getEntry instead, and a
        // NullPointerException from it is treated as no entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.privateKey = ((PrivateKey) keyStore.getKey(alias, null));
        } else {
            KeyStore.PrivateKeyEntry entry = null;
            try {
                entry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, null);
            } catch (NullPointerException e) {
                // swallow nullPointer exceptions
            }
            if (entry != null) {
                this.privateKey = entry.getPrivateKey();
            }
        }
        // Without the private key neither file can be read, so aesKey and iv stay unset and the
        // USER_SECURE branch below is filtered out.
        if (this.privateKey != null) {
            File keyFile = new File(context.getFilesDir(), "garvidor_k");
            if(keyFile.exists()) {
                byte[] encodedKey = readEncryptedFile(keyFile);
                // The key size follows the decrypted file length; for example, 16 bytes give
                // AES-128 and 32 bytes give AES-256.
                this.aesKey = new SecretKeySpec(encodedKey, 0, encodedKey.length, "AES");
            }

            File ivFile = new File(context.getFilesDir(), "garvidor_iv");
            if(ivFile.exists()) {
                this.iv = readEncryptedFile(ivFile);
            }
        }

        // Two migrations run through merge. The plain USER value is re-stored encrypted, and a
        // USER_SECURE string readable with the legacy AES key and IV is decrypted, parsed and
        // re-stored. An empty read makes flatMapSingle fail, and onErrorReturnItem turns that,
        // like any other error, into false, so each branch emits exactly one Boolean.
        return Single.merge(Arrays.asList(
                storage.readValue("USER", User.class)
                        .flatMapSingle(user -> storage.storeEncrypted("USER_SECURE", user))
                        .onErrorReturnItem(Boolean.FALSE)
                        .doOnSuccess(success -> {
                            if (success) {
                                Logger.info("Migrated secure storage from Garvidor 10.0.x");
                            }
                        }),
                storage.readValue("USER_SECURE", String.class)
                        .filter(this::hasAesKeyAndIv)
                        .map(this::decryptString)
                        .filter(decrypted -> decrypted != null)
                        .map(this::readUser)
                        .flatMapSingle(user -> storage.storeEncrypted("USER_SECURE", user))
                        .onErrorReturnItem(Boolean.FALSE)
                        .doOnSuccess(success -> {
                            if (success) {
                                // The old key store entry is removed only after the
                                // legacy-encrypted user has been re-stored.
                                keyStore.deleteEntry(alias);
                                Logger.info("Migrated secure storage from Garvidor 10.2.8");
                            }
                        })
        )).any(migrated -> migrated).flatMapCompletable(migrated -> wipeStorage(context, storage, migrated)).onErrorComplete();
    }

    /**
     * After a migration, deletes the legacy key, IV and secrets files and then the plain USER
     * value. The results of the file deletes are not checked.
     */
    private CompletableSource wipeStorage(Context context, KeyValueStore storage, Boolean migrated) {
        if (migrated) {
            File fileDir = context.getFilesDir();
            File keyFile = new File(fileDir, "garvidor_k");
            if (keyFile.exists()) {
                keyFile.delete();
            }

            File cryptoIvFile = new File(fileDir, "garvidor_iv");
            if (cryptoIvFile.exists()) {
                cryptoIvFile.delete();
            }

            File secretsFile = new File(fileDir, "garvidor_s");
            if (secretsFile.exists()) {
                secretsFile.delete();
            }

            return storage.deleteKey("USER").ignoreElement();
        }
        return Completable.complete();
    }

    private boolean hasAesKeyAndIv(String encryptedUser) {
        // The argument is ignored; the check only asks whether both legacy secrets were loaded.
        return this.aesKey != null && this.iv != null;
    }

    private String decryptString(String encryptedUser) {
        byte[] decoded = Base64.decode(encryptedUser, Base64.NO_WRAP);
        try {
            // The legacy format is Base64 of AES-CBC with PKCS5 padding, using the key and IV
            // loaded from files. Any failure, such as a wrong key, returns null instead of
            // throwing.
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(Cipher.DECRYPT_MODE, this.aesKey, new IvParameterSpec(this.iv));
            byte[] decrypted = aesCipher.doFinal(decoded);
            return new String(decrypted, utf8Charset);
        } catch (Exception ignored) {
            return null;
        }
    }

    private User readUser(String decryptedUser) {
        // Gson parses the decrypted JSON text into a User.
        return this.gson.fromJson(decryptedUser, User.class);
    }

    private Boolean completeInit(boolean needsKey) {
        // Called only for its effect on the cipher; any return value is discarded and needsKey
        // passes through unchanged.
        this.cipher.getAesKey();
        return needsKey;
    }

    public final byte[] readEncryptedFile(File file) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        // Decryption uses RSA/ECB/PKCS1Padding. The provider depends on the SDK level:
        // AndroidKeyStoreBCWorkaround from M onward, AndroidOpenSSL before that.
        String provider = "AndroidOpenSSL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            provider = "AndroidKeyStoreBCWorkaround";
        }
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", provider);
        rsaCipher.init(Cipher.DECRYPT_MODE, privateKey);

        try (CipherInputStream cipherInputStream =
                     new CipherInputStream(new FileInputStream(file), rsaCipher)) {
            // Reads in 1024-byte chunks until the stream ends. An empty result throws, so a blank
            // file never yields a zero-length key or IV.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = cipherInputStream.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] value = byteArrayOutputStream.toByteArray();
            if(value.length > 0) {
                return value;
            }
            else {
                throw new IllegalStateException(file.toString() + " is empty!");
            }
        }
    }

    /**
     * Encrypts a String with the key store cipher and encodes the result as Base64.
     *
     * @param text the String to be encrypted
     * @param ready is the Secure store ready to go?
     *
     * @return an encrypted and encoded String
     */
    @SuppressWarnings("UnusedParameters")
    private SingleSource<String> encryptString(String text, Boolean ready) {
        // The ready flag is unused. The cipher's output bytes are Base64 encoded without line
        // breaks.
        return this.cipher
                .encrypt(text.getBytes(utf8Charset))
                .map(bytes -> Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    private void emitEncodeError(Throwable throwable) {
        this.errorSubject.accept(throwable);
    }

    private boolean isWritable(Boolean ready) {
        if (!ready || this.errorSubject.hasValue()) {
            return false;
        }
        return true;
    }

    /**
     * Emits true when the key store holds no usable key for the cipher yet.
     */
    public final Single<Boolean> needsKeyCreation() {
        boolean hasKey;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The key counts only if its alias exists and its entry can be read; any exception is
            // treated as no key.
            hasKey = keyStore.containsAlias(this.cipher.keyAlias) && this.cipher.getPrivateKeyEntry(keyStore) != null;
        } catch (Exception e) {
            hasKey = false;
        }
        boolean needsKey = !hasKey;

        // The key store check above runs when this method is called, while completeInit runs
        // later, on subscription.
        return Single.fromCallable(() -> completeInit(needsKey));
    }

    /**
     * Encrypts a string once secure storage is ready and loaded.
     *
     * @param text the string to be encrypted
     *
     * @return a Maybe with the encrypted, Base64 encoded string
     */
    public final Maybe<String> encrypt(final String text) {
        // Completes empty when init has not succeeded or any error is recorded. An encryption
        // error is recorded and also ends in an empty result.
        return readySubject
                .firstElement()
                .filter(this::isWritable)
                .flatMapSingleElement(readyToWrite -> encryptString(text, readyToWrite))
                .doOnError(this::emitEncodeError)
                .onErrorComplete();
    }

    /**
     * Decrypts a Base64 encoded string once secure storage is ready and loaded.
     *
     * @param text the encrypted String
     * @return a Maybe with the decrypted string, empty if it decrypts to nothing
     */
    public final Maybe<String> decrypt(String text) {
        return this.readySubject
                .firstElement()
                .filter(this::isReadable)
                .flatMapSingleElement(readyToRead -> decryptBase64(text, readyToRead))
                .flatMap(bytes ->
                        Maybe.<String>create(e -> {
                            // Zero decrypted bytes complete empty instead of emitting an empty
                            // string.
                            if (bytes.length == 0) {
                                e.onComplete();
                            } else {
                                e.onSuccess(new String(bytes, utf8Charset));
                            }
                        })
                )
                // The error goes on to the caller, whose cleanup removes an entry that no longer
                // decrypts.
                .doOnError(this::emitError);
    }

    private SingleSource<byte[]> decryptBase64(String text, Boolean ready) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input. Because this
        // runs inside flatMapSingleElement, that exception becomes an error of the Maybe and is
        // recorded.
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        return this.cipher.decrypt(bytes);
    }
}
