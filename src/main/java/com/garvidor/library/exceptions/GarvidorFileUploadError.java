/*
 * Represents file upload failures as API exceptions that carry their own reason code. Its from
 * method reads a Retrofit HttpException the same way GarvidorApiException.from does, taking the
 * JSON title as the message. Only an HTTP 400 produces an error; every other case, including a
 * non-HTTP throwable, returns null. A second factory builds one directly from a status, reason and
 * message, and all constructors are private.
 */
package com.garvidor.library.exceptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Response;

import retrofit2.HttpException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * This class represents a generic Garvidor file upload error.
 * <p>
 *
 */
public class GarvidorFileUploadError extends GarvidorApiException {
    private static final long serialVersionUID = 5359432748537507968L;
    /**
     * Given to every 400 from an upload response, whatever the body says.
     */
    public static final int UPLOAD_FILE_MAX_SIZE_EXCEEDED = 54001;

    public static GarvidorFileUploadError from(Throwable exc) {
        GarvidorFileUploadError garvidorFileUploadError = null;
        Response<?> response;
        ResponseBody responseBody;
        if (exc instanceof HttpException) {
            response = ((HttpException) exc).response();
            if (response != null)
                responseBody = response.errorBody();
            else responseBody = null;
        } else {
            response = null;
            responseBody = null;
        }
        // Without both a response and an error body no status can be read, so the result stays
        // null.
        if (response != null && responseBody != null) {
            final int code = response.code();
            String title = "";
            try {
                // Reading the body consumes it. A body that is not JSON, or that has no title,
                // leaves the message empty but still allows an error to be built.
                title = new JSONObject(responseBody.string()).getString("title");
            } catch (Exception ignored) {
            }
            // Example: a 400 with a title gives status 400, reason 54001 and that title as the
            // message. A 403 gives null here, but GarvidorAuthenticationError.fromUploadFileError
            // maps it to 54031.
            if (code == 400) {
                garvidorFileUploadError = new GarvidorFileUploadError(code, UPLOAD_FILE_MAX_SIZE_EXCEEDED, title, exc);
            }
        }
        return garvidorFileUploadError;
    }

    /**
     * Builds an error without a cause; the reason is passed through unchecked.
     */
    public static GarvidorFileUploadError from(int httpStatus, @FileUploadErrorCodes int reason, String message) {
        return new GarvidorFileUploadError(httpStatus, reason, message);
    }

    @FileUploadErrorCodes
    @Override
    public int getReasonCode() {
        return super.getReasonCode();
    }

    private GarvidorFileUploadError(int httpStatus, @FileUploadErrorCodes int reason) {
        super(httpStatus, reason);
    }

    private GarvidorFileUploadError(int httpStatus, @FileUploadErrorCodes int reason, String message) {
        super(httpStatus, reason, message);
    }

    private GarvidorFileUploadError(int httpStatus, @FileUploadErrorCodes int reason, Throwable e) {
        super(httpStatus, reason, e);
    }

    private GarvidorFileUploadError(int httpStatus, @FileUploadErrorCodes int reason, String message, Throwable e) {
        super(httpStatus, reason, message, e);
    }

    @Override
    public String toString() {
        return "GarvidorFileUploadError{" +
                "HTTP status code='" + getHttpStatus() + '\'' +
                ", HTTP status message='" + getMessage() + '\'' +
                ", reason code='" + getReasonCode() + '\'' +
                '}';
    }

    /**
     * Source-only marker for reason parameters; it restricts nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileUploadErrorCodes {
    }
}
