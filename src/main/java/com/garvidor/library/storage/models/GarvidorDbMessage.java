/*
 * Models one immutable row of the messages2 table, with its column names, a builder,
 * copy-with-one-change methods and a Factory that turns Smack XMPP Message stanzas into rows.
 * Outgoing rows are built at once from an OutgoingMessage using the device clock and start as SENT
 * and read. Incoming rows are built inside a Single: TimeProvider supplies the local time, and the
 * Timestamp extension supplies the sent time. The stanza's extensions fill optional fields, the
 * client-wide message transformation may rewrite the body and preview, and an attachment preview
 * is finally saved through ProfileImageStore as a thumbnail. All times are kept as strings
 * produced by DateUtils.format.
 */
package com.garvidor.library.storage.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.garvidor.core.ProfileImageStore;
import app.time.TimeProvider;
import app.util.DateUtils;
import app.util.Logger;

import com.garvidor.common.smack.extensions.Attachment;
import com.garvidor.common.smack.extensions.AttachmentPreview;
import com.garvidor.common.smack.extensions.Channel;
import com.garvidor.common.smack.extensions.OptionalData;
import com.garvidor.common.smack.extensions.PreviewText;
import com.garvidor.common.smack.extensions.ReplyTo;
import com.garvidor.common.smack.extensions.Timestamp;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.messages.GarvidorMessageTransformation;
import com.garvidor.library.xmpp.models.OutgoingMessage;
import com.google.auto.value.AutoValue;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Single;

import org.jivesoftware.smack.packet.Message;

@AutoValue
public abstract class GarvidorDbMessage implements Parcelable {
    /**
     * Name of the table these rows are stored in; every COLUMN_ constant below names one of its
     * columns.
     */
    public static final String TABLE_NAME = "messages2";

    /**
     * Each column name is spelled exactly like the accessor whose value it holds, so the 27
     * constants map one-to-one onto the 27 properties.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CHANNEL = "channel";
    public static final String COLUMN_ORIGINAL_MSG_ID = "originalMessageId";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_RECIPIENT = "recipient";
    public static final String COLUMN_SUBJECT = "subject";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_RECEIVED = "received";
    public static final String COLUMN_RECEIVED_ACK = "receivedAck";
    public static final String COLUMN_READ = "read";
    public static final String COLUMN_READ_ID = "readId";
    public static final String COLUMN_READ_ACK = "readAck";
    public static final String COLUMN_SERVER_SENT_TIME = "serverSentTime";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_PREVIEW_TEXT = "previewText";
    public static final String COLUMN_FILE_TYPE = "fileType";
    public static final String COLUMN_FILE_HASH = "fileHash";
    public static final String COLUMN_FILE_SIZE = "fileSize";
    public static final String COLUMN_FILE_NAME = "fileName";
    public static final String COLUMN_FILE_STATE = "fileState";
    public static final String COLUMN_FILE_LOCAL_URI = "fileLocalUri";
    public static final String COLUMN_FILE_REMOTE_URI = "fileRemoteUri";
    public static final String COLUMN_FILE_THUMBNAIL_URI = "fileThumbnailUri";

    /**
     * Row key. builder() fills it with a random UUID string, separate from uuid(), which both
     * factory paths fill with the XMPP stanza id.
     */
    public abstract String id();

    /**
     * createOutgoing sets this to SENT and createIncoming sets it to RECEIVED; withState replaces
     * it afterwards.
     */
    public abstract String state();

    public abstract String uuid();

    public abstract String type();

    @Nullable
    public abstract String channel();

    @Nullable
    public abstract String originalMessageId();

    public abstract String sender();

    public abstract String recipient();

    public abstract String subject();

    public abstract String body();

    /**
     * Holds the values of the OptionalData stanza extension, and is set only when that extension
     * is present.
     */
    public abstract Map<String, String> data();

    /**
     * createIncoming sets this to the local time from TimeProvider, formatted by DateUtils;
     * createOutgoing leaves it null.
     */
    @Nullable
    public abstract String received();

    @Nullable
    public abstract String receivedAck();

    /**
     * createOutgoing stamps this with the creation time, so a sent message starts as read;
     * incoming rows leave it null until withRead.
     */
    @Nullable
    public abstract String read();

    @Nullable
    public abstract String readId();

    @Nullable
    public abstract String readAck();

