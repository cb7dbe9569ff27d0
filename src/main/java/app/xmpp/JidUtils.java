/*
 * Parses a string into an XMPP address with JidCreate; invalid input throws
 * XmppStringprepException.
 */
package app.xmpp;

import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public final class JidUtils {

    private JidUtils() {
    }

    public static Jid parseJid(String jid) throws XmppStringprepException {
        return JidCreate.from(jid);
    }
}
