// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.Resource;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

/**
 * Base of the view models that finish a sign-in: they publish the outcome as a Resource.
 */
public abstract class SignInViewModelBase extends AndroidViewModel {
    private final MutableLiveData<Resource<IdpResponse>> operation = new MutableLiveData<>();
    private FlowParameters arguments;

    protected SignInViewModelBase(Application application) {
        super(application);
    }

    public void init(FlowParameters arguments) {
        this.arguments = arguments;
    }

    protected FlowParameters getArguments() {
        return arguments;
    }

    protected FirebaseAuth getAuth() {
        return FirebaseAuth.getInstance(AuthUI.getInstance(arguments.appName).getApp());
    }

    protected void setResult(Resource<IdpResponse> result) {
        operation.setValue(result);
    }

    protected void handleSuccess(IdpResponse response, AuthResult result) {
        setResult(Resource.forSuccess(response));
    }

    /** The credential belongs to another user: the caller must resolve the merge. */
    protected void handleMergeFailure(AuthCredential credential) {
        setResult(Resource.<IdpResponse>forFailure(new FirebaseAuthUserCollisionException(credential)));
    }
}
