/*
 * Room database holding the library's messages, preferences and unconfirmed sent messages, reached
 * through three DAO accessors. create chooses between a throwaway in-memory store and a
 * file-backed one.
 */
package com.garvidor.library.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.storage.dao.MessageDao;
import app.storage.dao.PreferenceDao;
import app.storage.dao.UnconfirmedSentMessageDao;

import app.db.migrations.DatabaseMigrations;

public abstract class GarvidorRoomDatabase extends RoomDatabase {
    /**
     * Both branches register the same migration list from DatabaseMigrations, so a schema change
     * needs its migration there for the in-memory and the named database alike.
     */
    public static GarvidorRoomDatabase create(final Context context, boolean useInMemory) {
        final RoomDatabase.Builder<GarvidorRoomDatabase> builder;
        if (useInMemory) {
            builder = Room.inMemoryDatabaseBuilder(context, GarvidorRoomDatabase.class)
                          .addMigrations(DatabaseMigrations.buildMigrations(context));
        } else {
            // Name of the on-disk database; changing it would open a different, empty database
            // instead of the existing one.
            String dbName = "garvidor";
            builder = Room.databaseBuilder(context, GarvidorRoomDatabase.class, dbName)
                          .addMigrations(DatabaseMigrations.buildMigrations(context));
        }
        // The in-memory database also allows queries on the main thread
        return (useInMemory ? builder.allowMainThreadQueries() : builder).build();
    }

    public abstract PreferenceDao preferenceDao();

    public abstract UnconfirmedSentMessageDao unconfirmedSentMessageDao();

    public abstract MessageDao messageDao();
}
