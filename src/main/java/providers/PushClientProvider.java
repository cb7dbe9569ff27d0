package providers;

import com.garvidor.library.PushApi;

public final class PushClientProvider implements nb.c_2<PushApi> {
    /**
     * Hands out whatever PushClient.getInstance returns. No client is built here.
     */
    public static PushApi providePushClient() {
        return nb.e_2.e(AppModuleHelpers.pushClient());
    }
}
