// Stand-in for the project's backend: GET {phoneLogin}/verificationNonce?phoneNumber=<digits>
// issues a nonce for the number, which the user then texts to the SMS gateway.
package backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class VerificationNonceRoute implements Route {
    private final PhoneLoginState phones;

    VerificationNonceRoute(PhoneLoginState phones) {
        this.phones = phones;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "GET");
        phones.nonceRequests.incrementAndGet();
        String number = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("phoneNumber=")) {
                number = URLDecoder.decode(pair.substring("phoneNumber=".length()), StandardCharsets.UTF_8);
            }
        }
        // E.164: at most 15 digits; fewer than 8 is no number an SMS comes from.
        String digits = PhoneLoginState.digits(number);
        if (digits.length() < 8 || digits.length() > 15) throw new Http.Failure(400, "invalid phone number");
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        phones.noncesByNumber.put(digits, nonce);
        JsonObject response = new JsonObject();
        response.addProperty("nonce", nonce);
        Http.sendJson(exchange, 200, response);
    }
}
