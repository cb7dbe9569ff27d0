/*
 * Retrofit interface for the phone-login endpoints; paths resolve against the base URL
 * PhoneLoginManager sets, and results come back as RxJava Singles decoded by Gson.
 */
package com.garvidor.app.demo.ui.login.api;

import com.garvidor.library.apiclient.models.registration.BaseRegistrationResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PhoneLoginService {
    @GET("verificationNonce")
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    Single<GenerateSmsNonceResponse> verificationNonce(@Query(value = "phoneNumber") String phone);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("users")
    Single<BaseRegistrationResponse> auth(@Body PhoneNumberLogin authBody);

    /**
     * Posts to the same users path with the same body type as auth; only the type the reply is
     * decoded into differs.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("users")
    Single<VerifySmsNonceResponse> verifySmsNonce(@Body PhoneNumberLogin authBody);

}
