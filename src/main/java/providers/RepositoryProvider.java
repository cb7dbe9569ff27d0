package providers;

import app.logout.LogoutAction;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;

public final class RepositoryProvider implements nb.c_2<LogoutAction> {
    /**
     * Each call builds a new logout action around the given store.
     */
    public static LogoutAction provideRepository(DemoPreferenceStore store) {
        return nb.e_2.e(AppServices.createRepository(store));
    }
}
