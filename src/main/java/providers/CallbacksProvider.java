package providers;

import android.content.Context;

import app.fileopen.FileOpener;

public final class CallbacksProvider {
    /**
     * Each call wraps the given context in a new IntentFileOpener.
     */
    public static FileOpener provideCallbacks(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppServices.createCallbacks(context));
    }
}
