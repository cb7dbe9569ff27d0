/*
 * Converts android.net.Uri to and from a plain JSON string, for registration with Gson.
 */
package app.util;

import android.net.Uri;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public final class UriTypeAdapter implements JsonSerializer, JsonDeserializer {

	@Override
	public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
		// Uri.parse does not validate, so any string becomes a Uri. A JSON object here makes
		// getAsString throw.
		return Uri.parse(json.getAsString());
	}

	@Override
	public final JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
		// The cast assumes the adapter is registered only for Uri; any other type raises
		// ClassCastException.
		final Uri uri = (Uri) src;

		return new JsonPrimitive(uri.toString());
	}
}
