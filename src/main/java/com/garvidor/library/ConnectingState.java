package com.garvidor.library;

import tg.h_2;

public final class ConnectingState extends h_2 {
    public static final ConnectingState INSTANCE = new ConnectingState();

    public ConnectingState() {
        // Use INSTANCE, because each constructor call creates a separate state object.
        super("ConnectingState", null, 2, null);
    }
}
