/*
 * Builds the help screen's presenter from the API client and file opener through
 * PresenterFactories; a null presenter throws NullPointerException.
 */
package providers;

import app.fileopen.FileOpener;
import com.garvidor.app.demo.ui.help.HelpPresenter;
import com.garvidor.library.GarvidorApi;

public final class HelpPresenterProvider {
    public static HelpPresenter provideHelpPresenter(GarvidorApi client, FileOpener fileOpener) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PresenterFactories.createHelpPresenter(client, fileOpener));
    }
}
