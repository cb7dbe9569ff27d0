/*
 * Static checks that each throw a new unchecked exception when their condition fails, with the
 * message if one is given, and otherwise return quietly. The checkNotNull overloads return their
 * argument, so a check and an assignment fit in one expression, e.g. this.x = checkNotNull(x).
 */
package com.garvidor.common;

/**
 * Argument and state checks that throw at once when a condition does not hold.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * State checks exist only in this message-taking form.
     */
    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
