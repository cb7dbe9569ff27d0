package app.logout;

import android.content.Context;

import ob.u_2;

/**
 * Logs the user out; the returned u_2 carries a Boolean outcome.
 */
public interface LogoutAction {
	u_2<Boolean> logout(Context context);
}
