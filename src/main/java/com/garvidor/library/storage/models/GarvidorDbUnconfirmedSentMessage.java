package com.garvidor.library.storage.models;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

/**
 * Immutable AutoValue row model for the garvidor_usm table: the stanza id of a sent message
 * whose receipt has not arrived yet, and the uuid of its row in messages2.
 */
@AutoValue
public abstract class GarvidorDbUnconfirmedSentMessage implements Parcelable {
    public abstract String stanzaId();

    public abstract String messageUUID();

    public static Builder builder() {
        return new AutoValue_GarvidorDbUnconfirmedSentMessage.Builder();
    }

    public static GarvidorDbUnconfirmedSentMessage create(String stanzaId, String messageUUID) {
        return builder().stanzaId(stanzaId).messageUUID(messageUUID).build();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder stanzaId(String value);

        public abstract Builder messageUUID(String value);

        public abstract GarvidorDbUnconfirmedSentMessage build();
    }
}
