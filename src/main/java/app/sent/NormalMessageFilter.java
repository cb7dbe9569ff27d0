/*
 * Stanza filter that accepts a message only when its type is normal, rejecting chat, groupchat,
 * headline and error messages.
 */
package app.sent;

import org.jivesoftware.smack.filter.FlexibleStanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public final class NormalMessageFilter extends FlexibleStanzaTypeFilter<Message> {

    @Override
    public final boolean acceptSpecific(final Message stanza) {
        return stanza.getType() == Message.Type.normal;
    }
}
