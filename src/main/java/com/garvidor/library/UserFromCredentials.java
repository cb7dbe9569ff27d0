/*
 * Error fallback that turns a failure into a Single. When both identifier and password are set in
 * the start params, it emits a new User built from them. Otherwise it re-emits the original error,
 * so the failure still reaches the subscriber.
 */
package com.garvidor.library;

import android.text.TextUtils;

import com.garvidor.library.apiclient.models.user.User;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

public final class UserFromCredentials extends Lambda implements Function1 {
    public final ConnectionStateInput.StartParams params;

    public UserFromCredentials(ConnectionStateInput.StartParams startParams) {
        super(1);
        this.params = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        Throwable error = (Throwable) param;
        // on error, fall back to the configured credentials when both are set
        Single result;
        // TextUtils.isEmpty is true for null or zero-length text, so if either value is missing
        // the original error is kept; for example, an identifier with a null password takes this
        // branch.
        if (TextUtils.isEmpty(this.params.identifier) || TextUtils.isEmpty(this.params.password)) {
            result = Single.error(error);
        } else {
            String identifier = this.params.identifier;
            // The check above already proved both values non-empty, so these null checks cannot
            // fail here.
            Intrinsics.checkNotNull(identifier);
            String password = this.params.password;
            Intrinsics.checkNotNull(password);
            result = Single.just(new User(identifier, password));
        }
        return result;
    }
}
