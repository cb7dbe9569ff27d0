package app.logout;

import android.content.Context;

import app.migrations.Session;

import com.garvidor.library.p0_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import ob.u_2;
import ob.v_2;
import ob.y_2;

/**
 * Logs out of Firebase first, then Garvidor, whose callback sets the final result.
 */
public class FirebaseLogoutAction implements LogoutAction {

	private final Session session;
	private final p0_2 client;

	public FirebaseLogoutAction(Session session, p0_2 client) {
		this.session = session;
		this.client = client;
	}

	@Override
	public u_2<Boolean> logout(Context context) {
		final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);

		// combine both session checks
		return u_2.R(session.isLoggedIn(), session.isAvailable(true), (aBoolean, aBoolean2) -> and(aBoolean, aBoolean2))
				// then run the logout
				.t(aBoolean -> deferLogout(firebase, aBoolean));
	}

	private y_2 deferLogout(final FirebaseAnalytics firebase, Boolean aBoolean) throws Exception {
		return u_2.k(e -> performLogout(firebase, e));
	}

	/**
	 * The Firebase steps run first. Only the Garvidor callback completes the emitter, so the
	 * result comes from the Garvidor logout.
	 */
	private void performLogout(FirebaseAnalytics firebase, v_2 e) throws Exception {
		FirebaseAuth.getInstance().v();
		firebase.a("logout", null);
		firebase.c(null);
		// the Garvidor callback completes the emitter
		client.c(new LogoutCallback(this, e));
	}

	/**
	 * True only when both session checks are true; a null argument throws when unboxed.
	 */
	private static Boolean and(Boolean x1, Boolean x2) throws Exception {
		return x1 && x2;
	}
}