    /**
     * For incoming rows this is the time from the Timestamp extension, or the local time when that
     * is absent; for outgoing rows it is the creation time.
     */
    @Nullable
    public abstract String serverSentTime();

    public abstract String created();

    /**
     * Outgoing rows reuse the body here. Incoming rows take the PreviewText extension or an empty
     * string, and the message transformation may then rewrite it.
     */
    @Nullable
    public abstract String previewText();


    @Nullable
    public abstract String fileLocalUri();

    @Nullable
    public abstract String fileRemoteUri();

    /**
     * Set only after building, through withFileThumbnailUri, when createIncoming has saved an
     * attachment preview.
     */
    @Nullable
    public abstract String fileThumbnailUri();

    @Nullable
    public abstract String fileType();

    @Nullable
    public abstract String fileHash();

    /**
     * Kept as a string; both factory paths pass the numeric size through String.valueOf.
     */
    @Nullable
    public abstract String fileSize();

    @Nullable
    public abstract String fileName();

    /**
     * Both factory paths set 0 whenever an attachment is present and otherwise leave it null.
     */
    @Nullable
    public abstract Integer fileState();

    /**
     * Each with method yields a message carrying the given value for one property. createIncoming
     * uses withFileThumbnailUri to add the saved thumbnail to a row that is already built.
     */
    public abstract GarvidorDbMessage withReadId(String value);

    public abstract GarvidorDbMessage withReceived(String value);

    public abstract GarvidorDbMessage withReceivedAck(String value);

    public abstract GarvidorDbMessage withRead(String value);

    public abstract GarvidorDbMessage withReadAck(String value);

    public abstract GarvidorDbMessage withState(String value);

    public abstract GarvidorDbMessage withFileState(Integer value);

    public abstract GarvidorDbMessage withFileLocalUri(String s);

    public abstract GarvidorDbMessage withFileRemoteUri(String s);

    public abstract GarvidorDbMessage withFileThumbnailUri(String s);

    public abstract GarvidorDbMessage withFileType(String s);

    public abstract GarvidorDbMessage withFileSize(String s);

    public abstract GarvidorDbMessage withFileName(String s);

    /**
     * Presets id to a fresh random UUID and type to PLAIN, so callers may skip both. Later calls
     * to id or type overwrite them, as create does.
     */
    public static Builder builder() {
        return new AutoValue_GarvidorDbMessage.Builder()
                .id(UUID.randomUUID().toString())
                .type("PLAIN");
    }

    /**
     * Sets every property from its arguments, including id, so the random id from builder() is
     * replaced; thumbnailUri feeds fileThumbnailUri.
     */
    public static GarvidorDbMessage create(String id,
                                    String uuid,
                                    String type,
                                    @Nullable String channel,
                                    @Nullable String originalMessageId,
                                    String sender,
                                    String body,
                                    Map<String, String> data,
                                    @Nullable String received,
                                    @Nullable String receivedAck,
                                    @Nullable String read,
                                    @Nullable String readId,
                                    @Nullable String readAck,
                                    @Nullable String serverSentTime,
                                    String recipient,
                                    String state,
                                    String subject,
                                    String created,
                                    String previewText,
                                    String fileLocalUri,
                                    String fileRemoteUri,
                                    String fileType,
                                    String fileSize,
                                    String fileHash,
                                    String fileName,
                                    String thumbnailUri,
                                    Integer fileState
    ) {
        return builder()
                .id(id)
                .uuid(uuid)
                .type(type)
                .channel(channel)
                .originalMessageId(originalMessageId)
                .sender(sender)
                .body(body)
                .data(data)
                .received(received)
                .receivedAck(receivedAck)
                .read(read)
                .readId(readId)
                .readAck(readAck)
                .serverSentTime(serverSentTime)
                .recipient(recipient)
                .state(state)
                .subject(subject)
                .created(created)
                .previewText(previewText)
                .fileLocalUri(fileLocalUri)
                .fileRemoteUri(fileRemoteUri)
                .fileType(fileType)
                .fileSize(fileSize)
                .fileHash(fileHash)
                .fileName(fileName)
                .fileThumbnailUri(thumbnailUri)
                .fileState(fileState)
                .build();
    }

    /**
     * Turns XMPP stanzas into rows; profileImageStore stores decoded attachment previews as
     * thumbnails.
     */
    public static class Factory {
        /**
         * Receives the decoded attachment-preview bitmaps in createIncoming; the static
         * createOutgoing cannot reach it.
         */
        private final ProfileImageStore profileImageStore;
        /**
         * Supplies the current time for incoming rows; its Single is what makes createIncoming
         * asynchronous.
         */
        private final TimeProvider timeProvider;

