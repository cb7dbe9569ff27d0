/*
 * Holds the eleven values of an immutable outgoing message and implements the accessors, equality,
 * hashing and toBuilder that OutgoingMessage declares. The constructor is private, so instances
 * come only from the nested Builder's build, which refuses to run while sender, body or
 * hasAttachment is unset. The setters for those three fields reject null at once, and the optional
 * setters wrap their argument with Optional.ofNullable. toBuilder feeds an instance back into a
 * fresh Builder, which lets OutgoingMessage derive changed copies without changing the original.
 */
package com.garvidor.library.xmpp.models;

import android.net.Uri;

import java.util.Optional;

import org.jxmpp.jid.Jid;

/**
 * Value implementation of OutgoingMessage. When built through Builder, the required fields
 * (sender, body, hasAttachment) are never null. The optional fields are Optional values that
 * default to empty and are never null themselves.
 */
final class AutoValue_OutgoingMessage extends OutgoingMessage {

    private final Jid sender;

    private final String body;

    private final Optional<String> originalMessageId;

    private final Optional<String> channel;

    private final Boolean hasAttachment;

    private final Optional<String> fileName;

    private final Optional<String> fileType;

    private final Optional<Uri> fileLocalUri;

    private final Optional<Uri> fileRemoteUri;

    private final Optional<String> fileHash;

    private final Optional<Long> fileSize;

    /**
     * Stores its arguments without checking them; only Builder.build calls it, so the non-null
     * guarantees for every field depend on build's checks.
     */
    private AutoValue_OutgoingMessage(
            Jid sender,
            String body,
            Optional<String> originalMessageId,
            Optional<String> channel,
            Boolean hasAttachment,
            Optional<String> fileName,
            Optional<String> fileType,
            Optional<Uri> fileLocalUri,
            Optional<Uri> fileRemoteUri,
            Optional<String> fileHash,
            Optional<Long> fileSize) {
        this.sender = sender;
        this.body = body;
        this.originalMessageId = originalMessageId;
        this.channel = channel;
        this.hasAttachment = hasAttachment;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileLocalUri = fileLocalUri;
        this.fileRemoteUri = fileRemoteUri;
        this.fileHash = fileHash;
        this.fileSize = fileSize;
    }

    /**
     * Each accessor returns the stored reference. The Optional values cannot be changed, so
     * callers may keep and share them.
     */
    @Override
    public Jid sender() {
        return sender;
    }

    @Override
    public String body() {
        return body;
    }

    @Override
    public Optional<String> originalMessageId() {
        return originalMessageId;
    }

    @Override
    public Optional<String> channel() {
        return channel;
    }

    @Override
    public Boolean hasAttachment() {
        return hasAttachment;
    }

    @Override
    public Optional<String> fileName() {
        return fileName;
    }

    @Override
    public Optional<String> fileType() {
        return fileType;
    }

    @Override
    public Optional<Uri> fileLocalUri() {
        return fileLocalUri;
    }

    @Override
    public Optional<Uri> fileRemoteUri() {
        return fileRemoteUri;
    }

    @Override
    public Optional<String> fileHash() {
        return fileHash;
    }

    @Override
    public Optional<Long> fileSize() {
        return fileSize;
    }

    /**
     * Optional fields print through Optional.toString, for example "Optional.empty" or
     * "Optional[m1]", and the body is printed in full.
     */
    @Override
    public String toString() {
        return "OutgoingMessage{"
                + "sender=" + sender + ", "
                + "body=" + body + ", "
                + "originalMessageId=" + originalMessageId + ", "
                + "channel=" + channel + ", "
                + "hasAttachment=" + hasAttachment + ", "
                + "fileName=" + fileName + ", "
                + "fileType=" + fileType + ", "
                + "fileLocalUri=" + fileLocalUri + ", "
                + "fileRemoteUri=" + fileRemoteUri + ", "
                + "fileHash=" + fileHash + ", "
                + "fileSize=" + fileSize
                + "}";
    }

