/*
 * Result mapper for AuthRequestMapper that stores the user returned by the service into the start
 * params and emits those params.
 */
package com.garvidor.library;

import com.garvidor.library.apiclient.models.user.User;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class UserAssigner extends Lambda implements Function1 {
    public final ConnectionStateInput.StartParams params;

    public UserAssigner(ConnectionStateInput.StartParams startParams) {
        super(1);
        this.params = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        User user = (User) param;
        Intrinsics.checkNotNullParameter(user, "user");
        // This mutates the shared params object in place, so any other holder of the same
        // StartParams sees the new user too.
        this.params.user = user;
        return this.params;
    }
}
