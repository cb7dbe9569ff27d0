/*
 * Describes an outgoing chat message as immutable values and turns it into a Smack Message stanza
 * sent to one fixed recipient. builder() starts with hasAttachment set to false. get() builds the
 * stanza on its first call, caches it, and adds a delivery-receipt request along with reply,
 * channel and attachment extensions taken from the values. withAttachment and
 * withAttachmentRemoteUrl copy the values through toBuilder and carry over the stanza id. Once
 * get() has assigned an id, every derived copy's stanza reuses it. The stanza id and the cached
 * Message are mutable fields that equality does not compare.
 */
package com.garvidor.library.xmpp.models;

import android.net.Uri;

import com.garvidor.common.smack.extensions.Attachment;
import com.garvidor.common.smack.extensions.Channel;
import com.garvidor.common.smack.extensions.ReplyTo;

import app.util.Logger;
import app.util.StringUtils;

import java.util.Optional;

import java.net.URI;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.stringprep.XmppStringprepException;

import org.jxmpp.jid.Jid;

import org.jxmpp.jid.impl.JidCreate;

public abstract class OutgoingMessage {
    /**
     * The recipient of every stanza built by get(). It is parsed once when the class loads, and a
     * parse error is logged rather than thrown.
     */
    private static Jid GARVIDOR;

    static {
        try {
            GARVIDOR = JidCreate.from("incoming@xmpp.messaging.example/Server");
        } catch (XmppStringprepException e) {
            Logger.error(e, StringUtils.nullToEmpty(e.getMessage()));
        }
    }

    /**
     * Stays null until get() first runs or until a with* method copies it in from another
     * instance.
     */
    private String stanzaId;

    public static Builder builder() {
        return new AutoValue_OutgoingMessage.Builder()
                .setHasAttachment(false);
    }
    public abstract String body();
    public abstract Optional<String> channel();

    public abstract Optional<String> fileHash();

    public abstract Optional<Uri> fileLocalUri();

    public abstract Optional<String> fileName();

    public abstract Optional<Uri> fileRemoteUri();

    public abstract Optional<Long> fileSize();

    public abstract Optional<String> fileType();

    public abstract Optional<String> originalMessageId();

    public abstract Jid sender();

    private Message message;

    /**
     * Later calls return the same cached Message object. The values cannot change, so the cached
     * stanza does not go stale.
     */
    public Message get() {
        if (message != null) {
            return message;
        }
        // A random UUID is generated only when no id was carried over. A copy made after get()
        // keeps the id of the message it came from.
        if (stanzaId == null) {
            stanzaId = UUID.randomUUID().toString();
        }
        message = StanzaBuilder.buildMessage(stanzaId)
                .from(sender())
                .to(GARVIDOR)
                .setBody(body())
                .build();
        DeliveryReceiptRequest.addTo(message);
        if(originalMessageId().isPresent()) message.addExtension(new ReplyTo(originalMessageId().get()));
        if(channel().isPresent()) message.addExtension(new Channel(channel().get()));
        // The extension needs hasAttachment to be true and a file size to be present. A message
        // that has an attachment but no size gets no Attachment extension. A missing name, type or
        // hash is passed on as null.
        if(hasAttachment() && fileSize().isPresent()) {
            message.addExtension(new Attachment(fileName().orElse(null), fileType().orElse(null), URI.create(String.valueOf(fileRemoteUri().orElse(null))), fileHash().orElse(null), fileSize().get()));
        }
        return message;
    }

    public abstract Boolean hasAttachment();
    public abstract Builder toBuilder();

    /**
     * A null remoteUri keeps whatever remote URI this message already has, while every other
     * nullable argument clears its field. The cached Message is not copied, so the copy's get()
     * builds a new stanza.
     */
    public OutgoingMessage withAttachment(String name, String mimeType, Uri localUri, Uri remoteUri, String hash, Long fileSize) {
        Builder builder = toBuilder()
                .setHasAttachment(true)
                .setFileName(name)
                .setFileType(mimeType)
                .setFileLocalUri(localUri)
                .setFileHash(hash)
                .setFileSize(fileSize);
        if(remoteUri != null) {
            builder = builder.setFileRemoteUri(remoteUri);
        }
        OutgoingMessage newInstance = builder.build();
        newInstance.stanzaId = stanzaId;
        return newInstance;
    }

    /**
     * Changes only the remote URI, and passing null clears it. Every other value and the stanza id
     * stay as they are.
     */
    public OutgoingMessage withAttachmentRemoteUrl(Uri remoteUri) {
        Builder builder = toBuilder()
                .setFileRemoteUri(remoteUri);
        OutgoingMessage newInstance = builder.build();
        newInstance.stanzaId = stanzaId;
        return newInstance;
    }

    /**
     * Each setter returns the builder, so calls can be chained before build.
     */
    public static abstract class Builder {
        public abstract OutgoingMessage build();
        public abstract Builder setBody(String body);
        public abstract Builder setChannel(String channel);
        public abstract Builder setFileHash(String hash);
        public abstract Builder setFileLocalUri(Uri localUri);
        public abstract Builder setFileName(String name);
        public abstract Builder setFileRemoteUri(Uri remoteUri);
        public abstract Builder setFileSize(Long fileSize);
        public abstract Builder setFileType(String mimeType);
        public abstract Builder setHasAttachment(Boolean hasAttachment);
        public abstract Builder setOriginalMessageId(String id);
        public abstract Builder setSender(Jid sender);
    }

}
