/*
 * Builds a RemoteDataSourceImpl from the shared Gson, a library default flag and the analytics
 * provider, which the component builds from the repository. Each get() creates a new instance; the
 * component's DoubleCheck keeps it single.
 */
package app.injection;

import android.content.Context;

import app.util.AnalyticsProvider;

import com.google.gson.Gson;

import com.garvidor.library.GarvidorDefaults;

import net.ixsavo.RemoteDataSource;
import net.ixsavo.RemoteDataSourceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteDataSourceFactory implements Factory<RemoteDataSource> {
  public final Provider<Context> contextProvider;

  public final Provider<Gson> jsonParserProvider;

  public final Provider<AnalyticsProvider> analyticsProviderProvider;

  public RemoteDataSourceFactory(
      Provider<Context> contextProvider,
      Provider<Gson> jsonParserProvider,
      Provider<AnalyticsProvider> analyticsProviderProvider) {
    this.contextProvider = contextProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.analyticsProviderProvider = analyticsProviderProvider;
  }

  @Override
  public RemoteDataSource get() {
    // The context is requested but not needed to build the data source
    contextProvider.get();
    // The flag's value is read when the data source is built; under the component's DoubleCheck
    // that happens once, and the same analytics provider instance is passed every time.
    return Preconditions.checkNotNullFromProvides(
        new RemoteDataSourceImpl(jsonParserProvider.get(), GarvidorDefaults.defaultFlag, analyticsProviderProvider.get()));
  }
}
