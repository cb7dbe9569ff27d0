/*
 * Wraps a list of throwables into one unchecked exception whose message is their count, e.g. "3
 * errors", and keeps its own copy of the list.
 */
package com.garvidor.library.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Several errors reported together.
 */
public class GarvidorCompositeException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final List<Throwable> errors;

    public GarvidorCompositeException(List<Throwable> errors) {
        super(errors.size() + " errors");
        this.errors = new ArrayList<>(errors);
    }

    public List<Throwable> getErrors() {
        return errors;
    }
}
