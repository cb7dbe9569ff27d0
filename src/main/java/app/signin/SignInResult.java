/*
 * Pairs a Google sign-in account with the Status of the attempt, exposing the Status through the
 * Result interface and the account through its own getter.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class SignInResult implements Result {

	private final GoogleSignInAccount account;
	private final Status status;

	public SignInResult(GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	public GoogleSignInAccount getAccount() {
		return account;
	}
}
