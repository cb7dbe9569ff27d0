/*
 * Shared RestartingState with exclusive child mode, so at most one of its children is active at a
 * time.
 */
package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

public final class RestartingState extends DefaultState {
    public static final RestartingState INSTANCE = new RestartingState();

    public RestartingState() {
        super("RestartingState", ChildMode.EXCLUSIVE);
    }
}
