package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

/**
 * Shared StoppedState with exclusive child mode, allowing one active child at a time.
 */
public final class StoppedState extends DefaultState {
    public static final StoppedState INSTANCE = new StoppedState();

    public StoppedState() {
        super("StoppedState", ChildMode.EXCLUSIVE);
    }
}
