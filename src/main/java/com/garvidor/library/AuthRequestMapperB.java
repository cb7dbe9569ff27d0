package com.garvidor.library;

import auth.AuthService;

import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.push.models.PushPlatformToken;

import dd.l_2;

import ed.m_2;

import ob.u_2;
import ob.y_2;

public final class AuthRequestMapperB extends m_2<y_2<? extends LoginFlow.StartParams>> implements l_2<LoginFlow.StartParams, y_2<? extends LoginFlow.StartParams>> {
    public final LoginFlow owner;

    public AuthRequestMapperB(LoginFlow loginFlow) {
        super(1);
        this.owner = loginFlow;
    }

    public static final LoginFlow.StartParams applyResult(l_2 function, Object value) {
        ed.l_2.f(function, "$tmp0");
        return (LoginFlow.StartParams) function.invoke(value);
    }

    public static final void applyAction(l_2 function, Object value) {
        ed.l_2.f(function, "$tmp0");
        function.invoke(value);
    }

    @Override
    public final u_2 invoke(LoginFlow.StartParams params) {
        ed.l_2.f(params, "p");
        AuthService authService = this.owner.authService;
        User user = params.user;
        // user and pushToken are read from params, so earlier steps must have set both.
        ed.l_2.c(user);
        PushPlatformToken pushToken = params.pushToken;
        ed.l_2.c(pushToken);
        // Unlike AuthRequestMapper, no RetryBackoffMapper step is applied. The auth result goes
        // straight to AuthResultMapper, then ErrorLoggerB is attached.
        u_2 authRequest = authService.auth(pushToken, user);
        l_2 resultMapper = new AuthResultMapper(params);
        u_2 mapped = authRequest.z(result -> applyResult(resultMapper, result));
        l_2 errorHandler = new ErrorLoggerB(params);
        return mapped.n(error -> applyAction(errorHandler, error));
    }
}
