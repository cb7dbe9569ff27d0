package app.sent;

import com.garvidor.library.apiclient.models.user.BrandDomain;
import com.garvidor.library.apiclient.models.user.User;

import app.client.ClientInfo;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Builds the XMPP TCP connection for one login: host, port and XMPP domain from the brand domain,
 * credentials from the stored user. The system property garvidor.xmpp.host, when set, replaces
 * the brand domain's hostname as the address connected to (the XMPP domain stays the same).
 */
public final class ConnectionSetup {

    public static final String HOST_PROPERTY = "garvidor.xmpp.host";

    /**
     * Set by XmppConnectionManager.createConnection once the configuration was built.
     */
    public XMPPTCPConnection connection;

    private final User user;
    private final BrandDomain brandDomain;
    private final ClientInfo clientInfo;

    public ConnectionSetup(User user, BrandDomain brandDomain, ClientInfo clientInfo) {
        this.user = user;
        this.brandDomain = brandDomain;
        this.clientInfo = clientInfo;
    }

    public User getUser() {
        return user;
    }

    public XMPPTCPConnectionConfiguration.Builder configurationFor(User user) throws XMPPException, XmppStringprepException {
        return XMPPTCPConnectionConfiguration.builder()
                .setHost(System.getProperty(HOST_PROPERTY, brandDomain.getHostname()))
                .setPort(brandDomain.getPort())
                .setXmppDomain(brandDomain.getDomain())
                .setUsernameAndPassword(user.getIdentifier(), user.getPassword());
    }

    public static XMPPTCPConnection connectionFor(XMPPTCPConnectionConfiguration configuration) {
        return new XMPPTCPConnection(configuration);
    }
}
