// Stand-in for the project's backend: GET /files/{id}/{name} serves back a file stored by POST /cdn.
package backendstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class FilesRoute implements Route {
    static final String PATH = "/files/";

    private final StubState state;

    FilesRoute(StubState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException, Http.Failure {
        Http.method(exchange, "GET");
        String[] parts = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        StubState.StoredFile file = state.files.get(parts[0]);
        if (file == null) throw new Http.Failure(404, "file not found");
        Http.send(exchange, 200, file.contentType, file.bytes);
    }
}
