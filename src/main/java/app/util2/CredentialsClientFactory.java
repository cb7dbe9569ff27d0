/*
 * Builds a CredentialsClient with options that call forceEnableSaveDialog. It uses the
 * Activity-bound factory when the given context is an Activity and the plain context factory
 * otherwise.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;

import app.credentials.CredentialsClient;
import app.credentials.CredentialsOptions;
import app.credentials.CredentialsClients;

public final class CredentialsClientFactory {

    public static CredentialsClient create(Context context) {
        CredentialsOptions credentialsOptions =
                new CredentialsOptions.CredentialsOptionsBuilder()
                        .forceEnableSaveDialog()
                        .build();
        return context instanceof Activity ? CredentialsClients.createForActivity((Activity)context, credentialsOptions) : CredentialsClients.createWithOptions(context, credentialsOptions);
    }

}
