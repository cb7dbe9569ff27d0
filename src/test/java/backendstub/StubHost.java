package backendstub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import keystore.InMemoryAndroidKeyStoreProvider;

/**
 * Test-side host of the backend stub: one stub per test class loader, its settings applied and the
 * key store stand-in installed before any component is built.
 */
public final class StubHost {
    private static BackendStub stub;

    private StubHost() {
    }

    public static synchronized BackendStub backend() {
        InMemoryAndroidKeyStoreProvider.install();
        if (stub == null) {
            try {
                stub = BackendStub.start(0).applySettings();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        try {
            stub.xmpp().ensureLoggedIn();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        stub.state().tokenLifetimeSeconds = 3600;
        stub.state().maxUploadBytes = 8L * 1024 * 1024;
        return stub;
    }

    /** A fresh user name, so runs against a long-lived Prosody never meet an old account. */
    public static String newUser() {
        return "u" + Long.toHexString(System.nanoTime());
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting: " + what);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
