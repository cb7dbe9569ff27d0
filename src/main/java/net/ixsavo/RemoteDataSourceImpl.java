/*
 * Implements the remote operations over two Retrofit clients that share one OkHttp client, which
 * can optionally log full traffic. Each network method wraps the matching endpoint call. On
 * failure it passes the throwable to a library error factory and emits the typed error when the
 * factory returns non-null, otherwise the original throwable. Token-protected calls send the token
 * as a Bearer Authorization header. Upload checks the reported size, reads the whole content URI
 * into memory, then sends it as one multipart form part.
 */
package net.ixsavo;

import com.google.gson.Gson;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.garvidor.library.apiclient.models.UploadResponse;
import com.garvidor.library.apiclient.models.auth.AuthRequest;
import com.garvidor.library.apiclient.models.auth.AuthResponse;
import com.garvidor.library.apiclient.models.registration.GarvidorAnalytics;
import com.garvidor.library.apiclient.models.registration.RegistrationRequest;
import com.garvidor.library.apiclient.models.user.ChangePushTokenRequest;
import com.garvidor.library.apiclient.models.user.UserResponse;
import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorFileUploadError;
import com.garvidor.library.push.models.PushPlatformToken;
import com.garvidor.library.push.models.PushPlatformType;

import app.util.AnalyticsProvider;
import app.util.StringUtils;
import app.util.UriUtils;
import app.util.Logger;
import app.util.Tls12Support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Single;

import retrofit2.Retrofit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import okhttp3.logging.HttpLoggingInterceptor;

public final class RemoteDataSourceImpl implements RemoteDataSource {

    /**
     * Built in the constructor; every method in this class calls only this endpoint.
     */
    public final ApiService itsMobileEndpoint;
    /**
     * Built like the mobile endpoint but against the core base URL.
     */
    public final CoreApiService itsCoreEndpoint;
    /**
     * Supplies the analytics payload attached to each registration request.
     */
    public final AnalyticsProvider itsAnalyticsProvider;

