/*
 * Gson factory that returns UploadResponse's own type adapter for UploadResponse and any subclass
 * of it. Returning null for every other type tells Gson to try the next factory.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import com.garvidor.library.apiclient.models.UploadResponse;

public final class UploadResponseTypeAdapterFactory implements TypeAdapterFactory {
	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		@SuppressWarnings("rawtypes")
		final Class cls = type.getRawType();

		if (UploadResponse.class.isAssignableFrom(cls)) {
			@SuppressWarnings("unchecked")
			TypeAdapter<T> typeAdapter = (TypeAdapter<T>) UploadResponse.typeAdapter(gson);
			return typeAdapter;
		}

		return null;
	}
}
