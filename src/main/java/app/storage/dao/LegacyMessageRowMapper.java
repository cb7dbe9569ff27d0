package app.storage.dao;

import android.database.Cursor;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import converter.MapConverter;

/**
 * Turns query rows into GarvidorDbMessage objects, using the same column set and mapping as
 * MessageRowMapper. Every column is text except the integer fileState.
 */
public final class LegacyMessageRowMapper extends b1.a_2<GarvidorDbMessage> {
    public LegacyMessageRowMapper(z0.v_2 roomDatabase, z0.r_2 roomSQLiteQuery, String... tables) {
        super(roomDatabase, roomSQLiteQuery, tables);
    }

    /**
     * Column positions are resolved once, before the loop. Reading starts at the cursor's current
     * position, and an empty cursor gives an empty list.
     */
    @Override
    public final List<GarvidorDbMessage> n(Cursor cursor) {
        String id;
        Integer fileState;
        int idIndex = d1.a_2.e(cursor, "id");
        int uuidIndex = d1.a_2.e(cursor, "uuid");
        int typeIndex = d1.a_2.e(cursor, "type");
        int senderIndex = d1.a_2.e(cursor, "sender");
        int channelIndex = d1.a_2.e(cursor, "channel");
        int originalMessageIdIndex = d1.a_2.e(cursor, "originalMessageId");
        int bodyIndex = d1.a_2.e(cursor, "body");
        int dataIndex = d1.a_2.e(cursor, "data");
        int receivedIndex = d1.a_2.e(cursor, "received");
        int receivedAckIndex = d1.a_2.e(cursor, "receivedAck");
        int readIndex = d1.a_2.e(cursor, "read");
        int readIdIndex = d1.a_2.e(cursor, "readId");
        int readAckIndex = d1.a_2.e(cursor, "readAck");
        int serverSentTimeIndex = d1.a_2.e(cursor, "serverSentTime");
        int recipientIndex = d1.a_2.e(cursor, "recipient");
        int stateIndex = d1.a_2.e(cursor, "state");
        int subjectIndex = d1.a_2.e(cursor, "subject");
        int createdIndex = d1.a_2.e(cursor, "created");
        int previewTextIndex = d1.a_2.e(cursor, "previewText");
        int fileNameIndex = d1.a_2.e(cursor, "fileName");
        int fileLocalUriIndex = d1.a_2.e(cursor, "fileLocalUri");
        int fileRemoteUriIndex = d1.a_2.e(cursor, "fileRemoteUri");
        int fileThumbnailUriIndex = d1.a_2.e(cursor, "fileThumbnailUri");
        int fileTypeIndex = d1.a_2.e(cursor, "fileType");
        int fileSizeIndex = d1.a_2.e(cursor, "fileSize");
        int fileHashIndex = d1.a_2.e(cursor, "fileHash");
        int fileStateIndex = d1.a_2.e(cursor, "fileState");
        // This is presized to the cursor's total row count, so adding rows does not trigger
        // growth.
        ArrayList<GarvidorDbMessage> messages = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // This is cleared on each row because fileHash is only assigned for a non-NULL column;
            // otherwise the previous row's hash would leak into this one.
            String fileHash = null;
            if (cursor.isNull(idIndex)) {
                id = null;
            } else {
                id = cursor.getString(idIndex);
            }
            String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
            String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
            String sender = cursor.isNull(senderIndex) ? null : cursor.getString(senderIndex);
            String channel = cursor.isNull(channelIndex) ? null : cursor.getString(channelIndex);
            String originalMessageId = cursor.isNull(originalMessageIdIndex) ? null : cursor.getString(originalMessageIdIndex);
            String body = cursor.isNull(bodyIndex) ? null : cursor.getString(bodyIndex);
            // A NULL data column still reaches MapConverter.toMap, as a null argument.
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
            // Testing isNull before getInt keeps a NULL fileState distinct from a stored 0.
            if (cursor.isNull(fileStateIndex)) {
                fileState = null;
            } else {
                fileState = Integer.valueOf(cursor.getInt(fileStateIndex));
            }
            // The parameter order is not the read order: sender and channel are swapped and the
            // file fields are rearranged. Since most arguments are Strings, a misordering compiles
            // silently, so match create's signature.
            messages.add(GarvidorDbMessage.create(id, uuid, type, channel, originalMessageId, sender, body, map, received, receivedAck, read, readId, readAck, serverSentTime, recipient, state, subject, created, previewText, fileLocalUri, fileRemoteUri, fileType, fileSize, fileHash, fileName, fileThumbnailUri, fileState));
        }
        return messages;
    }
}
