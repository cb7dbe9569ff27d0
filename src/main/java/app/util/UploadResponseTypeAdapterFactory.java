package app.util;

import aa.Gson;
import aa.TypeAdapter;
import aa.TypeAdapterFactory;
import ga.TypeToken;

import com.garvidor.library.apiclient.models.UploadResponse;

/**
 * Routes UploadResponse and its subclasses to that class's own adapter.
 */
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

		// Null tells Gson this factory does not handle the type, so other factories are tried.
		return null;
	}
}
