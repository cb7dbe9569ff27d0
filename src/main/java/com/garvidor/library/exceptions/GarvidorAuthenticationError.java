/*
 * Turns API and XMPP failures into authentication errors that carry a specific reason code. For
 * each REST operation, a FromApiExceptionBuilder first turns the throwable into a
 * GarvidorApiException. It keeps any reason other than the unknown one, and otherwise asks an
 * operation-specific parser to map the HTTP status and message keywords to a code. XMPP failures
 * are classified by exception type instead, and unrecognised ones are rejected with
 * IllegalArgumentException. Every constructor is private, so instances come only from the static
 * factories and the nested builder.
 */
package com.garvidor.library.exceptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLErrorException;

import app.util.Logger;
import app.util.StringUtils;

/**
 * This class represents a generic Garvidor authentication error.
 * <p>
 *
 */
public class GarvidorAuthenticationError extends GarvidorApiException {
    private static final long serialVersionUID = -6625179330352136205L;

    /**
     * XMPP codes are always paired with HTTP status 0, because no HTTP response is involved.
     */
    public static final int XMPP_AUTHENTICATION_FAILED = 98;
    public static final int XMPP_MULTIPLE_LOGIN = 11;

    /**
     * Produced only by OAuthExceptionParser on a 400, split by the keywords client and grant in
     * the message.
     */
    public static final int OAUTH_BAD_REQUEST = 34001;
    public static final int OAUTH_BAD_REQUEST_INVALID_CLIENT = 34002;
    public static final int OAUTH_BAD_REQUEST_INVALID_GRANT = 34003;

    /**
     * Produced by RegistrationExceptionParser for statuses 400, 403 and 404.
     */
    public static final int REGISTRATION_BAD_REQUEST = 24001;
    public static final int REGISTRATION_FORBIDDEN_WRONG_AUTH = 24031;
    public static final int REGISTRATION_NOT_FOUND_APPLICATION = 24041;
    public static final int REGISTRATION_NOT_FOUND_USER = 24042;

    /**
     * Produced by UpdatePushTokenExceptionParser for statuses 403 and 404, chosen by message
     * keyword.
     */
    public static final int UPDATE_PUSH_TOKEN_FORBIDDEN_WRONG_AUTH = 44031;
    public static final int UPDATE_PUSH_TOKEN_FORBIDDEN_NOT_PERMITTED = 44032;
    public static final int UPDATE_PUSH_TOKEN_NOT_FOUND_CUSTOMER = 44041;
    public static final int UPDATE_PUSH_TOKEN_NOT_FOUND_APPLICATION = 44042;
    public static final int UPDATE_PUSH_TOKEN_NOT_FOUND_USER = 44043;

    /**
     * The only code UploadFileExceptionParser returns, given for any 403.
     */
    public static final int UPLOAD_FILE_FORBIDDEN_WRONG_AUTH = 54031;

    /**
     * Builds an error directly with no cause; the reason is stored as given and not checked
     * against the codes above.
     */
    public static GarvidorAuthenticationError from(int httpStatus, @AuthenticationErrorCodes int reason, String message) {
        return new GarvidorAuthenticationError(httpStatus, reason, message);
    }

    /**
     * Returns null whenever the builder cannot map the throwable, so callers of this and the other
     * REST factories must handle a null result.
     */
    public static GarvidorAuthenticationError fromOAuthError(Throwable e) {
        return OAUTH_EXCEPTION_BUILDER.build(e);
    }

    public static GarvidorAuthenticationError fromRegistrationError(Throwable e) {
        return REGISTRATION_EXCEPTION_BUILDER.build(e);
    }


    public static GarvidorAuthenticationError fromUpdatePushTokenError(Throwable e) {
        return UPDATE_PUSH_TOKEN_EXCEPTION_BUILDER.build(e);
    }

    public static GarvidorAuthenticationError fromUploadFileError(Throwable e) {
        return UPLOAD_FILE_EXCEPTION_BUILDER.build(e);
    }

    /**
     * Unlike the REST factories this never returns null: a throwable that matches neither check is
     * logged and then thrown as IllegalArgumentException.
     */
    public static GarvidorAuthenticationError fromXmppError(Throwable e) {
        if (isXmppAuthenticationException(e))
            return new GarvidorAuthenticationError(0, XMPP_AUTHENTICATION_FAILED, "XMPP: Authentication failed", e);
        if (isXmppMultipleLoginException(e))
            return new GarvidorAuthenticationError(0, XMPP_MULTIPLE_LOGIN, "XMPP: Multiple login", e);

        Logger.error("Unknown authentication error reported", e);
        throw new IllegalArgumentException("Unknown XMPP exception: " + e.toString());
    }

