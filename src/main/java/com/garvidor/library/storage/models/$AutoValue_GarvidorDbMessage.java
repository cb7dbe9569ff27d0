/*
 * Provides the copy-with-one-change layer of the message value. The constructor passes all 27
 * values up to $$AutoValue_GarvidorDbMessage. Each with-method reads every other property through
 * its accessor and builds a fresh AutoValue_GarvidorDbMessage with the one new argument in its
 * slot. With-methods exist only for the file fields, the received and read fields with their
 * acknowledgements, readId and state. Identity and content fields such as id, uuid, sender and
 * body have none, so changing them takes a full constructor call. Every with-method is final, so
 * subclasses cannot change how copies are made.
 */
package com.garvidor.library.storage.models;

import java.util.Map;

/**
 * Adds copy methods to the message value. Each "with" method returns a new
 * AutoValue_GarvidorDbMessage and never changes this instance, so code holding the old object
 * keeps its old values.
 */
abstract class $AutoValue_GarvidorDbMessage extends $$AutoValue_GarvidorDbMessage {

  /**
   * The argument order must match the parent constructor and every call to new
   * AutoValue_GarvidorDbMessage below. Nearly all parameters are String, so two swapped arguments
   * still compile but land in the wrong field.
   */
  public $AutoValue_GarvidorDbMessage(
      String id,
      String uuid,
      String type,
      String sender,
      String channel,
      String originalMessageId,
      String body,
      Map<String,String> data,
      String received,
      String receivedAck,
      String read,
      String readId,
      String readAck,
      String serverSentTime,
      String recipient,
      String state,
      String subject,
      String created,
      String previewText,
      String fileName,
      String fileLocalUri,
      String fileRemoteUri,
      String fileThumbnailUri,
      String fileType,
      String fileSize,
      String fileHash,
      Integer fileState) {
    // Only forwards the values in the same order. Storage and any checks live in the parent, so
    // they apply here and to every copy built by the with-methods below.
    super(id, uuid, type, sender, channel, originalMessageId, body, data, received, receivedAck, read, readId, readAck, serverSentTime, recipient, state, subject, created, previewText, fileName, fileLocalUri, fileRemoteUri, fileThumbnailUri, fileType, fileSize, fileHash, fileState);
  }

  /**
   * The new value goes in position 21 of 27, between fileName() and fileRemoteUri(). For example,
   * m.withFileLocalUri(u) gives a message whose other 26 accessors return what m's return.
   */
  @Override public final GarvidorDbMessage withFileLocalUri(String fileLocalUri) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri, fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 20, just after previewText(). Moving fileName one slot left or right would
   * still compile, because the neighbours are also String.
   */
  @Override public final GarvidorDbMessage withFileName(String fileName) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName, fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 22. The old local and thumbnail URIs are carried over unchanged.
   */
  @Override public final GarvidorDbMessage withFileRemoteUri(String fileRemoteUri) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri, fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Takes the size as a String, matching the field type, and places it in position 25, before
   * fileHash().
   */
  @Override public final GarvidorDbMessage withFileSize(String fileSize) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize, fileHash(), fileState());
  }
  
  /**
   * This is the only with-method taking an Integer. It fills the last position, so a null argument
   * passes straight through to the constructor.
   */
  @Override public final GarvidorDbMessage withFileState(Integer fileState) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState);
  }
  
  /**
   * Replaces position 23, between fileRemoteUri() and fileType().
   */
  @Override public final GarvidorDbMessage withFileThumbnailUri(String fileThumbnailUri) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri, fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 24. Passing the same value as fileType() still allocates a new object.
   */
  @Override public final GarvidorDbMessage withFileType(String fileType) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType, fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 11. readId and readAck are kept, so changing several read fields means
   * chaining calls, each making its own copy.
   */
  @Override public final GarvidorDbMessage withRead(String read) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read, readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 13, just before serverSentTime().
   */
  @Override public final GarvidorDbMessage withReadAck(String readAck) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck, serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 12, between read() and readAck().
   */
  @Override public final GarvidorDbMessage withReadId(String readId) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId, readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 9, right after data(). receivedAck is left as it was.
   */
  @Override public final GarvidorDbMessage withReceived(String received) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received, receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 10. Chaining withReceived(a).withReceivedAck(b) builds two objects and keeps
   * only the second.
   */
  @Override public final GarvidorDbMessage withReceivedAck(String receivedAck) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck, read(), readId(), readAck(), serverSentTime(), recipient(), state(), subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
  
  /**
   * Replaces position 16, between recipient() and subject().
   */
  @Override public final GarvidorDbMessage withState(String state) {
    return new AutoValue_GarvidorDbMessage(id(), uuid(), type(), sender(), channel(), originalMessageId(), body(), data(), received(), receivedAck(), read(), readId(), readAck(), serverSentTime(), recipient(), state, subject(), created(), previewText(), fileName(), fileLocalUri(), fileRemoteUri(), fileThumbnailUri(), fileType(), fileSize(), fileHash(), fileState());
  }
}
