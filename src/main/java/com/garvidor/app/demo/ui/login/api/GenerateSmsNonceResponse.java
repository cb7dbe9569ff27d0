/*
 * Reply of the verificationNonce request, holding the nonce Gson decodes from it.
 */
package com.garvidor.app.demo.ui.login.api;

public class GenerateSmsNonceResponse {
    String nonce;

    public GenerateSmsNonceResponse(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
