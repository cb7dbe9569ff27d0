/*
 * Holds the thirteen message properties as final fields and serves them through the accessors of
 * GarvidorMessage. The with methods, the Builder and CREATOR all end in the one package-private
 * constructor, so each change yields a new object and the receiver stays as it was. equals,
 * hashCode and toString read all thirteen fields. writeToParcel and CREATOR move them through an
 * Android Parcel in one fixed order that both sides must keep.
 */
package com.garvidor.library.messages;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Value class behind GarvidorMessage, written out as AutoValue with its parcel and "with" extensions
 * would generate it. Every property may be null.
 */
final class $$AutoValue_GarvidorMessage extends GarvidorMessage {

    /**
     * Each field is final and set once by the constructor; every copy made by a with method reads
     * the other values from these.
     */
    private final String id;
    private final String sender;
    private final String channel;
    private final String subject;
    private final String body;
    /**
     * The map is kept as passed in, not copied, so whoever supplied it still shares it with this
     * message.
     */
    private final Map<String, String> data;
    private final String previewText;
    private final String originalMessageId;
    private final String receivedTime;
    private final String readTime;
    private final String sentTime;
    private final String state;
    private final GarvidorFile file;

    /**
     * Takes the thirteen values in the fixed order used by the with methods, build and
     * createFromParcel; swapping two String arguments still compiles but stores them under the
     * wrong names.
     */
    $$AutoValue_GarvidorMessage(String id, String sender, String channel, String subject, String body, Map<String, String> data, String previewText, String originalMessageId, String receivedTime, String readTime, String sentTime, String state, GarvidorFile file) {
        this.id = id;
        this.sender = sender;
        this.channel = channel;
        this.subject = subject;
        this.body = body;
        this.data = data;
        this.previewText = previewText;
        this.originalMessageId = originalMessageId;
        this.receivedTime = receivedTime;
        this.readTime = readTime;
        this.sentTime = sentTime;
        this.state = state;
        this.file = file;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String sender() {
        return sender;
    }

    @Override
    public String channel() {
        return channel;
    }

    @Override
    public String subject() {
        return subject;
    }

    @Override
    public String body() {
        return body;
    }

    @Override
    public Map<String, String> data() {
        return data;
    }

    @Override
    public String previewText() {
        return previewText;
    }

    @Override
    public String originalMessageId() {
        return originalMessageId;
    }

    @Override
    public String receivedTime() {
        return receivedTime;
    }

    @Override
    public String readTime() {
        return readTime;
    }

    @Override
    public String sentTime() {
        return sentTime;
    }

    @Override
    public String state() {
        return state;
    }

    @Override
    public GarvidorFile file() {
        return file;
    }

    /**
     * Each with method repeats all thirteen arguments and replaces only the named one, returning a
     * new message; e.g. withReadTime(t) keeps receivedTime and puts t in the readTime slot.
     */
    @Override
    public GarvidorMessage withFile(GarvidorFile file) {
        return new $$AutoValue_GarvidorMessage(id, sender, channel, subject, body, data, previewText, originalMessageId, receivedTime, readTime, sentTime, state, file);
    }

    @Override
    public GarvidorMessage withReceivedTime(String time) {
        return new $$AutoValue_GarvidorMessage(id, sender, channel, subject, body, data, previewText, originalMessageId, time, readTime, sentTime, state, file);
    }

    @Override
    public GarvidorMessage withReadTime(String time) {
        return new $$AutoValue_GarvidorMessage(id, sender, channel, subject, body, data, previewText, originalMessageId, receivedTime, time, sentTime, state, file);
    }

    /**
     * The parameter shadows the field, so the bare state argument below is the new value, while
     * the other twelve come from this object's fields.
     */
    @Override
    public GarvidorMessage withState(String state) {
        return new $$AutoValue_GarvidorMessage(id, sender, channel, subject, body, data, previewText, originalMessageId, receivedTime, readTime, sentTime, state, file);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any GarvidorMessage, not only this class, and compares through the other side's
        // accessors, with Objects.equals treating two nulls as equal.
        if (!(o instanceof GarvidorMessage)) {
            return false;
        }
        GarvidorMessage that = (GarvidorMessage) o;
        // The result is true only when all thirteen pairs match; data compares as maps, file
        // through GarvidorFile.equals.
        return Objects.equals(id, that.id())
                && Objects.equals(sender, that.sender())
                && Objects.equals(channel, that.channel())
                && Objects.equals(subject, that.subject())
                && Objects.equals(body, that.body())
                && Objects.equals(data, that.data())
                && Objects.equals(previewText, that.previewText())
                && Objects.equals(originalMessageId, that.originalMessageId())
                && Objects.equals(receivedTime, that.receivedTime())
                && Objects.equals(readTime, that.readTime())
                && Objects.equals(sentTime, that.sentTime())
                && Objects.equals(state, that.state())
                && Objects.equals(file, that.file());
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same thirteen fields as equals, so equal messages give equal
        // hashes; a null field counts as 0.
        return Objects.hash(id, sender, channel, subject, body, data, previewText, originalMessageId, receivedTime, readTime, sentTime, state, file);
    }

    @Override
    public String toString() {
        return "GarvidorMessage{id=" + id + ", sender=" + sender + ", channel=" + channel + ", subject=" + subject + ", body=" + body + ", data=" + data + ", previewText=" + previewText + ", originalMessageId=" + originalMessageId + ", receivedTime=" + receivedTime + ", readTime=" + readTime + ", sentTime=" + sentTime + ", state=" + state + ", file=" + file + "}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel exactly, because a
        // Parcel stores values by position, not by name.
        dest.writeString(id);
        dest.writeString(sender);
        dest.writeString(channel);
        dest.writeString(subject);
        dest.writeString(body);
        // writeMap also takes a null map, which readData gets back as null.
        dest.writeMap(data);
        dest.writeString(previewText);
        dest.writeString(originalMessageId);
        dest.writeString(receivedTime);
        dest.writeString(readTime);
        dest.writeString(sentTime);
        dest.writeString(state);
        // A null file is written as a null parcelable and read back as null.
        dest.writeParcelable(file, flags);
    }

    public static final Creator<GarvidorMessage> CREATOR = new Creator<GarvidorMessage>() {
        @Override
        public GarvidorMessage createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote: five strings, the data map, six strings,
            // then the file, loaded with GarvidorFile's class loader.
            return new $$AutoValue_GarvidorMessage(in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    readData(in),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readParcelable(GarvidorFile.class.getClassLoader()));
        }

        @Override
        public GarvidorMessage[] newArray(int size) {
            return new GarvidorMessage[size];
        }
    };

