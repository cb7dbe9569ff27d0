package app.logout;

import m3.a_2;

import ob.v_2;

/**
 * Passes the Garvidor logout result to the waiting emitter: errors go to a(), values to onSuccess.
 */
class LogoutCallback implements a_2<Boolean> {

	private final FirebaseLogoutAction outer;
	final v_2 emitter;

	LogoutCallback(FirebaseLogoutAction outer, v_2 emitter) {
		this.outer = outer;
		this.emitter = emitter;
	}

	@Override
	public void b(Throwable e) {
		emitter.a(e);
	}

	@Override
	public void c(Boolean aBoolean) {
		emitter.onSuccess(aBoolean);
	}
}
