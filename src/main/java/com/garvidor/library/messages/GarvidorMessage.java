/*
 * Immutable message value declared Parcelable and implemented by AutoValue; instances come either
 * from the Builder directly or from create, which copies a stored database message. Changes never
 * mutate an instance: the with methods return copies carrying a new file, receivedTime, readTime
 * or state. isIn classifies a message as incoming purely from its state string.
 */
package com.garvidor.library.messages;

import android.os.Parcelable;

import com.garvidor.library.storage.models.GarvidorDbMessage;
import com.google.auto.value.AutoValue;

import java.util.Map;

import app.util.Logger;

/**
 * Abstract class describing a Garvidor Message
 * <p>
 * A Garvidor Message can be filled with additional info to be delivered along with the message
 */
@AutoValue
public abstract class GarvidorMessage implements Parcelable {

    /**
     * Get the message ID
     *
     * @return A String representing the message ID
     */
    public abstract String id();

    public abstract String sender();

    public abstract String channel();

    public abstract String subject();

    public abstract String body();

    /**
     * Extra key-value payload delivered along with the message; create fills it from the stored
     * message's data().
     */
    public abstract Map<String, String> data();

    public abstract String previewText();

    public abstract String originalMessageId();

    public abstract String receivedTime();

    public abstract String readTime();

    public abstract String sentTime();

    public abstract String state();

    /**
     * Attached file, or null when the stored message had no fileName (see create) or when the
     * builder preset was left in place.
     */
    public abstract GarvidorFile file();

    /**
     * Each with method returns a new instance equal to this one except for the named property,
     * leaving the receiver unchanged.
     */
    public abstract GarvidorMessage withFile(GarvidorFile file);

    public abstract GarvidorMessage withReceivedTime(String time);

    public abstract GarvidorMessage withReadTime(String time);

    public abstract GarvidorMessage withState(String state);

    /**
     * True only for RECEIVED, RECEIVED_CONFIRMED, OPENED and OPENED_CONFIRMED; any other string,
     * including an unknown state, gives false.
     */
    public boolean isIn() {
        String state = state();
        // A null state is logged with the whole message and treated as not incoming, because
        // switching on a null String would throw.
        if (state == null) {
            Logger.log("Message %s has null state!", this.toString());
            return false;
        }
        switch (state) {
            case "RECEIVED":
            case "RECEIVED_CONFIRMED":
            case "OPENED":
            case "OPENED_CONFIRMED":
                return true;
            default:
                return false;
        }
    }

    /**
     * Presets readTime, file and receivedTime to null so callers building a fresh message may skip
     * them; every other property must still be set before build.
     */
    public static Builder builder() {
        return new $$AutoValue_GarvidorMessage.Builder().readTime(null).file(null)
                                                        .receivedTime(null);
    }

    /**
     * Maps a stored row to a message: uuid becomes id, received becomes receivedTime, read becomes
     * readTime and serverSentTime becomes sentTime, while the rest keep their names.
     */
    public static GarvidorMessage create(GarvidorDbMessage garvidorDbMessage) {
        GarvidorMessage.Builder builder = builder().id(garvidorDbMessage.uuid())
                                                   .subject(garvidorDbMessage.subject())
                                                   .body(garvidorDbMessage.body())
                                                   .data(garvidorDbMessage.data())
                                                   .sender(garvidorDbMessage.sender())
                                                   .channel(garvidorDbMessage.channel())
                                                   .originalMessageId(garvidorDbMessage.originalMessageId())
                                                   .receivedTime(garvidorDbMessage.received())
                                                   .readTime(garvidorDbMessage.read())
                                                   .sentTime(garvidorDbMessage.serverSentTime())
                                                   .state(garvidorDbMessage.state())
                                                   .previewText(garvidorDbMessage.previewText());
        // A file is attached only when the row has a fileName; otherwise file stays at the null
        // preset from builder().
        if (garvidorDbMessage.fileName() != null) {
            builder.file(GarvidorFile.create(garvidorDbMessage));
        }
        return builder.build();
    }

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder id(String id);

        public abstract Builder sender(String sender);

        public abstract Builder channel(String channel);

        public abstract Builder subject(String subject);

        public abstract Builder body(String body);

        public abstract Builder data(Map<String, String> data);

        public abstract Builder previewText(String previewText);

        public abstract Builder originalMessageId(String originalMessageId);

        public abstract Builder receivedTime(String time);

        public abstract Builder readTime(String time);

        public abstract Builder sentTime(String time);

        public abstract Builder state(String state);

        public abstract GarvidorMessage build();

        public abstract Builder file(GarvidorFile garvidorFile);
    }
}
