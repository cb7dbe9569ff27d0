// Stand-in for the project's backend: POST /stub/sms {"from","to","text"}, a control endpoint
// through which the host hands the SMS gateway an SMS the user sent (from the SMS composer).
package backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class SmsRoute implements Route {
    private final PhoneLoginState phones;

    SmsRoute(PhoneLoginState phones) {
        this.phones = phones;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "POST");
        JsonObject sms = Http.json(exchange);
        if (!phones.receiveSms(Http.string(sms, "from"), Http.string(sms, "to"), Http.string(sms, "text"))) {
            throw new Http.Failure(400, "from, text and to " + PhoneLoginState.GATEWAY_NUMBER + " are required");
        }
        Http.sendJson(exchange, 200, new JsonObject());
    }
}
