/*
 * Signals that the library was set up wrongly, with a reason code drawn from the two declared here
 * plus an optional message and cause. It adds no state of its own.
 */
package com.garvidor.library.exceptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class represents an exception due to Garvidor Library miss-configuration.
 * <p>
 *
 */
public class LibraryConfigurationException extends GarvidorException {
    private static final long serialVersionUID = -4017149539050219937L;
    /**
     * The value 1 is also used by API_ERROR_UNKNOWN and INVALID_STATE in sibling classes, so only
     * the class, not the number, tells these apart.
     */
    public static final int INVALID_CONFIGURATION = 1;
    public static final int INVALID_USER_CREDENTIALS = 4043;

    /**
     * Source-only marker; any int is accepted at run time, not only the two constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LibraryConfigurationErrorCodes {}

    @LibraryConfigurationErrorCodes
    @Override
    public int getReasonCode() {
        return super.getReasonCode();
    }

    public LibraryConfigurationException(@LibraryConfigurationErrorCodes int reason) {
        super(reason);
    }

    public LibraryConfigurationException(@LibraryConfigurationErrorCodes int reason, String message) {
        super(reason, message);
    }

    public LibraryConfigurationException(@LibraryConfigurationErrorCodes int reason, String message, Throwable e) {
        super(reason, message, e);
    }

    public LibraryConfigurationException(@LibraryConfigurationErrorCodes int reason, Throwable e) {
        super(reason, e);
    }

    @Override
    public String toString() {
        return "LibraryConfigurationException{" +
                "message='" + getMessage() + '\'' +
                ", reason code='" + getReasonCode() + '\'' +
                '}';
    }
}
