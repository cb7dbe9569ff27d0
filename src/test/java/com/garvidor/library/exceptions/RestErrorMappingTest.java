/*
 * Checks how GarvidorApiException, GarvidorAuthenticationError and GarvidorFileUploadError turn a
 * Retrofit HttpException into a reason code, with the body's title as the message. The same status
 * can give different codes per operation: 404 "User not found" gives 24042 for registration but
 * 44043 for the push-token update. A title an operation does not know either falls back to a code,
 * as with OAuth's 400, or gives null, as with registration's 404. A throwable that is not an
 * HttpException gives null from each mapper tried here.
 */
package com.garvidor.library.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Test;

/**
 * An HTTP error from the backend ({"title": ...} with a status) becomes the library's reason code
 * for the operation that failed.
 */
public class RestErrorMappingTest {

    /**
     * Builds the JSON by concatenation, so a title must not hold a quote or backslash or the body
     * stops being valid JSON.
     */
    private static HttpException http(int code, String title) {
        ResponseBody body = ResponseBody.create("{\"title\": \"" + title + "\"}", MediaType.get("application/json"));
        // Retrofit's Response.error rejects codes below 400, so every status passed here must be
        // an error status.
        return new HttpException(Response.error(code, body));
    }

    @Test
    public void statusAndTitleGiveTheOperationsReasonCode() {
        GarvidorApiException unauthorized = GarvidorApiException.from(http(401, "Token expired"));
        assertEquals(GarvidorApiException.API_UNAUTHORIZED, unauthorized.getReasonCode());
        assertEquals(401, unauthorized.getHttpStatus());
        assertEquals("Token expired", unauthorized.getMessage());
        // A 500 during registration maps to the generic API_INTERNAL_ERROR, not to a
        // registration-specific code.
        assertEquals(GarvidorApiException.API_INTERNAL_ERROR, GarvidorAuthenticationError.fromRegistrationError(http(500, "Boom")).getReasonCode());
        // The OAuth mapper keeps the title but prefixes it with "OAuth: ", unlike the generic
        // mapper above.
        assertEquals("OAuth: Token expired", GarvidorAuthenticationError.fromOAuthError(http(401, "Token expired")).getMessage());

        // For OAuth 400 the title picks the code: the two known titles give 34002 and 34003, and
        // any other title such as "Bad" falls back to 34001.
        assertEquals(34002, GarvidorAuthenticationError.fromOAuthError(http(400, "Invalid client")).getReasonCode());
        assertEquals(34003, GarvidorAuthenticationError.fromOAuthError(http(400, "invalid_grant")).getReasonCode());
        assertEquals(34001, GarvidorAuthenticationError.fromOAuthError(http(400, "Bad")).getReasonCode());

        assertEquals(24001, GarvidorAuthenticationError.fromRegistrationError(http(400, "Bad")).getReasonCode());
        // Registration splits 404 by title and, unlike OAuth, returns null for an unknown 404
        // title such as "Gone".
        assertEquals(24031, GarvidorAuthenticationError.fromRegistrationError(http(403, "Forbidden")).getReasonCode());
        assertEquals(24042, GarvidorAuthenticationError.fromRegistrationError(http(404, "User not found")).getReasonCode());
        assertEquals(24041, GarvidorAuthenticationError.fromRegistrationError(http(404, "Application not found")).getReasonCode());
        assertNull(GarvidorAuthenticationError.fromRegistrationError(http(404, "Gone")));

        // The push-token update splits 403 by title into two codes and 404 into three.
        assertEquals(44031, GarvidorAuthenticationError.fromUpdatePushTokenError(http(403, "Wrong authentication")).getReasonCode());
        assertEquals(44032, GarvidorAuthenticationError.fromUpdatePushTokenError(http(403, "No user permissions")).getReasonCode());
        assertEquals(44043, GarvidorAuthenticationError.fromUpdatePushTokenError(http(404, "User not found")).getReasonCode());
        assertEquals(44042, GarvidorAuthenticationError.fromUpdatePushTokenError(http(404, "Application not found")).getReasonCode());
        assertEquals(44041, GarvidorAuthenticationError.fromUpdatePushTokenError(http(404, "Customer not found")).getReasonCode());

        // The two upload mappers share the statuses between them: the authentication one takes 403
        // but not 400, and GarvidorFileUploadError.from takes 400 but not 403.
        assertEquals(54031, GarvidorAuthenticationError.fromUploadFileError(http(403, "Forbidden")).getReasonCode());
        assertNull(GarvidorAuthenticationError.fromUploadFileError(http(400, "Too big")));
        GarvidorFileUploadError tooBig = GarvidorFileUploadError.from(http(400, "File too big"));
        assertEquals(GarvidorFileUploadError.UPLOAD_FILE_MAX_SIZE_EXCEEDED, tooBig.getReasonCode());
        assertEquals("File too big", tooBig.getMessage());
        assertNull(GarvidorFileUploadError.from(http(403, "Forbidden")));
    }

    @Test
    public void errorsThatAreNotHttpAreNotClassified() {
        assertNull(GarvidorApiException.from(new IOException("offline")));
        assertNull(GarvidorAuthenticationError.fromOAuthError(new IOException("offline")));
        assertNull(GarvidorFileUploadError.from(new IOException("offline")));
    }
}
