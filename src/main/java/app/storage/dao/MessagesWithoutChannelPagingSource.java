/*
 * Converts the rows of each loaded page into GarvidorDbMessage objects for Room's paging library.
 * LimitOffsetPagingSource runs the supplied query one LIMIT/OFFSET window at a time and calls
 * convertRows with that window's cursor. It also watches the given tables, so a write to them
 * invalidates the source and paging reloads. convertRows looks up column positions by name once,
 * then walks the rows in order, reads each nullable column and passes the values to
 * GarvidorDbMessage.create.
 */
package app.storage.dao;

import android.database.Cursor;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import converters.MapConverter;

/**
 * Turns query rows into GarvidorDbMessage objects. Every column is read as text except fileState,
 * which is read as an integer.
 */
public final class MessagesWithoutChannelPagingSource extends androidx.room.paging.LimitOffsetPagingSource<GarvidorDbMessage> {
    /**
     * The query must return every column named in convertRows, in any order, or the lookups there
     * throw. tables lists the tables whose changes invalidate this source.
     */
    public MessagesWithoutChannelPagingSource(androidx.room.RoomSQLiteQuery query, androidx.room.RoomDatabase database, String... tables) {
        super(query, database, tables);
    }

    @Override
    public final List<GarvidorDbMessage> convertRows(Cursor cursor) {
        // id and fileState live outside the loop but are assigned on every branch for each row, so
        // no value from an earlier row carries over.
        String id;
        Integer fileState;
        // Indexes are resolved by name once per page rather than once per row. A missing column
        // throws here, before any row is read or any message is built.
        int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int uuidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
        int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int senderIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sender");
        int channelIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        int originalMessageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "originalMessageId");
        int bodyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "body");
        int dataIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "data");
        int receivedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "received");
        int receivedAckIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "receivedAck");
        int readIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "read");
        int readIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readId");
        int readAckIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readAck");
        int serverSentTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverSentTime");
        int recipientIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "recipient");
        int stateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "state");
        int subjectIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subject");
        int createdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "created");
        int previewTextIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "previewText");
        int fileNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        int fileLocalUriIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileLocalUri");
        int fileRemoteUriIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileRemoteUri");
        int fileThumbnailUriIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileThumbnailUri");
        int fileTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
        int fileSizeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
        int fileHashIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileHash");
        int fileStateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fileState");
        // Sized to the page's row count, so the list does not grow while it fills. An empty cursor
        // yields an empty list.
        ArrayList<GarvidorDbMessage> messages = new ArrayList<>(cursor.getCount());
        // The loop starts with moveToNext, so the cursor must sit before its first row, as a fresh
        // query cursor does. An already advanced cursor would skip rows.
        while (cursor.moveToNext()) {
            // Reset to null for each row and set only when the column holds a value, so a NULL
            // hash stays null.
            String fileHash = null;
            if (cursor.isNull(idIndex)) {
                id = null;
            } else {
                id = cursor.getString(idIndex);
            }
            // Each text column follows one pattern: SQL NULL becomes Java null, and anything else
            // is read with getString, which also turns a stored number into its text, such as 1024
            // into "1024".
            String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
            String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
            String sender = cursor.isNull(senderIndex) ? null : cursor.getString(senderIndex);
            String channel = cursor.isNull(channelIndex) ? null : cursor.getString(channelIndex);
            String originalMessageId = cursor.isNull(originalMessageIdIndex) ? null : cursor.getString(originalMessageIdIndex);
            String body = cursor.isNull(bodyIndex) ? null : cursor.getString(bodyIndex);
            // The raw text of data, or null, goes to MapConverter.toMap, which builds the Map
            // passed to create.
            Map<String, String> map = MapConverter.toMap(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
            String received = cursor.isNull(receivedIndex) ? null : cursor.getString(receivedIndex);
            String receivedAck = cursor.isNull(receivedAckIndex) ? null : cursor.getString(receivedAckIndex);
            String read = cursor.isNull(readIndex) ? null : cursor.getString(readIndex);
            String readId = cursor.isNull(readIdIndex) ? null : cursor.getString(readIdIndex);
            String readAck = cursor.isNull(readAckIndex) ? null : cursor.getString(readAckIndex);
            String serverSentTime = cursor.isNull(serverSentTimeIndex) ? null : cursor.getString(serverSentTimeIndex);
            String recipient = cursor.isNull(recipientIndex) ? null : cursor.getString(recipientIndex);
            String state = cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex);
            String subject = cursor.isNull(subjectIndex) ? null : cursor.getString(subjectIndex);
            String created = cursor.isNull(createdIndex) ? null : cursor.getString(createdIndex);
            String previewText = cursor.isNull(previewTextIndex) ? null : cursor.getString(previewTextIndex);
            String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
            String fileLocalUri = cursor.isNull(fileLocalUriIndex) ? null : cursor.getString(fileLocalUriIndex);
            String fileRemoteUri = cursor.isNull(fileRemoteUriIndex) ? null : cursor.getString(fileRemoteUriIndex);
            String fileThumbnailUri = cursor.isNull(fileThumbnailUriIndex) ? null : cursor.getString(fileThumbnailUriIndex);
            String fileType = cursor.isNull(fileTypeIndex) ? null : cursor.getString(fileTypeIndex);
            String fileSize = cursor.isNull(fileSizeIndex) ? null : cursor.getString(fileSizeIndex);
            if (!cursor.isNull(fileHashIndex)) {
                fileHash = cursor.getString(fileHashIndex);
            }
            // fileState is the one column read as an int. It is boxed so that a NULL column stays
            // null instead of being stored as a number.
            if (cursor.isNull(fileStateIndex)) {
                fileState = null;
            } else {
                fileState = Integer.valueOf(cursor.getInt(fileStateIndex));
            }
            // Arguments follow create's parameter order, not column order: channel and
            // originalMessageId come before sender, and fileName and fileThumbnailUri come after
            // fileHash. All but map and fileState are Strings, so a swapped pair still compiles
            // but fills the wrong fields.
            messages.add(GarvidorDbMessage.create(id, uuid, type, channel, originalMessageId, sender, body, map, received, receivedAck, read, readId, readAck, serverSentTime, recipient, state, subject, created, previewText, fileLocalUri, fileRemoteUri, fileType, fileSize, fileHash, fileName, fileThumbnailUri, fileState));
        }
        // The list holds one message per cursor row, in cursor order.
        return messages;
    }
}
