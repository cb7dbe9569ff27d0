/*
 * Reply of verifySmsNonce, holding the custom auth token Gson decodes from it.
 */
package com.garvidor.app.demo.ui.login.api;

public class VerifySmsNonceResponse {

    String customAuthToken;

    public VerifySmsNonceResponse(String customAuthToken) {
        this.customAuthToken = customAuthToken;
    }

    public String getCustomAuthToken() {
        return customAuthToken;
    }
}
