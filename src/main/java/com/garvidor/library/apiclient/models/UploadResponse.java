/*
 * Models the upload answer as an immutable value with one URL, made by create and converted to and
 * from JSON by GsonTypeAdapter, which typeAdapter hands to Gson. Reading ends in create, so a
 * parsed response and a hand-made one are the same kind of object.
 */
package com.garvidor.library.apiclient.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Answer of the file upload: the URL the uploaded file is served from. JSON: {"remoteUrl": "..."}.
 * Written in the AutoValue-gson shape, with its adapter by hand.
 */
public abstract class UploadResponse {

    public abstract String remoteUrl();

    public static UploadResponse create(final String remoteUrl) {
        // The anonymous subclass captures the argument, and equals and hashCode stay those of
        // Object, so two responses holding the same URL compare by identity only.
        return new UploadResponse() {
            @Override
            public String remoteUrl() {
                return remoteUrl;
            }

            @Override
            public String toString() {
                return "UploadResponse{remoteUrl=" + remoteUrl + "}";
            }
        };
    }

    public static TypeAdapter<UploadResponse> typeAdapter(Gson gson) {
        return new GsonTypeAdapter();
    }

    /**
     * Reads and writes the one field "remoteUrl"; other fields are skipped.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<UploadResponse> {
        @Override
        public void write(JsonWriter out, UploadResponse value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("remoteUrl").value(value.remoteUrl());
            out.endObject();
        }

        @Override
        public UploadResponse read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Stays null when the object has no remoteUrl key or its value is JSON null, so {}
            // reads as a response whose remoteUrl() is null.
            String remoteUrl = null;
            in.beginObject();
            while (in.hasNext()) {
                // The null check comes before nextString so that a JSON null is consumed by
                // skipValue instead of making nextString throw.
                if ("remoteUrl".equals(in.nextName()) && in.peek() != JsonToken.NULL) {
                    remoteUrl = in.nextString();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return create(remoteUrl);
        }
    }
}
