package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.garvidor.library.exceptions.CryptoException;
import com.garvidor.library.exceptions.IncompatibleDeviceException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.garvidor.core.KeyValueStore;

/**
 * Helper class to handle RSA and AES-256 GCM ciphers.
 * The input is encrypted with an AES key; the AES key itself is encrypted with an RSA key from the
 * Android KeyStore and stored, together with the IV, in {@link KeyValueStore}.
 */
public final class KeyStoreCipher {

    public final Context context;
    public final Lazy<KeyValueStore> storageProvider;
    public final String keyAlias;
    /**
     * In this class both are lazy caches: clearKeys nulls aesKey, and an unreadable RSA pair nulls
     * rsaKeyEntry.
     */
    public KeyStore.PrivateKeyEntry rsaKeyEntry;
    public byte[] aesKey;

    public KeyStoreCipher(Context context,
                          Lazy<KeyValueStore> storageProvider,
                          String keyAlias) {
        // trim() runs before the check, so a null alias throws NullPointerException and a blank
        // one IllegalArgumentException.
        String trimmedAlias = keyAlias.trim();
        if (TextUtils.isEmpty(trimmedAlias)) {
            throw new IllegalArgumentException("RSA and AES Key alias must be valid.");
        }
        this.context = context;
        this.storageProvider = storageProvider;
        this.keyAlias = trimmedAlias;
    }

    /**
     * The argument comes from decryptRsaAesKey or recoverAesKey, so it is the raw key or an empty
     * array; non-empty input goes to Single.just as is.
     */
    private SingleSource<byte[]> loadAesKey(byte[] recoveredAesKey) {
        // An empty key means none could be recovered: generate a new one and store it encrypted.
        if (recoveredAesKey.length == 0) {
            return Single.fromCallable(this::generateAesKey)
                    .flatMap(this::encryptRsaAesKey);
        }
        return Single.just(recoveredAesKey);
    }

