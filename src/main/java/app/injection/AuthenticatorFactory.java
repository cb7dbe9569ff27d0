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

/**
 * Builds the remote data source from the shared Gson, the library's default flag and the analytics
 * provider. Each get() returns a new instance.
 */
public final class AuthenticatorFactory implements Factory<RemoteDataSource> {
  public final Provider<Context> contextProvider;

  public final Provider<Gson> jsonParserProvider;

  public final Provider<AnalyticsProvider> loggerProvider;

  public AuthenticatorFactory(
      Provider<Context> contextProvider,
      Provider<Gson> jsonParserProvider,
      Provider<AnalyticsProvider> loggerProvider) {
    this.contextProvider = contextProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public RemoteDataSource get() {
    // The context is requested but not needed to build the data source
    contextProvider.get();
    return Preconditions.checkNotNullFromProvides(
        new RemoteDataSourceImpl(jsonParserProvider.get(), GarvidorDefaults.defaultFlag, loggerProvider.get()));
  }
}
