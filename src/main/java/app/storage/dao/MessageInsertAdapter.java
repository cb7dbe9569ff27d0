/*
 * Writes a whole GarvidorDbMessage into messages2 with INSERT OR REPLACE, so a row that clashes
 * with an existing one on a unique constraint replaces it. bind() maps each entity field to its
 * 1-based placeholder in the column order of createQuery(), binding NULL for null fields. Every
 * column is bound as text except two: data is first turned into a single string, and fileState is
 * bound as an integer.
 */
package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.Map;

import converters.MapConverter;

public final class MessageInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public MessageInsertAdapter(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // There are 27 columns and 27 placeholders. The index each value is bound to in bind() must
    // follow this column order exactly, so a new column needs a placeholder here and a binding at
    // the matching index.
    return "INSERT OR REPLACE INTO `messages2` (`id`,`uuid`,`type`,`sender`,`channel`,`originalMessageId`,`body`,`data`,`received`,`receivedAck`,`read`,`readId`,`readAck`,`serverSentTime`,`recipient`,`state`,`subject`,`created`,`previewText`,`fileName`,`fileLocalUri`,`fileRemoteUri`,`fileThumbnailUri`,`fileType`,`fileSize`,`fileHash`,`fileState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object o) {
    // The object must be a GarvidorDbMessage, or the cast throws ClassCastException.
    final GarvidorDbMessage entity = (GarvidorDbMessage) o;
    // Each field follows the same pattern: a null value goes to bindNull rather than to
    // bindString, and the index is the field's position in the column list.
    if (entity.id() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.id());
    }
    if (entity.uuid() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.uuid());
    }
    if (entity.type() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.type());
    }
    if (entity.sender() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.sender());
    }
    if (entity.channel() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.channel());
    }
    if (entity.originalMessageId() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.originalMessageId());
    }
    if (entity.body() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.body());
    }
    // data is a map of strings with no SQL type of its own, so MapConverter's mapToString turns it
    // into one String, and a null result is stored as NULL.
    final Map<String, String> _tmp = entity.data();
    final String _tmp_1 = MapConverter.INSTANCE.mapToString(_tmp);
    if (_tmp_1 == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, _tmp_1);
    }
    // The received, acknowledgement and read fields, like serverSentTime and created, are bound
    // with bindString, so their columns receive text.
    if (entity.received() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.received());
    }
    if (entity.receivedAck() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.receivedAck());
    }
    if (entity.read() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.read());
    }
    if (entity.readId() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.readId());
    }
    if (entity.readAck() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.readAck());
    }
    if (entity.serverSentTime() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.serverSentTime());
    }
    if (entity.recipient() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.recipient());
    }
    if (entity.state() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.state());
    }
    if (entity.subject() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.subject());
    }
    if (entity.created() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.created());
    }
    if (entity.previewText() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.previewText());
    }
    if (entity.fileName() == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.fileName());
    }
    if (entity.fileLocalUri() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.fileLocalUri());
    }
    if (entity.fileRemoteUri() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.fileRemoteUri());
    }
    if (entity.fileThumbnailUri() == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, entity.fileThumbnailUri());
    }
    if (entity.fileType() == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, entity.fileType());
    }
    // fileSize is bound with bindString, so it is stored as text rather than as a number.
    if (entity.fileSize() == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.fileSize());
    }
    if (entity.fileHash() == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, entity.fileHash());
    }
    // fileState is the only field bound with bindLong, and NULL is stored when it is null. The
    // null check must come first because the value is unboxed below.
    if (entity.fileState() == null) {
      statement.bindNull(27);
    } else {
      // The getter is called again and its boxed value is unboxed into an int. Without the check
      // above, a null here would throw NullPointerException.
      final int _tmp_2 = entity.fileState();
      statement.bindLong(27, _tmp_2);
    }
  }
}
