/*
 * Signals that the library was used while in the wrong state. INVALID_STATE is the only reason
 * declared, and the message and cause are optional.
 */
package com.garvidor.library.exceptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class represents an exception due to Garvidor Library wrong state.
 * <p>
 *
 */
public class LibraryStateException extends GarvidorException {
    private static final long serialVersionUID = -1954055239415603150L;

    public static final int INVALID_STATE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LibraryStateErrorCodes {}


    @LibraryStateErrorCodes
    @Override
    public int getReasonCode() {
        return super.getReasonCode();
    }

    /**
     * The reason is stored as given; the annotation does not limit it to INVALID_STATE at run
     * time.
     */
    public LibraryStateException(@LibraryStateErrorCodes int reason) {
        super(reason);
    }

    public LibraryStateException(@LibraryStateErrorCodes int reason, String message) {
        super(reason, message);
    }

    public LibraryStateException(@LibraryStateErrorCodes int reason, String message, Throwable e) {
        super(reason, message, e);
    }

    public LibraryStateException(@LibraryStateErrorCodes int reason, Throwable e) {
        super(reason, e);
    }

    /**
     * Prints the message and reason only, in the same shape as LibraryConfigurationException.
     */
    @Override
    public String toString() {
        return "LibraryStateException{" +
                "message='" + getMessage() + '\'' +
                ", reason code='" + getReasonCode() + '\'' +
                '}';
    }
}
