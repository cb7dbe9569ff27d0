// Stand-in for the project's backend: one handler per path of the stub's HTTP server. A Failure
// thrown by a handler becomes the backend's error answer (status and {"title": ...}).
package backendstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public interface Route {
    void handle(HttpExchange exchange) throws IOException, Http.Failure;
}