        public Factory(ProfileImageStore profileImageStore, TimeProvider timeProvider) {
            this.profileImageStore = profileImageStore;
            this.timeProvider = timeProvider;
        }

        /**
         * Reads the device clock through new Date() rather than timeProvider. The same string goes
         * into created, serverSentTime and read, so the message counts as sent and read at the
         * moment it was created.
         */
        public static GarvidorDbMessage createOutgoing(OutgoingMessage message) {
            String created = DateUtils.format(new Date());
            Message stanza = message.get();
            // Sender and recipient keep the full JID strings, unlike createIncoming, which cuts
            // the recipient at the first @.
            Builder builder = GarvidorDbMessage.builder()
                    .uuid(stanza.getStanzaId())
                    .body(stanza.getBody())
                    .recipient(stanza.getTo().toString())
                    .serverSentTime(created)
                    .created(created)
                    .read(created)
                    .state("SENT")
                    .type("PLAIN")
                    .sender(stanza.getFrom().toString())
                    .previewText(stanza.getBody());

            // Each attachment field is copied only when its Optional is present, so a partial
            // attachment still gives fileState 0 with the missing fields left null.
            if (message.hasAttachment()) {
                builder = builder.fileState(0);

                if (message.fileLocalUri().isPresent())
                    builder = builder.fileLocalUri(message.fileLocalUri().get().toString());


                if (message.fileRemoteUri().isPresent())
                    builder = builder.fileRemoteUri(message.fileRemoteUri().get().toString());


                if (message.fileName().isPresent())
                    builder = builder.fileName(message.fileName().get());


                if (message.fileType().isPresent())
                    builder = builder.fileType(message.fileType().get());


                if (message.fileHash().isPresent())
                    builder = builder.fileHash(message.fileHash().get());


                if (message.fileSize().isPresent())
                    builder = builder.fileSize(String.valueOf(message.fileSize().get()));

            }

            // Each of the three extension lookups below returns null when the stanza lacks that
            // extension, and the matching property is set only when the extension is present.
            final OptionalData data = OptionalData.from(stanza);
            if (data != null) {
                builder.data(data.getOptionalData());
            }

            final ReplyTo replyTo = ReplyTo.from(stanza);
            if (replyTo != null) {
                builder.originalMessageId(replyTo.getOriginalMessageId());
            }

            final Channel channel = Channel.from(stanza);
            if (channel != null) {
                builder.channel(channel.getChannel());
            }

            return builder.build();
        }

        /**
         * Gives an empty string rather than null when the stanza has no PreviewText extension.
         */
        private static String getPreviewText(Message message) {
            final PreviewText previewText = PreviewText.from(message);
            return previewText != null ? previewText.getPreviewText() : "";
        }

