package app.logout;

import android.content.Context;

import app.migrations.Session;

import com.garvidor.library.GarvidorApi;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

/**
 * Logs out of Firebase first, then Garvidor, whose callback sets the final result.
 */
public class FirebaseLogoutAction implements LogoutAction {

	private final Session session;
	private final GarvidorApi garvidor;

	public FirebaseLogoutAction(Session session, GarvidorApi garvidor) {
		this.session = session;
		this.garvidor = garvidor;
	}

	@Override
	public Single<Boolean> logout(Context context) {
		final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

		// combine both session checks
		return Single.zip(session.clearPhoneUser(), session.storeFirstRun(true), (aBoolean, aBoolean2) -> and(aBoolean, aBoolean2))
				// then run the logout
				.flatMap(aBoolean -> deferLogout(analytics, aBoolean));
	}

	private SingleSource<Boolean> deferLogout(final FirebaseAnalytics analytics, Boolean aBoolean) throws Exception {
		return Single.create(emitter -> performLogout(analytics, emitter));
	}

	/**
	 * The Firebase steps run first. Only the Garvidor callback completes the emitter, so the
	 * result comes from the Garvidor logout.
	 */
	private void performLogout(FirebaseAnalytics analytics, SingleEmitter<Boolean> emitter) throws Exception {
		FirebaseAuth.getInstance().signOut();
		analytics.logEvent("logout", null);
		analytics.setUserId(null);
		// the Garvidor callback completes the emitter
		garvidor.stopService(new LogoutCallback(this, emitter));
	}

	/**
	 * True only when both session checks are true; a null argument throws when unboxed.
	 */
	private static Boolean and(Boolean left, Boolean right) throws Exception {
		return left && right;
	}
}
