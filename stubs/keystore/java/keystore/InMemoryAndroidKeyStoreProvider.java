// Stand-in for the device's Android key store (the "AndroidKeyStore" security provider), which a
// Robolectric host does not have: a provider under that name whose key store lives in memory for
// the life of the JVM, and whose RSA key pair generator (initialised with a KeyGenParameterSpec or a
// KeyPairGeneratorSpec, as app.util.KeyStoreCipher does) stores a real RSA key pair with a
// self-signed certificate under the spec's alias. Installed by the host side (tests, the README's
// start) through install(), never by the app.
package keystore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.x500.X500Principal;

/**
 * Unlike the device key store, which keeps private keys in secure hardware and applies a spec's
 * purposes, paddings and user-authentication rules, this provider stores plain software RSA keys
 * and applies none of them.
 */
public final class InMemoryAndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    /** alias -> private key entry; the device's key store outlives app data, here the JVM's life. */
    private static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

    public InMemoryAndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the Android key store");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    /** Registers the provider once; later calls find it by name and do nothing. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new InMemoryAndroidKeyStoreProvider());
        }
    }

    /** The key store: private key entries only, no passwords, load(null) and nothing to store. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getPrivateKey();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificateChain();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificate();
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            return ENTRIES.get(alias);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Gives the current time on every call, not the time the entry was made as the Android
            // key store does.
            return ENTRIES.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The password is ignored here, whereas the Android key store rejects
            // password-protected entries.
            ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            // The Android key store accepts trusted certificate entries; this store refuses them,
            // so engineIsCertificateEntry is always false.
            throw new KeyStoreException("Certificate entries are not supported");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, KeyStore.PrivateKeyEntry> e : ENTRIES.entrySet()) {
                if (e.getValue().getCertificate().equals(cert)) {
                    return e.getKey();
                }
            }
            return null;
        }

        /**
         * Does nothing, whereas the Android key store throws UnsupportedOperationException because
         * it cannot be written to a stream.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * Any stream is ignored, whereas the Android key store accepts only load(null) and rejects
         * a non-null stream.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /**
     * RSA pair generator. The spec is read through its getters by name (KeyGenParameterSpec or
     * KeyPairGeneratorSpec), so a spec from any Robolectric sandbox's class loader is accepted.
     */
    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private AlgorithmParameterSpec spec;
        private int keySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // Only the size is kept, with no spec, so generateKeyPair still throws until
            // initialize is called with a spec.
            this.keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (get(params, "getKeystoreAlias") == null) {
                throw new InvalidAlgorithmParameterException("Not a key store spec: " + params);
            }
            this.spec = params;
            Object size = get(params, "getKeySize");
            if (size instanceof Integer && (Integer) size > 0) {
                this.keySize = (Integer) size;
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("Not initialised with a key store spec");
            }
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(keySize);
                // The pair comes from the default RSA provider as an ordinary software key, so its
                // private key is exportable, unlike a pair generated by the Android key store.
                KeyPair pair = rsa.generateKeyPair();
                Object subject = first(spec, "getCertificateSubject", "getSubjectDN");
                Object serial = first(spec, "getCertificateSerialNumber", "getSerialNumber");
                Object notBefore = first(spec, "getCertificateNotBefore", "getStartDate");
                Object notAfter = first(spec, "getCertificateNotAfter", "getEndDate");
                Certificate cert = selfSigned(pair,
                        subject != null ? (X500Principal) subject : new X500Principal("CN=fake"),
                        serial != null ? (BigInteger) serial : BigInteger.ONE,
                        notBefore != null ? (Date) notBefore : new Date(0L),
                        notAfter != null ? (Date) notAfter : new Date(2461449600000L));
                ENTRIES.put((String) get(spec, "getKeystoreAlias"),
                        new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{cert}));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("RSA key pair generation failed", e);
            }
        }

        private static Object first(Object target, String name, String otherName) {
            Object value = get(target, name);
            return value != null ? value : get(target, otherName);
        }

        private static Object get(Object target, String getter) {
            try {
                return target.getClass().getMethod(getter).invoke(target);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }

    /** A version 1 X.509 certificate, signed with SHA256withRSA by the pair's own private key. */
    static Certificate selfSigned(KeyPair pair, X500Principal subject, BigInteger serial, Date notBefore, Date notAfter) throws Exception {
        byte[] algorithm = {0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b, 0x05, 0x00};
        byte[] name = subject.getEncoded();
        byte[] tbs = der(0x30, concat(der(0x02, serial.toByteArray()), algorithm, name,
                der(0x30, concat(time(notBefore), time(notAfter))), name, pair.getPublic().getEncoded()));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] signature = concat(new byte[]{0}, signer.sign());
        byte[] encoded = der(0x30, concat(tbs, algorithm, der(0x03, signature)));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
    }

    /** UTCTime before 2050, GeneralizedTime from then on (RFC 5280). */
    private static byte[] time(Date date) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        boolean utcTime = utc.get(Calendar.YEAR) < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utcTime ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utcTime ? 0x17 : 0x18, format.format(date).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            byte[] size = BigInteger.valueOf(length).toByteArray();
            int start = size[0] == 0 ? 1 : 0;
            out.write(0x80 | (size.length - start));
            out.write(size, start, size.length - start);
        }
        out.write(content, 0, length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