    /**
     * Any SASL failure counts as an authentication failure, whatever its SASL condition; a null
     * argument fails instanceof and gives false.
     */
    public static boolean isXmppAuthenticationException(Throwable e) {
        return e instanceof SASLErrorException;
    }

    public static boolean isXmppMultipleLoginException(Throwable e) {
        // Matches on the lowercased toString text, so any stream error whose description mentions
        // conflict, in any case, is treated as a multiple login.
        return e instanceof XMPPException.StreamErrorException && e.toString().toLowerCase().contains("conflict");
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthenticationErrorCodes {
    }

    @AuthenticationErrorCodes
    @Override
    public int getReasonCode() {
        return super.getReasonCode();
    }

    private GarvidorAuthenticationError(int httpStatus, @AuthenticationErrorCodes int reason) {
        super(httpStatus, reason);
    }

    private GarvidorAuthenticationError(int httpStatus, @AuthenticationErrorCodes int reason, String message) {
        super(httpStatus, reason, message);
    }

    private GarvidorAuthenticationError(int httpStatus, @AuthenticationErrorCodes int reason, Throwable e) {
        super(httpStatus, reason, e);
    }

    private GarvidorAuthenticationError(int httpStatus, @AuthenticationErrorCodes int reason, String message, Throwable e) {
        super(httpStatus, reason, message, e);
    }

    @Override
    public String toString() {
        return "GarvidorAuthenticationError{" +
                "HTTP status code='" + getHttpStatus() + '\'' +
                ", HTTP status message='" + getMessage() + '\'' +
                ", reason code='" + getReasonCode() + '\'' +
                '}';
    }

    /**
     * These are declared after the factory methods, but static initialisers run when the class
     * loads, before any factory can use them. Each builder holds only a label and a parser with no
     * fields, so sharing one instance across calls carries no per-call state. The label becomes
     * the message prefix, as in Registration: <title>.
     */
    private static final FromApiExceptionBuilder REGISTRATION_EXCEPTION_BUILDER = new FromApiExceptionBuilder("Registration", new RegistrationExceptionParser());
    private static final FromApiExceptionBuilder OAUTH_EXCEPTION_BUILDER = new FromApiExceptionBuilder("OAuth", new OAuthExceptionParser());
    private static final FromApiExceptionBuilder UPDATE_PUSH_TOKEN_EXCEPTION_BUILDER = new FromApiExceptionBuilder("Update Push Token", new UpdatePushTokenExceptionParser());
    private static final FromApiExceptionBuilder UPLOAD_FILE_EXCEPTION_BUILDER = new FromApiExceptionBuilder("Upload File", new UploadFileExceptionParser());

    /**
     * A null result means no mapping was found, and the builder then returns null as well.
     */
    public interface ApiExceptionParser {
        @AuthenticationErrorCodes
        Integer parse(GarvidorApiException exc);
    }

    /**
     * Pairs an operation label with a parser; the label is prefixed to the message of every error
     * the builder creates.
     */
    public static class FromApiExceptionBuilder {
        private ApiExceptionParser parser;
        private String methodName;

        public FromApiExceptionBuilder(String methodName, ApiExceptionParser parser) {
            this.methodName = methodName;
            this.parser = parser;
        }

        /**
         * A non-HTTP throwable, or an HTTP error without a body, makes GarvidorApiException.from
         * return null, so build returns null. A 401 or 500 keeps its API_UNAUTHORIZED or
         * API_INTERNAL_ERROR code and skips the parser, so parsers never see those statuses.
         */
        public GarvidorAuthenticationError build(Throwable e) {
            // An exception that is already a GarvidorApiException, including an authentication
            // error, is reused with its own status and reason and is wrapped again with a new
            // prefix; anything else goes through GarvidorApiException.from.
            GarvidorApiException apiExc = (e instanceof GarvidorApiException) ? (GarvidorApiException) e : GarvidorApiException.from(e);

            if (apiExc != null) {
                // Example: an OAuth 401 arrives with reason 14011, so the result keeps 14011 and
                // status 401 with the message OAuth: <title>. A 403 arrives with reason 1 and goes
                // to the parser.
                if (apiExc.getReasonCode() != GarvidorApiException.API_ERROR_UNKNOWN) {
                    return new GarvidorAuthenticationError(apiExc.getHttpStatus(), apiExc.getReasonCode(), methodName + ": " + apiExc.getMessage(), apiExc);
                } else {
                    // Example: a registration 404 whose title contains User gives 24042. A 404
                    // naming neither user nor application makes the parser return null, so build
                    // returns null.
                    @AuthenticationErrorCodes final Integer reasonCode = parser.parse(apiExc);
                    if (reasonCode != null)
                        return new GarvidorAuthenticationError(apiExc.getHttpStatus(), reasonCode, methodName + ": " + apiExc.getMessage(), apiExc);
                }
            }
            return null;
        }
    }

    public static class RegistrationExceptionParser implements ApiExceptionParser {
        @AuthenticationErrorCodes
        @Override
        public Integer parse(GarvidorApiException exc) {
            // Keywords are matched against the lowercased message, so capitalisation in the server
            // title does not matter.
            String message = StringUtils.nullToEmpty(exc.getMessage()).toLowerCase();
            switch (exc.getHttpStatus()) {
                case 400:
                    return REGISTRATION_BAD_REQUEST;
                case 403:
                    return REGISTRATION_FORBIDDEN_WRONG_AUTH;
                case 404:
                    // user is tested before application, so a message naming both maps to the user
                    // code. A 404 with neither keyword leaves the switch and returns null, as does
                    // any status other than 400, 403 or 404.
                    if (message.contains("user")) {
                        return REGISTRATION_NOT_FOUND_USER;
                    } else if (message.contains("application")) {
                        return REGISTRATION_NOT_FOUND_APPLICATION;
                    }
            }
            return null;
        }

        /**
         * Private, so the only instance is the one created for the shared registration builder.
         */
        private RegistrationExceptionParser() {
        }
    }

    public static class OAuthExceptionParser implements ApiExceptionParser {
        @AuthenticationErrorCodes
        @Override
        public Integer parse(GarvidorApiException exc) {
            String message = StringUtils.nullToEmpty(exc.getMessage()).toLowerCase();
            switch (exc.getHttpStatus()) {
                // Every 400 yields an OAuth code: client is tested before grant, and a message
                // with neither falls back to OAUTH_BAD_REQUEST. Any other status gives null.
                case 400:
                    if (message.contains("client")) {
                        // Invalid client id
                        return OAUTH_BAD_REQUEST_INVALID_CLIENT;
                    } else if (message.contains("grant")) {
                        return OAUTH_BAD_REQUEST_INVALID_GRANT;
                    } else {
                        return OAUTH_BAD_REQUEST;
                    }
            }
            return null;
        }

        private OAuthExceptionParser() {
        }
    }

    public static class UpdatePushTokenExceptionParser implements ApiExceptionParser {
        @AuthenticationErrorCodes
        @Override
        public Integer parse(GarvidorApiException exc) {
            String message = StringUtils.nullToEmpty(exc.getMessage()).toLowerCase();
            switch (exc.getHttpStatus()) {
                case 403:
                    // The phrase wrong authentication is tested before user permissions. A 403
                    // matching neither phrase breaks out of the switch and returns null.
                    if (message.contains("wrong authentication")) {
                        return UPDATE_PUSH_TOKEN_FORBIDDEN_WRONG_AUTH;
                    } else if (message.contains("user permissions")) {
                        // no user permissions to update token
                        return UPDATE_PUSH_TOKEN_FORBIDDEN_NOT_PERMITTED;
                    }
                    break;
                case 404:
                    // Order matters here: a message mentioning user and application, or user and
                    // customer, maps to the user code, because user is tested first.
                    if (message.contains("user")) {
                        // Invalid user id
                        return UPDATE_PUSH_TOKEN_NOT_FOUND_USER;
                    } else if (message.contains("application")) {
                        // Invalid application id
                        return UPDATE_PUSH_TOKEN_NOT_FOUND_APPLICATION;
                    } else if (message.contains("customer")) {
                        // Invalid customer id
                        return UPDATE_PUSH_TOKEN_NOT_FOUND_CUSTOMER;
                    }
            }
            return null;
        }

        private UpdatePushTokenExceptionParser() {
        }
    }

    public static class UploadFileExceptionParser implements ApiExceptionParser {
        @AuthenticationErrorCodes
        @Override
        public Integer parse(GarvidorApiException exc) {
            // Any 403 maps to the one upload code without reading the message; all other statuses
            // give null.
            switch (exc.getHttpStatus()) {
                case 403:
                    return UPLOAD_FILE_FORBIDDEN_WRONG_AUTH;
            }
            return null;
        }

        private UploadFileExceptionParser() {
        }
    }

}
