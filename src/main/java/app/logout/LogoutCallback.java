package app.logout;

import api.ResultCallback;

import io.reactivex.SingleEmitter;

/**
 * Passes the Garvidor logout result to the waiting emitter: errors go to onError, values to onSuccess.
 */
class LogoutCallback implements ResultCallback<Boolean> {

	private final FirebaseLogoutAction logoutAction;
	final SingleEmitter<Boolean> emitter;

	LogoutCallback(FirebaseLogoutAction logoutAction, SingleEmitter<Boolean> emitter) {
		this.logoutAction = logoutAction;
		this.emitter = emitter;
	}

	@Override
	public void onError(Throwable e) {
		emitter.onError(e);
	}

	@Override
	public void onSuccess(Boolean aBoolean) {
		emitter.onSuccess(aBoolean);
	}
}
