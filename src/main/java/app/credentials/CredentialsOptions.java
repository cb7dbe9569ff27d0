package app.credentials;

import authapi.AuthApis;

/**
 * Options for {@link CredentialsClient}.
 */
@Deprecated
public final class CredentialsOptions extends AuthApis.CredentialsApiOptions {

    /**
     * Built with nothing changed, so auto sign-in stays at the builder default.
     */
    public static final CredentialsOptions DEFAULT =
            new CredentialsOptionsBuilder().build();

    CredentialsOptions(CredentialsOptionsBuilder builder, AccessMarker marker) {
        super(builder);
    }

    public static final class CredentialsOptionsBuilder extends AuthApis.CredentialsApiOptions.Builder {

        public CredentialsOptionsBuilder enableAutoSignIn() {
            // The only setter here, and it turns auto sign-in on. It returns the builder so calls
            // can be chained.
            this.autoSignIn = true;
            return this;
        }

        public CredentialsOptions build() {
            return new CredentialsOptions(this, null);
        }
    }
}
