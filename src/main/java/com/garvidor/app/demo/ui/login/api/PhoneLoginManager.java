/*
 * Wraps a Retrofit client for phone-number login: requesting an SMS nonce, checking that nonce,
 * and signing in with a secret. Each public method checks its inputs first and returns a failed
 * Single instead of throwing, so bad input reaches the subscriber the same way a network error
 * does. The auth and verifySmsNonce requests carry a PhoneNumberLogin body that also holds the app
 * key read from the package's manifest meta-data. Only verifySmsNonce retries, and only on 4xx
 * responses.
 */
package com.garvidor.app.demo.ui.login.api;

import android.content.pm.PackageManager;

import app.support.ServiceStarter;

import com.garvidor.library.apiclient.models.registration.BaseRegistrationResponse;

import com.google.android.gms.common.util.Strings;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class PhoneLoginManager {
    /**
     * Provider ids sent as verificationProvider in the request body; verifySmsNonce always sends
     * AUTH_PROVIDER_ID_ALT_PHONE.
     */
    public static final int AUTH_PROVIDER_ID_ALT_PHONE = 1;
    public static final int AUTH_PROVIDER_ID_FIREBASE_PHONE = 4;


    /**
     * Marks int parameters meant to take one of the provider id constants above; it declares no
     * members and checks no values itself.
     */
    public @interface LoginAuthProviderId {}

    private final PhoneLoginService service;
    private final ServiceStarter serviceStarter;
    private final PackageManager packageManager;
    private final String packageName;

    PhoneLoginManager(ServiceStarter serviceStarter,
                      PackageManager packageManager,
                      String packageName) {
        this.serviceStarter = serviceStarter;
        this.packageManager = packageManager;
        this.packageName = packageName;
        // The service is built once, on the HTTP client from serviceStarter, and every call
        // reuses it.
        this.service =
                new Retrofit.Builder()
                        .baseUrl(System.getProperty("garvidor.phoneLoginUrl", "https://mobile.api.example/mobileIdApp/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(serviceStarter.getHttpClient())
                        .build()
                        .create(PhoneLoginService.class);
    }

    /**
     * Reads the APP_KEY string from the application's meta-data on every call; any failure, such
     * as an unknown package or a missing meta-data bundle, is logged and yields an empty string,
     * so the request is still sent.
     */
    private String getAppKey() {
        try {
            return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("com.garvidor.library.APP_KEY");
        }catch (Exception e) {
            Timber.e(e);
            return "";
        }
    }

    public Single<BaseRegistrationResponse> auth(@LoginAuthProviderId int verificationProvider, String phoneNumber, String secret) {
        // The check runs when auth is called, before any subscription, and the returned Single
        // fails with a plain Throwable carrying the message.
        if(Strings.isEmptyOrWhitespace(phoneNumber))
            return Single.error(new Throwable("Phone number cannot be null or empty"));
        if(Strings.isEmptyOrWhitespace(secret))
            return Single.error(new Throwable("User secret token cannot be null or empty"));
        PhoneNumberLogin login = new PhoneNumberLogin(getAppKey(), verificationProvider, phoneNumber, secret);
        return service.auth(login);
    }


    /**
     * Plain GET with the phone number as a query parameter and no retry; the nonce arrives in the
     * reply.
     */
    public Single<GenerateSmsNonceResponse> generateSmsNonce(String phoneNumber) {
        if(Strings.isEmptyOrWhitespace(phoneNumber))
            return Single.error(new Throwable("Phone number cannot be null or empty"));
        return service.verificationNonce(phoneNumber);
    }

    public Single<VerifySmsNonceResponse> verifySmsNonce(String phoneNumber, String nonce) {
        if(Strings.isEmptyOrWhitespace(phoneNumber))
            return Single.error(new Throwable("Phone number cannot be null or empty"));
        if(Strings.isEmptyOrWhitespace(nonce))
            return Single.error(new Throwable("Nonce cannot be null or empty"));
        // The nonce travels in the secret field, and the request posts to the same users path as
        // auth, with the ALT_PHONE provider.
        PhoneNumberLogin login = new PhoneNumberLogin(getAppKey(), AUTH_PROVIDER_ID_ALT_PHONE, phoneNumber, nonce);
        // Client errors (4xx) are retried after 10 seconds, a limited number of times
        return service.verifySmsNonce(login)
                .retryWhen(f -> {
                    // The counter is created inside the handler, so each new subscription starts
                    // counting from zero.
                    AtomicInteger attempts = new AtomicInteger();
                    // Retries while the error is an HttpException whose code divided by 100 is 4,
                    // e.g. 404 or 429; because of the && order the counter only advances for such
                    // errors. It returns 0 through 5 for six retries, each delayed 10 seconds on
                    // the computation scheduler; on the seventh 4xx it returns 6 and retrying
                    // stops, as it does at once for a 500 or a non-HTTP error.
                    return f.takeWhile(e ->
                            e instanceof HttpException &&
                                    ((HttpException) e).code() / 100 == 4 &&
                                    attempts.getAndIncrement() != 6)
                            .flatMap(e -> Flowable.timer(10L, TimeUnit.SECONDS, Schedulers.computation()));
                });
    }
}
