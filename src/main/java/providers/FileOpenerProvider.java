/*
 * Supplies the FileOpener AppServices builds from the given context; a null result throws
 * NullPointerException.
 */
package providers;

import android.content.Context;

import app.fileopen.FileOpener;

public final class FileOpenerProvider {
    public static FileOpener provideFileOpener(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppServices.createFileOpener(context));
    }
}
