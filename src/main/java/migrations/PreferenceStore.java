package migrations;

import app.user.PhoneUser;

import io.reactivex.Single;

/**
 * The app's stored preferences: the logged-in phone user and the prompt flags.
 */
public interface PreferenceStore {
    Single<Boolean> removePhoneUser();

    Single<Boolean> isAskIgnoreBatteryOpt();

    Single<Boolean> setFirstRun(boolean firstRun);

    Single<PhoneUser> getPhoneUser();

    void setAskIgnoreBatteryOpt(boolean ask);

    Single<Boolean> setPhoneUser(PhoneUser phoneUser);

    void setAskDisableMiuiOpt(boolean ask);

    Single<Boolean> isAskDisableMiuiOpt();
}
