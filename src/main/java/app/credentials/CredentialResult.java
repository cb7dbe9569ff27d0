package app.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Result;

/**
 * The result from a {@link CredentialsApi#request} call.
 */
@Deprecated
public interface CredentialResult extends Result {

    /**
     * The credential returned by the API.
     */
    Credential getCredential();
}
