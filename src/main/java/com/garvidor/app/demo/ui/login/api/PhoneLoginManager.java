package com.garvidor.app.demo.ui.login.api;

import android.content.pm.PackageManager;

import app.support.ServiceStarter;

import com.garvidor.library.apiclient.models.registration.BaseRegistrationResponse;

import h6.p_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ob.f_2;
import ob.u_2;

import pg.f0_2;

import retrofit2.HttpException;

import rg.a_2;

import ub.h_2;

/**
 * Wraps PhoneLoginService. Arguments are checked locally, and the app key is added to each login
 * body.
 */
public class PhoneLoginManager {
    /**
     * The provider ID goes into PhoneNumberLogin.verificationProvider. verifySmsNonce always sends
     * AUTH_PROVIDER_ID_ALT_PHONE.
     */
    public static final int AUTH_PROVIDER_ID_ALT_PHONE = 1;
    public static final int AUTH_PROVIDER_ID_FIREBASE_PHONE = 4;


    /**
     * Marks int parameters meant to hold an AUTH_PROVIDER_ID constant. It declares no checks, so
     * any int is accepted.
     */
    public @interface LoginAuthProviderId {}

    private final PhoneLoginService service;
    private final ServiceStarter environmentSupport;
    private final PackageManager packageManager;
    private final String packageName;

    PhoneLoginManager(ServiceStarter environmentSupport,
                      PackageManager packageManager,
                      String packageName) {
        this.environmentSupport = environmentSupport;
        this.packageManager = packageManager;
        this.packageName = packageName;
        // The service is built once, on the HTTP client from environmentSupport, and every call
        // reuses it.
        this.service =
                new f0_2.b_2()
                        .c("https://mobile.api.example/mobileIdApp/")
                        .b(a_2.f())
                        .a(qg.g_2.d())
                        .g(environmentSupport.getHttpClient())
                        .e()
                        .b(PhoneLoginService.class);
    }

    /**
     * Reads the app key from manifest meta-data. Any exception, including an absent meta-data
     * bundle, is caught and yields an empty string.
     */
    private String getAppKey() {
        try {
            return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("com.garvidor.library.APP_KEY");
        }catch (Exception e) {
            vg.a_2.f(e);
            return "";
        }
    }

    /**
     * When a check fails, the method returns before the service is called.
     */
    public u_2<BaseRegistrationResponse> auth(@LoginAuthProviderId int verificationProvider, String phoneNumber, String secret) {
        if(p_2.b(phoneNumber))
            return u_2.q(new Throwable("Phone number cannot be null or empty"));
        if(p_2.b(secret))
            return u_2.q(new Throwable("User secret token cannot be null or empty"));
        // The app key is read again on every call, not cached.
        PhoneNumberLogin login = new PhoneNumberLogin(getAppKey(), verificationProvider, phoneNumber, secret);
        return service.auth(login);
    }


    public u_2<GenerateSmsNonceResponse> generateSmsNonce(String phoneNumber) {
        if(p_2.b(phoneNumber))
            return u_2.q(new Throwable("Phone number cannot be null or empty"));
        return service.verificationNonce(phoneNumber);
    }

    public u_2<VerifySmsNonceResponse> verifySmsNonce(String phoneNumber, String nonce) {
        if(p_2.b(phoneNumber))
            return u_2.q(new Throwable("Phone number cannot be null or empty"));
        if(p_2.b(nonce))
            return u_2.q(new Throwable("Nonce cannot be null or empty"));
        // The nonce travels in the secret field, and the provider ID is fixed to ALT_PHONE.
        PhoneNumberLogin login = new PhoneNumberLogin(getAppKey(), AUTH_PROVIDER_ID_ALT_PHONE, phoneNumber, nonce);
        // Client errors (4xx) are retried after 10 seconds, a limited number of times
        return service.verifySmsNonce(login)
                .G(f -> {
                    AtomicInteger integer = new AtomicInteger();
                    // The counter starts at 0, and this check passes for the values 0 to 5.
                    // Integer division gives the status class: 404 / 100 is 4, while 500 / 100 is
                    // 5 and is excluded.
                    return f.b0((h_2<Throwable>) e ->
                            e instanceof HttpException &&
                                    ((HttpException) e).a() / 100 == 4 &&
                                    integer.getAndIncrement() != 6)
                            .C(e -> f_2.c0(10L, TimeUnit.SECONDS, nc.a_2.a()));
                });
    }
}
