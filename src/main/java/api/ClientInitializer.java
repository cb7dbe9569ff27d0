package api;

/**
 * Supplied by the app to initialize. The client calls it on the main thread when it has waited in
 * vain for initialization, so the app can run its initialize again.
 */
public interface ClientInitializer {
    void initializeClient();
}
