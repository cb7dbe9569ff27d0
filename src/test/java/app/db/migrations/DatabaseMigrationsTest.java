/*
 * Writes an old-version database file named "garvidor" by hand with SQLiteDatabase and sets its
 * user_version. It then builds an AppComponent whose repository opens that same file, and reads
 * rows back through the repository model by uuid. The version-20 test also seeds the "GARVIDOR"
 * shared preferences and checks that the values reach the repository's key-value store and that
 * USER_IDENTIFIER is gone from the preferences. The version-14 test checks that each original
 * column keeps its value.
 */
package app.db.migrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.garvidor.core.GarvidorRepository;
import app.injection.AppComponent;
import keystore.InMemoryAndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseMigrationsTest {

    @Test
    public void version20FileUpgradesIntoMessages2AndPreferences() {
        // The key store provider is installed before any AppComponent is built.
        InMemoryAndroidKeyStoreProvider.install();
        Context context = ApplicationProvider.getApplicationContext();
        // commit writes synchronously, unlike apply, so the values are in place before the
        // repository is created.
        context.getSharedPreferences("GARVIDOR", 0).edit()
                .putString("USER_IDENTIFIER", "alice").putBoolean("ANALYTICS_OPT_IN", true).commit();
        // getDatabasePath only names the file. mkdirs creates the databases directory, which
        // openOrCreateDatabase needs.
        File file = context.getDatabasePath("garvidor");
        file.getParentFile().mkdirs();
        // The schema of version 20, as the 19-20 step and the 14-16 and 16-17 steps leave it.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("CREATE TABLE catamessages (_id TEXT NOT NULL PRIMARY KEY, uuid TEXT, type TEXT, sender TEXT, body TEXT, data TEXT, received TEXT, received_ack TEXT, read TEXT, read_id TEXT, read_ack TEXT, server_sent_time TEXT NOT NULL, recipient TEXT, state TEXT, subject TEXT, created TEXT, preview_text TEXT);");
            old.execSQL("CREATE TABLE garvidor_files (id TEXT NOT NULL PRIMARY KEY, message_id TEXT,filename TEXT,local_uri TEXT,remote_uri TEXT,thumbnail_uri TEXT,type TEXT,size TEXT,hash TEXT,state INTEGER);");
            // Seven placeholders bind in order: _id, uuid, body, read, server_sent_time, state,
            // preview_text. The rest are fixed, with recipient 'alice', subject '' and data '{}'.
            String insert = "INSERT INTO catamessages VALUES (?, ?, 'PLAIN', 'incoming@xmpp.messaging.example/Server', ?, '{}', 't1', 't2', ?, NULL, NULL, ?, 'alice', ?, '', 't0', ?)";
            // For m1, read is 't3', which must survive as m1.read().
            old.execSQL(insert, new Object[]{"id1", "m1", "with file", "t3", "2020-01-01T10:00:00Z", "OPENED", "with file"});
            // m2 has read NULL and no garvidor_files row, so its file fields must come back null.
            old.execSQL(insert, new Object[]{"id2", "m2", "plain", null, "2020-01-01T11:00:00Z", "RECEIVED_CONFIRMED", "plain"});
            // message_id holds the message uuid 'm1', not its _id 'id1'. The row's state is the
            // integer 2.
            old.execSQL("INSERT INTO garvidor_files VALUES ('f1', 'm1', 'a.png', 'file:///a.png', 'https://cdn/a.png', NULL, 'image/png', '12', 'h', 2)");
            // setVersion writes user_version. Leaving the try block closes the file before the
            // repository opens it.
            old.setVersion(20);
        }

        GarvidorRepository store = new AppComponent(context).getRepository();

        // findById looks messages up by uuid: "m1" returns the row whose _id is id1.
        GarvidorDbMessage m1 = store.findById("m1").blockingGet();
        assertEquals("id1", m1.id());
        assertEquals("with file", m1.body());
        assertEquals("t2", m1.receivedAck());
        assertEquals("t3", m1.read());
        assertEquals("OPENED", m1.state());
        assertEquals("2020-01-01T10:00:00Z", m1.serverSentTime());
        // The file fields come from the garvidor_files row with message_id m1.
        assertEquals("a.png", m1.fileName());
        assertEquals("https://cdn/a.png", m1.fileRemoteUri());
        assertEquals(Integer.valueOf(2), m1.fileState());
        GarvidorDbMessage m2 = store.findById("m2").blockingGet();
        assertEquals("RECEIVED_CONFIRMED", m2.state());
        assertNull(m2.fileName());
        // Version 20 has no channel column, so channel must come back null.
        assertNull(m2.channel());

        // The preference values come back with their original types, a String and a Boolean.
        assertEquals("alice", store.readValue("USER_IDENTIFIER", String.class).blockingGet());
        assertEquals(Boolean.TRUE, store.readValue("ANALYTICS_OPT_IN", Boolean.class).blockingGet());
        // Only USER_IDENTIFIER is checked for removal from the preferences.
        assertFalse(context.getSharedPreferences("GARVIDOR", 0).contains("USER_IDENTIFIER"));
    }

    @Test
    public void version14FileUpgradesWithEachColumnInPlace() {
        InMemoryAndroidKeyStoreProvider.install();
        Context context = ApplicationProvider.getApplicationContext();
        File file = context.getDatabasePath("garvidor");
        file.getParentFile().mkdirs();
        // The schema of version 14, as the 0-14 step leaves it: no files table and no data column yet.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            // Version 14 has no data column, so the insert supplies sixteen values, and
            // server_sent_time is not NOT NULL here.
            old.execSQL("CREATE TABLE catamessages (_id TEXT NOT NULL PRIMARY KEY, uuid TEXT, type TEXT, sender TEXT, body TEXT, received TEXT, received_ack TEXT, read TEXT, read_id TEXT, read_ack TEXT, server_sent_time TEXT, recipient TEXT, state TEXT, subject TEXT, created TEXT, preview_text TEXT);");
            old.execSQL("INSERT INTO catamessages VALUES ('id1', 'm1', 'PLAIN', 'incoming@xmpp.messaging.example/Server', 'hello', 't1', 't2', NULL, NULL, NULL, '2020-01-01T10:00:00Z', 'alice', 'RECEIVED_CONFIRMED', '', 't0', 'hello')");
            old.setVersion(14);
        }

        // No preferences are seeded in this test, so only the message table is exercised.
        GarvidorDbMessage m1 = new AppComponent(context).getRepository().findById("m1").blockingGet();
        assertEquals("hello", m1.body());
        assertEquals("t1", m1.received());
        assertEquals("t2", m1.receivedAck());
        assertNull(m1.read());
        assertEquals("2020-01-01T10:00:00Z", m1.serverSentTime());
        assertEquals("alice", m1.recipient());
        assertEquals("RECEIVED_CONFIRMED", m1.state());
        // There was no files table at version 14, so the file name stays null after the upgrade.
        assertNull(m1.fileName());
    }
}
