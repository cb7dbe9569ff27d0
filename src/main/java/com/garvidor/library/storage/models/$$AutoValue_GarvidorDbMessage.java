/*
 * Stores the twenty-seven columns of a stored message as final fields and exposes them through the
 * accessors declared by GarvidorDbMessage. The nested Builder gathers values through chained
 * setters, and its build method hands them all in one fixed argument order to
 * AutoValue_GarvidorDbMessage. equals and hashCode read the same twenty-seven fields in the same
 * order, so two objects holding matching values are equal and share a hash. Nothing here parses,
 * converts or validates a value; each is returned exactly as it was passed in.
 */
package com.garvidor.library.storage.models;

import java.util.Map;

/**
 * Holds the message fields. Every field may be null: rows and stanzas do not fill them all
 * (createOutgoing sets no subject or data, createIncoming no created), so neither the
 * constructor nor build() checks for missing values.
 */
abstract class $$AutoValue_GarvidorDbMessage extends GarvidorDbMessage {

  /**
   * All twenty-seven fields are final and written once by the constructor; values such as received
   * or fileSize are held as plain Strings exactly as given, with no parsing or range checks.
   */
  private final String id;
  private final String uuid;
  private final String type;
  private final String sender;
  private final String channel;
  private final String originalMessageId;
  private final String body;
  /**
   * The map reference is kept as passed in, so changes made through it later show up in data(),
   * equals and hashCode.
   */
  private final Map<String, String> data;
  private final String received;
  private final String receivedAck;
  private final String read;
  private final String readId;
  private final String readAck;
  private final String serverSentTime;
  private final String recipient;
  private final String state;
  private final String subject;
  private final String created;
  private final String previewText;
  private final String fileName;
  private final String fileLocalUri;
  private final String fileRemoteUri;
  private final String fileThumbnailUri;
  private final String fileType;
  private final String fileSize;
  private final String fileHash;
  /**
   * The only boxed numeric field; it can be null, and equals compares it by value through
   * Integer.equals rather than by reference.
   */
  private final Integer fileState;

  /**
   * Assigns the arguments to the fields one-to-one with no checks; only argument order ties a
   * value to its field, and since twenty-six of them are Strings a swapped pair still compiles.
   */
  $$AutoValue_GarvidorDbMessage(
      String id,
      String uuid,
      String type,
      String sender,
      String channel,
      String originalMessageId,
      String body,
      Map<String, String> data,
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
    this.id = id;
    this.uuid = uuid;
    this.type = type;
    this.sender = sender;
    this.channel = channel;
    this.originalMessageId = originalMessageId;
    this.body = body;
    this.data = data;
    this.received = received;
    this.receivedAck = receivedAck;
    this.read = read;
    this.readId = readId;
    this.readAck = readAck;
    this.serverSentTime = serverSentTime;
    this.recipient = recipient;
    this.state = state;
    this.subject = subject;
    this.created = created;
    this.previewText = previewText;
    this.fileName = fileName;
    this.fileLocalUri = fileLocalUri;
    this.fileRemoteUri = fileRemoteUri;
    this.fileThumbnailUri = fileThumbnailUri;
    this.fileType = fileType;
    this.fileSize = fileSize;
    this.fileHash = fileHash;
    this.fileState = fileState;
  }

  /**
   * Each accessor returns its field directly, so a column that was never set comes back as null.
   */
  @Override
  public String id() {
    return id;
  }

  @Override
  public String uuid() {
    return uuid;
  }

