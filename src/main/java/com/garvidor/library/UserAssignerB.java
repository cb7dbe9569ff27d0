package com.garvidor.library;

import com.garvidor.library.apiclient.models.user.User;

import dd.l_2;

import ed.m_2;

public final class UserAssignerB extends m_2 implements l_2 {
    public final LoginFlow.StartParams owner;

    public UserAssignerB(LoginFlow.StartParams startParams) {
        super(1);
        this.owner = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        User user = (User) param;
        ed.l_2.f(user, "user");
        LoginFlow.StartParams params = this.owner;
        // Mutates and returns the same StartParams object, so every holder of it sees the new
        // user.
        params.user = user;
        return params;
    }
}
