package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.Map;

import converters.MapConverter;

public final class MessageInsertAdapter extends z0.j_2 {
  public MessageInsertAdapter(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String e() {
    // There are 27 columns and 27 placeholders. The index each value is bound to in i() must
    // follow this column order exactly, so a new column needs a placeholder here and a binding at
    // the matching index.
    return "INSERT OR REPLACE INTO `messages2` (`id`,`uuid`,`type`,`sender`,`channel`,`originalMessageId`,`body`,`data`,`received`,`receivedAck`,`read`,`readId`,`readAck`,`serverSentTime`,`recipient`,`state`,`subject`,`created`,`previewText`,`fileName`,`fileLocalUri`,`fileRemoteUri`,`fileThumbnailUri`,`fileType`,`fileSize`,`fileHash`,`fileState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void i(@NonNull f1.k_2 statement, @NonNull Object o) {
    // The object must be a GarvidorDbMessage, or the cast throws ClassCastException.
    final GarvidorDbMessage entity = (GarvidorDbMessage) o;
    if (entity.id() == null) {
      statement.j0(1);
    } else {
      statement.r(1, entity.id());
    }
    if (entity.uuid() == null) {
      statement.j0(2);
    } else {
      statement.r(2, entity.uuid());
    }
    if (entity.type() == null) {
      statement.j0(3);
    } else {
      statement.r(3, entity.type());
    }
    if (entity.sender() == null) {
      statement.j0(4);
    } else {
      statement.r(4, entity.sender());
    }
    if (entity.channel() == null) {
      statement.j0(5);
    } else {
      statement.r(5, entity.channel());
    }
    if (entity.originalMessageId() == null) {
      statement.j0(6);
    } else {
      statement.r(6, entity.originalMessageId());
    }
    if (entity.body() == null) {
      statement.j0(7);
    } else {
      statement.r(7, entity.body());
    }
    // The data map is stored as the String from MapConverter. A null result binds NULL at index 8.
    final Map<String, String> _tmp = entity.data();
    final String _tmp_1 = MapConverter.INSTANCE.mapToString(_tmp);
    if (_tmp_1 == null) {
      statement.j0(8);
    } else {
      statement.r(8, _tmp_1);
    }
    if (entity.received() == null) {
      statement.j0(9);
    } else {
      statement.r(9, entity.received());
    }
    if (entity.receivedAck() == null) {
      statement.j0(10);
    } else {
      statement.r(10, entity.receivedAck());
    }
    if (entity.read() == null) {
      statement.j0(11);
    } else {
      statement.r(11, entity.read());
    }
    if (entity.readId() == null) {
      statement.j0(12);
    } else {
      statement.r(12, entity.readId());
    }
    if (entity.readAck() == null) {
      statement.j0(13);
    } else {
      statement.r(13, entity.readAck());
    }
    if (entity.serverSentTime() == null) {
      statement.j0(14);
    } else {
      statement.r(14, entity.serverSentTime());
    }
    if (entity.recipient() == null) {
      statement.j0(15);
    } else {
      statement.r(15, entity.recipient());
    }
    if (entity.state() == null) {
      statement.j0(16);
    } else {
      statement.r(16, entity.state());
    }
    if (entity.subject() == null) {
      statement.j0(17);
    } else {
      statement.r(17, entity.subject());
    }
    if (entity.created() == null) {
      statement.j0(18);
    } else {
      statement.r(18, entity.created());
    }
    if (entity.previewText() == null) {
      statement.j0(19);
    } else {
      statement.r(19, entity.previewText());
    }
    if (entity.fileName() == null) {
      statement.j0(20);
    } else {
      statement.r(20, entity.fileName());
    }
    if (entity.fileLocalUri() == null) {
      statement.j0(21);
    } else {
      statement.r(21, entity.fileLocalUri());
    }
    if (entity.fileRemoteUri() == null) {
      statement.j0(22);
    } else {
      statement.r(22, entity.fileRemoteUri());
    }
    if (entity.fileThumbnailUri() == null) {
      statement.j0(23);
    } else {
      statement.r(23, entity.fileThumbnailUri());
    }
    if (entity.fileType() == null) {
      statement.j0(24);
    } else {
      statement.r(24, entity.fileType());
    }
    if (entity.fileSize() == null) {
      statement.j0(25);
    } else {
      statement.r(25, entity.fileSize());
    }
    if (entity.fileHash() == null) {
      statement.j0(26);
    } else {
      statement.r(26, entity.fileHash());
    }
    // fileState is checked for null before being unboxed to int, since unboxing null would throw
    // NullPointerException.
    if (entity.fileState() == null) {
      statement.j0(27);
    } else {
      final int _tmp_2 = entity.fileState();
      statement.I(27, _tmp_2);
    }
  }
}
