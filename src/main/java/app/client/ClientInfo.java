package app.client;

/**
 * Describes this client to the XMPP connection setup. Its one user (ConnectionSetup) reads no
 * member yet, so it carries none.
 */
public final class ClientInfo {
}
