// Stand-in for the project's backend (the mobile REST API, not served by any registry): small
// helpers shared by the stub's route handlers (JSON in and out, {"title": ...} errors, Bearer check).
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class Http {
    static final Gson GSON = new Gson();

    private Http() {
    }

    /** The answer that ends a handler early: status plus the backend's error body. */
    static final class Failure extends Exception {
        final int status;

        Failure(int status, String title) {
            super(title);
            this.status = status;
        }
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static JsonObject json(HttpExchange exchange) throws IOException, Failure {
        try {
            JsonObject object = GSON.fromJson(new String(body(exchange), StandardCharsets.UTF_8), JsonObject.class);
            if (object == null) throw new Failure(400, "empty body");
            return object;
        } catch (com.google.gson.JsonParseException e) {
            throw new Failure(400, "malformed JSON");
        }
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    static void method(HttpExchange exchange, String expected) throws Failure {
        if (!expected.equals(exchange.getRequestMethod())) throw new Failure(405, "method not allowed");
    }

    /** The token of "Authorization: Bearer <token>", or a 401 failure. */
    static StubState.Token bearer(HttpExchange exchange, StubState state) throws Failure {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        StubState.Token token = header != null && header.startsWith("Bearer ")
                ? state.validToken(header.substring("Bearer ".length())) : null;
        if (token == null) throw new Failure(401, "invalid or expired access token");
        return token;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void sendError(HttpExchange exchange, int status, String title) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("title", title);
        sendJson(exchange, status, error);
    }
}
