/*
 * WorkManager job that uploads a push platform token for the stored user. createWork reads the
 * platform id and the token from the input data, loads the user, logs in if the access token is
 * not valid, sends the token, and maps the outcome to a WorkManager Result. One PushTokenState
 * instance is shared along the chain and is mutated when login returns a new user. On a 401, the
 * stored OAuth2 settings are cleared and saved before the error reaches the retry and result
 * logic.
 */
package com.garvidor.library.jobs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import app.util.Logger;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorApiException;
import com.garvidor.library.push.models.PushPlatformToken;
import com.garvidor.library.push.models.PushPlatformType;

import java.io.IOException;
import java.util.NoSuchElementException;

import javax.inject.Inject;

import app.session.UserManager;

import io.reactivex.Single;

import app.auth.AuthService;

public class UpdatePushTokenWorker extends RxWorker {

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Mutable holder passed through the Rx chain. Its user field is replaced after login, so later
	 * steps see the logged-in user.
	 */
	public static final class PushTokenState{
		public User user;
		public PushPlatformToken pushToken;
	}

	@Inject
	public AuthService pushTokenService;
	@Inject
	public UserManager userManager;


	/**
	 * Injection runs inside the constructor, so pushTokenService and userManager are set before
	 * createWork runs. GarvidorClient.getInstance() must be a GarvidorClient, or the cast throws.
	 */
	public UpdatePushTokenWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
		super(appContext, workerParams);
		((GarvidorClient) GarvidorClient.getInstance()).buildComponent(appContext).inject(this);
	}

	public static PushTokenState attachUser(PushTokenState pushTokenState, User user){
		pushTokenState.user = user;
		return pushTokenState;
	}

	@NonNull
	@Override
	public Single<Result> createWork() {
		Data params = getInputData();
		PushTokenState pushTokenState = new PushTokenState();
		// A missing "ppt" defaults to the GMS id. A missing "pt" gives a null token string.
		PushPlatformType pushPlatformType = PushPlatformType.Companion.fromId(params.getInt("ppt", PushPlatformType.GMS.getId()));
		String pushToken = params.getString("pt");
		pushTokenState.pushToken = new PushPlatformToken(pushPlatformType, pushToken);
		// If the identifier or password is empty, the filter leaves nothing and toSingle fails
		// with NoSuchElementException, which ends as a non-retried failure. The retry resubscribes
		// the whole chain once, reloading the user, on IOException or any GarvidorApiException,
		// including a 401 already handled below. A second failure reaches onErrorReturn.
		return userManager.loadUser()
				.filter(user -> !TextUtils.isEmpty(user.getIdentifier()) && !TextUtils.isEmpty(user.getPassword()))
				.toSingle()
				.map(user -> attachUser(pushTokenState, user))
				.flatMap(this::obtainAccessToken)
				.flatMap(this::updatePushToken)
				.onErrorResumeNext(this::handleUnauthorized)
				.retry(1, throwable -> throwable instanceof IOException || throwable instanceof GarvidorApiException)
				.doOnSuccess(user -> Logger.info("UpdatePushTokenWorker successful. Result: %s", user))
				.map(user -> Result.success())
				.onErrorReturn(throwable -> {
					if (throwable instanceof NoSuchElementException) {
						Logger.error("Can't get User. UpdatePushTokenWorker failed, won't reschedule.");
						return Result.failure();
					} else if (throwable instanceof IOException) {
						Logger.warn(throwable, "Network error. UpdatePushTokenWorker failed, rescheduling...");
						return Result.retry();
					} else if (throwable instanceof GarvidorApiException && ((GarvidorApiException) throwable).getHttpStatus() == 500){
						if (pushTokenState.user.getLastPushTokenSentToServer() == null) {
							Logger.warn(throwable, "Internal server error. UpdatePushTokenWorker failed, rescheduling...");
							return Result.retry();
						} else {
							Logger.warn(throwable, "Internal server error. UpdatePushTokenWorker failed, will not reschedule since it's been already uploaded...");
							return Result.failure();
						}
					} else {
						Logger.error(throwable, "Unexpected error. UpdatePushTokenWorker failed, won't reschedule.");
						return Result.failure();
					}
				});
	}

	public static PushTokenState attachUserToState(PushTokenState pushTokenState, User user){
		pushTokenState.user = user;
		return pushTokenState;
	}

	/**
	 * Login is skipped while the stored access token is valid. Otherwise it logs in with the
	 * identifier and password and puts the returned user into the state.
	 */
	private Single<PushTokenState> obtainAccessToken(PushTokenState pushTokenState) {
		if (pushTokenState.user.isAccessTokenValid())
			return Single.just(pushTokenState);
		return pushTokenService.login(
				pushTokenState.user.getIdentifier(),
				pushTokenState.user.getPassword()
		).map(user ->
				attachUserToState(pushTokenState, user)
		);
	}

	/**
	 * Emits the User returned by sendPushToken, which the success log then prints.
	 */
	private Single<User> updatePushToken(PushTokenState pushTokenState) {
		return pushTokenService.sendPushToken(pushTokenState.pushToken, pushTokenState.user);
	}

	/**
	 * Only a 401 GarvidorApiException triggers the cleanup, and every path here ends in an error.
	 * A missing user replaces the 401 with IllegalStateException, which is not retried and becomes
	 * a failure.
	 */
	private Single<User> handleUnauthorized(Throwable throwable) {
		if (throwable instanceof GarvidorApiException && ((GarvidorApiException) throwable).getHttpStatus() == 401) {
			// Drop the stored OAuth2 settings, save the user, then propagate the original error
			Single<User> clearedUser;
			// The lock covers reading and clearing userManager.user. The returned Single is
			// subscribed only after the block exits.
			synchronized (userManager) {
				User currentUser = userManager.user;
				if (currentUser == null) {
					clearedUser = Single.error(new IllegalStateException("Missing user"));
				} else {
					currentUser.setOAuth2Settings(null);
					clearedUser = userManager.saveUser(userManager.user);
				}
			}
			// After a successful save the original 401 is emitted again. If the save fails, its
			// error replaces the 401.
			return clearedUser
					.flatMap(user -> Single.error(throwable));
		} else {
			return Single.error(throwable);
		}
	}
}
