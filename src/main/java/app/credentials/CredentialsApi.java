package app.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

/**
 * An API for requesting, saving and deleting credentials.
 */
@Deprecated
public interface CredentialsApi {

    /**
     * Requests stored credentials.
     *
     * @param client The {@link com.google.android.gms.common.api.GoogleApiClient} to hold the API call.
     */
    com.google.android.gms.common.api.PendingResult<CredentialResult> request(
            com.google.android.gms.common.api.GoogleApiClient client, com.google.android.gms.auth.api.credentials.CredentialRequest request);

    /**
     * Saves a credential.
     *
     * @param client The {@link com.google.android.gms.common.api.GoogleApiClient} to hold the API call.
     * @param credential The credential to save.
     */
    com.google.android.gms.common.api.PendingResult<Status> save(
            com.google.android.gms.common.api.GoogleApiClient client, Credential credential);

    /**
     * Deletes a credential.
     *
     * @param client The {@link com.google.android.gms.common.api.GoogleApiClient} to hold the API call.
     * @param credential The credential to delete.
     */
    com.google.android.gms.common.api.PendingResult<Status> delete(
            com.google.android.gms.common.api.GoogleApiClient client,
            Credential credential);
}
