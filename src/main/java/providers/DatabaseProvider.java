package providers;

import android.content.Context;

import com.garvidor.app.demo.data.storage.DemoRoomDatabase;

public final class DatabaseProvider implements nb.c_2<DemoRoomDatabase> {
    /**
     * Returns whatever DemoRoomDatabase.getInstance yields for this context.
     */
    public static DemoRoomDatabase provideDatabase(Context context) {
        return nb.e_2.e(AppServices.getDatabase(context));
    }
}
