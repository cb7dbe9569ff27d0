package com.garvidor.library;

import tg.h_2;

public final class StartedState extends h_2 {
    public static final StartedState INSTANCE = new StartedState();

    public StartedState() {
        // Use INSTANCE, because each constructor call creates a separate state object.
        super("StartedState", null, 2, null);
    }
}
