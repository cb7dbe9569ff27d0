// Stand-in for the project's backend (not served by any registry): the mobile REST API that the
// library's net.ixsavo.ApiService calls, on the JDK's HTTP server at 127.0.0.1, and the backend's
// XMPP side (XmppBackend) at the local Prosody; also the app's phone-login API with the inbound side
// of its SMS gateway (PhoneLoginState). State in memory. Tests run it in their JVM
// (BackendStub.start(0)); `main` runs it as a program.
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;

public final class BackendStub {
    static final String PHONE_LOGIN_PATH = "/mobileIdApp/";

    private final HttpServer server;
    private final StubState state = new StubState();
    private final PhoneLoginState phones = new PhoneLoginState();
    private final XmppBackend xmpp;

    private BackendStub(int port, String xmppHost) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        xmpp = new XmppBackend(xmppHost);

        // The mobile REST API (paths as ApiService names them).
        route("/oauth", new OAuthRoute(state));
        route("/v1/apps/", new SessionsRoute(state, xmpp));
        route("/v1/users/", new UsersRoute(state));
        route("/cdn", new CdnRoute(state, this::baseUrl));
        route(FilesRoute.PATH, new FilesRoute(state));

        // The phone-login API (base garvidor.phoneLoginUrl, paths as PhoneLoginService names them).
        route(PHONE_LOGIN_PATH + "verificationNonce", new VerificationNonceRoute(phones));
        route(PHONE_LOGIN_PATH + "users", new PhoneUsersRoute(state, phones, xmpp));

        // Control endpoints of the stub.
        route("/stub/messages", exchange -> {
            Http.method(exchange, "POST");
            XmppBackend.Outgoing message = Http.GSON.fromJson(Http.json(exchange), XmppBackend.Outgoing.class);
            if (message.user == null && state.signedIn != null) message.user = state.signedIn.externalIdentifier;
            if (message.user == null || message.body == null) throw new Http.Failure(400, "user and body are required");
            JsonObject response = new JsonObject();
            response.addProperty("id", xmpp.send(message));
            Http.sendJson(exchange, 200, response);
        });
        route("/stub/sms", new SmsRoute(phones));
        route("/stub/received", exchange -> {
            Http.method(exchange, "GET");
            Http.sendJson(exchange, 200, xmpp.received());
        });
        route("/stub/users", exchange -> {
            Http.method(exchange, "GET");
            JsonArray users = new JsonArray();
            for (StubState.User user : state.usersById.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("idUser", user.idUser);
                row.addProperty("externalIdentifier", user.externalIdentifier);
                row.addProperty("pushToken", user.pushToken);
                row.addProperty("platform", user.platform);
                users.add(row);
            }
            Http.sendJson(exchange, 200, users);
        });
    }

    /**
     * Starts the HTTP server on 127.0.0.1:port (0: an ephemeral port) and logs in to the XMPP
     * server (garvidor.xmpp.host, default 127.0.0.1; port 5222).
     */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port, System.getProperty("garvidor.xmpp.host", "127.0.0.1"));
        stub.xmpp.start();
        stub.server.start();
        return stub;
    }

    /** Points the library's placeholder addresses (system properties) at this stub and the local XMPP server. */
    public BackendStub applySettings() {
        System.setProperty("garvidor.mobileApiUrl", baseUrl());
        System.setProperty("garvidor.coreApiUrl", baseUrl());
        System.setProperty("garvidor.xmpp.host", "127.0.0.1");
        System.setProperty("garvidor.phoneLoginUrl", baseUrl() + PHONE_LOGIN_PATH);
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Adds a handler for a path (and the paths below it, as HttpServer contexts match by prefix).
     * A Route's Http.Failure becomes its status with {"title": ...}; any other exception a 500.
     */
    public void route(String path, Route route) {
        server.createContext(path, exchange -> {
            try (HttpExchange ex = exchange) {
                try {
                    route.handle(ex);
                } catch (Http.Failure failure) {
                    Http.sendError(ex, failure.status, failure.getMessage());
                } catch (RuntimeException | IOException e) {
                    Http.sendError(ex, 500, String.valueOf(e));
                }
            }
        });
    }

    public StubState state() {
        return state;
    }

    public XmppBackend xmpp() {
        return xmpp;
    }

    /** The push token the backend holds for the user with this external identifier, or null. */
    public String pushToken(String identifier) {
        StubState.User user = state.usersByIdentifier.get(identifier);
        return user == null ? null : user.pushToken;
    }

    /** The bytes stored under a URL answered by POST /cdn, or null. */
    public byte[] file(String remoteUrl) {
        String rest = remoteUrl.substring(remoteUrl.indexOf(FilesRoute.PATH) + FilesRoute.PATH.length());
        StubState.StoredFile file = state.files.get(rest.split("/")[0]);
        return file == null ? null : file.bytes;
    }

    /** Makes every access token issued so far invalid (its next use answers 401). */
    public void expireAccessTokens() {
        state.tokens.clear();
    }

    /** The phone login's state (nonces, SMS, minted tokens, users by number). */
    public PhoneLoginState phoneLogin() {
        return phones;
    }

    /** The SMS gateway receives an SMS (false, and nothing kept, when it is not to GATEWAY_NUMBER). */
    public boolean receiveSms(String from, String to, String text) {
        return phones.receiveSms(from, to, text);
    }

    public List<XmppBackend.Received> received() {
        return xmpp.received();
    }

    /** java backendstub.BackendStub [port]: runs until killed; prints the settings for the app's JVM. */
    public static void main(String[] args) throws Exception {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stub on " + stub.baseUrl() + " (XMPP as "
                + XmppBackend.BACKEND_USER + "@" + XmppBackend.BACKEND_DOMAIN + "/" + XmppBackend.BACKEND_RESOURCE + ")");
        System.out.println("Settings: -Dgarvidor.mobileApiUrl=" + stub.baseUrl() + " -Dgarvidor.coreApiUrl=" + stub.baseUrl()
                + " -Dgarvidor.xmpp.host=127.0.0.1 -Dgarvidor.phoneLoginUrl=" + stub.baseUrl() + PHONE_LOGIN_PATH);
        Thread.currentThread().join();
    }
}
