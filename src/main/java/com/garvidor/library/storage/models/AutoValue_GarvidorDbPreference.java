/*
 * Parcels the preference as the key string, then a 0/1 null flag, then the value only when the
 * flag is 0. CREATOR reads the same sequence back into the constructor.
 */
package com.garvidor.library.storage.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_GarvidorDbPreference extends $AutoValue_GarvidorDbPreference {

  public AutoValue_GarvidorDbPreference(
      String key,
      String value) {
    super(key, value);
  }

  public static final Parcelable.Creator<AutoValue_GarvidorDbPreference> CREATOR
      = new Parcelable.Creator<AutoValue_GarvidorDbPreference>() {
    @Override
    public AutoValue_GarvidorDbPreference createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so the key is read before the flag and the
      // optional value.
      return new AutoValue_GarvidorDbPreference(
          in.readString(),
          in.readInt() == 0 ? (java.lang.String) in.readString() : null
      );
    }

    @Override
    public AutoValue_GarvidorDbPreference[] newArray(int size) {
      return new AutoValue_GarvidorDbPreference[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The key has no flag because the constructor never lets it be null.
    dest.writeString(this.key());
    if (this.value() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(this.value());
    }
  }

}
