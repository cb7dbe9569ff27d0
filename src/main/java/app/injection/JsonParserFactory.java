/*
 * Builds a Gson with a Uri type adapter and the upload response adapter factory. Each get()
 * creates a new instance, so sharing comes only from the component's DoubleCheck.
 */
package app.injection;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.UploadResponseTypeAdapterFactory;
import app.util.UriTypeAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JsonParserFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return Preconditions.checkNotNullFromProvides(
        new GsonBuilder()
            .registerTypeAdapter(Uri.class, new UriTypeAdapter())
            .registerTypeAdapterFactory(new UploadResponseTypeAdapterFactory())
            .create());
  }

  /**
   * The factory holds no state, so one shared instance serves every component.
   */
  public static final class InstanceHolder {
    public static final JsonParserFactory INSTANCE = new JsonParserFactory();
  }
}
