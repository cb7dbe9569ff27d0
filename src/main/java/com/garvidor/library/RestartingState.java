package com.garvidor.library;

import tg.h_2;

public final class RestartingState extends h_2 {
    /**
     * Use this shared instance, because each constructor call creates a separate state object.
     */
    public static final RestartingState INSTANCE = new RestartingState();

    public RestartingState() {
        super("RestartingState", null, 2, null);
    }
}
