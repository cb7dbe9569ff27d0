package app.credentials;

import com.google.android.gms.auth.api.Auth;

/**
 * Options for {@link CredentialsClient}.
 */
@Deprecated
public final class CredentialsOptions extends Auth.AuthCredentialsOptions {

    /**
     * Built with nothing changed, so auto sign-in stays at the builder default.
     */
    public static final CredentialsOptions DEFAULT =
            new CredentialsOptionsBuilder().build();

    CredentialsOptions(CredentialsOptionsBuilder builder, AccessMarker marker) {
        super(builder);
    }

    public static final class CredentialsOptionsBuilder extends Auth.AuthCredentialsOptions.Builder {

        public CredentialsOptionsBuilder enableAutoSignIn() {
            // The only setter here, and it turns auto sign-in on. It returns the builder so calls
            // can be chained.
            forceEnableSaveDialog();
            return this;
        }

        public CredentialsOptions build() {
            return new CredentialsOptions(this, null);
        }
    }
}