    public RemoteDataSourceImpl(Gson jsonSerializer,
                         boolean isLoggingEnabled,
                         AnalyticsProvider analyticsProvider) {

        itsAnalyticsProvider = analyticsProvider;

        //@formatter:off

        OkHttpClient.Builder httpBuilder = Tls12Support.instance.createTls12Builder(false);

        // Level BODY logs headers and complete bodies of each request and response.
        if (isLoggingEnabled)
            httpBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));


        // Built once so both Retrofit instances share its connection pool and interceptors.
        OkHttpClient httpClient = httpBuilder.build();

        // The base URL comes from the system property when set, otherwise from the default; Gson
        // converts bodies and the RxJava 2 adapter makes each call return a Single.
        itsMobileEndpoint = new Retrofit.Builder()
                .baseUrl(System.getProperty("garvidor.mobileApiUrl", "https://mobile.pushservice.example"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(jsonSerializer))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(ApiService.class);

        itsCoreEndpoint = new Retrofit.Builder()
                .baseUrl(System.getProperty("garvidor.coreApiUrl", "https://api.pushservice.example"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(jsonSerializer))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(CoreApiService.class);

    }


    /**
     * A failure recognised as an OAuth error is replaced by a GarvidorAuthenticationError; any
     * other failure passes through unchanged.
     */
    @Override
    public final Single<AuthResponse> authenticate(String appKey, String appPassword) {
        // The third argument is the OAuth 2.0 client-credentials grant type, so the app key and
        // password act as client credentials.
        return itsMobileEndpoint.authenticate(new AuthRequest(appKey, appPassword, "client_credentials"))
                .onErrorResumeNext(throwable -> {

                    // Check if OAuth 2.0 Error

                    GarvidorAuthenticationError oauthError = GarvidorAuthenticationError.fromOAuthError(throwable);
                    if (oauthError != null)
                        return Single.error(oauthError);

                    return Single.error(throwable);

                });
    }

    /**
     * A failure recognised as a registration error becomes a GarvidorAuthenticationError; any
     * other failure passes through unchanged.
     */
    @Override
    public final Single register(String appKey, String deviceId, String pushToken, PushPlatformType platformType) {

        // blockingGet runs when register is called, not on subscription, and blocks the calling
        // thread until the analytics Single emits; an error there is thrown from register rather
        // than delivered through the returned Single.
        GarvidorAnalytics sdkAnalytics = itsAnalyticsProvider.analyticsObservable().blockingGet();

        // platformType.getId() is evaluated here, so a null platformType throws before any request
        // is built.
        return itsMobileEndpoint.register(appKey, new RegistrationRequest(deviceId, pushToken, platformType.getId(), sdkAnalytics))
                .onErrorResumeNext(throwable -> {

                    // Check if registration error

                    GarvidorAuthenticationError oauthError = GarvidorAuthenticationError.fromRegistrationError(throwable);
                    if (oauthError != null)
                        return Single.error(oauthError);

                    return Single.error(throwable);

                });
    }

    @Override
    public final Single<UserResponse> updatePushToken(int userCode, PushPlatformToken pushToken, String accessToken) {
        // For access token abc the header becomes Bearer abc; the body carries the new token and
        // its platform id, and failures are mapped the same way as in the other methods.
        return itsMobileEndpoint.updatePushToken("Bearer "+accessToken, userCode,
                new ChangePushTokenRequest(pushToken.getPushToken(), pushToken.getPlatformType().getId()))
                .onErrorResumeNext(throwable -> {

                    // Check if push token update error

                    GarvidorAuthenticationError oauthError = GarvidorAuthenticationError.fromUpdatePushTokenError(throwable);
                    if (oauthError != null)
                        return Single.error(oauthError);

                    return Single.error(throwable);

                });
    }

    /**
     * The size check and file read happen synchronously when this method is called; only the HTTP
     * request waits for subscription. Each early failure comes back as an already-failed Single
     * rather than a thrown exception.
     */
    @Override
    public final Single<UploadResponse> uploadFile(Context context, String accessToken, Uri fileUri) {

        // check file size before reading from disk
        long MAX_CONTENT_SIZE_BYTES = 8 * 1024 * 1024; // 8MB
        // The projection holds only SIZE, so it is column 0 below; a null cursor skips the size
        // check entirely.
        Cursor returnCursor = context.getContentResolver().query(fileUri, new String[] { OpenableColumns.SIZE }, null, null, null);
        if (returnCursor != null) {
            // An empty cursor gives size 0, which always passes the limit.
            long size = returnCursor.moveToFirst() ? returnCursor.getLong(0) : 0;
            returnCursor.close();
            // Example: 9000000 bytes exceeds 8 * 1024 * 1024 = 8388608, giving code 400 and the
            // message Attachment size (9000000bytes) exceeds the 8MB limit.
            if (size > MAX_CONTENT_SIZE_BYTES) {
                // return error
                return Single.error(GarvidorFileUploadError.from(400, GarvidorFileUploadError.UPLOAD_FILE_MAX_SIZE_EXCEEDED,
                        String.format("Attachment size (%s) exceeds the %s limit", size+"bytes", "8MB")));
            }
        }

        // read file from disk and convert to byteArray to create RequestBody
        byte[] content = null;
        // Holds the latest exception from reading or closing; it is checked before content.
        Exception exception = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(fileUri);
            // openInputStream can return null, which leaves content null for the check further
            // down.
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks and keeps the whole file in memory.
                byte[] b = new byte[4096];
                int bytesRead;
                while ((bytesRead = in.read(b)) != -1) {
                    bos.write(b, 0, bytesRead);
                }
                content = bos.toByteArray();
            }
        } catch (Exception ex) {
            exception = ex;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    // A close failure replaces any exception caught while reading, so only the
                    // close error is reported.
                    exception = ex;
                }
            }
        }

        // Exceptions are checked before the null-content case, so a read failure is reported as
        // the original exception.
        if (exception != null) {
            // return error
            Logger.debug(exception, StringUtils.nullToEmpty(exception.getMessage()));
            return Single.error(exception);
        }

        if (content == null) {
            // return error
            return Single.error(new IllegalArgumentException("Can't read URI content: " + fileUri.toString()));
        }

        // Uses the provider's MIME type; an unknown type falls back to generic binary.
        String mimeType = context.getContentResolver().getType(fileUri);
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), content);// create request
        // The server receives the content under form field file, with the file name resolved from
        // the URI.
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                "file",
                UriUtils.getFileName(context, fileUri),
                requestBody);

        // Upload errors are checked before authentication errors, so a failure that matches both
        // is reported as a GarvidorFileUploadError.
        return itsMobileEndpoint.uploadFile("Bearer "+accessToken, part).onErrorResumeNext(throwable -> {
            // Check if file upload error, then if authentication error

            GarvidorFileUploadError error = GarvidorFileUploadError.from(throwable);
            if (error != null)
                return Single.error(error);

            // Reached only when the throwable is not recognised as an upload error.
            GarvidorAuthenticationError oauthError = GarvidorAuthenticationError.fromUploadFileError(throwable);
            if (oauthError != null)
                return Single.error(oauthError);

            // Failures matching neither factory reach the subscriber unchanged.
            return Single.error(throwable);

        });
    }

    //@formatter:on
}
