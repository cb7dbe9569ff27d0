/*
 * Builds the XMPP stanza that tells a peer a message was read, using Smack's stanza builder. The
 * stanza takes the read message's id as its own id and carries a read notification naming that id
 * plus a delivery receipt request.
 */
package com.garvidor.library.messages;

import com.garvidor.common.smack.extensions.ReadNotification;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

import org.jxmpp.jid.Jid;

public class ReadAckMessageFactory {

    public static Message create(String messageId, Jid to) {
        final Message message = StanzaBuilder.buildMessage(messageId)
                                             .to(to)
                                             .ofType(Message.Type.normal)
                                             .build();

        ReadNotification readNotification = new ReadNotification(messageId);
        message.addExtension(readNotification);

        // The receipt request asks the receiving side to acknowledge this read notice itself.
        DeliveryReceiptRequest deliveryReceiptRequest = new DeliveryReceiptRequest();
        message.addExtension(deliveryReceiptRequest);

        return message;
    }

}
