package providers;

import app.fileopen.FileOpener;
import com.garvidor.app.demo.ui.help.HelpPresenter;
import com.garvidor.library.PushApi;

public final class HelpViewModelProvider implements nb.c_2<HelpPresenter> {
    /**
     * Creates a new help presenter from the given client and file opener on every call.
     */
    public static HelpPresenter provideHelpViewModel(PushApi client, FileOpener callbacks) {
        return nb.e_2.e(ViewModelFactories.createHelpViewModel(client, callbacks));
    }
}
