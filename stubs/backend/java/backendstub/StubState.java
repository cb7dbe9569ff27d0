// Stand-in for the project's backend: its state, in memory (registered users, OAuth clients,
// access tokens, push tokens, uploaded files).
package backendstub;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubState {
    /** The one app the backend knows, app 1 of customer 1 (brand domain push1-1.xmpp.push-service.example). */
    public static final String APP_KEY = "demo-app-key";
    public static final int ID_APP = 1;
    public static final int ID_CUSTOMER = 1;

    public static final class User {
        public final int idUser;
        public final String externalIdentifier;
        public final String password;
        public final String clientId = UUID.randomUUID().toString();
        public final String clientSecret = UUID.randomUUID().toString();
        public final long createdAt = System.currentTimeMillis();
        public volatile int platform;
        public volatile String pushToken;

        User(int idUser, String externalIdentifier, String password, int platform) {
            this.idUser = idUser;
            this.externalIdentifier = externalIdentifier;
            this.password = password;
            this.platform = platform;
        }
    }

    public static final class Token {
        public final String value;
        public final int idUser;
        public final long expiresAt;

        Token(String value, int idUser, long expiresAt) {
            this.value = value;
            this.idUser = idUser;
            this.expiresAt = expiresAt;
        }
    }

    public static final class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final AtomicInteger nextUserId = new AtomicInteger(1);
    final Map<String, User> usersByIdentifier = new ConcurrentHashMap<>();
    final Map<Integer, User> usersById = new ConcurrentHashMap<>();
    final Map<String, Token> tokens = new ConcurrentHashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    /** Lifetime of new access tokens, in seconds. */
    public volatile int tokenLifetimeSeconds = 3600;
    /** Uploads larger than this are refused with 400. */
    public volatile long maxUploadBytes = 8L * 1024 * 1024;
    /** The user of the newest access token: the one signed in last. */
    volatile User signedIn;

    synchronized User addUser(String identifier, String password, int platform) {
        int id = nextUserId.getAndIncrement();
        User user = new User(id, identifier, password, platform);
        usersByIdentifier.put(identifier, user);
        usersById.put(id, user);
        return user;
    }

    User userByClient(String clientId, String clientSecret) {
        for (User user : usersById.values()) {
            if (user.clientId.equals(clientId) && user.clientSecret.equals(clientSecret)) return user;
        }
        return null;
    }

    Token issueToken(User user) {
        Token token = new Token(UUID.randomUUID().toString(), user.idUser,
                System.currentTimeMillis() + tokenLifetimeSeconds * 1000L);
        tokens.put(token.value, token);
        signedIn = user;
        return token;
    }

    Token validToken(String value) {
        Token token = tokens.get(value);
        return token != null && token.expiresAt > System.currentTimeMillis() ? token : null;
    }

    /** How many access tokens are held (expireAccessTokens() drops all). */
    public int issuedTokens() {
        return tokens.size();
    }

    String storeFile(StoredFile file) {
        String id = UUID.randomUUID().toString();
        files.put(id, file);
        return id;
    }
}
