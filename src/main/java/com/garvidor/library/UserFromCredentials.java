package com.garvidor.library;

import android.text.TextUtils;

import com.garvidor.library.apiclient.models.user.User;

import dd.l_2;

import ed.m_2;

import ob.u_2;

public final class UserFromCredentials extends m_2 implements l_2 {
    public final LoginFlow.StartParams params;

    public UserFromCredentials(LoginFlow.StartParams startParams) {
        super(1);
        this.params = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        Throwable error = (Throwable) param;
        // on error, fall back to the configured credentials when both are set
        u_2 result;
        // TextUtils.isEmpty treats null and "" alike, so a missing identifier or password passes
        // the original error on.
        if (TextUtils.isEmpty(this.params.identifier) || TextUtils.isEmpty(this.params.password)) {
            result = u_2.q(error);
        } else {
            String identifier = this.params.identifier;
            ed.l_2.c(identifier);
            String password = this.params.password;
            ed.l_2.c(password);
            // Both fields are non-empty here, so a User is built from the configured pair.
            result = u_2.y(new User(identifier, password));
        }
        return result;
    }
}
