package api;

import android.content.Context;

import com.garvidor.library.exceptions.LibraryConfigurationException;
import com.garvidor.library.push.models.PushPlatformType;

import app.util.SystemChecks;

import io.reactivex.Single;

/**
 * A push platform plug-in handed to initialize. Only available plug-ins are initialized; login
 * fails when a plug-in's configuration check throws.
 */
public interface MobileService {
    Single<Boolean> isAvailable(Context context);

    void initialize(Context context);

    PushPlatformType getPlatformType();

    void checkConfiguration(SystemChecks systemChecks) throws LibraryConfigurationException;
}
