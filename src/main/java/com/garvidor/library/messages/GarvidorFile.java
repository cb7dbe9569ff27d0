/*
 * Keeps five attachment strings immutable; because the constructor is private, instances come only
 * from a stored GarvidorDbMessage through create or from a Parcel through CREATOR. isPdf, isTxt
 * and isImage test the media type and fall back to the file name's extension, so a file with a
 * missing type can still be classified.
 */
package com.garvidor.library.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.Objects;

/**
 * The attachment of a message: its name and media type, and where its data can be found (a local
 * copy, the remote URL, a thumbnail).
 */
public final class GarvidorFile implements Parcelable {

    private final String name;
    private final String type;
    private final String localUri;
    private final String remoteUri;
    private final String thumbnailUri;

    private GarvidorFile(String name, String type, String localUri, String remoteUri, String thumbnailUri) {
        this.name = name;
        this.type = type;
        this.localUri = localUri;
        this.remoteUri = remoteUri;
        this.thumbnailUri = thumbnailUri;
    }

    /**
     * Copies the five file columns of the stored message; a message whose file columns are null
     * still gives a GarvidorFile, with null fields, not null.
     */
    public static GarvidorFile create(GarvidorDbMessage message) {
        return new GarvidorFile(message.fileName(), message.fileType(), message.fileLocalUri(),
                message.fileRemoteUri(), message.fileThumbnailUri());
    }

    public String localUri() {
        return localUri;
    }

    public String remoteUri() {
        return remoteUri;
    }

    public String thumbnailUri() {
        return thumbnailUri;
    }

    public boolean isPdf() {
        // Either test is enough: type "application/pdf" with any name, or a name like
        // "Report.PDF", which lowercases to "report.pdf".
        return "application/pdf".equals(type) || (name != null && name.toLowerCase().endsWith(".pdf"));
    }

    public boolean isTxt() {
        return "text/plain".equals(type) || (name != null && name.toLowerCase().endsWith(".txt"));
    }

    public boolean isImage() {
        // The type test needs the "image/" prefix; the name test must match the whole lowercased
        // name, so "photo.JPG" passes while "photo.jpg.txt" and a bare "png" do not.
        return (type != null && type.startsWith("image/")) || (name != null && name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)"));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GarvidorFile)) {
            return false;
        }
        GarvidorFile that = (GarvidorFile) o;
        return Objects.equals(name, that.name) && Objects.equals(type, that.type)
                && Objects.equals(localUri, that.localUri) && Objects.equals(remoteUri, that.remoteUri)
                && Objects.equals(thumbnailUri, that.thumbnailUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, localUri, remoteUri, thumbnailUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go in the order the constructor takes them, which createFromParcel
        // relies on when reading them back.
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(localUri);
        dest.writeString(remoteUri);
        dest.writeString(thumbnailUri);
    }

    public static final Creator<GarvidorFile> CREATOR = new Creator<GarvidorFile>() {
        @Override
        public GarvidorFile createFromParcel(Parcel in) {
            return new GarvidorFile(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public GarvidorFile[] newArray(int size) {
            return new GarvidorFile[size];
        }
    };
}