  @Override
  public String type() {
    return type;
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
  public String originalMessageId() {
    return originalMessageId;
  }

  @Override
  public String body() {
    return body;
  }

  /**
   * Returns the same map object that was stored, not a copy.
   */
  @Override
  public Map<String, String> data() {
    return data;
  }

  @Override
  public String received() {
    return received;
  }

  @Override
  public String receivedAck() {
    return receivedAck;
  }

  @Override
  public String read() {
    return read;
  }

  @Override
  public String readId() {
    return readId;
  }

  @Override
  public String readAck() {
    return readAck;
  }

  @Override
  public String serverSentTime() {
    return serverSentTime;
  }

  @Override
  public String recipient() {
    return recipient;
  }

  @Override
  public String state() {
    return state;
  }

  @Override
  public String subject() {
    return subject;
  }

  @Override
  public String created() {
    return created;
  }

  @Override
  public String previewText() {
    return previewText;
  }

  @Override
  public String fileName() {
    return fileName;
  }

  @Override
  public String fileLocalUri() {
    return fileLocalUri;
  }

  @Override
  public String fileRemoteUri() {
    return fileRemoteUri;
  }

  @Override
  public String fileThumbnailUri() {
    return fileThumbnailUri;
  }

  @Override
  public String fileType() {
    return fileType;
  }

  @Override
  public String fileSize() {
    return fileSize;
  }

  @Override
  public String fileHash() {
    return fileHash;
  }

  /**
   * Null when no file state was set, so unboxing the result to int needs a null check first.
   */
  @Override
  public Integer fileState() {
    return fileState;
  }

  @Override
  public String toString() {
    // Builds the text from all twenty-seven fields in declaration order, printing null for unset
    // ones; a null data map shows as null, not as {}.
    return "GarvidorDbMessage{"
        + "id=" + id
        + ", uuid=" + uuid
        + ", type=" + type
        + ", sender=" + sender
        + ", channel=" + channel
        + ", originalMessageId=" + originalMessageId
        + ", body=" + body
        + ", data=" + data
        + ", received=" + received
        + ", receivedAck=" + receivedAck
        + ", read=" + read
        + ", readId=" + readId
        + ", readAck=" + readAck
        + ", serverSentTime=" + serverSentTime
        + ", recipient=" + recipient
        + ", state=" + state
        + ", subject=" + subject
        + ", created=" + created
        + ", previewText=" + previewText
        + ", fileName=" + fileName
        + ", fileLocalUri=" + fileLocalUri
        + ", fileRemoteUri=" + fileRemoteUri
        + ", fileThumbnailUri=" + fileThumbnailUri
        + ", fileType=" + fileType
        + ", fileSize=" + fileSize
        + ", fileHash=" + fileHash
        + ", fileState=" + fileState
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity shortcut skips the field-by-field comparison when an object is compared with
    // itself.
    if (o == this) {
      return true;
    }
    // Matches any GarvidorDbMessage, not only this class, and reads the other side through its
    // accessors; anything else, including null, falls through to false.
    if (o instanceof GarvidorDbMessage) {
      GarvidorDbMessage that = (GarvidorDbMessage) o;
      // Each term is true when both sides are null or when this field's equals accepts the other
      // value, and the chain stops at the first difference. For example, id "a" against a null id
      // fails at the equals branch, and data compares by Map content, not identity.
      return (this.id == null ? that.id() == null : this.id.equals(that.id()))
           && (this.uuid == null ? that.uuid() == null : this.uuid.equals(that.uuid()))
           && (this.type == null ? that.type() == null : this.type.equals(that.type()))
           && (this.sender == null ? that.sender() == null : this.sender.equals(that.sender()))
           && (this.channel == null ? that.channel() == null : this.channel.equals(that.channel()))
           && (this.originalMessageId == null ? that.originalMessageId() == null : this.originalMessageId.equals(that.originalMessageId()))
           && (this.body == null ? that.body() == null : this.body.equals(that.body()))
           && (this.data == null ? that.data() == null : this.data.equals(that.data()))
           && (this.received == null ? that.received() == null : this.received.equals(that.received()))
           && (this.receivedAck == null ? that.receivedAck() == null : this.receivedAck.equals(that.receivedAck()))
           && (this.read == null ? that.read() == null : this.read.equals(that.read()))
           && (this.readId == null ? that.readId() == null : this.readId.equals(that.readId()))
           && (this.readAck == null ? that.readAck() == null : this.readAck.equals(that.readAck()))
           && (this.serverSentTime == null ? that.serverSentTime() == null : this.serverSentTime.equals(that.serverSentTime()))
           && (this.recipient == null ? that.recipient() == null : this.recipient.equals(that.recipient()))
           && (this.state == null ? that.state() == null : this.state.equals(that.state()))
           && (this.subject == null ? that.subject() == null : this.subject.equals(that.subject()))
           && (this.created == null ? that.created() == null : this.created.equals(that.created()))
           && (this.previewText == null ? that.previewText() == null : this.previewText.equals(that.previewText()))
           && (this.fileName == null ? that.fileName() == null : this.fileName.equals(that.fileName()))
           && (this.fileLocalUri == null ? that.fileLocalUri() == null : this.fileLocalUri.equals(that.fileLocalUri()))
           && (this.fileRemoteUri == null ? that.fileRemoteUri() == null : this.fileRemoteUri.equals(that.fileRemoteUri()))
           && (this.fileThumbnailUri == null ? that.fileThumbnailUri() == null : this.fileThumbnailUri.equals(that.fileThumbnailUri()))
           && (this.fileType == null ? that.fileType() == null : this.fileType.equals(that.fileType()))
           && (this.fileSize == null ? that.fileSize() == null : this.fileSize.equals(that.fileSize()))
           && (this.fileHash == null ? that.fileHash() == null : this.fileHash.equals(that.fileHash()))
           && (this.fileState == null ? that.fileState() == null : this.fileState.equals(that.fileState()));
    }
    // Reached only when the other object is not a GarvidorDbMessage.
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: each step multiplies h by 1000003, letting int
    // overflow wrap, then XORs in the field's hash, or 0 for null.
    int h = 1;
    h *= 1000003;
    // With id "a" (hash 97) the first step gives 1000003 ^ 97 = 999970, because the low bits 0x43
    // and 0x61 XOR to 0x22.
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (uuid == null) ? 0 : uuid.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : type.hashCode();
    h *= 1000003;
    h ^= (sender == null) ? 0 : sender.hashCode();
    h *= 1000003;
    h ^= (channel == null) ? 0 : channel.hashCode();
    h *= 1000003;
    h ^= (originalMessageId == null) ? 0 : originalMessageId.hashCode();
    h *= 1000003;
    h ^= (body == null) ? 0 : body.hashCode();
    h *= 1000003;
    // data contributes its Map hashCode, the sum of its entry hashes, so two maps with the same
    // entries hash alike whatever their implementation.
    h ^= (data == null) ? 0 : data.hashCode();
    h *= 1000003;
    h ^= (received == null) ? 0 : received.hashCode();
    h *= 1000003;
    h ^= (receivedAck == null) ? 0 : receivedAck.hashCode();
    h *= 1000003;
    h ^= (read == null) ? 0 : read.hashCode();
    h *= 1000003;
    h ^= (readId == null) ? 0 : readId.hashCode();
    h *= 1000003;
    h ^= (readAck == null) ? 0 : readAck.hashCode();
    h *= 1000003;
    h ^= (serverSentTime == null) ? 0 : serverSentTime.hashCode();
    h *= 1000003;
    h ^= (recipient == null) ? 0 : recipient.hashCode();
    h *= 1000003;
    h ^= (state == null) ? 0 : state.hashCode();
    h *= 1000003;
    h ^= (subject == null) ? 0 : subject.hashCode();
    h *= 1000003;
    h ^= (created == null) ? 0 : created.hashCode();
    h *= 1000003;
    h ^= (previewText == null) ? 0 : previewText.hashCode();
    h *= 1000003;
    h ^= (fileName == null) ? 0 : fileName.hashCode();
    h *= 1000003;
    h ^= (fileLocalUri == null) ? 0 : fileLocalUri.hashCode();
    h *= 1000003;
    h ^= (fileRemoteUri == null) ? 0 : fileRemoteUri.hashCode();
    h *= 1000003;
    h ^= (fileThumbnailUri == null) ? 0 : fileThumbnailUri.hashCode();
    h *= 1000003;
    h ^= (fileType == null) ? 0 : fileType.hashCode();
    h *= 1000003;
    h ^= (fileSize == null) ? 0 : fileSize.hashCode();
    h *= 1000003;
    h ^= (fileHash == null) ? 0 : fileHash.hashCode();
    h *= 1000003;
    // fileState adds its int value; because every earlier field is multiplied again before the
    // next one is mixed in, the same value in two different fields gives different hashes, while
    // equal objects give the same result.
    h ^= (fileState == null) ? 0 : fileState.hashCode();
    return h;
  }

  /**
   * Mutable counterpart of the value: each setter stores one field and returns this for chaining,
   * and fields never set stay null. A setter may be called more than once, with the last value
   * winning, and build can run repeatedly, each time making a new object from the current values.
   */
  static class Builder extends GarvidorDbMessage.Builder {
    /**
     * These mirror the twenty-seven value fields one-to-one; nothing is copied or validated when
     * they are set.
     */
    private String id;
    private String uuid;
    private String type;
    private String sender;
    private String channel;
    private String originalMessageId;
    private String body;
    private Map<String, String> data;
    private String received;
    private String receivedAck;
    private String read;
    private String readId;
    private String readAck;
    private String serverSentTime;
    private String recipient;
    private String state;
    private String subject;
    private String created;
    private String previewText;
    private String fileName;
    private String fileLocalUri;
    private String fileRemoteUri;
    private String fileThumbnailUri;
    private String fileType;
    private String fileSize;
    private String fileHash;
    private Integer fileState;

    /**
     * Setters return the GarvidorDbMessage.Builder type so calls chain; the same pattern holds for
     * every setter below.
     */
    @Override
    public GarvidorDbMessage.Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder uuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder type(String type) {
      this.type = type;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder sender(String sender) {
      this.sender = sender;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder originalMessageId(String originalMessageId) {
      this.originalMessageId = originalMessageId;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder body(String body) {
      this.body = body;
      return this;
    }

    /**
     * Keeps the caller's map reference, which the built message then shares.
     */
    @Override
    public GarvidorDbMessage.Builder data(Map<String, String> data) {
      this.data = data;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder received(String received) {
      this.received = received;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder receivedAck(String receivedAck) {
      this.receivedAck = receivedAck;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder read(String read) {
      this.read = read;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder readId(String readId) {
      this.readId = readId;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder readAck(String readAck) {
      this.readAck = readAck;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder serverSentTime(String serverSentTime) {
      this.serverSentTime = serverSentTime;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder recipient(String recipient) {
      this.recipient = recipient;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder state(String state) {
      this.state = state;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder subject(String subject) {
      this.subject = subject;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder created(String created) {
      this.created = created;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder previewText(String previewText) {
      this.previewText = previewText;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder fileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder fileLocalUri(String fileLocalUri) {
      this.fileLocalUri = fileLocalUri;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder fileRemoteUri(String fileRemoteUri) {
      this.fileRemoteUri = fileRemoteUri;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder fileThumbnailUri(String fileThumbnailUri) {
      this.fileThumbnailUri = fileThumbnailUri;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder fileType(String fileType) {
      this.fileType = fileType;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder fileSize(String fileSize) {
      this.fileSize = fileSize;
      return this;
    }

    @Override
    public GarvidorDbMessage.Builder fileHash(String fileHash) {
      this.fileHash = fileHash;
      return this;
    }

    /**
     * Accepts null, which leaves fileState unset in the built message.
     */
    @Override
    public GarvidorDbMessage.Builder fileState(Integer fileState) {
      this.fileState = fileState;
      return this;
    }

    /**
     * Checks nothing for missing values and does not reset the builder, so calling it twice
     * without changes yields two separate but equal objects.
     */
    @Override
    public GarvidorDbMessage build() {
      // The twenty-seven values go in declaration order, the same order in which this class's
      // constructor takes them; a misplaced String here still compiles and lands in another field.
      return new AutoValue_GarvidorDbMessage(
          this.id,
          this.uuid,
          this.type,
          this.sender,
          this.channel,
          this.originalMessageId,
          this.body,
          this.data,
          this.received,
          this.receivedAck,
          this.read,
          this.readId,
          this.readAck,
          this.serverSentTime,
          this.recipient,
          this.state,
          this.subject,
          this.created,
          this.previewText,
          this.fileName,
          this.fileLocalUri,
          this.fileRemoteUri,
          this.fileThumbnailUri,
          this.fileType,
          this.fileSize,
          this.fileHash,
          this.fileState);
    }
  }
}
