package app.migrations;

import io.reactivex.Single;

/**
 * The session data the logout clears: isLoggedIn removes the stored phone user and emits whether
 * there was one; isAvailable stores the first-run flag.
 */
public interface Session {
    Single<Boolean> isLoggedIn();

    Single<Boolean> isAvailable(boolean firstRun);
}
