package app.credentials;

import com.google.android.gms.auth.api.Auth;

/**
 * Options for {@link CredentialsClient}.
 */
@Deprecated
public final class CredentialsOptions extends Auth.AuthCredentialsOptions {

    /**
     * Built with nothing changed, so the save dialog stays at the builder default.
     */
    public static final CredentialsOptions DEFAULT =
            new CredentialsOptionsBuilder().build();

    CredentialsOptions(CredentialsOptionsBuilder builder, AccessMarker marker) {
        super(builder);
    }

    public static final class CredentialsOptionsBuilder extends Auth.AuthCredentialsOptions.Builder {

        public CredentialsOptionsBuilder forceEnableSaveDialog() {
            // The only setter here, and it forces the save dialog on. It returns the builder so calls
            // can be chained.
            super.forceEnableSaveDialog();
            return this;
        }

        public CredentialsOptions build() {
            return new CredentialsOptions(this, null);
        }
    }
}
