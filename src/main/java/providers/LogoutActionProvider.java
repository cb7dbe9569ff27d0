/*
 * Supplies the logout action AppServices builds over the demo preference store; a null result
 * throws NullPointerException.
 */
package providers;

import app.logout.LogoutAction;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;

public final class LogoutActionProvider {
    public static LogoutAction provideLogoutAction(DemoPreferenceStore store) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppServices.createLogoutAction(store));
    }
}
