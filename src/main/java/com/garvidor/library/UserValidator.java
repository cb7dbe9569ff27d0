/*
 * Decides which credentials a stored user should carry. Credentials set in the start params win
 * whenever both are non-empty and either one differs from the stored user, and a fresh User is
 * built from them. Otherwise the stored user is kept, but only if its own identifier and password
 * are both non-empty. If they are not, a LibraryConfigurationException with
 * INVALID_USER_CREDENTIALS is thrown. The sneakyThrow helper lets that checked exception leave
 * invoke, which declares no exceptions.
 */
package com.garvidor.library;

import android.text.TextUtils;

import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.LibraryConfigurationException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class UserValidator extends Lambda implements Function1 {
    public final ConnectionStateInput.StartParams params;

    public UserValidator(ConnectionStateInput.StartParams startParams) {
        super(1);
        this.params = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        User user = (User) param;
        // A null user fails here, before the credentials are compared.
        Intrinsics.checkNotNullParameter(user, "user");
        // configured credentials that differ from the stored user replace it
        if (!TextUtils.isEmpty(this.params.identifier) && !TextUtils.isEmpty(this.params.password)
                && (!Intrinsics.areEqual(this.params.identifier, user.getIdentifier()) || !Intrinsics.areEqual(this.params.password, user.getPassword()))) {
            // Example: params ("a","p") against stored ("a","q"): the passwords differ, so a new
            // User("a","p") replaces the stored one. Params matching the stored user exactly skip
            // this branch and keep the stored instance.
            String identifier = this.params.identifier;
            Intrinsics.checkNotNull(identifier);
            String password = this.params.password;
            Intrinsics.checkNotNull(password);
            user = new User(identifier, password);
        } else if (TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(user.getPassword())) {
            // Reached when the params lack a usable pair and the stored user has an empty
            // identifier or password, e.g. params with a null password and a stored user whose
            // identifier is empty.
            throw sneakyThrow(new LibraryConfigurationException(LibraryConfigurationException.INVALID_USER_CREDENTIALS, "Invalid user identifier or password"));
        }
        // Either the freshly built user or the original stored instance, unchanged.
        return user;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the original exception is thrown as it
        // is, with no wrapping.
        throw (T) thrown;
    }
}
