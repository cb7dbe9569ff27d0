/*
 * Holds two required strings, stanzaId and messageUUID, and rejects either one when null. Equality
 * and hashing use both, and the Builder reports all missing properties in one exception.
 */
package com.garvidor.library.storage.models;

abstract class $AutoValue_GarvidorDbUnconfirmedSentMessage extends GarvidorDbUnconfirmedSentMessage {

  private final String stanzaId;
  private final String messageUUID;

  public $AutoValue_GarvidorDbUnconfirmedSentMessage(
      String stanzaId,
      String messageUUID) {
    // The checks run in field order, so when both are null the message names stanzaId.
    if (stanzaId == null) {
      throw new NullPointerException("Null stanzaId");
    }
    this.stanzaId = stanzaId;
    if (messageUUID == null) {
      throw new NullPointerException("Null messageUUID");
    }
    this.messageUUID = messageUUID;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GarvidorDbUnconfirmedSentMessage) {
      GarvidorDbUnconfirmedSentMessage that = (GarvidorDbUnconfirmedSentMessage) o;
      // Both fields are compared without null guards, which the constructor checks allow.
      return this.stanzaId.equals(that.stanzaId())
           && this.messageUUID.equals(that.messageUUID());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the two hashes as ((1*1000003) ^ stanzaId.hashCode()) * 1000003 ^
    // messageUUID.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= this.stanzaId.hashCode();
    h *= 1000003;
    h ^= this.messageUUID.hashCode();
    return h;
  }

  @Override
  public String messageUUID() {
    return messageUUID;
  }

  @Override
  public String stanzaId() {
    return stanzaId;
  }

  @Override
  public String toString() {
    return "GarvidorDbUnconfirmedSentMessage{"
        + "stanzaId=" + stanzaId
        + ", messageUUID=" + messageUUID
        + "}";
  }

  static public class Builder extends GarvidorDbUnconfirmedSentMessage.Builder {
    private String stanzaId;
    private String messageUUID;
    @Override
    public GarvidorDbUnconfirmedSentMessage build() {
      // If neither setter was called, each name is added with a leading space, giving "Missing
      // required properties: stanzaId messageUUID".
      if (stanzaId == null
          || messageUUID == null) {
        StringBuilder missing = new StringBuilder();
        if (stanzaId == null) {
          missing.append(" stanzaId");
        }
        if (messageUUID == null) {
          missing.append(" messageUUID");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_GarvidorDbUnconfirmedSentMessage(
          this.stanzaId,
          this.messageUUID);
    }
    @Override
    public GarvidorDbUnconfirmedSentMessage.Builder messageUUID(String messageUUID) {
      // The setters throw on null right away, so build only sees a null when a setter was never
      // called.
      if (messageUUID == null) {
        throw new NullPointerException("Null messageUUID");
      }
      this.messageUUID = messageUUID;
      return this;
    }
    @Override
    public GarvidorDbUnconfirmedSentMessage.Builder stanzaId(String stanzaId) {
      if (stanzaId == null) {
        throw new NullPointerException("Null stanzaId");
      }
      this.stanzaId = stanzaId;
      return this;
    }
  }

}
