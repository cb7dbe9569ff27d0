/*
 * Holds a required key and an optional value. It bases equality, hashing and the text form on
 * both, and has a Builder that checks the key before anything is constructed.
 */
package com.garvidor.library.storage.models;

abstract class $AutoValue_GarvidorDbPreference extends GarvidorDbPreference {

  private final String key;
  private final String value;

  public $AutoValue_GarvidorDbPreference(
      String key,
      String value) {
    // Rejecting a null key here lets equals and hashCode call key methods without guards.
    if (key == null) {
      throw new NullPointerException("Null key");
    }
    this.key = key;
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GarvidorDbPreference) {
      GarvidorDbPreference that = (GarvidorDbPreference) o;
      // The value may be null; two null values count as equal.
      return (this.key.equals(that.key()))
           && (this.value == null ? that.value() == null : this.value.equals(that.value()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computes ((1*1000003) ^ key.hashCode()) * 1000003 ^ valueHash, where a null value
    // contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= this.key.hashCode();
    h *= 1000003;
    h ^= (value == null) ? 0 : this.value.hashCode();
    return h;
  }

  @Override
  public String key() {
    return key;
  }

  @Override
  public String toString() {
    return "GarvidorDbPreference{"
        + "key=" + key
        + ", value=" + value
        + "}";
  }

  @Override
  public String value() {
    return value;
  }

  static public class Builder extends GarvidorDbPreference.Builder {
    private String key;
    private String value;
    @Override
    public GarvidorDbPreference build() {
      // build fails if key(...) was never called. The value may still be null.
      if (key == null) {
        throw new IllegalStateException("Missing required properties: key");
      }
      return new AutoValue_GarvidorDbPreference(key, value);
    }
    @Override
    public GarvidorDbPreference.Builder key(String key) {
      if (key == null) {
        throw new NullPointerException("Null key");
      }
      this.key = key;
      return this;
    }
    @Override
    public GarvidorDbPreference.Builder value(String value) {
      this.value = value;
      return this;
    }
  }

}
