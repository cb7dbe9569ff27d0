package com.garvidor.common.smack.extensions;

/**
 * The SHA-1 of downloaded attachment data differs from the hash the attachment announced.
 */
public class HashMismatchException extends Exception {
    private static final long serialVersionUID = 1L;

    public HashMismatchException(String expected, String actual) {
        super("Expected hash " + expected + " but got " + actual);
    }
}
