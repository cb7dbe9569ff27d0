package com.garvidor.library;

import com.garvidor.library.apiclient.models.user.User;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class UserLoginMapper extends Lambda implements Function1 {
    public final ConnectionStateInput owner;

    public UserLoginMapper(ConnectionStateInput connectionStateInput) {
        super(1);
        this.owner = connectionStateInput;
    }

    @Override
    public final Object invoke(Object param) {
        User user = (User) param;
        // Returns whatever userManager.saveUser yields for the user, with no check on the user first.
        return this.owner.getUserManager().saveUser(user);
    }
}
