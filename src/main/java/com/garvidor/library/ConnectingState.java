/*
 * Shared ConnectingState with exclusive child mode, meaning at most one child state is active at a
 * time.
 */
package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

public final class ConnectingState extends DefaultState {
    public static final ConnectingState INSTANCE = new ConnectingState();

    public ConnectingState() {
        super("ConnectingState", ChildMode.EXCLUSIVE);
    }
}
