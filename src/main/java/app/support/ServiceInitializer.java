package app.support;

import android.app.Application;

import androidx.annotation.Nullable;

public interface ServiceInitializer {

    /**
     * version is nullable, so implementations must handle it being absent.
     */
    void start(Application application, @Nullable String version, boolean debug);

}
