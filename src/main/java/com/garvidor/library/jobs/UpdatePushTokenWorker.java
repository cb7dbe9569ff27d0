package com.garvidor.library.jobs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import app.util.Logger2;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorApiException;
import com.garvidor.library.push.models.PushPlatformToken;
import com.garvidor.library.push.models.PushPlatformType;

import java.io.IOException;
import java.util.NoSuchElementException;

import javax.inject.Inject;

import app.session.UserManager;

import ob.u_2;

import auth.AuthService;

import ub.f_2;

public class UpdatePushTokenWorker extends RxWorker {

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Mutable holder shared by the chain steps and the error lambda. The error lambda reads user
	 * after a failure.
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
	 * Fields are injected here, so they must be set before createWork runs.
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
	public u_2<Result> createWork() {
		Data params = g();
		PushTokenState pushTokenState = new PushTokenState();
		// With no "ppt" entry, the platform defaults to GMS.
		PushPlatformType pushPlatformType = PushPlatformType.Companion.fromId(params.i("ppt", PushPlatformType.GMS.getId()));
		String pushToken = params.k("pt");
		pushTokenState.pushToken = new PushPlatformToken(pushPlatformType, pushToken);
		// Only users with both an identifier and a password pass the first predicate. The token is
		// sent after obtainAccessToken has run.
		return userManager.loadUser()
				.j(user -> !TextUtils.isEmpty(user.getIdentifier()) && !TextUtils.isEmpty(user.getPassword()))
				.D()
				.z(user -> attachUser(pushTokenState, user))
				.t(this::obtainAccessToken)
				.t(this::updatePushToken)
				.C(this::handleUnauthorized)
				.F(1, throwable -> throwable instanceof IOException || throwable instanceof GarvidorApiException)
				.p(user -> Logger2.info("UpdatePushTokenWorker successful. Result: %s", user))
				.z(user -> Result.c())
				.D(throwable -> {
					// Log text: a NoSuchElementException ends the work without rescheduling, and
					// an IOException reschedules it.
					if (throwable instanceof NoSuchElementException) {
						Logger2.error("Can't get User. UpdatePushTokenWorker failed, won't reschedule.");
						return Result.a();
					} else if (throwable instanceof IOException) {
						Logger2.warn(throwable, "Network error. UpdatePushTokenWorker failed, rescheduling...");
						return Result.b();
					} else if (throwable instanceof GarvidorApiException && ((GarvidorApiException) throwable).getHttpStatus() == 500){
						// user is set before any API call, so it is present here. A 500
						// reschedules only while the server has never received a token.
						if (pushTokenState.user.getLastPushTokenSentToServer() == null) {
							Logger2.warn(throwable, "Internal server error. UpdatePushTokenWorker failed, rescheduling...");
							return Result.b();
						} else {
							Logger2.warn(throwable, "Internal server error. UpdatePushTokenWorker failed, will not reschedule since it's been already uploaded...");
							return Result.a();
						}
					} else {
						Logger2.error(throwable, "Unexpected error. UpdatePushTokenWorker failed, won't reschedule.");
						return Result.a();
					}
				});
	}

	/**
	 * Replaces the state's user with the one returned by login.
	 */
	public static PushTokenState attachUserToState(PushTokenState pushTokenState, User user){
		pushTokenState.user = user;
		return pushTokenState;
	}

	private u_2<PushTokenState> obtainAccessToken(PushTokenState pushTokenState) {
		// A still-valid access token skips login.
		if (pushTokenState.user.isAccessTokenValid())
			return u_2.y(pushTokenState);
		return pushTokenService.login(
				pushTokenState.user.getIdentifier(),
				pushTokenState.user.getPassword()
		).z(user ->
				attachUserToState(pushTokenState, user)
		);
	}

	private u_2<User> updatePushToken(PushTokenState pushTokenState) {
		return pushTokenService.sendPushToken(pushTokenState.pushToken, pushTokenState.user);
	}

	private u_2<User> handleUnauthorized(Throwable throwable) {
		// On a 401, stored OAuth2 settings are cleared and saved before the original error is
		// re-emitted, so createWork still sees and classifies it.
		if (throwable instanceof GarvidorApiException && ((GarvidorApiException) throwable).getHttpStatus() == 401) {
			// Drop the stored OAuth2 settings, save the user, then propagate the original error
			u_2<User> clearedUser;
			// Reading and changing userManager.user happen under one lock.
			synchronized (userManager) {
				User currentUser = userManager.user;
				if (currentUser == null) {
					clearedUser = u_2.q(new IllegalStateException("Missing user"));
				} else {
					currentUser.setOAuth2Settings(null);
					clearedUser = userManager.saveUser(userManager.user);
				}
			}
			return clearedUser
					.t((f_2<User, u_2<User>>) user -> u_2.q(throwable));
		} else {
			// Errors other than 401 pass through unchanged.
			return u_2.q(throwable);
		}
	}
}
