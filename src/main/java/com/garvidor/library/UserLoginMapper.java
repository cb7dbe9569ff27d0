package com.garvidor.library;

import com.garvidor.library.apiclient.models.user.User;

import dd.l_2;

import ed.m_2;

public final class UserLoginMapper extends m_2 implements l_2 {
    public final LoginFlow owner;

    public UserLoginMapper(LoginFlow loginFlow) {
        super(1);
        this.owner = loginFlow;
    }

    @Override
    public final Object invoke(Object param) {
        User user = (User) param;
        // Returns whatever userStore.save yields for the user, with no check on the user first.
        return this.owner.userStore.save(user);
    }
}
