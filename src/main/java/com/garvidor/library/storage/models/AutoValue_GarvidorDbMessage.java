/*
 * Makes the message value Parcelable. writeToParcel writes the 27 properties in constructor order,
 * and CREATOR.createFromParcel reads them back in that same order and hands them to the
 * constructor. Most properties are preceded by an int flag: 0 means a value follows, and 1 means
 * null with nothing after it. id and serverSentTime are written as plain strings with no flag. The
 * data map goes out as a Bundle and comes back through the shared BundleUtils adapter. Reads and
 * writes must stay in lockstep, because one missing or extra read shifts every later field.
 */
package com.garvidor.library.storage.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.BundleUtils;

import java.util.Map;

final class AutoValue_GarvidorDbMessage extends $AutoValue_GarvidorDbMessage {

    /**
     * A single adapter instance, held statically so the static CREATOR can reach it through the
     * getter below.
     */
    private final static BundleUtils MAP_TO_BUNDLE_TYPE_ADAPTER = new BundleUtils();
    static BundleUtils getMapToBundleTypeAdapter() {
        return MAP_TO_BUNDLE_TYPE_ADAPTER;
    }

    /**
     * Only forwards to the parent. This is the constructor both createFromParcel and the
     * with-methods call.
     */
    public AutoValue_GarvidorDbMessage(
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
        super(id, uuid, type, sender, channel, originalMessageId, body, data, received, receivedAck, read, readId, readAck, serverSentTime, recipient, state, subject, created, previewText, fileName, fileLocalUri, fileRemoteUri, fileThumbnailUri, fileType, fileSize, fileHash, fileState);
    }

