/*
 * Room database that exposes the preferences DAO; each getInstance call builds a new instance on
 * the "catademo" database with the PreferencesMigration callback attached.
 */
package com.garvidor.app.demo.data.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import migrations.PreferencesDao;
import app.migrations.PreferencesMigration;

public abstract class DemoRoomDatabase extends RoomDatabase {

    public static DemoRoomDatabase getInstance(Context context) {
        return Room.databaseBuilder(context, DemoRoomDatabase.class, "catademo")
                .addCallback(PreferencesMigration.createMigration(context))
                .build();
    }

    abstract PreferencesDao preferencesDao();
}
