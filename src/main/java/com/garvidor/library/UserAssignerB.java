package com.garvidor.library;

import com.garvidor.library.apiclient.models.user.User;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class UserAssignerB extends Lambda implements Function1 {
    public final ConnectionStateInput.StartParams owner;

    public UserAssignerB(ConnectionStateInput.StartParams startParams) {
        super(1);
        this.owner = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        User user = (User) param;
        Intrinsics.checkNotNullParameter(user, "user");
        // Mutates and returns the same StartParams object, so every holder of it sees the new
        // user.
        this.owner.user = user;
        return this.owner;
    }
}
