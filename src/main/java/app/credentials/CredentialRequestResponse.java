package app.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Response;

/**
 * The result of a credentials request.
 */
@Deprecated
public class CredentialRequestResponse extends Response<com.google.android.gms.auth.api.credentials.CredentialRequestResult> {
    /**
     * The credential returned by the API.
     */
    public Credential getCredential() {
        // Reads the credential from the result wrapped by this response.
        return getResult().getCredential();
    }
}
