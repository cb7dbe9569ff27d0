/*
 * Base of the library's checked exceptions: every instance carries an int reason code next to the
 * usual message and cause, and each subclass defines what its codes mean. Only the four
 * constructors that take a reason can complete; the older ones without a reason throw at once.
 */
package com.garvidor.library.exceptions;

/**
 * This class represents a generic Garvidor exception.
 * <p>
 *
 */
public abstract class GarvidorException extends Exception {
    private static final long serialVersionUID = 8429955377313541906L;
    /**
     * Set only by constructors; subclasses read it through getReasonCode.
     */
    private int reason;

    @Deprecated
    public GarvidorException() {
        super();
        // Throwing right after super() makes any remaining caller of a reason-less constructor
        // fail with DeprecatedCallException, so no instance ever exists without an explicit
        // reason.
        throw new DeprecatedCallException();
    }

    @Deprecated
    public GarvidorException(String message) {
        super(message);
        throw new DeprecatedCallException();
    }

    @Deprecated
    public GarvidorException(Throwable e) {
        super(e);
        throw new DeprecatedCallException();
    }

    @Deprecated
    public GarvidorException(String message, Throwable e) {
        super(message, e);
        throw new DeprecatedCallException();
    }

    public GarvidorException(int reason) {
        super();
        this.reason = reason;
    }

    public GarvidorException(int reason, String message) {
        super(message);
        this.reason = reason;
    }

    public GarvidorException(int reason, Throwable e) {
        super(e);
        this.reason = reason;
    }

    public GarvidorException(int reason, String message, Throwable e) {
        super(message, e);
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    /**
     * Values repeat across subclasses; 1 is used by GarvidorApiException,
     * LibraryConfigurationException and LibraryStateException. Compare a reason code together with
     * the exception type.
     */
    public int getReasonCode() {
        return reason;
    }

    @Override
    public String toString() {
        return "GarvidorException{" +
                "message='" + getMessage() + '\'' +
                ", reason code='" + getReasonCode() + '\'' +
                '}';
    }
}
