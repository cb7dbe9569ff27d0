/*
 * Declares the Retrofit endpoints of the mobile API. Each returns an RxJava Single, so the request
 * runs on subscription and yields one parsed response or an error. Registration, push-token update
 * and upload target resources through path segments or a caller-built Authorization header.
 * Authentication sends only a body. RemoteDataSourceImpl turns the interface into a client with a
 * Gson converter and an RxJava 2 call adapter.
 */
package net.ixsavo;

import com.garvidor.library.apiclient.models.UploadResponse;
import com.garvidor.library.apiclient.models.auth.AuthRequest;
import com.garvidor.library.apiclient.models.auth.AuthResponse;
import com.garvidor.library.apiclient.models.registration.RegistrationRequest;
import com.garvidor.library.apiclient.models.registration.RegistrationResponse;
import com.garvidor.library.apiclient.models.user.ChangePushTokenRequest;
import com.garvidor.library.apiclient.models.user.UserResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import okhttp3.MultipartBody;

public interface ApiService {

    //@formatter:off

    @Headers("Accept: application/json")
    @POST("/oauth")
    Single<AuthResponse> authenticate(@Body AuthRequest request);

    /**
     * The appKey argument fills the {appKey} path segment, so each session is created under one
     * application.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/apps/{appKey}/sessions")
    Single<RegistrationResponse> register(@Path("appKey") String appKey,
                                                      @Body RegistrationRequest request);

    /**
     * The Authorization value is sent verbatim, so the caller supplies the full header value,
     * scheme prefix included; idUser fills the path segment.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PATCH("/v1/users/{idUser}")
    Single<UserResponse> updatePushToken(@Header("Authorization") String authorization,
                                                       @Path("idUser") int idUser,
                                                       @Body ChangePushTokenRequest request);

    /**
     * The single part carries its own content type and file name, which Retrofit wraps in a
     * multipart body.
     */
    @Multipart
    @POST("/cdn")
    Single<UploadResponse> uploadFile(@Header("Authorization") String authorization,
                                              @Part MultipartBody.Part part);

}
