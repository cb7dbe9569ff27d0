/*
 * Represents connection-level failures, with the reason taken from the codes declared here plus an
 * optional message and cause. It adds no state beyond GarvidorException. Overriding getReasonCode
 * only attaches the source-level code marker.
 */
package com.garvidor.library.exceptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class represents a generic Garvidor connection error.
 * <p>
 *
 */
public class GarvidorConnectionError extends GarvidorException {
    private static final long serialVersionUID = -2359396573859931710L;
    public static final int BACKEND_NOT_AVAILABLE = 3;
    public static final int INTERNET_NOT_AVAILABLE = 4;
    public static final int SERVICE_STOPPED = 6;
    public static final int SERVICE_STOPPED_AS_REQUESTED = 7;
    public static final int CONNECTION_PARAMETERS_LOAD_FAILED = 8;
    public static final int CONNECTION_TIMEOUT = 9;

    /**
     * Source-only marker; an int outside the listed constants is still accepted at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionErrorCodes {}

    @ConnectionErrorCodes
    @Override
    public int getReasonCode() {
        return super.getReasonCode();
    }

    public GarvidorConnectionError(@ConnectionErrorCodes int reason) {
        super(reason);
    }

    public GarvidorConnectionError(@ConnectionErrorCodes int reason, String message) {
        super(reason, message);
    }

    public GarvidorConnectionError(@ConnectionErrorCodes int reason, String message, Throwable e) {
        super(reason, message, e);
    }

    public GarvidorConnectionError(@ConnectionErrorCodes int reason, Throwable e) {
        super(reason, e);
    }

    @Override
    public String toString() {
        // Unlike its sibling exceptions, this labels the reason code as status in its output.
        return "GarvidorConnectionError{" +
                "message='" + getMessage() + '\'' +
                ", status='" + getReasonCode() + '\'' +
                '}';
    }
}
