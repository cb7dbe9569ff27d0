// Stand-in for the project's backend, its XMPP side: creates each registered user's account at the
// local Prosody by in-band registration, and speaks as the backend's JID incoming@xmpp.messaging.example
// (resource "Server", where the library sends): sends messages with the project's extensions,
// answers delivery-receipt requests (XEP-0184) and records what it receives.
package backendstub;

import com.garvidor.common.smack.extensions.Attachment;
import com.garvidor.common.smack.extensions.Channel;
import com.garvidor.common.smack.extensions.OptionalData;
import com.garvidor.common.smack.extensions.PreviewText;
import com.garvidor.common.smack.extensions.ReadNotification;
import com.garvidor.common.smack.extensions.ReplyTo;
import com.garvidor.common.smack.extensions.Timestamp;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XmppBackend {
    public static final String USERS_DOMAIN = "push" + StubState.ID_APP + "-" + StubState.ID_CUSTOMER + ".xmpp.push-service.example";
    public static final String BACKEND_DOMAIN = "xmpp.messaging.example";
    public static final String BACKEND_USER = "incoming";
    public static final String BACKEND_PASSWORD = "backend-stub";
    public static final String BACKEND_RESOURCE = "Server";
    public static final int PORT = 5222;

    /** A message the backend sends to a user (POST /stub/messages); null fields are left out. */
    public static final class Outgoing {
        public String user;
        public String body;
        public String channel;
        public String preview;
        /** Epoch milliseconds; now when null. */
        public Long timestamp;
        public String replyTo;
        public Map<String, String> data;
        public OutgoingAttachment attachment;
    }

    public static final class OutgoingAttachment {
        public String filename;
        public String mediaType;
        public String url;
        public String hash;
        public long size;
    }

    /** A message the backend received: a user's text, a read notification or a delivery receipt. */
    public static final class Received {
        public final String id;
        public final String from;
        public final String body;
        /** Id of the message a read notification is about, else null. */
        public final String readId;
        /** Id a delivery receipt confirms, else null. */
        public final String receiptFor;
        public final String xml;

        Received(Message message) {
            id = message.getStanzaId();
            from = String.valueOf(message.getFrom());
            body = message.getBody();
            ReadNotification read = ReadNotification.from(message);
            readId = read == null ? null : read.getXmppId();
            DeliveryReceipt receipt = DeliveryReceipt.from(message);
            receiptFor = receipt == null ? null : receipt.getId();
            xml = message.toXML().toString();
        }

        @Override
        public String toString() {
            return xml;
        }
    }

    private final String host;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private XMPPTCPConnection connection;

    public XmppBackend(String host) {
        this.host = host;
    }

    /** Checks that Prosody listens, registers the backend's JID once and logs in as it. */
    public synchronized void start() throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, PORT), 2000);
        } catch (IOException e) {
            throw new IOException("No XMPP server on " + host + ":" + PORT + ": start Prosody with stubs/prosody/start.sh", e);
        }
        ReadNotification.enableExtension(null);
        Timestamp.enableExtension();
        try {
            register(BACKEND_DOMAIN, BACKEND_USER, BACKEND_PASSWORD);
            connection = new XMPPTCPConnection(config(BACKEND_DOMAIN)
                    .setUsernameAndPassword(BACKEND_USER, BACKEND_PASSWORD)
                    .setResource(BACKEND_RESOURCE)
                    .build());
            DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.disabled);
            connection.addAsyncStanzaListener(this::onMessage, StanzaTypeFilter.MESSAGE);
            connection.connect().login();
        } catch (SmackException | XMPPException | InterruptedException e) {
            throw new IOException("Backend stub can't log in to XMPP as " + BACKEND_USER + "@" + BACKEND_DOMAIN, e);
        }
    }

    /** Logs in again when another stub (of another test class loader) has taken the backend's one session. */
    public synchronized void ensureLoggedIn() throws IOException {
        if (connection == null || !connection.isAuthenticated()) start();
    }

    /**
     * Creates the user's account (localpart = external identifier). An account that exists already
     * (from an earlier run) is accepted when the password logs in.
     */
    public boolean registerUser(String identifier, String password) throws IOException {
        try {
            if (register(USERS_DOMAIN, identifier, password)) return true;
            XMPPTCPConnection check = new XMPPTCPConnection(config(USERS_DOMAIN).setUsernameAndPassword(identifier, password).build());
            try {
                check.connect().login();
                return true;
            } catch (XMPPException e) {
                return false;
            } finally {
                check.disconnect();
            }
        } catch (SmackException | XMPPException | InterruptedException e) {
            throw new IOException("In-band registration of " + identifier + " failed", e);
        }
    }

    /** false when the account exists already. */
    private boolean register(String domain, String localpart, String password)
            throws IOException, SmackException, XMPPException, InterruptedException {
        XMPPTCPConnection anonymous = new XMPPTCPConnection(config(domain).build());
        try {
            anonymous.connect();
            AccountManager.getInstance(anonymous).createAccount(Localpart.from(localpart), password);
            return true;
        } catch (XMPPException.XMPPErrorException e) {
            if (e.getStanzaError().getCondition() == StanzaError.Condition.conflict) return false;
            throw e;
        } finally {
            anonymous.disconnect();
        }
    }

    private XMPPTCPConnectionConfiguration.Builder config(String domain) throws IOException {
        return XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(domain)
                .setHost(host)
                .setPort(PORT);
    }

    /** Sends a message to user@USERS_DOMAIN with a receipt request; answers its stanza id. */
    public String send(Outgoing message) throws IOException {
        String id = UUID.randomUUID().toString();
        try {
            MessageBuilder builder = StanzaBuilder.buildMessage(id)
                    .to(JidCreate.entityBareFrom(message.user + "@" + USERS_DOMAIN))
                    .ofType(Message.Type.normal)
                    .setBody(message.body)
                    .addExtension(new Timestamp(new Date(message.timestamp == null ? System.currentTimeMillis() : message.timestamp)))
                    .addExtension(new DeliveryReceiptRequest());
            if (message.preview != null) builder.addExtension(new PreviewText(message.preview));
            if (message.channel != null) builder.addExtension(new Channel(message.channel));
            if (message.replyTo != null) builder.addExtension(new ReplyTo(message.replyTo));
            if (message.data != null) builder.addExtension(new OptionalData(message.data));
            OutgoingAttachment a = message.attachment;
            if (a != null) builder.addExtension(new Attachment(a.filename, a.mediaType, URI.create(a.url), a.hash, a.size));
            connection().sendStanza(builder.build());
            return id;
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            throw new IOException("Backend stub not connected to XMPP", e);
        }
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    private synchronized XMPPTCPConnection connection() throws IOException {
        // Another stub's login of the backend's JID (another sandbox or JVM) replaces this session: log in again.
        if (connection != null && !connection.isAuthenticated()) {
            try {
                connection.connect().login();
            } catch (SmackException | XMPPException | InterruptedException e) {
                throw new IOException("Backend stub can't log in to XMPP again", e);
            }
        }
        if (connection == null || !connection.isAuthenticated()) throw new IOException("Backend stub not connected to XMPP");
        return connection;
    }

    /** Records the message and answers its receipt request with a normal message holding the receipt. */
    private void onMessage(Stanza stanza) throws SmackException.NotConnectedException, InterruptedException {
        Message message = (Message) stanza;
        received.add(new Received(message));
        if (DeliveryReceiptRequest.from(message) != null && message.getStanzaId() != null) {
            connection.sendStanza(StanzaBuilder.buildMessage()
                    .to(message.getFrom())
                    .ofType(Message.Type.normal)
                    .addExtension(new DeliveryReceipt(message.getStanzaId()))
                    .build());
        }
    }
}