    private byte[] generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            // 256 bits gives a 32-byte key, the length decryptRsaAesKey requires when reading it
            // back.
            keyGen.init(256);
            // The new key is cached only once encryptRsaAesKey has stored it.
            return keyGen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            throw new IncompatibleDeviceException(e);
        }
    }

    private Pair<byte[], byte[]> encryptAesGcm(byte[] input, byte[] aesKey) {
        try {
            Key key = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = getCipher(AES_CIPHER);
            // No IV is passed, so the provider generates a fresh random one per call; it must be
            // kept for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encoded = cipher.doFinal(input);
            byte[] iv = Base64.encode(cipher.getIV(), Base64.DEFAULT);
            return new Pair<>(encoded, iv);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            throw new IncompatibleDeviceException(e);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new CryptoException("The AES decrypted input is invalid.", e);
        }
    }

    /**
     * Provide an instance of the best available Cipher for the current device.
     *
     * @param transformation Algorithm and transformation to use.
     */
    public static Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Tries the default provider first and the API-level provider only if that fails; if both
        // fail, the first exception is rethrown, not the provider error.
        Cipher cipher = null;
        Cipher workaroundCipher = null;
        GeneralSecurityException fail = null;
        try {
            cipher = Cipher.getInstance(transformation);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            fail = e;
            try {
                workaroundCipher = Cipher.getInstance(transformation, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "AndroidKeyStoreBCWorkaround" : "AndroidOpenSSL");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | NoSuchProviderException providerError) {
                // Ignore.
            }
        }

        // fail is always set when cipher is null, so this method never returns null.
        if (cipher == null) {
            if (workaroundCipher != null) {
                return workaroundCipher;
            } else if (fail instanceof NoSuchAlgorithmException) {
                throw (NoSuchAlgorithmException) fail;
            } else if (fail instanceof NoSuchPaddingException) {
                throw (NoSuchPaddingException) fail;
            }
        }
        return cipher;
    }

    /**
     * Each encryption overwrites AES_IV, so the stored IV matches only the most recent ciphertext
     * returned by encrypt.
     */
    private SingleSource<byte[]> saveIv(Pair<byte[], byte[]> aesGcm) {
        // Store the IV (nonce), it is not confidential, just unique.
        byte[] encoded = aesGcm.first;
        byte[] encodedIv = aesGcm.second;
        // Base64 output is ASCII, so the platform default charset yields the same text.
        String encodedIvString = new String(encodedIv);
        return storageProvider.get()
                .storeValue("AES_IV", encodedIvString)
                .map(ignore -> encoded);
    }

    /**
     * Deletes the stored IV; the Boolean argument is not used.
     */
    private SingleSource<Boolean> deleteIv(Boolean ignore) {
        return storageProvider.get()
                .deleteKey("AES_IV");
    }

    private SingleSource<byte[]> recoverAesKey(Throwable error) {
        // CryptoException means stored data is unreadable: the encrypted key and the IV are
        // deleted, and the empty array leads loadAesKey to generate a new key. The RSA pair is
        // kept.
        if (error instanceof CryptoException) {
            return storageProvider.get()
                    .deleteKey("AES_KEY_ENCRYPTED")
                    .flatMap(this::deleteIv)
                    // Create a new RSA key and AES key and start over.
                    .map(emptyResult -> new byte[0]);
        }
        // If an error occurred, propagate and make the caller decide whether to ignore it or not.
        return Single.error(error);
    }

    private byte[] decryptAesGcm(byte[] aesEncoded, Pair<byte[], String> aesIv) {
        try {
            // aesIv.first is the AES key, aesIv.second the Base64 IV read from AES_IV.
            Key key = new SecretKeySpec(aesIv.first, "AES");
            Cipher cipher = getCipher(AES_CIPHER);
            String encodedIvString = aesIv.second;
            if (TextUtils.isEmpty(encodedIvString)) {
                // Without the IV the input can't be decrypted, so return an empty result.
                return new byte[0];
            }
            byte[] encodedIv = Base64.decode(encodedIvString, Base64.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encodedIv));
            return cipher.doFinal(aesEncoded);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new IncompatibleDeviceException(e);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            // A GCM tag mismatch raises AEADBadTagException, a BadPaddingException, so tampered
            // input or a wrong IV ends here.
            throw new CryptoException("The AES encrypted input is corrupted and cannot be recovered. Please discard it.", e);
        }
    }

    /**
     * Performs decryption of the stored (if any) AES key, using the RSA Key.
     * <p>
     * The RSA key is not deleted if an issue happens during decryption; only the stored AES key
     * and IV are cleared.
     *
     * @param aesEncryptedString may be null or empty if the AES key has not been saved or recovered.
     * @return the AES key to use for encryption or decryption purposes, recovered from RSA cipher data,
     * or an empty array if none could be recovered.
     * @throws IncompatibleDeviceException if an error occurred while trying to use RSA.
     */
    private byte[] decryptRsaAesKey(String aesEncryptedString) {
        // This method returns an empty array if the AES was never saved, an exception if something
        // went wrong while using RSA.
        byte[] aesEncoded;
        // Null and empty both mean nothing was stored and yield an empty array, not an error.
        if (!TextUtils.isEmpty(aesEncryptedString)) {
            aesEncoded = Base64.decode(aesEncryptedString, Base64.DEFAULT);
        } else {
            return new byte[0];
        }
        try {
            PrivateKey privateKey = getOrCreateRsaKeyEntry().getPrivateKey();
            // Decrypt the AES key using RSA.
            Cipher cipher = getCipher(RSA_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // The result must be the original 32-byte key from generateAesKey; any other length is
            // treated as no key.
            byte[] aesBytes = cipher.doFinal(aesEncoded);
            // Sanity check.
            if (aesBytes == null || aesBytes.length != 32) {
                // The key is invalid, regenerate it.
                return new byte[0];
            }
            return aesKey = aesBytes;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            Logger.error(e, "The device can't decrypt input using a RSA Key.");
            throw new IncompatibleDeviceException(e);
        } catch (IllegalArgumentException | IllegalBlockSizeException | BadPaddingException e) {
            // Only the AES key and IV are cleared here; recoverAesKey then deletes them again
            // before a new key is made.
            clearKeys();
            throw new CryptoException("The RSA encrypted input is corrupted and cannot be recovered. Please discard it.", e);
        }
    }

    /**
     * Perform the encryption of a newly generated AES key and store it.
     * <p>
     * Regarding the fact that we don't delete the RSA key if an issue happens,
     * see {@link #decryptRsaAesKey}.
     *
     * @param aesKey is the newly generated AES key to persist on disk.
     * @return the newly generated AES key to use for encryption or decryption purposes.
     * @throws IncompatibleDeviceException if an error occurred while trying to use RSA.
     */
    private SingleSource<byte[]> encryptRsaAesKey(byte[] aesKey) {
        byte[] cipherData;
        KeyValueStore keyValueStore = storageProvider.get();
        try {
            Certificate publicKey = getOrCreateRsaKeyEntry().getCertificate();
            // Encrypt the AES key using RSA.
            Cipher cipher = getCipher(RSA_CIPHER);
            // Encrypting needs only the certificate's public key, not the private key.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // 2048-bit RSA with PKCS#1 padding accepts at most 245 bytes and always outputs 256;
            // the 32-byte key fits, giving 344 Base64 characters plus line breaks.
            cipherData = cipher.doFinal(aesKey);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            Logger.error(e, "The device can't encrypt input using a RSA Key.");
            throw new IncompatibleDeviceException(e);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            clearKeys();
            throw new CryptoException("The RSA decrypted input is invalid.", e);
        }
        byte[] encoded = Base64.encode(cipherData, Base64.DEFAULT);
        return keyValueStore
                .storeValue("AES_KEY_ENCRYPTED", new String(encoded))
                .map(emptyResult -> this.aesKey = aesKey);
    }

    /**
     * Returns null when the key exists but its certificate does not; with no key, the result of
     * getEntry is returned as is.
     */
    public final KeyStore.PrivateKeyEntry getPrivateKeyEntry(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        KeyStore.PrivateKeyEntry entry;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
            } else {
                // Read the key and certificate separately and build the entry from them.
                PrivateKey key = (PrivateKey) keyStore.getKey(keyAlias, null);
                if (key == null) {
                    entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);
                } else {
                    Certificate cert = keyStore.getCertificate(keyAlias);
                    if (cert == null) {
                        return null;
                    }
                    entry = new KeyStore.PrivateKeyEntry(key, new Certificate[]{cert});
                }
            }
        } catch (NullPointerException e) {
            // Only an NPE with exactly this message becomes IncompatibleDeviceException; any other
            // NPE is rethrown unchanged.
            if ("invalid null input".equals(e.getMessage())) {
                // The device is unable to read keys from the KeyStore.
                throw new IncompatibleDeviceException("KeyStore said \"invalid null input\" but key alias was: "+keyAlias ,e);
            }
            throw e;
        }
        return entry;
    }

    /**
     * RSA_CIPHER's ECB mode and PKCS1 padding must match those declared for the key on API 23+, or
     * cipher init fails.
     */
    private static final String AES_CIPHER = "AES/GCM/NOPADDING";
    private static final String RSA_CIPHER = "RSA/ECB/PKCS1Padding";

    /**
     * Try to decrypt the input and return clear data. If the IV (necessary for decryption) is
     * missing, the byte array will be empty.
     *
     * @param aesEncoded AES encrypted message.
     * @return Single that will emit the decrypted message or an empty byte array if the IV is missing.
     * @throws IncompatibleDeviceException if an error occurred while trying to use RSA.
     */
    public final Single<byte[]> decrypt(byte[] aesEncoded) {
        //noinspection unchecked
        return Single.zip(getAesKey(),
                storageProvider.get()
                        .readValue("AES_IV", String.class)
                        .toSingle(""),
                (aesKey, aesIv) -> (new Pair<>(aesKey, aesIv)))
                .map(aesIv -> decryptAesGcm(aesEncoded, aesIv));
    }

    /**
     * Encrypt the specified byte array with the AES key and store the IV used.
     *
     * @param input content to encrypt.
     * @return Single that emits the encrypted message that can be passed to {@link #decrypt(byte[])}
     * to get it back as clear text.
     * @throws IncompatibleDeviceException if an error occurred while trying to use RSA.
     */
    public final Single<byte[]> encrypt(byte[] input) {
        // Loading the key may generate and store a new one on first use.
        return getAesKey()
                .map(aesKey -> encryptAesGcm(input, aesKey))
                .flatMap(this::saveIv);
    }

    /**
     * The RSA key pair and cached rsaKeyEntry are left untouched; only the AES key, its encrypted
     * copy and the IV are cleared.
     */
    public final void clearKeys() {
        aesKey = null;
        storageProvider.get().deleteKey("AES_KEY_ENCRYPTED");
        storageProvider.get().deleteKey("AES_IV");
    }

    /**
     * On first use or after clearKeys: read AES_KEY_ENCRYPTED, decrypt it with RSA, recover from
     * CryptoException, and generate a key when the result is empty.
     */
    public final Single<byte[]> getAesKey() {
        // The key stays cached until clearKeys() is called.
        if (aesKey != null) {
            return Single.just(aesKey);
        }
        // Try to read AES KEY from the disk, decrypt it, then load it.
        return storageProvider
                .get()
                .readValue("AES_KEY_ENCRYPTED", String.class)
                .toSingle("")
                .map(this::decryptRsaAesKey)
                .onErrorResumeNext(this::recoverAesKey)   // if an error occurred, clear keys.
                .flatMap(this::loadAesKey);
    }

    public final KeyStore.PrivateKeyEntry getOrCreateRsaKeyEntry() {
        KeyStore.PrivateKeyEntry rsaKeyEntry = this.rsaKeyEntry;
        if (rsaKeyEntry != null) {
            return rsaKeyEntry;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded with null before any alias lookup.
            keyStore.load(null);
            // If the alias exists but yields no entry, a new pair is generated under the same
            // alias.
            if (keyStore.containsAlias(keyAlias)) {
                // Try to get the already stored key pair.
                rsaKeyEntry = getPrivateKeyEntry(keyStore);
                // If it is valid, just return it.
                if (rsaKeyEntry != null) {
                    this.rsaKeyEntry = rsaKeyEntry;
                    return rsaKeyEntry;
                }
            }

            // Create a pair of RSA keys for the certificate, valid from 12 years ago to 62 years from now.
            Calendar start = Calendar.getInstance();
            start.add(Calendar.YEAR, -12);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 62);

            AlgorithmParameterSpec spec;
            X500Principal principal = new X500Principal("CN=Garvidor.Android.SDK,O=Garvidor");
            // On API 23+ the key is restricted to encrypt and decrypt with ECB and PKCS1, matching
            // RSA_CIPHER.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Use KeyGenParameterSpec.Builder.
                KeyGenApiGuard.ensureAvailable();
                spec = KeyGenParameterSpecs.createBuilder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setCertificateSubject(principal)
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setKeySize(2048)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                        .build();
            } else {
                // Use KeyPairGeneratorSpec.Builder.
                KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(keyAlias)
                        .setSubject(principal)
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime());
                builder.setKeySize(2048);
                // Keys created with setEncryptionRequired depend on the secure lock screen; the
                // catch branch below deletes a pair that can no longer be read.
                KeyguardManager kgm = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
                //noinspection ConstantConditions
                if (kgm != null) {
                    Intent passIntent = kgm.createConfirmDeviceCredentialIntent(null, null);
                    boolean isDeviceSecure = kgm.isKeyguardSecure() && (passIntent != null);
                    if (isDeviceSecure) {
                        // Require encryption only when the device has a secure lock screen.
                        builder.setEncryptionRequired();
                    }
                }
                spec = builder.build();
            }

            // Generate a pair of keys to be used with the KeyStore.
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            generator.initialize(spec);
            generator.generateKeyPair();

            // Re-reads the new pair; this can still be null if the certificate is missing, and the
            // cache then stays null.
            return this.rsaKeyEntry = getPrivateKeyEntry(keyStore);

        } catch (CertificateException | InvalidAlgorithmParameterException | NoSuchProviderException
                | NoSuchAlgorithmException | KeyStoreException | ProviderException e) {
            // Setup failures leave any stored key in place and surface as
            // IncompatibleDeviceException.
            throw new IncompatibleDeviceException(e);
        } catch (IOException | UnrecoverableEntryException e) {
            // The existing key can't be read: delete it and clear the saved keys.
            this.rsaKeyEntry = null;
            try {
                // Delete the KeyPair from the store.
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                keyStore.deleteEntry(keyAlias);
                Logger.log("Deleting the existing RSA key pair from the KeyStore.");
            } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e1) {
                // Just log this.
                Logger.error(e1, "Failed to remove the RSA KeyEntry from the Android KeyStore.");
            }
            // Runs even when deleting the alias failed; the CryptoException is thrown either way.
            clearKeys();
            throw new CryptoException("The existing RSA key pair could not be recovered and has been deleted. This occasionally happens when the Lock Screen settings are changed. You can safely retry this operation.", e);
        }
    }
}
