// Stand-in for the project's backend: PATCH /v1/users/{idUser}, the user's push token (Bearer
// token checked).
package backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class UsersRoute implements Route {
    private final StubState state;

    UsersRoute(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "PATCH");
        StubState.Token token = Http.bearer(exchange, state);
        String[] parts = exchange.getRequestURI().getPath().split("/");
        StubState.User user;
        try {
            user = parts.length == 4 ? state.usersById.get(Integer.parseInt(parts[3])) : null;
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) throw new Http.Failure(404, "user not found");
        if (token.idUser != user.idUser) throw new Http.Failure(403, "no user permissions");

        JsonObject request = Http.json(exchange);
        String pushToken = Http.string(request, "token");
        if (pushToken == null) throw new Http.Failure(400, "token is required");
        user.pushToken = pushToken;
        if (request.has("platform")) user.platform = request.get("platform").getAsInt();

        JsonObject customer = new JsonObject();
        customer.addProperty("idCustomer", StubState.ID_CUSTOMER);
        JsonObject app = new JsonObject();
        app.addProperty("idApp", StubState.ID_APP);
        app.add("fkCustomer", customer);
        JsonObject body = new JsonObject();
        body.addProperty("idUser", user.idUser);
        body.addProperty("externalIdentifier", user.externalIdentifier);
        body.addProperty("token", user.pushToken);
        body.addProperty("createdAt", String.valueOf(user.createdAt));
        body.addProperty("platform", user.platform);
        body.add("fkApp", app);
        body.add("_links", new JsonObject());
        Http.sendJson(exchange, 200, body);
    }
}
