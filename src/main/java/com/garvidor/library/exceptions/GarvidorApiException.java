/*
 * Wraps API failures as checked exceptions that carry both the HTTP status and an internal reason
 * code. The static from method turns a Retrofit HttpException with an error body into one of
 * these, taking the JSON title field as the message and choosing the reason from the status.
 * Subclasses build on the status-bearing constructors and add their own reason codes.
 */
package com.garvidor.library.exceptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Response;

import retrofit2.HttpException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * This class represents a generic Garvidor Api exception.
 *
 */
public class GarvidorApiException extends GarvidorException {
    private static final long serialVersionUID = -1927619031335736920L;
    /**
     * Fallback reason for any status other than 401 or 500; GarvidorAuthenticationError's builder
     * treats this exact value as its cue to run an operation-specific parser.
     */
    public static final int API_ERROR_UNKNOWN = 1;
    public static final int API_INTERNAL_ERROR = 15001;
    public static final int API_UNAUTHORIZED = 14011;
    /**
     * Stays 0 when a deprecated constructor without a status is used.
     */
    private int httpStatus;

    /**
     * Source-only marker for int reason parameters; it is dropped at compile time and holds no
     * list of values, so nothing is checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ApiErrorCodes {
    }

    public static GarvidorApiException from(Throwable exc) {
        Response<?> response;
        ResponseBody responseBody;
        // Only a Retrofit HttpException carries a response; any other throwable ends up with null
        // below.
        if (exc instanceof HttpException) {
            response = ((HttpException) exc).response();
            if (response != null)
                responseBody = response.errorBody();
            else responseBody = null;
        } else {
            response = null;
            responseBody = null;
        }
        GarvidorApiException garvidorApiException = null;
        // Both parts are needed, so a throwable without a response or an error body yields null
        // rather than an exception with no status.
        if (response != null && responseBody != null) {
            final int code = response.code();
            // Starts empty so a body that is not JSON, or that lacks a title, still produces an
            // exception, with an empty message.
            String title = "";
            try {
                // OkHttp's ResponseBody.string() consumes the body, so after this call the same
                // error body cannot be read again.
                title = new JSONObject(responseBody.string()).getString("title");
            } catch (Exception ignored) {
            }

            // Example: a 401 gives reason 14011 with status 401, a 500 gives 15001, and a 404
            // falls to default with reason 1 and status 404.
            switch (code) {
                case 401:
                    garvidorApiException = new GarvidorApiException(code, API_UNAUTHORIZED, title, exc);
                    break;
                case 500:
                    garvidorApiException = new GarvidorApiException(code, API_INTERNAL_ERROR, title, exc);
                    break;
                default:
                    garvidorApiException = new GarvidorApiException(code, API_ERROR_UNKNOWN, title, exc);
            }
        }
        return garvidorApiException;
    }

    /**
     * @deprecated use {@link #GarvidorApiException(int, int)}, {@link #GarvidorApiException(int, int, String)} or {@link #GarvidorApiException(int, int, Throwable)} instead
     */
    @Deprecated
    public GarvidorApiException(@ApiErrorCodes int reason) {
        super(reason);
    }

    /**
     * @deprecated use {@link #GarvidorApiException(int, int, String)} or {@link #GarvidorApiException(int, int, Throwable)} instead
     */
    @Deprecated
    public GarvidorApiException(@ApiErrorCodes int reason, String message) {
        super(reason, message);
    }

    /**
     * @deprecated use {@link #GarvidorApiException(int, int, Throwable)} instead
     */
    @Deprecated
    public GarvidorApiException(@ApiErrorCodes int reason, Throwable e) {
        super(reason, e);
    }

    /**
     * @deprecated use {@link #GarvidorApiException(int, int, String, Throwable)} instead
     */
    @Deprecated
    public GarvidorApiException(@ApiErrorCodes int reason, String message, Throwable e) {
        super(reason, message, e);
    }

    public GarvidorApiException(int httpStatus, @ApiErrorCodes int reason) {
        super(reason);
        this.httpStatus = httpStatus;
    }

    public GarvidorApiException(int httpStatus, @ApiErrorCodes int reason, String message) {
        super(reason, message);
        this.httpStatus = httpStatus;
    }

    public GarvidorApiException(int httpStatus, @ApiErrorCodes int reason, String message, Throwable e) {
        super(reason, message, e);
        this.httpStatus = httpStatus;
    }

    public GarvidorApiException(int httpStatus, @ApiErrorCodes int reason, Throwable e) {
        super(reason, e);
        this.httpStatus = httpStatus;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    @ApiErrorCodes
    @Override
    public int getReasonCode() {
        return super.getReasonCode();
    }

    @Override
    public String toString() {
        return "GarvidorApiException{" +
                "HTTP status code='" + getHttpStatus() + '\'' +
                ", HTTP status message='" + getMessage() + '\'' +
                ", reason code='" + getReasonCode() + '\'' +
                '}';
    }
}
