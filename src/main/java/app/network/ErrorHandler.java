package app.network;

/**
 * Sink for errors; each implementation decides where they are reported.
 */
public interface ErrorHandler {

    /**
     * Reports an error together with a message.
     */
    void logError(Exception e, String message);

}