    /**
     * Android finds this object by the public static field name CREATOR when it rebuilds the value
     * from a Parcel.
     */
    public static final Parcelable.Creator<AutoValue_GarvidorDbMessage> CREATOR
            = new Parcelable.Creator<AutoValue_GarvidorDbMessage>() {
        @Override
        public AutoValue_GarvidorDbMessage createFromParcel(Parcel in) {
                // The locals are declared first and then filled strictly in the order
                // writeToParcel wrote them.
                java.lang.String id;
                java.lang.String uuid;
                java.lang.String type;
                java.lang.String sender;
                java.lang.String channel;
                java.lang.String originalMessageId;
                java.lang.String body;
                java.util.Map<java.lang.String,java.lang.String> data;
                java.lang.String received;
                java.lang.String receivedAck;
                java.lang.String read;
                java.lang.String readId;
                java.lang.String readAck;
                java.lang.String serverSentTime;
                java.lang.String recipient;
                java.lang.String state;
                java.lang.String subject;
                java.lang.String created;
                java.lang.String previewText;
                java.lang.String fileName;
                java.lang.String fileLocalUri;
                java.lang.String fileRemoteUri;
                java.lang.String fileThumbnailUri;
                java.lang.String fileType;
                java.lang.String fileSize;
                java.lang.String fileHash;
                java.lang.Integer fileState;

                // id has no null flag, matching its unflagged write, so it is read directly.
                id = (java.lang.String) in.readString();

                // Example: a null uuid was written as just the int 1, so reading 1 skips
                // readString and leaves uuid null. A 0 means the string follows.
                if (in.readInt() == 0) {
                    uuid = (java.lang.String) in.readString();
                } else {
                    uuid = null;
                }

                if (in.readInt() == 0) {
                    type = (java.lang.String) in.readString();
                } else {
                    type = null;
                }

                if (in.readInt() == 0) {
                    sender = (java.lang.String) in.readString();
                } else {
                    sender = null;
                }

                if (in.readInt() == 0) {
                    channel = (java.lang.String) in.readString();
                } else {
                    channel = null;
                }

                if (in.readInt() == 0) {
                    originalMessageId = (java.lang.String) in.readString();
                } else {
                    originalMessageId = null;
                }

                if (in.readInt() == 0) {
                    body = (java.lang.String) in.readString();
                } else {
                    body = null;
                }

                if (in.readInt() == 0) {
                    // The adapter must consume exactly the bytes the Bundle write produced, or
                    // every field after data is read from the wrong offset.
                    data = AutoValue_GarvidorDbMessage.getMapToBundleTypeAdapter().readStringMap(in);
                } else {
                    data = null;
                }

                if (in.readInt() == 0) {
                    received = (java.lang.String) in.readString();
                } else {
                    received = null;
                }

                if (in.readInt() == 0) {
                    receivedAck = (java.lang.String) in.readString();
                } else {
                    receivedAck = null;
                }

                if (in.readInt() == 0) {
                    read = (java.lang.String) in.readString();
                } else {
                    read = null;
                }

                if (in.readInt() == 0) {
                    readId = (java.lang.String) in.readString();
                } else {
                    readId = null;
                }

                if (in.readInt() == 0) {
                    readAck = (java.lang.String) in.readString();
                } else {
                    readAck = null;
                }

                // Like id, serverSentTime has no flag before it, so this read comes straight after
                // the readAck block.
                serverSentTime = (java.lang.String) in.readString();

                if (in.readInt() == 0) {
                    recipient = (java.lang.String) in.readString();
                } else {
                    recipient = null;
                }

                if (in.readInt() == 0) {
                    state = (java.lang.String) in.readString();
                } else {
                    state = null;
                }

                if (in.readInt() == 0) {
                    subject = (java.lang.String) in.readString();
                } else {
                    subject = null;
                }

                if (in.readInt() == 0) {
                    created = (java.lang.String) in.readString();
                } else {
                    created = null;
                }

                if (in.readInt() == 0) {
                    previewText = (java.lang.String) in.readString();
                } else {
                    previewText = null;
                }

                if (in.readInt() == 0) {
                    fileName = (java.lang.String) in.readString();
                } else {
                    fileName = null;
                }

                if (in.readInt() == 0) {
                    fileLocalUri = (java.lang.String) in.readString();
                } else {
                    fileLocalUri = null;
                }

                if (in.readInt() == 0) {
                    fileRemoteUri = (java.lang.String) in.readString();
                } else {
                    fileRemoteUri = null;
                }

                if (in.readInt() == 0) {
                    fileThumbnailUri = (java.lang.String) in.readString();
                } else {
                    fileThumbnailUri = null;
                }

                if (in.readInt() == 0) {
                    fileType = (java.lang.String) in.readString();
                } else {
                    fileType = null;
                }


                if (in.readInt() == 0) {
                    fileSize = (java.lang.String) in.readString();
                } else {
                    fileSize = null;
                }

                if (in.readInt() == 0) {
                    fileHash = (java.lang.String) in.readString();
                } else {
                    fileHash = null;
                }

                if (in.readInt() == 0) {
                    // The second readInt is the value itself; the cast boxes it into the Integer
                    // field.
                    fileState = (java.lang.Integer) in.readInt();
                } else {
                    fileState = null;
                }

                // The arguments are passed in constructor order, which is also the order of the
                // reads above.
                return new AutoValue_GarvidorDbMessage(
                        id, uuid, type, sender, channel, originalMessageId, body, data, received, receivedAck,
                            read, readId, readAck, serverSentTime, recipient, state, subject, created, previewText,
                            fileName, fileLocalUri, fileRemoteUri, fileThumbnailUri, fileType, fileSize, fileHash, fileState);
        }

        @Override
        public AutoValue_GarvidorDbMessage[] newArray(int size) {
            return new AutoValue_GarvidorDbMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the format that createFromParcel reads.
        dest.writeString(this.id());

        // The flag is written before the value, so the reader learns whether a string follows
        // before it tries to read one.
        if (uuid() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.uuid());
        }
        if (type() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.type());
        }
        if (sender() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.sender());
        }
        if (channel() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.channel());
        }
        if (originalMessageId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.originalMessageId());
        }
        if (body() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.body());
        }

        if (data() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // The string map is written as a Bundle of string entries
            Map<String, String> data = this.data();
            // A Bundle is built with Map's class loader, and each key's string is copied into it.
            // A null map value becomes a null string entry.
            Bundle bundle = new Bundle(Map.class.getClassLoader());
            for (String key : data.keySet()) {
                bundle.putString(key, data.get(key));
            }
            // Written only when the flag was 0, so the reader calls readStringMap only after
            // seeing 0.
            dest.writeBundle(bundle);
        }

        if (received() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.received());
        }
        if (receivedAck() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.receivedAck());
        }
        if (read() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.read());
        }
        if (readId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.readId());
        }
        if (readAck() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.readAck());
        }
        // Written without a flag, matching the direct read of serverSentTime.
        dest.writeString(this.serverSentTime());

        if (recipient() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.recipient());
        }
        if (state() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.state());
        }
        if (subject() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.subject());
        }
        if (created() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.created());
        }
        if (previewText() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.previewText());
        }

        if (fileName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.fileName());
        }
        if (fileLocalUri() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.fileLocalUri());
        }
        if (fileRemoteUri() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.fileRemoteUri());
        }
        if (fileThumbnailUri() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.fileThumbnailUri());
        }
        if (fileType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.fileType());
        }

        if (fileSize() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.fileSize());
        }
        if (fileHash() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.fileHash());
        }
        if (fileState() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // The null test above keeps this unboxing of fileState from failing.
            dest.writeInt(this.fileState());
        }
    }
}
