package storage;

import app.user.PhoneUser;

import io.reactivex.Single;

/**
 * The phone user kept by the login screen: stored after login, read back, and removed.
 */
public interface PhoneUserStore {
    Single<Boolean> storePhoneUser(PhoneUser phoneUser);

    Single<PhoneUser> getStoredUser();

    Single<Boolean> cleanUser();
}
