package providers;

import com.garvidor.library.GarvidorApi;

public final class PushClientProvider {
    /**
     * Hands out whatever GarvidorClient.getInstance returns. No client is built here.
     */
    public static GarvidorApi providePushClient() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModuleHelpers.pushClient());
    }
}
