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
	private final GarvidorApi client;

	public FirebaseLogoutAction(Session session, GarvidorApi client) {
		this.session = session;
		this.client = client;
	}

	@Override
	public Single<Boolean> logout(Context context) {
		final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);

		// combine both session checks
		return Single.zip(session.clearPhoneUser(), session.storeFirstRun(true), (aBoolean, aBoolean2) -> and(aBoolean, aBoolean2))
				// then run the logout
				.flatMap(aBoolean -> deferLogout(firebase, aBoolean));
	}

	private SingleSource<Boolean> deferLogout(final FirebaseAnalytics firebase, Boolean aBoolean) throws Exception {
		return Single.create(e -> performLogout(firebase, e));
	}

	/**
	 * The Firebase steps run first. Only the Garvidor callback completes the emitter, so the
	 * result comes from the Garvidor logout.
	 */
	private void performLogout(FirebaseAnalytics firebase, SingleEmitter<Boolean> e) throws Exception {
		FirebaseAuth.getInstance().signOut();
		firebase.logEvent("logout", null);
		firebase.setUserId(null);
		// the Garvidor callback completes the emitter
		client.stopService(new LogoutCallback(this, e));
	}

	/**
	 * True only when both session checks are true; a null argument throws when unboxed.
	 */
	private static Boolean and(Boolean x1, Boolean x2) throws Exception {
		return x1 && x2;
	}
}
