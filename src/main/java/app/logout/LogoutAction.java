package app.logout;

import android.content.Context;

import io.reactivex.Single;

/**
 * Logs the user out; the returned Single carries a Boolean outcome.
 */
public interface LogoutAction {
	Single<Boolean> logout(Context context);
}
