/*
 * Provides the database from AppServices, with Dagger's checkNotNullFromProvides throwing if it is
 * null.
 */
package providers;

import android.content.Context;

import com.garvidor.app.demo.data.storage.DemoRoomDatabase;

public final class DatabaseProvider {
    public static DemoRoomDatabase provideDatabase(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppServices.getDatabase(context));
    }
}
