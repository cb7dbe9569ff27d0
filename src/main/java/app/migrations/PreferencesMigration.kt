/*
 * Provides a Room callback that runs when the database is first created. It copies a user record
 * and four boolean flags from the default shared preferences into the key/value preferences table,
 * then deletes those entries from the shared preferences. The user's four strings become one Gson
 * JSON row, and each flag becomes its own JSON row only if its key exists. The removal step comes
 * after every insert, so shared preferences are cleared only once the inserts have returned.
 */
package app.migrations

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.preference.PreferenceManager
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import app.user.PhoneUser

/**
 * Builds a [Database.Callback] that moves the values kept in the default shared preferences
 * into the preferences table.
 */
object PreferencesMigration {

    /**
     * Rows in this table are written with a "key" column naming the setting and a "value" column
     * holding its JSON text.
     */
    private const val PREFERENCES_TABLE = "catademo_prefs"

    private const val USERNAME = "USERNAME"
    private const val PASSWORD = "PASSWORD"
    private const val PHONENUMBER = "PHONENUMBER"
    private const val PHONE_TOKEN = "PHONE_TOKEN"
    private const val ONBOARDING = "ONBOARDING"
    private const val SHOW_RATIONALE = "SHOW_RATIONALE"
    private const val ASK_NO_BATTERY_OPT = "ASKIGNBATOPT"
    private const val FIRST_RUN = "FIRSTRUN"

    /**
     * The four user entries collapse into this single row; the flag rows reuse the same strings as
     * their shared-preference names.
     */
    private const val PHONE_USER_KEY = "PHONE_USER"
    private const val ONBOARDING_KEY = "ONBOARDING"
    private const val SHOW_RATIONALE_KEY = "SHOW_RATIONALE"
    private const val ASK_NO_BATTERY_OPT_KEY = "ASKIGNBATOPT"
    private const val FIRST_RUN_KEY = "FIRSTRUN"

    /**
     * Copies the stored user data and flags from the default shared preferences into the
     * preferences table, then removes them from the shared preferences.
     * @param context: the [Context] for the migration.
     * @return a [RoomDatabase.Callback] that provides the logic for the migration.
     */
    @JvmStatic
    fun createMigration(context: Context) : RoomDatabase.Callback {
        return object : RoomDatabase.Callback() {
            override fun onCreate(database: SupportSQLiteDatabase) {
                // Every stored value goes through Gson, so a flag saved as false is written as the
                // JSON text false, not as an integer column.
                val gson = Gson()

                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                val username = preferences.getString(USERNAME, null)
                val password = preferences.getString(PASSWORD, null)
                val phoneNumber = preferences.getString(PHONENUMBER, null)
                val token = preferences.getString(PHONE_TOKEN, null)

                // The user is only migrated when all of its parts are present
                if (username != null && password != null && phoneNumber != null && token != null) {
                    // The JSON object carries all four strings, so a later reader must parse this
                    // row as a PhoneUser rather than as separate entries.
                    val json = gson.toJson(PhoneUser(username, password, phoneNumber, token))
                    val values = ContentValues().apply {
                        put("key", PHONE_USER_KEY)
                        put("value", json)
                    }

                    // CONFLICT_REPLACE makes an insert that hits a unique-constraint conflict
                    // replace the existing row instead of failing. If an insert throws, the
                    // removal step below never runs and the shared preferences keep their values.
                    database.insert(
                        PREFERENCES_TABLE,
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values
                    )
                }

                // The default of true in getBoolean is never used here, because this branch runs
                // only when the key is present. An absent flag simply gets no row.
                if (preferences.contains(ONBOARDING)) {
                    val json = gson.toJson(preferences.getBoolean(ONBOARDING, true))
                    val values = ContentValues().apply {
                        put("key", ONBOARDING_KEY)
                        put("value", json)
                    }
                    
                    database.insert(
                        PREFERENCES_TABLE,
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values
                    )
                }

                if (preferences.contains(SHOW_RATIONALE)) {
                    val json = gson.toJson(preferences.getBoolean(SHOW_RATIONALE, true))
                    val values = ContentValues().apply {
                        put("key", SHOW_RATIONALE_KEY)
                        put("value", json)
                    }
                    
                    database.insert(
                        PREFERENCES_TABLE,
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values
                    )
                }

                if (preferences.contains(ASK_NO_BATTERY_OPT)) {
                    val json = gson.toJson(preferences.getBoolean(ASK_NO_BATTERY_OPT, true))
                    val values = ContentValues().apply {
                        put("key", ASK_NO_BATTERY_OPT_KEY)
                        put("value", json)
                    }
                    
                    database.insert(
                        PREFERENCES_TABLE,
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values
                    )
                }

                if (preferences.contains(FIRST_RUN)) {
                    val json = gson.toJson(preferences.getBoolean(FIRST_RUN, true))
                    val values = ContentValues().apply {
                        put("key", FIRST_RUN_KEY)
                        put("value", json)
                    }
                    
                    database.insert(
                        PREFERENCES_TABLE,
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values
                    )
                }

                // These removals run even when the user was not migrated, so partial user data,
                // such as a username without a token, is dropped rather than kept. apply() commits
                // the edit in memory at once and writes it to disk in the background.
                preferences.edit()
                    .remove(USERNAME)
                    .remove(PASSWORD)
                    .remove(PHONENUMBER)
                    .remove(PHONE_TOKEN)
                    .remove(ONBOARDING)
                    .remove(SHOW_RATIONALE)
                    .remove(ASK_NO_BATTERY_OPT)
                    .remove(FIRST_RUN)
                    .apply()
            }
        }
    }
}
