package com.garvidor.library;

import auth.AuthService;

import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.push.models.PushPlatformToken;

import dd.l_2;

import ed.m_2;

import ob.u_2;
import ob.y_2;

public final class AuthRequestMapper extends m_2<y_2<? extends LoginFlow.StartParams>> implements l_2<LoginFlow.StartParams, y_2<? extends LoginFlow.StartParams>> {
    public final LoginFlow owner;

    public AuthRequestMapper(LoginFlow loginFlow) {
        super(1);
        this.owner = loginFlow;
    }

    /**
     * These adapters invoke a function object and cast its result to the type the chain expects.
     */
    public static final og.a_2 applyMapping(l_2 function, Object value) {
        ed.l_2.f(function, "$tmp0");
        return (og.a_2) function.invoke(value);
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
        u_2 authRequest = authService.auth(pushToken, user);
        l_2 retryMapping = RetryBackoffMapper.INSTANCE;
        // Order matters: RetryBackoffMapper is applied via G first, then RetryAuthResultMapper
        // maps the result, and ErrorLogger is attached last.
        u_2 retried = authRequest.G(errors -> applyMapping(retryMapping, errors));
        l_2 resultMapper = new RetryAuthResultMapper(params);
        u_2 mapped = retried.z(result -> applyResult(resultMapper, result));
        l_2 errorHandler = new ErrorLogger(params);
        return mapped.n(error -> applyAction(errorHandler, error));
    }
}
