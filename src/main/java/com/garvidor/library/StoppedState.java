package com.garvidor.library;

import tg.h_2;

public final class StoppedState extends h_2 {
    public static final StoppedState INSTANCE = new StoppedState();

    public StoppedState() {
        // Use INSTANCE, because each constructor call creates a separate state object.
        super("StoppedState", null, 2, null);
    }
}
