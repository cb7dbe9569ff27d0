package app.credentials;

/**
 * Marker type of the CredentialsOptions constructor that its builder calls; it carries nothing.
 */
final class AccessMarker {

    private AccessMarker() {
    }
}
