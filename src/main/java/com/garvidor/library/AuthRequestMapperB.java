/*
 * Builds the push-token update request for the start parameters' user through the owner's
 * AuthService, and maps the reply back onto those parameters. invoke needs both params.user and
 * params.pushToken to be non-null. It calls updatePushToken once, lets UserAssignerB copy the
 * returned user into params, and attaches ErrorLoggerB to observe failures. The two static helpers
 * adapt Kotlin Function1 objects to the RxJava map and doOnError callbacks.
 */
package com.garvidor.library;

import app.auth.AuthService;

import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.push.models.PushPlatformToken;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class AuthRequestMapperB extends Lambda<SingleSource<? extends ConnectionStateInput.StartParams>> implements Function1<ConnectionStateInput.StartParams, SingleSource<? extends ConnectionStateInput.StartParams>> {
    public final ConnectionStateInput owner;

    public AuthRequestMapperB(ConnectionStateInput connectionStateInput) {
        super(1);
        this.owner = connectionStateInput;
    }

    /**
     * Casts the mapper's result to StartParams; UserAssignerB always returns its own params
     * object, so the cast holds for the mapper used here.
     */
    public static final ConnectionStateInput.StartParams applyResult(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (ConnectionStateInput.StartParams) function.invoke(value);
    }

    public static final void applyAction(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(value);
    }

    @Override
    public final Single invoke(ConnectionStateInput.StartParams params) {
        // A null params fails here with an exception before any service call is made.
        Intrinsics.checkNotNullParameter(params, "p");
        AuthService authService = this.owner.getAuthService();
        User user = params.user;
        // NullPointerException is thrown if the user or, two lines below, the push token is null,
        // so a half-filled params never reaches the service.
        Intrinsics.checkNotNull(user);
        PushPlatformToken pushToken = params.pushToken;
        Intrinsics.checkNotNull(pushToken);
        // Unlike AuthRequestMapper, no AttemptsRetryFunction step is applied. The auth result goes
        // straight to UserAssignerB, then ErrorLoggerB is attached.
        Single authRequest = authService.updatePushToken(pushToken, user);
        Function1 resultMapper = new UserAssignerB(params);
        // The emitted value is the same params instance passed to invoke, now with its user field
        // replaced by the service's reply.
        Single mapped = authRequest.map(result -> applyResult(resultMapper, result));
        Function1 errorHandler = new ErrorLoggerB(params);
        // The error passes through to the subscriber after ErrorLoggerB sees it; nothing here
        // recovers from it.
        return mapped.doOnError(error -> applyAction(errorHandler, error));
    }
}
