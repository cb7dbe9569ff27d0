/*
 * Reports an error from a push services platform. The error code goes into the base reason field,
 * while the platform name, the error message and whether the user can resolve the error are kept
 * in fields of their own. Only the four-argument constructor fills those fields; the deprecated
 * ones leave them null or false.
 */
package com.garvidor.library.exceptions;

/**
 * This class represents an exception reported by a push services platform.
 *
 */
public class PushServicesException extends GarvidorException {
    private static final long serialVersionUID = 4206888142819182598L;
    @SuppressWarnings("FieldCanBeLocal")
    private String platform;
    @SuppressWarnings("FieldCanBeLocal")
    private String errorMessage;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean isUserResolvable;

    @Deprecated
    public PushServicesException(int errorCode) {
        super(errorCode);
    }

    @Deprecated
    public PushServicesException(int errorCode, String message, Throwable e) {
        super(errorCode, message, e);
    }

    @Deprecated
    public PushServicesException(int errorCode, Throwable e) {
        super(errorCode, e);
    }

    public PushServicesException(int errorCode, String platform, String errorMessage, boolean isUserResolvable) {
        super(errorCode, errorMessage);
        this.platform = platform;
        // The same message is also passed to the base class, so with this constructor
        // getErrorMessage and getMessage return the same value.
        this.errorMessage = errorMessage;
        this.isUserResolvable = isUserResolvable;
    }

    /**
     * Returns the same value as getReasonCode, under the push-services name.
     */
    public int getErrorCode() {
        return super.getReasonCode();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isUserResolvable() {
        return isUserResolvable;
    }

    @Override
    public String toString() {
        // Prints the extra fields directly, so after a deprecated constructor they show as null
        // and false.
        return "PushServicesException{" +
                "errorCode='" + getReasonCode() + '\'' +
                ", platform='" + platform + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", isUserResolvable=" + isUserResolvable +
                '}';
    }
}
