/*
 * Supplies Room with the ordered chain of schema migrations for the app database, each anonymous
 * Migration object covering one version range from 0 up to 24. Room runs the steps whose ranges
 * link the installed version to the target, so each step can assume the table shape left by the
 * one before it. Several steps rebuild catamessages by creating TEMP_TABLE, copying rows into it,
 * dropping the old table and renaming the copy. The context passed to buildMigrations is captured
 * by the 21 to 22 step, which reads and then removes a shared preferences file, and the last step
 * folds messages and their files into messages2.
 */
package app.db.migrations;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import app.util.UploadResponseTypeAdapterFactory;
import app.util.UriTypeAdapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Map;

public final class DatabaseMigrations {

    /**
     * Returns a new array on each call. The ranges are contiguous (0-14, 14-16, 16-17 and so on up
     * to 23-24), so a database at any listed start version has a path to 24. The context is not
     * touched until Room actually runs the 21 to 22 step.
     */
    public static final androidx.room.migration.Migration[] buildMigrations(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new androidx.room.migration.Migration[]{new androidx.room.migration.Migration(0, 14) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE ");
                sb.append("TEMP_TABLE");
                sb.append(" (_id TEXT NOT NULL PRIMARY KEY, uuid TEXT, type TEXT, sender TEXT, body TEXT, received TEXT, received_ack TEXT, read TEXT, read_id TEXT, read_ack TEXT, server_sent_time TEXT, recipient TEXT, state TEXT, subject TEXT, created TEXT, preview_text TEXT);");
                database.execSQL(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("INSERT INTO ");
                sb2.append("TEMP_TABLE");
                // SELECT * copies by column position, so catamessages must hold exactly these
                // sixteen columns in this order; otherwise the insert fails on a column count
                // mismatch or stores values under the wrong names.
                sb2.append(" SELECT * FROM catamessages");
                database.execSQL(sb2.toString());
                // The old table is dropped only after the copy has succeeded, and the rename then
                // puts the copy under the name that the later steps use.
                database.execSQL("DROP TABLE catamessages");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("ALTER TABLE ");
                sb3.append("TEMP_TABLE");
                sb3.append(" RENAME TO catamessages");
                database.execSQL(sb3.toString());
            }
        }, new androidx.room.migration.Migration(14, 16) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                // message_id is what later links each file row to a message's uuid in the 23 to 24
                // step; every column except id may be NULL.
                database.execSQL("CREATE TABLE garvidor_files (id TEXT NOT NULL PRIMARY KEY, message_id TEXT,filename TEXT,local_uri TEXT,remote_uri TEXT,thumbnail_uri TEXT,type TEXT,size TEXT,hash TEXT);");
            }
        }, new androidx.room.migration.Migration(16, 17) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                // Existing file rows get a NULL state; the column becomes fileState in messages2.
                database.execSQL("ALTER TABLE garvidor_files ADD COLUMN state INTEGER;");
            }
        }, new androidx.room.migration.Migration(17, 18) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                // Messages that already exist get NULL data.
                database.execSQL("ALTER TABLE catamessages ADD COLUMN data TEXT;");
            }
        }, new androidx.room.migration.Migration(18, 19) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                // No SQL runs here, so the schema is the same at 18 and 19; the step only gives
                // Room a way through that version.
                Intrinsics.checkNotNullParameter(database, "database");
            }
        }, new androidx.room.migration.Migration(19, 20) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                // Rows without server_sent_time are removed first because the new table declares
                // that column NOT NULL, and copying even one such row would make the insert fail
                // and abort the migration.
                database.execSQL("DELETE FROM catamessages WHERE server_sent_time IS NULL");
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE ");
                sb.append("TEMP_TABLE");
                sb.append(" (_id TEXT NOT NULL PRIMARY KEY, uuid TEXT, type TEXT, sender TEXT, body TEXT, data TEXT, received TEXT, received_ack TEXT, read TEXT, read_id TEXT, read_ack TEXT, server_sent_time TEXT NOT NULL, recipient TEXT, state TEXT, subject TEXT, created TEXT, preview_text TEXT);");
                database.execSQL(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("INSERT INTO ");
                sb2.append("TEMP_TABLE");
                // The 17-18 step appended data as the last column, so the copy names the columns
                // in the new table's order.
                sb2.append(" SELECT _id, uuid, type, sender, body, data, received, received_ack, read, read_id, read_ack, server_sent_time, recipient, state, subject, created, preview_text FROM catamessages");
                database.execSQL(sb2.toString());
                database.execSQL("DROP TABLE catamessages");
                StringBuilder sb3 = new StringBuilder();
                sb3.append("ALTER TABLE ");
                sb3.append("TEMP_TABLE");
                sb3.append(" RENAME TO catamessages");
                database.execSQL(sb3.toString());
            }
        }, new androidx.room.migration.Migration(20, 21) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                // Both columns are nullable, so existing messages get NULL for each; messages2
                // later stores them as originalMessageId and channel.
                database.execSQL("ALTER TABLE catamessages ADD COLUMN original_msg_id TEXT;");
                database.execSQL("ALTER TABLE catamessages ADD COLUMN channel TEXT;");
            }
        }, new androidx.room.migration.Migration(21, 22) {
            // Moves the shared preferences into the garvidor_prefs table.
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                // The Uri adapter and the upload response adapter factory take part in serializing
                // values of the types they cover.
                Gson serializer = new GsonBuilder().registerTypeAdapter(Uri.class, new UriTypeAdapter()).registerTypeAdapterFactory(new UploadResponseTypeAdapterFactory()).create();
                database.execSQL("CREATE TABLE garvidor_prefs (key TEXT NOT NULL PRIMARY KEY, value TEXT);");
                SharedPreferences prefs = context.getSharedPreferences("GARVIDOR", Context.MODE_PRIVATE);
                Map<String, ?> all = prefs.getAll();
                Intrinsics.checkNotNullExpressionValue(all, "prefs.all");
                // Each stored preference becomes one row. For example, a String abc is kept as
                // abc, while an Integer 5 becomes "5" and a Boolean true becomes "true" through
                // Gson.
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Non-string values are stored as their serialized form.
                    String json = value instanceof String ? (String) value : serializer.toJson(value);
                    ContentValues values = new ContentValues();
                    values.put("key", key);
                    values.put("value", json);
                    // CONFLICT_REPLACE makes a repeated key overwrite the earlier row instead of
                    // failing; keys from the map are distinct, so each key is written once.
                    database.insert("garvidor_prefs", SQLiteDatabase.CONFLICT_REPLACE, values);
                }
                // The preferences are removed only after every row is inserted, so an exception
                // during the copy leaves them in place. deleteSharedPreferences exists only from
                // API 24 (N), so older devices clear the contents instead, which keeps an empty
                // file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.deleteSharedPreferences("GARVIDOR");
                } else {
                    prefs.edit().clear().apply();
                }
            }
        }, new androidx.room.migration.Migration(22, 23) {
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                // Each stanzaId maps to one messageUUID and neither may be NULL; inserting the
                // same stanzaId twice conflicts on the primary key.
                database.execSQL("CREATE TABLE garvidor_usm (stanzaId TEXT NOT NULL PRIMARY KEY, messageUUID TEXT NOT NULL);");
            }
        }, new androidx.room.migration.Migration(23, 24) {
            // Merges messages and their files into the single messages2 table.
            @Override
            public final void migrate(SupportSQLiteDatabase database) {
                Intrinsics.checkNotNullParameter(database, "database");
                StringBuilder sb = new StringBuilder();
                // serverSentTime keeps the NOT NULL rule, and copied rows satisfy it because the
                // 19 to 20 step already enforced it on server_sent_time.
                sb.append("CREATE TABLE messages2 (id TEXT NOT NULL PRIMARY KEY, uuid TEXT, ");
                sb.append("type TEXT, sender TEXT, channel TEXT, originalMessageId TEXT, ");
                sb.append("body TEXT, data TEXT, received TEXT, receivedAck TEXT, ");
                sb.append("read TEXT, readId TEXT, readAck TEXT, serverSentTime TEXT NOT NULL, ");
                sb.append("recipient TEXT, state TEXT, subject TEXT, created TEXT, ");
                sb.append("previewText TEXT, fileName TEXT, fileLocalUri TEXT,");
                sb.append("fileRemoteUri TEXT,fileThumbnailUri TEXT,fileType TEXT,fileSize TEXT,");
                sb.append("fileHash TEXT,fileState INTEGER);");
                database.execSQL(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                // The INSERT has no column list, so values land by position: the AS names are only
                // labels, and the SELECT order must match the CREATE order above.
                sb2.append("INSERT INTO messages2 ");
                sb2.append("SELECT catamessages._id AS id, catamessages.uuid AS uuid, catamessages.type AS type, catamessages.sender AS sender, catamessages.channel AS channel, ");
                sb2.append("catamessages.original_msg_id AS originalMessageId, catamessages.body AS body, catamessages.data AS data, ");
                sb2.append("catamessages.received AS received, catamessages.received_ack AS receivedAck, ");
                sb2.append("catamessages.read AS read, catamessages.read_id AS readId, catamessages.read_ack AS readAck, ");
                sb2.append("catamessages.server_sent_time AS serverSentTime, catamessages.recipient AS recipient, ");
                sb2.append("catamessages.state AS state, catamessages.subject AS subject, ");
                sb2.append("catamessages.created AS created, catamessages.preview_text AS previewText, garvidor_files.filename AS fileName, ");
                sb2.append("garvidor_files.local_uri AS fileLocalUri, garvidor_files.remote_uri AS fileRemoteUri, ");
                sb2.append("garvidor_files.thumbnail_uri AS fileThumbnailUri, garvidor_files.type AS fileType, ");
                sb2.append("garvidor_files.size AS fileSize, garvidor_files.hash AS fileHash, garvidor_files.state AS fileState ");
                // LEFT JOIN keeps messages that have no file and gives them NULL file columns. The
                // unqualified uuid and message_id each exist in only one of the two tables.
                // Because id is the primary key, a message matching two file rows would produce a
                // duplicate id and abort the insert.
                sb2.append("FROM catamessages LEFT JOIN garvidor_files ON uuid = message_id");
                database.execSQL(sb2.toString());
                // Both source tables are dropped, leaving messages2 as the only copy of this data;
                // file rows whose message_id matched no message are discarded here.
                database.execSQL("DROP TABLE catamessages");
                database.execSQL("DROP TABLE garvidor_files");
            }
        }};
    }
}
