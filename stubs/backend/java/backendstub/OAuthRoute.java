// Stand-in for the project's backend: POST /oauth, client credentials (from a registration's
// oauthClient) for an access token with a lifetime.
package backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class OAuthRoute implements Route {
    private final StubState state;

    OAuthRoute(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "POST");
        JsonObject request = Http.json(exchange);
        if (!"client_credentials".equals(Http.string(request, "grant_type"))) {
            throw new Http.Failure(400, "unsupported grant type");
        }
        StubState.User user = state.userByClient(Http.string(request, "client_id"), Http.string(request, "client_secret"));
        if (user == null) throw new Http.Failure(400, "invalid client credentials");
        StubState.Token token = state.issueToken(user);
        JsonObject response = new JsonObject();
        response.addProperty("access_token", token.value);
        response.addProperty("expires_in", state.tokenLifetimeSeconds);
        response.addProperty("scope", "user");
        response.addProperty("token_type", "Bearer");
        Http.sendJson(exchange, 200, response);
    }
}
