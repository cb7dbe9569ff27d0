package app.credentials;

import android.app.Activity;
import android.content.Context;

/**
 * Utility class for creating {@link CredentialsClient} instances.
 */
@Deprecated
public class CredentialsClients {
    /**
     * Creates a {@link CredentialsClient} for the given Activity.
     *
     * @see #createDefault(Context)
     */
    public static CredentialsClient createForActivity(Activity activity, CredentialsOptions options) {
        // Calls the Activity constructor, which hands the exception mapper over directly.
        return new CredentialsClient(activity, options);
    }

    /**
     * Creates a {@link CredentialsClient} using the default options.
     *
     * @see #createForActivity(Activity, CredentialsOptions)
     * @see #createWithOptions(Context, CredentialsOptions)
     */
    public static CredentialsClient createDefault(Context context) {
        // Uses the shared DEFAULT options, so the save dialog keeps the builder's default.
        return new CredentialsClient(context, CredentialsOptions.DEFAULT);
    }

    /**
     * Creates a {@link CredentialsClient} with the given options.
     *
     * @see #createDefault(Context)
     */
    public static CredentialsClient createWithOptions(Context context, CredentialsOptions options) {
        // Calls the Context constructor, which wraps the mapper in Settings.
        return new CredentialsClient(context, options);
    }
}
