package app.credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.auth.api.Auth;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.tasks.Task;

/**
 * A {@link com.google.android.gms.common.api.GoogleApi} that performs credential operations.
 *
 * @see CredentialsApi
 */
@Deprecated
public class CredentialsClient extends com.google.android.gms.common.api.GoogleApi<Auth.AuthCredentialsOptions> {

    /**
     * Binds the client to an Activity and passes the ApiExceptionMapper straight to the
     * superclass.
     */
    CredentialsClient(Activity activity, Auth.AuthCredentialsOptions options) {
        super(activity, Auth.CREDENTIALS_API, options, new ApiExceptionMapper());
    }

    /**
     * The Context form has no Activity, so the mapper is supplied through a Settings object
     * instead.
     */
    CredentialsClient(Context context, Auth.AuthCredentialsOptions options) {
        super(
                context,
                Auth.CREDENTIALS_API,
                options,
                new com.google.android.gms.common.api.GoogleApi.Settings.Builder().setMapper(new ApiExceptionMapper()).build());
    }

    /**
     * @see CredentialsApi#request
     */
    @Deprecated
    public Task<CredentialRequestResponse> requestCredential(CredentialRequest request) {
        // Turns the PendingResult into a Task. The empty CredentialRequestResponse is the response
        // object that receives the API result.
        return PendingResultUtil.toResponseTask(
                Auth.CredentialsApi.request(asGoogleApiClient(), request),
                new CredentialRequestResponse());
    }

    /**
     * @see CredentialsApi#save
     */
    @Deprecated
    public Task<Void> saveCredential(Credential credential) {
        // Save reports only completion or failure, since the status is reduced to a Void task.
        return PendingResultUtil.toVoidTask(Auth.CredentialsApi.save(asGoogleApiClient(), credential));
    }

    /**
     * @see CredentialsApi#delete
     */
    @Deprecated
    public Task<Void> delete(Credential credential) {
        return PendingResultUtil.toVoidTask(Auth.CredentialsApi.delete(asGoogleApiClient(), credential));
    }

    /**
     * Retrieves an intent to pick a hint.
     */
    @Deprecated
    public PendingIntent getHintPickerIntent(HintRequest request) {
        // Builds the hint picker through the credentials API on this client.
        return Auth.CredentialsApi.getHintPickerIntent(asGoogleApiClient(), request);
    }
}