    @SuppressWarnings("unchecked")
    private static Map<String, String> readData(Parcel in) {
        // readHashMap returns a raw HashMap of whatever the parcel held; the cast to String values
        // is unchecked, which the annotation silences, and the String keys and values need no app
        // class loader.
        return (HashMap<String, String>) in.readHashMap(String.class.getClassLoader());
    }

    /**
     * Collects values in mutable fields, all null until set; build neither checks nor resets them,
     * so one Builder can be built again after more setter calls, each call giving a separate
     * message.
     */
    static final class Builder extends GarvidorMessage.Builder {
        private String id;
        private String sender;
        private String channel;
        private String subject;
        private String body;
        /**
         * Stored as given; the same map object ends up in the built message.
         */
        private Map<String, String> data;
        private String previewText;
        private String originalMessageId;
        private String receivedTime;
        private String readTime;
        private String sentTime;
        private String state;
        private GarvidorFile file;

        @Override
        public GarvidorMessage.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public GarvidorMessage.Builder sender(String sender) {
            this.sender = sender;
            return this;
        }

        @Override
        public GarvidorMessage.Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        @Override
        public GarvidorMessage.Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        @Override
        public GarvidorMessage.Builder body(String body) {
            this.body = body;
            return this;
        }

        @Override
        public GarvidorMessage.Builder data(Map<String, String> data) {
            this.data = data;
            return this;
        }

        @Override
        public GarvidorMessage.Builder previewText(String previewText) {
            this.previewText = previewText;
            return this;
        }

        @Override
        public GarvidorMessage.Builder originalMessageId(String originalMessageId) {
            this.originalMessageId = originalMessageId;
            return this;
        }

        @Override
        public GarvidorMessage.Builder receivedTime(String time) {
            this.receivedTime = time;
            return this;
        }

        @Override
        public GarvidorMessage.Builder readTime(String time) {
            this.readTime = time;
            return this;
        }

        @Override
        public GarvidorMessage.Builder sentTime(String time) {
            this.sentTime = time;
            return this;
        }

        @Override
        public GarvidorMessage.Builder state(String state) {
            this.state = state;
            return this;
        }

        @Override
        public GarvidorMessage.Builder file(GarvidorFile garvidorFile) {
            this.file = garvidorFile;
            return this;
        }

        @Override
        public GarvidorMessage build() {
            // Passes the current values to the constructor in its fixed order.
            return new $$AutoValue_GarvidorMessage(id, sender, channel, subject, body, data, previewText, originalMessageId, receivedTime, readTime, sentTime, state, file);
        }
    }
}
