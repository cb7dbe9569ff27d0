package app.migrations;

import io.reactivex.Single;

/**
 * The session data the logout clears: clearPhoneUser removes the stored phone user and emits
 * whether there was one; storeFirstRun stores the first-run flag.
 */
public interface Session {
    Single<Boolean> clearPhoneUser();

    Single<Boolean> storeFirstRun(boolean firstRun);
}
