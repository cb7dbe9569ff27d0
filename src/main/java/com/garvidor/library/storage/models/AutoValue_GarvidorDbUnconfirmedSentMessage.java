/*
 * Parcels the two strings with no null flags, since the constructor refuses nulls.
 * createFromParcel reads them back in write order, relying on left-to-right argument evaluation.
 */
package com.garvidor.library.storage.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_GarvidorDbUnconfirmedSentMessage extends $AutoValue_GarvidorDbUnconfirmedSentMessage {

  public AutoValue_GarvidorDbUnconfirmedSentMessage(
      String stanzaId,
      String messageUUID) {
    super(stanzaId, messageUUID);
  }

  public static final Parcelable.Creator<AutoValue_GarvidorDbUnconfirmedSentMessage> CREATOR
      = new Parcelable.Creator<AutoValue_GarvidorDbUnconfirmedSentMessage>() {
    @Override
    public AutoValue_GarvidorDbUnconfirmedSentMessage createFromParcel(Parcel in) {
      // If either string read back is null, the parent constructor throws NullPointerException.
      return new AutoValue_GarvidorDbUnconfirmedSentMessage(
          in.readString(),
          in.readString()
      );
    }

    @Override
    public AutoValue_GarvidorDbUnconfirmedSentMessage[] newArray(int size) {
      return new AutoValue_GarvidorDbUnconfirmedSentMessage[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // stanzaId goes first and messageUUID second. The reader's argument order must match.
    dest.writeString(this.stanzaId());
    dest.writeString(this.messageUUID());
  }

}
