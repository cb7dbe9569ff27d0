package com.garvidor.library.exceptions;

/**
 * The device lacks a cryptographic algorithm or key store feature that the library needs.
 */
public class IncompatibleDeviceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public IncompatibleDeviceException(Throwable cause) {
        super(cause);
    }

    public IncompatibleDeviceException(String message, Throwable cause) {
        super(message, cause);
    }
}