        /**
         * Emits one row per call. The map step builds the row from the time and the stanza's
         * extensions, then flatMap adds a thumbnail when the stanza carries an attachment preview.
         * Both steps run only when the returned Single is subscribed.
         */
        public Single<GarvidorDbMessage> createIncoming(Message message) {
            return timeProvider.getTime()
                    .map(now -> {

                        // Falls back to now in two cases: the Timestamp extension is missing, or
                        // it is present but holds a null value. Both cases log a warning with the
                        // stanza id.
                        Date messageTime = now;
                        final Timestamp timestamp = Timestamp.fromStanza(message);
                        if (timestamp != null) {
                            messageTime = timestamp.get();
                            if (messageTime == null) {
                                Logger.warn("GarvidorDbMessage Smack Message %s Timestamp extension is missing timestamp value!", message.getStanzaId());
                                // Save the message using current time
                                messageTime = now;
                            }
                        } else {
                            Logger.warn("GarvidorDbMessage Smack Message %s is missing Timestamp extension!", message.getStanzaId());
                            // Save the message using current time
                            messageTime = now;
                        }

                        // received is always the local time, while serverSentTime is the stamped
                        // time when there is one, so the two differ for a message that arrives
                        // late.
                        String received = DateUtils.format(now);
                        String serverSentTime = DateUtils.format(messageTime);

                        // The recipient keeps only the part before the first @:
                        // local@domain/resource is stored as local. A recipient with no @ is
                        // stored whole, because split then returns a single element.
                        final Builder messageBuilder = builder()
                                .uuid(message.getStanzaId())
                                .body(message.getBody())
                                .sender(message.getFrom().toString())
                                .recipient(message.getTo().toString().split("@")[0])
                                .subject(message.getSubject())
                                .received(received)
                                .state("RECEIVED")
                                .serverSentTime(serverSentTime)
                                .previewText(getPreviewText(message));

                        final OptionalData data = OptionalData.from(message);
                        if (data != null) {
                            messageBuilder.data(data.getOptionalData());
                        }

                        final ReplyTo replyTo = ReplyTo.from(message);
                        if (replyTo != null) {
                            messageBuilder.originalMessageId(replyTo.getOriginalMessageId());
                        }

                        final Channel channel = Channel.from(message);
                        if (channel != null) {
                            messageBuilder.channel(channel.getChannel());
                        }

                        // An attachment sets fileState 0 and copies the name, remote URL, hash,
                        // media type and size; fileLocalUri stays null on this path.
                        final Attachment attachment = Attachment.fromStanza(message);
                        if (attachment != null) {
                            messageBuilder.fileState(0)
                                    .fileName(attachment.getFilename())
                                    .fileRemoteUri(attachment.getUrl().toString())
                                    .fileHash(attachment.getHash())
                                    .fileType(attachment.getMediaType())
                                    .fileSize(String.valueOf(attachment.getSize()));
                        }


                        // The cast requires the client singleton to be a GarvidorClient; any
                        // other implementation throws ClassCastException here.
                        final GarvidorMessageTransformation messageTransformation = ((GarvidorClient) GarvidorClient.getInstance()).getMessageTransformation();
                        // With a transformation, an interim row is built and wrapped so the
                        // transformation sees the message as assembled so far. Only its body and
                        // previewText are written back, overwriting the values set above.
                        if (messageTransformation != null) {
                            final GarvidorMessage garvidorMessage = GarvidorMessage.create(messageBuilder.build());
                            GarvidorMessageTransformation.Model model = new GarvidorMessageTransformation.Model(garvidorMessage);
                            model = messageTransformation.transform(model);
                            messageBuilder.body(model.body);
                            messageBuilder.previewText(model.previewText);
                        }
                        return messageBuilder.build();
                    })
                    .flatMap(m -> {
                        // The preview bytes are decoded into a mutable Bitmap and saved under the
                        // row's id, not its stanza uuid. decodeByteArray returns null for bytes it
                        // cannot decode.
                        final AttachmentPreview preview = AttachmentPreview.fromStanza(message);
                        if (preview != null) {

                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(preview.getBinaryContent(),
                                    0, preview.getBinaryContent().length, options);
                            // A failed save is absorbed: onErrorReturnItem emits the row without a
                            // thumbnail, so an error from this store call does not fail the
                            // Single.
                            return profileImageStore
                                    .saveProfileImage(m.id(), bitmap)
                                    .map(uri -> m.withFileThumbnailUri(uri.toString()))
                                    .onErrorReturnItem(m);
                        } else {
                            // Without a preview, the row from the map step is emitted unchanged.
                            return Single.just(m);
                        }
                    });
        }
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder id(String value);

        public abstract Builder state(String value);

        public abstract Builder uuid(String value);

        public abstract Builder type(String value);

        public abstract Builder channel(String value);

        public abstract Builder originalMessageId(String value);

        public abstract Builder sender(String value);

        public abstract Builder recipient(String value);

        public abstract Builder subject(String value);

        public abstract Builder body(String value);

        public abstract Builder data(Map<String, String> value);

        public abstract Builder received(String value);

        public abstract Builder receivedAck(String value);

        public abstract Builder read(String value);

        public abstract Builder readId(String value);

        public abstract Builder readAck(String value);

        public abstract Builder serverSentTime(String value);

        public abstract Builder created(String value);

        public abstract Builder previewText(String value);

        public abstract Builder fileLocalUri(String s);

        public abstract Builder fileRemoteUri(String s);

        public abstract Builder fileThumbnailUri(String s);

        public abstract Builder fileType(String s);

        public abstract Builder fileHash(String s);

        public abstract Builder fileSize(String s);

        public abstract Builder fileName(String s);

        public abstract Builder fileState(Integer value);

        public abstract GarvidorDbMessage build();
    }
}
