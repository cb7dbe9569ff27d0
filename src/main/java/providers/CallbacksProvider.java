package providers;

import android.content.Context;

import app.fileopen.FileOpener;

public final class CallbacksProvider implements nb.c_2<FileOpener> {
    /**
     * Each call wraps the given context in a new IntentFileOpener.
     */
    public static FileOpener provideCallbacks(Context context) {
        return nb.e_2.e(AppServices.createCallbacks(context));
    }
}
