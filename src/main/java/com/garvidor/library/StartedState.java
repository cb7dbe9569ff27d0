/*
 * Shared StartedState with exclusive child mode, allowing one active child at a time.
 */
package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

public final class StartedState extends DefaultState {
    public static final StartedState INSTANCE = new StartedState();

    public StartedState() {
        super("StartedState", ChildMode.EXCLUSIVE);
    }
}
