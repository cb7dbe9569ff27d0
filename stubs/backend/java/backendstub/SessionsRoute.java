// Stand-in for the project's backend: POST /v1/apps/{appKey}/sessions registers a user (and its
// XMPP account at the local Prosody) and answers the registration body the library's models read.
package backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class SessionsRoute implements Route {
    private final StubState state;
    private final XmppBackend xmpp;

    SessionsRoute(StubState state, XmppBackend xmpp) {
        this.state = state;
        this.xmpp = xmpp;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "POST");
        // /v1/apps/{appKey}/sessions
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length != 5 || !"sessions".equals(parts[4])) throw new Http.Failure(404, "not found");
        if (!StubState.APP_KEY.equals(parts[3])) throw new Http.Failure(404, "application not found");

        JsonObject request = Http.json(exchange);
        String identifier = Http.string(request, "externalIdentifier");
        String password = Http.string(request, "password");
        if (identifier == null || identifier.isEmpty() || password == null || password.isEmpty()) {
            throw new Http.Failure(400, "externalIdentifier and password are required");
        }
        int platform = request.has("platform") ? request.get("platform").getAsInt() : 1;

        StubState.User user;
        synchronized (state) {
            user = state.usersByIdentifier.get(identifier);
            if (user != null && !user.password.equals(password)) throw new Http.Failure(403, "wrong authentication");
            if (user == null) {
                if (!xmpp.registerUser(identifier, password)) throw new Http.Failure(403, "wrong authentication");
                user = state.addUser(identifier, password, platform);
            }
        }
        Http.sendJson(exchange, 201, registration(user, request.get("device")));
    }

    static JsonObject registration(StubState.User user, com.google.gson.JsonElement device) {
        JsonObject customer = new JsonObject();
        customer.addProperty("idCustomer", StubState.ID_CUSTOMER);
        JsonObject app = new JsonObject();
        app.addProperty("idApp", StubState.ID_APP);
        app.add("fkCustomer", customer);
        JsonObject client = new JsonObject();
        client.addProperty("client_id", user.clientId);
        client.addProperty("client_secret", user.clientSecret);
        client.addProperty("grant_types", "client_credentials");
        client.addProperty("scope", "user");
        client.addProperty("user_id", String.valueOf(user.idUser));
        JsonObject body = new JsonObject();
        body.addProperty("idUser", user.idUser);
        body.addProperty("externalIdentifier", user.externalIdentifier);
        body.addProperty("password", user.password);
        body.addProperty("token", user.pushToken == null ? "" : user.pushToken);
        body.addProperty("createdAt", user.createdAt);
        body.add("device", device == null || device.isJsonNull() ? new JsonObject() : device);
        body.addProperty("platform", user.platform);
        body.add("fkApp", app);
        body.add("oauthClient", client);
        body.add("_links", new JsonObject());
        return body;
    }
}
