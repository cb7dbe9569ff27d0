/*
 * Signs a user in with a phone credential once a phone sign-in response arrives, and reports the
 * outcome through the base class's result. signInWithPhone checks the response and posts a loading
 * result. It then hands the credential to AuthHelper to sign in or link, and the task's listeners
 * send success to handleSuccess and failure to onSignInError.
 */
package app.auth;

import android.app.Application;

import app.firebase.AuthHelper;

import com.firebase.ui.auth.viewmodel.SignInViewModelBase;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.PhoneAuthCredential;

import com.firebase.ui.auth.IdpResponse;

import com.firebase.ui.auth.data.model.Resource;

public class PhoneSignInViewModel extends SignInViewModelBase {

    public PhoneSignInViewModel(Application application) {
        super(application);
    }

    private void onSignInSuccess(IdpResponse response, AuthResult asyncResult) {
        handleSuccess(response, asyncResult);
    }

    private void onSignInError(Exception exception) {
        // A collision carries an updated credential, which goes to the merge handling instead of
        // being reported as a plain failure.
        if(exception instanceof FirebaseAuthUserCollisionException) {
            FirebaseAuthUserCollisionException ex = (FirebaseAuthUserCollisionException) exception;
            handleMergeFailure(ex.getUpdatedCredential());
        } else {
            setResult(Resource.forFailure(exception));
        }
    }

    public void signInWithPhone(PhoneAuthCredential credential, IdpResponse response) {
        // An unsuccessful response is reported before the provider check, so it never throws, even
        // when it came from another provider.
        if (!response.isSuccessful()) {
            setResult(Resource.forFailure(response.getError()));
            return;
        }

        if (!response.getProviderType().equals("phone")) {
            throw new IllegalStateException(
                    "This handler cannot be used without a phone response.");
        }

        setResult(Resource.forLoading());
        AuthHelper.getInstance()
                .signInOrLinkCredential(getAuth(), getArguments(), credential)
                .addOnSuccessListener(result -> onSignInSuccess(response, result))
                .addOnFailureListener(exception -> onSignInError(exception));
    }
}
