package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class UpdateMessageReadQuery extends z0.y_2 {
    public UpdateMessageReadQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    /**
     * read is bound first, then uuid. Every row with that uuid is updated.
     */
    @Override
    public final String e() {
        return "UPDATE messages2 SET read = ? WHERE uuid = ?";
    }
}
