/*
 * Instances come from builder() or from create(), which sets both properties and calls build. Only
 * value is marked nullable, so AutoValue's build throws when key is null or was never set. A null
 * value is allowed.
 */
package com.garvidor.library.storage.models;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Immutable AutoValue row model for the garvidor_prefs table: one value stored under its key.
 */
@AutoValue
public abstract class GarvidorDbPreference implements Parcelable {
    public abstract String key();

    @Nullable
    public abstract String value();

    public static Builder builder() {
        return new AutoValue_GarvidorDbPreference.Builder();
    }

    public static GarvidorDbPreference create(String key, @Nullable String value) {
        return builder().key(key).value(value).build();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder key(String value);

        public abstract Builder value(String value);

        public abstract GarvidorDbPreference build();
    }
}
