package com.garvidor.library;

import android.text.TextUtils;

import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.LibraryConfigurationException;

import dd.l_2;

import ed.m_2;

public final class UserValidator extends m_2 implements l_2 {
    public final LoginFlow.StartParams params;

    public UserValidator(LoginFlow.StartParams startParams) {
        super(1);
        this.params = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        User user = (User) param;
        ed.l_2.f(user, "user");
        // configured credentials that differ from the stored user replace it
        if (!TextUtils.isEmpty(this.params.identifier) && !TextUtils.isEmpty(this.params.password)
                && (!ed.l_2.a(this.params.identifier, user.getIdentifier()) || !ed.l_2.a(this.params.password, user.getPassword()))) {
            // Example: configured "a"/"b" and stored "a"/"c" give new User("a", "b").
            String identifier = this.params.identifier;
            ed.l_2.c(identifier);
            String password = this.params.password;
            ed.l_2.c(password);
            user = new User(identifier, password);
        } else if (TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(user.getPassword())) {
            throw sneakyThrow(new LibraryConfigurationException(4043, "Invalid user identifier or password"));
        }
        return user;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type is never produced. It only lets callers write throw.
        throw (T) thrown;
    }
}
