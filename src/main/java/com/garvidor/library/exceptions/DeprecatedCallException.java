package com.garvidor.library.exceptions;

/**
 * Thrown by a deprecated constructor that must no longer be called.
 */
public class DeprecatedCallException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
