// Stand-in for the project's backend: POST {phoneLogin}/users, the phone login
// ({"appKey","verificationProvider","phoneNumber","secret"}). Provider 1: the secret is a nonce
// that the gateway must have received by SMS from that number; the answer is a custom token
// "phone:+<number>:<nonce>" minted here. Provider 4: the secret is the sign-in service's ID token
// (a token minted here, or one the sign-in service's phone screen wrote, nonce "screen-...") for
// that number; the answer is the number's backend user (registered like a session, XMPP account
// included) with the identifier and password the app logs in with.
package backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

final class PhoneUsersRoute implements Route {
    private final StubState state;
    private final PhoneLoginState phones;
    private final XmppBackend xmpp;

    PhoneUsersRoute(StubState state, PhoneLoginState phones, XmppBackend xmpp) {
        this.state = state;
        this.phones = phones;
        this.xmpp = xmpp;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "POST");
        JsonObject request = Http.json(exchange);
        if (!StubState.APP_KEY.equals(Http.string(request, "appKey"))) throw new Http.Failure(404, "application not found");
        String digits = PhoneLoginState.digits(Http.string(request, "phoneNumber"));
        String secret = Http.string(request, "secret");
        if (digits.isEmpty() || secret == null) throw new Http.Failure(400, "phoneNumber and secret are required");
        int provider = request.has("verificationProvider") ? request.get("verificationProvider").getAsInt() : 0;
        if (provider == 1) {
            JsonObject response = new JsonObject();
            response.addProperty("customAuthToken", verifySms(digits, secret));
            Http.sendJson(exchange, 200, response);
        } else if (provider == 4) {
            checkIdToken(digits, secret);
            Http.sendJson(exchange, 201, SessionsRoute.registration(user(digits), null));
        } else {
            throw new Http.Failure(400, "unsupported verification provider");
        }
    }

    private String verifySms(String digits, String nonce) throws Http.Failure {
        if (!nonce.equals(phones.noncesByNumber.get(digits))) throw new Http.Failure(403, "unknown nonce");
        String sms = phones.smsTextByNumber.get(digits);
        if (sms == null || !Arrays.asList(sms.trim().split("\\s+")).contains(nonce)) {
            throw new Http.Failure(403, "no SMS with the nonce from this number yet");
        }
        phones.noncesByNumber.remove(digits);
        phones.smsTextByNumber.remove(digits);
        String token = "phone:+" + digits + ":" + nonce;
        phones.mintedTokens.add(token);
        return token;
    }

    private void checkIdToken(String digits, String idToken) throws Http.Failure {
        String[] parts = idToken.split(":", 3);
        boolean known = phones.mintedTokens.contains(idToken)
                || parts.length == 3 && "phone".equals(parts[0]) && parts[2].startsWith("screen-");
        // The app sends the number without "+" and leading zeros.
        if (!known || !PhoneLoginState.digits(parts[1]).replaceFirst("^0+", "").equals(digits.replaceFirst("^0+", ""))) {
            throw new Http.Failure(401, "invalid ID token");
        }
    }

    private StubState.User user(String digits) throws IOException, Http.Failure {
        synchronized (state) {
            StubState.User user = phones.usersByNumber.get(digits);
            if (user == null) {
                // A fresh identifier per stub run, so a long-lived Prosody never meets an old account.
                String identifier = "phone" + digits + "-" + UUID.randomUUID().toString().substring(0, 8);
                String password = UUID.randomUUID().toString();
                if (!xmpp.registerUser(identifier, password)) throw new Http.Failure(403, "wrong authentication");
                user = state.addUser(identifier, password, 1);
                phones.usersByNumber.put(digits, user);
            }
            return user;
        }
    }
}
