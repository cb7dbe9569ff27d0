package com.garvidor.library.exceptions;

/**
 * Stored encrypted data can't be read back: the input is invalid or corrupted.
 */
public class CryptoException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
