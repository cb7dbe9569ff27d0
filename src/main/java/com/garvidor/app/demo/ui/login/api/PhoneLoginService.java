package com.garvidor.app.demo.ui.login.api;

import com.garvidor.library.apiclient.models.registration.BaseRegistrationResponse;

import ob.u_2;

import sg.a_2;
import sg.f_2;
import sg.k_2;
import sg.o_2;
import sg.t_2;

/**
 * verificationNonce sends the phone number as the phoneNumber parameter. auth and verifySmsNonce
 * share the users path with a PhoneNumberLogin body.
 */
public interface PhoneLoginService {
    @f_2("verificationNonce")
    @k_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    u_2<GenerateSmsNonceResponse> verificationNonce(@t_2(value = "phoneNumber") String phone);

    @k_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o_2("users")
    u_2<BaseRegistrationResponse> auth(@a_2 PhoneNumberLogin authBody);

    /**
     * Same path and body type as auth; only the response type differs.
     */
    @k_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o_2("users")
    u_2<VerifySmsNonceResponse> verifySmsNonce(@a_2 PhoneNumberLogin authBody);

}