    /**
     * Accepts any OutgoingMessage, not only this class. The sender is compared with equals while
     * hashCode uses sender.hashCode(), so these two must agree for messages that compare equal.
     * The stanza id and the cached Message are not compared, so messages with different stanza ids
     * can still be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OutgoingMessage) {
            OutgoingMessage that = (OutgoingMessage) o;
            // Optional.equals compares contents, so two empty values match and Optional.of("m1")
            // equals another Optional.of("m1"). The fields of this are dereferenced without
            // checks, which depends on build having rejected nulls.
            return this.sender.equals(that.sender())
                    && this.body.equals(that.body())
                    && this.originalMessageId.equals(that.originalMessageId())
                    && this.channel.equals(that.channel())
                    && this.hasAttachment.equals(that.hasAttachment())
                    && this.fileName.equals(that.fileName())
                    && this.fileType.equals(that.fileType())
                    && this.fileLocalUri.equals(that.fileLocalUri())
                    && this.fileRemoteUri.equals(that.fileRemoteUri())
                    && this.fileHash.equals(that.fileHash())
                    && this.fileSize.equals(that.fileSize());
        }
        return false;
    }

    /**
     * Multiplies by 1000003 and then XORs in the next field's hash, in the same field order that
     * equals uses. int overflow wraps silently. For example, the first step turns 1 into 1000003
     * before sender's hash is mixed in.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= sender.hashCode();
        h$ *= 1000003;
        h$ ^= body.hashCode();
        h$ *= 1000003;
        h$ ^= originalMessageId.hashCode();
        h$ *= 1000003;
        h$ ^= channel.hashCode();
        h$ *= 1000003;
        h$ ^= hasAttachment.hashCode();
        h$ *= 1000003;
        h$ ^= fileName.hashCode();
        h$ *= 1000003;
        h$ ^= fileType.hashCode();
        h$ *= 1000003;
        h$ ^= fileLocalUri.hashCode();
        h$ *= 1000003;
        h$ ^= fileRemoteUri.hashCode();
        h$ *= 1000003;
        h$ ^= fileHash.hashCode();
        h$ *= 1000003;
        h$ ^= fileSize.hashCode();
        return h$;
    }

    @Override
    public OutgoingMessage.Builder toBuilder() {
        // The copy starts with every field, including the Optional values as they are. The stanza
        // id is not part of the copy.
        return new AutoValue_OutgoingMessage.Builder(this);
    }

    /**
     * Required fields start as null so that build can tell an unset value apart from a set one.
     * Optional fields start empty, so a message built without them still has no null fields.
     */
    public static final class Builder extends OutgoingMessage.Builder {
        private Jid sender;
        private String body;
        private Optional<String> originalMessageId = Optional.empty();
        private Optional<String> channel = Optional.empty();
        private Boolean hasAttachment;
        private Optional<String> fileName = Optional.empty();
        private Optional<String> fileType = Optional.empty();
        private Optional<Uri> fileLocalUri = Optional.empty();
        private Optional<Uri> fileRemoteUri = Optional.empty();
        private Optional<String> fileHash = Optional.empty();
        private Optional<Long> fileSize = Optional.empty();
        /**
         * Used by OutgoingMessage.builder, which sets hasAttachment to false right away, so only
         * sender and body remain for the caller to supply.
         */
        public Builder() {
        }
        /**
         * Reads every value through the source's accessors instead of its fields, so it can copy
         * any OutgoingMessage, not only this class.
         */
        private Builder(OutgoingMessage source) {
            this.sender = source.sender();
            this.body = source.body();
            this.originalMessageId = source.originalMessageId();
            this.channel = source.channel();
            this.hasAttachment = source.hasAttachment();
            this.fileName = source.fileName();
            this.fileType = source.fileType();
            this.fileLocalUri = source.fileLocalUri();
            this.fileRemoteUri = source.fileRemoteUri();
            this.fileHash = source.fileHash();
            this.fileSize = source.fileSize();
        }
        /**
         * Passing null fails here with NullPointerException. A required field can therefore stay
         * unset only when its setter is never called, and build then reports that field by name.
         */
        @Override
        public OutgoingMessage.Builder setSender(Jid sender) {
            if (sender == null) {
                throw new NullPointerException("Null sender");
            }
            this.sender = sender;
            return this;
        }
        @Override
        public OutgoingMessage.Builder setBody(String body) {
            // Accepts an empty string. Only null is refused, and no other check is made on the
            // text.
            if (body == null) {
                throw new NullPointerException("Null body");
            }
            this.body = body;
            return this;
        }
        /**
         * Passing null resets the value to empty. For example, setOriginalMessageId("m1") followed
         * by setOriginalMessageId(null) leaves no reply id.
         */
        @Override
        public OutgoingMessage.Builder setOriginalMessageId(String originalMessageId) {
            this.originalMessageId = Optional.ofNullable(originalMessageId);
            return this;
        }
        @Override
        public OutgoingMessage.Builder setChannel(String channel) {
            this.channel = Optional.ofNullable(channel);
            return this;
        }
        @Override
        public OutgoingMessage.Builder setHasAttachment(Boolean hasAttachment) {
            // Same rule as setSender: null is rejected with NullPointerException before it can
            // reach build.
            if (hasAttachment == null) {
                throw new NullPointerException("Null hasAttachment");
            }
            this.hasAttachment = hasAttachment;
            return this;
        }
        /**
         * Each remaining optional setter follows the same pattern: null becomes Optional.empty and
         * any other value is wrapped, so none of these fields ever holds null.
         */
        @Override
        public OutgoingMessage.Builder setFileName(String fileName) {
            this.fileName = Optional.ofNullable(fileName);
            return this;
        }
        @Override
        public OutgoingMessage.Builder setFileType(String fileType) {
            this.fileType = Optional.ofNullable(fileType);
            return this;
        }
        @Override
        public OutgoingMessage.Builder setFileLocalUri(Uri fileLocalUri) {
            this.fileLocalUri = Optional.ofNullable(fileLocalUri);
            return this;
        }
        @Override
        public OutgoingMessage.Builder setFileRemoteUri(Uri fileRemoteUri) {
            this.fileRemoteUri = Optional.ofNullable(fileRemoteUri);
            return this;
        }
        @Override
        public OutgoingMessage.Builder setFileHash(String fileHash) {
            this.fileHash = Optional.ofNullable(fileHash);
            return this;
        }
        @Override
        public OutgoingMessage.Builder setFileSize(Long fileSize) {
            this.fileSize = Optional.ofNullable(fileSize);
            return this;
        }
        @Override
        public OutgoingMessage build() {
            // All three required fields are checked before any error is thrown, so one exception
            // can name several missing fields.
            if (this.sender == null
                    || this.body == null
                    || this.hasAttachment == null) {
                StringBuilder missing = new StringBuilder();
                if (this.sender == null) {
                    missing.append(" sender");
                }
                if (this.body == null) {
                    missing.append(" body");
                }
                if (this.hasAttachment == null) {
                    missing.append(" hasAttachment");
                }
                // With both sender and body unset, the message reads "Missing required properties:
                // sender body", because each name is appended with a leading space.
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The builder's current Optional references are handed to the instance. Later setter
            // calls replace the builder's fields with new Optional objects, so an instance that
            // was already built does not change, and build can be called again.
            return new AutoValue_OutgoingMessage(
                    this.sender,
                    this.body,
                    this.originalMessageId,
                    this.channel,
                    this.hasAttachment,
                    this.fileName,
                    this.fileType,
                    this.fileLocalUri,
                    this.fileRemoteUri,
                    this.fileHash,
                    this.fileSize);
        }
    }

}
