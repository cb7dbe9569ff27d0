/*
 * Reads and writes rows of the messages2 table through Room for the MessageDao interface, and
 * hands every result back as an RxJava type or a paging source. Each read builds and binds a
 * RoomSQLiteQuery when its method is called. Observed reads wrap that query in
 * RxRoom.createFlowable, which runs it on subscribe and again whenever a listed table changes.
 * Message reads map each row into GarvidorDbMessage.create. Writes are deferred: each subscription
 * to a returned Single or Completable runs one adapter call or one acquired statement inside a
 * database transaction. Reads that build a callable release their query object in its finalize.
 */
package app.storage.dao;

import android.database.Cursor;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import converters.MapConverter;

/**
 * DAO over the messages2 table. Most reads keep only rows of the identifier stored under key
 * 'USER_IDENTIFIER' in garvidor_prefs: the row's recipient must equal that value, or its sender
 * must contain it. SQLite's LIKE ignores ASCII case and treats % and _ inside the stored value as
 * wildcards, so the sender test is looser than the exact recipient test. getAllByState and
 * getMessageByUuid apply no such user filter.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * The Room database that every query, transaction and statement holder in this class runs
     * against. The field is typed as RoomDatabase while the constructor receives a
     * GarvidorRoomDatabase, so only RoomDatabase methods are called on it here.
     */
    public final androidx.room.RoomDatabase database;
    /**
     * Used only by insertMessageReturningId. The Long that its insertAndReturnId returns becomes
     * that Single's value without any conversion.
     */
    public final MessageInsertAdapter insertAdapter;
    /**
     * Used only by delete. The int that its handle method returns is the count the delete Single
     * emits.
     */
    public final MessageDeleteAdapter deleteAdapter;
    /**
     * Each statement holder from here down is built once in the constructor and shared by every
     * call of the method that uses it. Each use calls acquire() before binding and release(_stmt)
     * in a finally block, so that pair has to stay balanced on every path a change adds.
     */
    public final DeleteAllMessagesQuery clearAllStatement;
    public final UpdateMessageBodyQuery updateBodyStatement;
    public final UpdateMessageRecipientQuery updateRecipientStatement;
    public final UpdateMessageReceivedAckQuery updateReceivedAckStatement;
    public final DeleteUserMessagesInChannelQuery deleteByChannelStatement;
    public final DeleteUserMessagesWithoutChannelQuery deleteWithoutChannelStatement;
    public final UpdateMessageReadQuery updateReadStatement;
    public final UpdateMessageReadIdQuery updateReadIdStatement;
    public final UpdateMessageReadAckQuery updateReadAckStatement;
    public final UpdateMessageStateQuery updateStateStatement;

    /**
     * Creates one holder per insert, delete or update operation, all tied to the same database, so
     * later calls only acquire, bind and run. No query runs here. Reads build their
     * RoomSQLiteQuery on each call instead of holding one in a field.
     */
    public MessageDaoImpl(final GarvidorRoomDatabase database) {
        this.database = database;
        this.insertAdapter = new MessageInsertAdapter(database);
        this.deleteAdapter = new MessageDeleteAdapter(database);
        this.clearAllStatement = new DeleteAllMessagesQuery(database);
        this.deleteByChannelStatement = new DeleteUserMessagesInChannelQuery(database);
        this.deleteWithoutChannelStatement = new DeleteUserMessagesWithoutChannelQuery(database);
        this.updateReadStatement = new UpdateMessageReadQuery(database);
        this.updateReadIdStatement = new UpdateMessageReadIdQuery(database);
        this.updateReadAckStatement = new UpdateMessageReadAckQuery(database);
        this.updateStateStatement = new UpdateMessageStateQuery(database);
        this.updateReceivedAckStatement = new UpdateMessageReceivedAckQuery(database);
        this.updateRecipientStatement = new UpdateMessageRecipientQuery(database);
        this.updateBodyStatement = new UpdateMessageBodyQuery(database);
    }

    /**
     * Emits the current user's newest message that has no channel, and emits again after each
     * change to messages2 or garvidor_prefs. The user identifier is read inside the SQL, so a
     * change to the USER_IDENTIFIER row alone re-runs the query. That can switch the emitted
     * message to another user's without a new subscription.
     */
    @Override
    public io.reactivex.Flowable<GarvidorDbMessage> getLatestWithoutChannel() {
        // Latest message with no channel for the current user; a NULL channel and '' both count as
        // no channel. Example: with USER_IDENTIFIER 'abc', a sender 'x-abc-y' matches through LIKE
        // '%abc%'. If garvidor_prefs has no such key, or its value is NULL, no row passes the
        // EXISTS test and the result is null. When several rows share the top serverSentTime, the
        // query does not fix which one LIMIT 1 keeps.
        final String _sql = "SELECT * FROM messages2 AS m WHERE (channel IS NULL OR channel = '') AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' )) ORDER BY serverSentTime DESC LIMIT 1";
        // Takes a query object from RoomSQLiteQuery's pool sized for 0 arguments, since this SQL
        // has no placeholder. One such object is created per call of getLatestWithoutChannel and
        // reused by every re-run of the callable below.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        // The list names both tables the SQL reads, including garvidor_prefs, which appears only
        // in the EXISTS subquery. Keep it in step with _sql.
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"messages2",
                        "garvidor_prefs"}, new Callable<GarvidorDbMessage>() {
                    @Override
                    public GarvidorDbMessage call() {
                        // Runs on every emission, not once: the same statement is queried again
                        // after each invalidation of a listed table. With maybeCopy false the live
                        // cursor is returned as is. The null cancellation signal means the query
                        // cannot be cancelled from here.
                        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                        try {
                            // Indices are looked up by column name, so the mapping does not depend
                            // on the column order that SELECT * yields. getColumnIndexOrThrow
                            // throws if any of the 27 names is missing. It does so before
                            // moveToFirst, so a missing column fails even when no row matched.
                            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                            final int _cursorIndexOfSender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
                            final int _cursorIndexOfChannel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                            final int _cursorIndexOfOriginalMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalMessageId");
                            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                            final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                            final int _cursorIndexOfReceived = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "received");
                            final int _cursorIndexOfReceivedAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAck");
                            final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                            final int _cursorIndexOfReadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readId");
                            final int _cursorIndexOfReadAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readAck");
                            final int _cursorIndexOfServerSentTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverSentTime");
                            final int _cursorIndexOfRecipient = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recipient");
                            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                            final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
                            final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                            final int _cursorIndexOfPreviewText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "previewText");
                            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                            final int _cursorIndexOfFileLocalUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileLocalUri");
                            final int _cursorIndexOfFileRemoteUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteUri");
                            final int _cursorIndexOfFileThumbnailUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileThumbnailUri");
                            final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                            final int _cursorIndexOfFileHash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileHash");
                            final int _cursorIndexOfFileState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileState");
                            final GarvidorDbMessage _result;
                            // moveToFirst is false on an empty cursor, which leads to the null
                            // branch. RxRoom runs this callable through Maybe.fromCallable, so a
                            // null result makes that run emit nothing instead of a null item. The
                            // subscriber then sees no new value until a later run finds a row.
                            if (_cursor.moveToFirst()) {
                                final String _tmpId;
                                // Each text column is tested with isNull before getString, so SQL
                                // NULL becomes Java null explicitly. getString also returns
                                // numeric column values as text: a serverSentTime stored as the
                                // number 1024 arrives as "1024".
                                _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                                final String _tmpUuid;
                                _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                                final String _tmpType;
                                _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                                final String _tmpSender;
                                _tmpSender = _cursor.isNull(_cursorIndexOfSender) ? null : _cursor.getString(_cursorIndexOfSender);
                                final String _tmpChannel;
                                _tmpChannel = _cursor.isNull(_cursorIndexOfChannel) ? null : _cursor.getString(_cursorIndexOfChannel);
                                final String _tmpOriginalMessageId;
                                _tmpOriginalMessageId = _cursor.isNull(_cursorIndexOfOriginalMessageId) ? null : _cursor.getString(_cursorIndexOfOriginalMessageId);
                                final String _tmpBody;
                                _tmpBody = _cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody);
                                final Map<String, String> _tmpData;
                                final String _tmp;
                                _tmp = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                                // The data column holds the whole map as a single string, and
                                // MapConverter.toMap turns it back into a Map<String, String>. A
                                // NULL column reaches toMap as null, so what the message gets in
                                // that case is decided by toMap.
                                _tmpData = MapConverter.toMap(_tmp);
                                final String _tmpReceived;
                                _tmpReceived = _cursor.isNull(_cursorIndexOfReceived) ? null : _cursor.getString(_cursorIndexOfReceived);
                                final String _tmpReceivedAck;
                                _tmpReceivedAck = _cursor.isNull(_cursorIndexOfReceivedAck) ? null : _cursor.getString(_cursorIndexOfReceivedAck);
                                final String _tmpRead;
                                _tmpRead = _cursor.isNull(_cursorIndexOfRead) ? null : _cursor.getString(_cursorIndexOfRead);
                                final String _tmpReadId;
                                _tmpReadId = _cursor.isNull(_cursorIndexOfReadId) ? null : _cursor.getString(_cursorIndexOfReadId);
                                final String _tmpReadAck;
                                _tmpReadAck = _cursor.isNull(_cursorIndexOfReadAck) ? null : _cursor.getString(_cursorIndexOfReadAck);
                                final String _tmpServerSentTime;
                                _tmpServerSentTime = _cursor.isNull(_cursorIndexOfServerSentTime) ? null : _cursor.getString(_cursorIndexOfServerSentTime);
                                final String _tmpRecipient;
                                _tmpRecipient = _cursor.isNull(_cursorIndexOfRecipient) ? null : _cursor.getString(_cursorIndexOfRecipient);
                                final String _tmpState;
                                _tmpState = _cursor.isNull(_cursorIndexOfState) ? null : _cursor.getString(_cursorIndexOfState);
                                final String _tmpSubject;
                                _tmpSubject = _cursor.isNull(_cursorIndexOfSubject) ? null : _cursor.getString(_cursorIndexOfSubject);
                                final String _tmpCreated;
                                _tmpCreated = _cursor.isNull(_cursorIndexOfCreated) ? null : _cursor.getString(_cursorIndexOfCreated);
                                final String _tmpPreviewText;
                                _tmpPreviewText = _cursor.isNull(_cursorIndexOfPreviewText) ? null : _cursor.getString(_cursorIndexOfPreviewText);
                                final String _tmpFileName;
                                _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                                final String _tmpFileLocalUri;
                                _tmpFileLocalUri = _cursor.isNull(_cursorIndexOfFileLocalUri) ? null : _cursor.getString(_cursorIndexOfFileLocalUri);
                                final String _tmpFileRemoteUri;
                                _tmpFileRemoteUri = _cursor.isNull(_cursorIndexOfFileRemoteUri) ? null : _cursor.getString(_cursorIndexOfFileRemoteUri);
                                final String _tmpFileThumbnailUri;
                                _tmpFileThumbnailUri = _cursor.isNull(_cursorIndexOfFileThumbnailUri) ? null : _cursor.getString(_cursorIndexOfFileThumbnailUri);
                                final String _tmpFileType;
                                _tmpFileType = _cursor.isNull(_cursorIndexOfFileType) ? null : _cursor.getString(_cursorIndexOfFileType);
                                final String _tmpFileSize;
                                _tmpFileSize = _cursor.isNull(_cursorIndexOfFileSize) ? null : _cursor.getString(_cursorIndexOfFileSize);
                                final String _tmpFileHash;
                                _tmpFileHash = _cursor.isNull(_cursorIndexOfFileHash) ? null : _cursor.getString(_cursorIndexOfFileHash);
                                final Integer _tmpFileState;
                                // fileState is the only Integer field. The isNull check is needed
                                // because Cursor.getInt on NULL is left to the cursor
                                // implementation and may give 0. With the check, a NULL fileState
                                // stays null and a stored 0 stays 0.
                                if (_cursor.isNull(_cursorIndexOfFileState)) {
                                    _tmpFileState = null;
                                } else {
                                    _tmpFileState = _cursor.getInt(_cursorIndexOfFileState);
                                }
                                // create takes its 27 arguments in its own order, not the order
                                // the columns were read. channel comes before sender, and
                                // fileLocalUri, fileRemoteUri, fileType, fileSize and fileHash
                                // come before fileName and fileThumbnailUri. Only data (a Map) and
                                // fileState (an Integer) have types the compiler can check by
                                // position; every other argument is a String.
                                _result = GarvidorDbMessage.create(_tmpId, _tmpUuid, _tmpType, _tmpChannel, _tmpOriginalMessageId, _tmpSender, _tmpBody, _tmpData, _tmpReceived, _tmpReceivedAck, _tmpRead, _tmpReadId, _tmpReadAck, _tmpServerSentTime, _tmpRecipient, _tmpState, _tmpSubject, _tmpCreated, _tmpPreviewText, _tmpFileLocalUri, _tmpFileRemoteUri, _tmpFileType, _tmpFileSize, _tmpFileHash, _tmpFileName, _tmpFileThumbnailUri, _tmpFileState);
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // The cursor is closed on every exit, including when
                            // getColumnIndexOrThrow, toMap or create throws. Each run of the
                            // callable therefore frees its cursor before the next invalidation
                            // starts another run.
                            _cursor.close();
                        }
                    }

                    // The query object is released only when the callable itself is garbage
                    // collected, not after a run. The Flowable calls call() again with the same
                    // bound statement after each table change, so releasing it earlier would
                    // return a still-used object to the pool.
                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Deletes the given message through the delete adapter and emits the count the adapter
     * reports. Nothing happens until subscription, and every subscription runs the delete again
     * inside its own transaction.
     */
    @Override
    public io.reactivex.Single<Integer> delete(final GarvidorDbMessage message) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int _total = 0;
                // beginTransaction(), setTransactionSuccessful() and endTransaction() bracket the write.
                // setTransactionSuccessful() is reached only after the write returns normally, and
                // endTransaction() runs in finally on every exit. Keep the write between
                // beginTransaction() and setTransactionSuccessful().
                database.beginTransaction();
                try {
                    // handle receives the whole GarvidorDbMessage, and which of its fields pick
                    // the row is up to the delete adapter. If handle throws,
                    // setTransactionSuccessful is skipped, the transaction rolls back and the
                    // Single signals the error.
                    final int _result = deleteAdapter.handle(message);
                    database.setTransactionSuccessful();
                    // _total starts at 0 and receives exactly one result, so the emitted number is
                    // exactly what handle returned, for example 1 after it reports one removed
                    // row.
                    _total +=_result;
                    return _total;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached and
                    // rolls back otherwise. After a commit, Room's invalidation tracker lets the
                    // observed reads over a changed table, such as getLatestWithoutChannel, run
                    // their query again.
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Inserts the message and emits the id that insertAndReturnId returns. The insert runs once
     * per subscription, so subscribing twice inserts twice. RxJava 2's Single.fromCallable signals
     * an error when the callable returns null, and that would include a null id.
     */
    @Override
    public io.reactivex.Single<Long> insertMessageReturningId(final GarvidorDbMessage message) {
        return io.reactivex.Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                // setTransactionSuccessful() is reached only when insertAndReturnId returns normally;
                // endTransaction() runs on every exit.
                database.beginTransaction();
                try {
                    // The boxed Long from insertAndReturnId is returned as is, with no unboxing.
                    final Long _result = insertAdapter.insertAndReturnId(message);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * Runs the receivedAck update statement with receivedAck as its first argument and uuid as its
     * second, and emits the changed-row count. A null receivedAck binds SQL NULL rather than
     * failing. The update repeats on each subscription.
     */
    @Override
    public io.reactivex.Single<Integer> updateReceivedAckByUuid(final String uuid, final String receivedAck) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int _total = 0;
                // Argument 1 is receivedAck and argument 2 is uuid. This order must match the
                // placeholders in the statement's SQL.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateReceivedAckStatement.acquire();
                int _argIndex = 1;
                // SupportSQLiteStatement.bindString does not accept null, so a null argument goes
                // through bindNull. Every bound argument in this class gets this same two-way
                // branch.
                if (receivedAck == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, receivedAck);
                }
                _argIndex = 2;
                if (uuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uuid);
                }
                // Binding happens before the transaction begins, and only executeUpdateDelete runs
                // inside it. The transaction therefore covers just this single write.
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns how many rows the statement changed, and that
                    // Integer is unboxed into _total. A result of 0 is a normal outcome, not an
                    // error, and the transaction still commits.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _total +=_result;
                    return _total;
                } finally {
                    database.endTransaction();
                    // Runs after endTransaction() on every exit, including when executeUpdateDelete() throws.
                    // Each acquire() above is
                    // therefore matched by one release(_stmt) once the try is entered.
                    updateReceivedAckStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Emits the current user's newest message in the given channel, and again after each change to
     * either table. The channel is bound once when this method is called, so every re-run keeps
     * that channel; watching another channel needs a new call.
     */
    @Override
    public io.reactivex.Flowable<GarvidorDbMessage> getLatestInChannel(final String channel) {
        // channel = ? is an exact comparison, so a row whose channel is '' is found only when ''
        // is passed and never with null. The no-channel methods, by contrast, accept both NULL and
        // ''.
        final String _sql = "SELECT * FROM messages2 AS m WHERE channel = ? AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' )) ORDER BY serverSentTime DESC LIMIT 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null channel makes channel = ? never true, so the result is null. Rows without a
        // channel are read by getLatestWithoutChannel instead.
        if (channel == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channel);
        }
        // Unlike getAllByState, this read also observes garvidor_prefs, so a change to the stored
        // identifier alone re-runs this query and may change the emitted message.
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"messages2",
                        "garvidor_prefs"}, new Callable<GarvidorDbMessage>() {
                    @Override
                    public GarvidorDbMessage call() {
                        // Each re-run opens a new cursor over the same bound statement. The
                        // binding done above is not repeated, so the channel cannot change between
                        // runs.
                        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                            final int _cursorIndexOfSender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
                            final int _cursorIndexOfChannel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                            final int _cursorIndexOfOriginalMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalMessageId");
                            final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                            final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                            final int _cursorIndexOfReceived = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "received");
                            final int _cursorIndexOfReceivedAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAck");
                            final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                            final int _cursorIndexOfReadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readId");
                            final int _cursorIndexOfReadAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readAck");
                            final int _cursorIndexOfServerSentTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverSentTime");
                            final int _cursorIndexOfRecipient = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recipient");
                            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                            final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
                            final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                            final int _cursorIndexOfPreviewText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "previewText");
                            final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                            final int _cursorIndexOfFileLocalUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileLocalUri");
                            final int _cursorIndexOfFileRemoteUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteUri");
                            final int _cursorIndexOfFileThumbnailUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileThumbnailUri");
                            final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                            final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                            final int _cursorIndexOfFileHash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileHash");
                            final int _cursorIndexOfFileState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileState");
                            final GarvidorDbMessage _result;
                            // Only the first row is mapped. LIMIT 1 in the SQL means at most one
                            // row exists to choose from.
                            if (_cursor.moveToFirst()) {
                                final String _tmpId;
                                _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                                final String _tmpUuid;
                                _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                                final String _tmpType;
                                _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                                final String _tmpSender;
                                _tmpSender = _cursor.isNull(_cursorIndexOfSender) ? null : _cursor.getString(_cursorIndexOfSender);
                                final String _tmpChannel;
                                _tmpChannel = _cursor.isNull(_cursorIndexOfChannel) ? null : _cursor.getString(_cursorIndexOfChannel);
                                final String _tmpOriginalMessageId;
                                _tmpOriginalMessageId = _cursor.isNull(_cursorIndexOfOriginalMessageId) ? null : _cursor.getString(_cursorIndexOfOriginalMessageId);
                                final String _tmpBody;
                                _tmpBody = _cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody);
                                final Map<String, String> _tmpData;
                                final String _tmp;
                                _tmp = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                                _tmpData = MapConverter.toMap(_tmp);
                                final String _tmpReceived;
                                _tmpReceived = _cursor.isNull(_cursorIndexOfReceived) ? null : _cursor.getString(_cursorIndexOfReceived);
                                final String _tmpReceivedAck;
                                _tmpReceivedAck = _cursor.isNull(_cursorIndexOfReceivedAck) ? null : _cursor.getString(_cursorIndexOfReceivedAck);
                                final String _tmpRead;
                                _tmpRead = _cursor.isNull(_cursorIndexOfRead) ? null : _cursor.getString(_cursorIndexOfRead);
                                final String _tmpReadId;
                                _tmpReadId = _cursor.isNull(_cursorIndexOfReadId) ? null : _cursor.getString(_cursorIndexOfReadId);
                                final String _tmpReadAck;
                                _tmpReadAck = _cursor.isNull(_cursorIndexOfReadAck) ? null : _cursor.getString(_cursorIndexOfReadAck);
                                final String _tmpServerSentTime;
                                _tmpServerSentTime = _cursor.isNull(_cursorIndexOfServerSentTime) ? null : _cursor.getString(_cursorIndexOfServerSentTime);
                                final String _tmpRecipient;
                                _tmpRecipient = _cursor.isNull(_cursorIndexOfRecipient) ? null : _cursor.getString(_cursorIndexOfRecipient);
                                final String _tmpState;
                                _tmpState = _cursor.isNull(_cursorIndexOfState) ? null : _cursor.getString(_cursorIndexOfState);
                                final String _tmpSubject;
                                _tmpSubject = _cursor.isNull(_cursorIndexOfSubject) ? null : _cursor.getString(_cursorIndexOfSubject);
                                final String _tmpCreated;
                                _tmpCreated = _cursor.isNull(_cursorIndexOfCreated) ? null : _cursor.getString(_cursorIndexOfCreated);
                                final String _tmpPreviewText;
                                _tmpPreviewText = _cursor.isNull(_cursorIndexOfPreviewText) ? null : _cursor.getString(_cursorIndexOfPreviewText);
                                final String _tmpFileName;
                                _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                                final String _tmpFileLocalUri;
                                _tmpFileLocalUri = _cursor.isNull(_cursorIndexOfFileLocalUri) ? null : _cursor.getString(_cursorIndexOfFileLocalUri);
                                final String _tmpFileRemoteUri;
                                _tmpFileRemoteUri = _cursor.isNull(_cursorIndexOfFileRemoteUri) ? null : _cursor.getString(_cursorIndexOfFileRemoteUri);
                                final String _tmpFileThumbnailUri;
                                _tmpFileThumbnailUri = _cursor.isNull(_cursorIndexOfFileThumbnailUri) ? null : _cursor.getString(_cursorIndexOfFileThumbnailUri);
                                final String _tmpFileType;
                                _tmpFileType = _cursor.isNull(_cursorIndexOfFileType) ? null : _cursor.getString(_cursorIndexOfFileType);
                                final String _tmpFileSize;
                                _tmpFileSize = _cursor.isNull(_cursorIndexOfFileSize) ? null : _cursor.getString(_cursorIndexOfFileSize);
                                final String _tmpFileHash;
                                _tmpFileHash = _cursor.isNull(_cursorIndexOfFileHash) ? null : _cursor.getString(_cursorIndexOfFileHash);
                                final Integer _tmpFileState;
                                if (_cursor.isNull(_cursorIndexOfFileState)) {
                                    _tmpFileState = null;
                                } else {
                                    _tmpFileState = _cursor.getInt(_cursorIndexOfFileState);
                                }
                                // Same argument order as in getLatestWithoutChannel: channel before sender,
                                // fileName after fileHash.
                                _result = GarvidorDbMessage.create(_tmpId, _tmpUuid, _tmpType, _tmpChannel, _tmpOriginalMessageId, _tmpSender, _tmpBody, _tmpData, _tmpReceived, _tmpReceivedAck, _tmpRead, _tmpReadId, _tmpReadAck, _tmpServerSentTime, _tmpRecipient, _tmpState, _tmpSubject, _tmpCreated, _tmpPreviewText, _tmpFileLocalUri, _tmpFileRemoteUri, _tmpFileType, _tmpFileSize, _tmpFileHash, _tmpFileName, _tmpFileThumbnailUri, _tmpFileState);
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Runs the channel delete statement with the channel as its only argument and emits how many
     * rows it removed. The delete runs again on every subscription, each time in its own
     * transaction.
     */
    @Override
    public io.reactivex.Single<Integer> deleteByChannel(final String channel) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int _total = 0;
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByChannelStatement.acquire();
                int _argIndex = 1;
                // A null channel is bound as SQL NULL because bindString would reject it. Whether
                // that removes any rows depends on the statement the holder provides.
                if (channel == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, channel);
                }
                database.beginTransaction();
                try {
                    // The count comes straight from executeUpdateDelete. It is committed and
                    // emitted even when it is 0.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _total +=_result;
                    return _total;
                } finally {
                    database.endTransaction();
                    // Runs after endTransaction() on every exit, including when executeUpdateDelete() throws.
                    deleteByChannelStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Runs the statement held in clearAllStatement inside a transaction, and completes without a
     * value once the transaction ends. There is no argument to bind.
     */
    @Override
    public io.reactivex.Completable deleteAll() {
        // Completable.fromCallable discards the callable's return value. It completes normally
        // when call() returns and signals whatever call() throws, so the row count from
        // executeUpdateDelete never reaches the caller.
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = clearAllStatement.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    // Runs after endTransaction() on every exit, including when executeUpdateDelete() throws.
                    clearAllStatement.release(_stmt);
                }
                // Callable<Void> has to return something, and null is the only Void value. The
                // Completable ignores it.
                return null;
            }
        });
    }

    /**
     * Runs the statement held in deleteWithoutChannelStatement and emits how many rows it removed.
     * It runs again on each subscription.
     */
    @Override
    public io.reactivex.Single<Integer> deleteAllWithoutChannel() {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int _total = 0;
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteWithoutChannelStatement.acquire();
                database.beginTransaction();
                try {
                    // Same transaction and release pattern as deleteByChannel, but there is no
                    // argument to bind before the transaction begins.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _total +=_result;
                    return _total;
                } finally {
                    database.endTransaction();
                    // Runs after endTransaction() on every exit, including when executeUpdateDelete() throws.
                    deleteWithoutChannelStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Emits every message whose state equals the argument, newest first, and again after each
     * change to messages2. An empty List is emitted when nothing matches, unlike the single-row
     * reads, which emit nothing in that case.
     */
    @Override
    public io.reactivex.Flowable<List<GarvidorDbMessage>> getAllByState(final String state) {
        // With a null state, state = NULL is never true, so the list is always empty. If
        // serverSentTime holds text, DESC compares it character by character, so '9' sorts before
        // '10'; values stored as integers compare numerically.
        final String _sql = "SELECT * FROM messages2 WHERE state = ? ORDER BY serverSentTime DESC";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (state == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, state);
        }
        // Only messages2 is observed because this SQL reads no other table. A change to
        // garvidor_prefs does not re-run this query.
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"messages2"}, new Callable<List<GarvidorDbMessage>>() {
            @Override
            public List<GarvidorDbMessage> call() {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfSender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
                    final int _cursorIndexOfChannel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfOriginalMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalMessageId");
                    final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfReceived = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "received");
                    final int _cursorIndexOfReceivedAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAck");
                    final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfReadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readId");
                    final int _cursorIndexOfReadAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readAck");
                    final int _cursorIndexOfServerSentTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverSentTime");
                    final int _cursorIndexOfRecipient = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recipient");
                    final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
                    final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfPreviewText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "previewText");
                    final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfFileLocalUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileLocalUri");
                    final int _cursorIndexOfFileRemoteUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteUri");
                    final int _cursorIndexOfFileThumbnailUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileThumbnailUri");
                    final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                    final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                    final int _cursorIndexOfFileHash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileHash");
                    final int _cursorIndexOfFileState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileState");
                    // The list is presized to the cursor's row count, so adding the rows does not
                    // grow it.
                    final List<GarvidorDbMessage> _result = new ArrayList<GarvidorDbMessage>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext both advances and
                    // tests. With zero rows the body never runs and the empty list is returned.
                    while (_cursor.moveToNext()) {
                        final GarvidorDbMessage _item;
                        final String _tmpId;
                        // This if/else form does the same as the ternaries in the single-row
                        // reads: SQL NULL becomes null, and any other value goes through
                        // getString.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpSender;
                        if (_cursor.isNull(_cursorIndexOfSender)) {
                            _tmpSender = null;
                        } else {
                            _tmpSender = _cursor.getString(_cursorIndexOfSender);
                        }
                        final String _tmpChannel;
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmpChannel = null;
                        } else {
                            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                        }
                        final String _tmpOriginalMessageId;
                        if (_cursor.isNull(_cursorIndexOfOriginalMessageId)) {
                            _tmpOriginalMessageId = null;
                        } else {
                            _tmpOriginalMessageId = _cursor.getString(_cursorIndexOfOriginalMessageId);
                        }
                        final String _tmpBody;
                        if (_cursor.isNull(_cursorIndexOfBody)) {
                            _tmpBody = null;
                        } else {
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        }
                        final Map<String, String> _tmpData;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfData);
                        }
                        // toMap is called once per row, only after that row's data string has been
                        // read.
                        _tmpData = MapConverter.toMap(_tmp);
                        final String _tmpReceived;
                        if (_cursor.isNull(_cursorIndexOfReceived)) {
                            _tmpReceived = null;
                        } else {
                            _tmpReceived = _cursor.getString(_cursorIndexOfReceived);
                        }
                        final String _tmpReceivedAck;
                        if (_cursor.isNull(_cursorIndexOfReceivedAck)) {
                            _tmpReceivedAck = null;
                        } else {
                            _tmpReceivedAck = _cursor.getString(_cursorIndexOfReceivedAck);
                        }
                        final String _tmpRead;
                        if (_cursor.isNull(_cursorIndexOfRead)) {
                            _tmpRead = null;
                        } else {
                            _tmpRead = _cursor.getString(_cursorIndexOfRead);
                        }
                        final String _tmpReadId;
                        if (_cursor.isNull(_cursorIndexOfReadId)) {
                            _tmpReadId = null;
                        } else {
                            _tmpReadId = _cursor.getString(_cursorIndexOfReadId);
                        }
                        final String _tmpReadAck;
                        if (_cursor.isNull(_cursorIndexOfReadAck)) {
                            _tmpReadAck = null;
                        } else {
                            _tmpReadAck = _cursor.getString(_cursorIndexOfReadAck);
                        }
                        final String _tmpServerSentTime;
                        if (_cursor.isNull(_cursorIndexOfServerSentTime)) {
                            _tmpServerSentTime = null;
                        } else {
                            _tmpServerSentTime = _cursor.getString(_cursorIndexOfServerSentTime);
                        }
                        final String _tmpRecipient;
                        if (_cursor.isNull(_cursorIndexOfRecipient)) {
                            _tmpRecipient = null;
                        } else {
                            _tmpRecipient = _cursor.getString(_cursorIndexOfRecipient);
                        }
                        final String _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                        }
                        final String _tmpSubject;
                        if (_cursor.isNull(_cursorIndexOfSubject)) {
                            _tmpSubject = null;
                        } else {
                            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                        }
                        final String _tmpCreated;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                        }
                        final String _tmpPreviewText;
                        if (_cursor.isNull(_cursorIndexOfPreviewText)) {
                            _tmpPreviewText = null;
                        } else {
                            _tmpPreviewText = _cursor.getString(_cursorIndexOfPreviewText);
                        }
                        final String _tmpFileName;
                        if (_cursor.isNull(_cursorIndexOfFileName)) {
                            _tmpFileName = null;
                        } else {
                            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        }
                        final String _tmpFileLocalUri;
                        if (_cursor.isNull(_cursorIndexOfFileLocalUri)) {
                            _tmpFileLocalUri = null;
                        } else {
                            _tmpFileLocalUri = _cursor.getString(_cursorIndexOfFileLocalUri);
                        }
                        final String _tmpFileRemoteUri;
                        if (_cursor.isNull(_cursorIndexOfFileRemoteUri)) {
                            _tmpFileRemoteUri = null;
                        } else {
                            _tmpFileRemoteUri = _cursor.getString(_cursorIndexOfFileRemoteUri);
                        }
                        final String _tmpFileThumbnailUri;
                        if (_cursor.isNull(_cursorIndexOfFileThumbnailUri)) {
                            _tmpFileThumbnailUri = null;
                        } else {
                            _tmpFileThumbnailUri = _cursor.getString(_cursorIndexOfFileThumbnailUri);
                        }
                        final String _tmpFileType;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmpFileType = null;
                        } else {
                            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                        }
                        final String _tmpFileSize;
                        if (_cursor.isNull(_cursorIndexOfFileSize)) {
                            _tmpFileSize = null;
                        } else {
                            _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
                        }
                        final String _tmpFileHash;
                        if (_cursor.isNull(_cursorIndexOfFileHash)) {
                            _tmpFileHash = null;
                        } else {
                            _tmpFileHash = _cursor.getString(_cursorIndexOfFileHash);
                        }
                        final Integer _tmpFileState;
                        if (_cursor.isNull(_cursorIndexOfFileState)) {
                            _tmpFileState = null;
                        } else {
                            _tmpFileState = _cursor.getInt(_cursorIndexOfFileState);
                        }
                        // Same argument order as in getLatestWithoutChannel: channel before sender, fileName
                        // after fileHash. A swap of two String arguments compiles without warning.
                        _item = GarvidorDbMessage.create(_tmpId, _tmpUuid, _tmpType, _tmpChannel, _tmpOriginalMessageId, _tmpSender, _tmpBody, _tmpData, _tmpReceived, _tmpReceivedAck, _tmpRead, _tmpReadId, _tmpReadAck, _tmpServerSentTime, _tmpRecipient, _tmpState, _tmpSubject, _tmpCreated, _tmpPreviewText, _tmpFileLocalUri, _tmpFileRemoteUri, _tmpFileType, _tmpFileSize, _tmpFileHash, _tmpFileName, _tmpFileThumbnailUri, _tmpFileState);
                        // Rows are appended in cursor order, so the list keeps the newest-first
                        // order of ORDER BY serverSentTime DESC.
                        _result.add(_item);
                    }
                    // The returned list holds one entry per matching row, and it is empty rather
                    // than null when there are none.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in the other observed reads, the query object lives as long as this callable,
            // because every re-run reuses it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits how many of the current user's messages in the channel have no read value, and emits
     * again after each change to messages2 or garvidor_prefs.
     */
    @Override
    public io.reactivex.Flowable<Integer> countUnreadInChannel(final String channel) {
        // A row counts as unread only while read is NULL, so any stored value, even '', marks it
        // read. For example, three matching rows with read NULL, NULL and '' give 2. A null
        // channel matches nothing and gives 0.
        final String _sql = "SELECT COUNT(*) FROM messages2 AS m WHERE m.channel = ? AND m.read IS NULL AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' )) ORDER BY serverSentTime DESC";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (channel == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channel);
        }
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"messages2",
                        "garvidor_prefs"}, new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                        try {
                            final Integer _result;
                            // COUNT(*) without GROUP BY always yields exactly one row holding a
                            // non-null integer. moveToFirst is therefore true here and the null
                            // branches are not taken; no matching rows gives 0.
                            if (_cursor.moveToFirst()) {
                                final Integer _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    // The count is read as an int. A count of 0 is a real emitted
                                    // value, unlike the null result of the single-row reads.
                                    _tmp = _cursor.getInt(0);
                                }
                                _result = _tmp;
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Emits how many messages belong to the current user across every channel, including those
     * with none. It emits again after each change to either table.
     */
    @Override
    public io.reactivex.Flowable<Integer> countAll() {
        // EXISTS tests each message row once, so a message counts once even if several
        // garvidor_prefs rows with key USER_IDENTIFIER match it. A join on garvidor_prefs would
        // count it once per matching prefs row.
        final String _sql = "SELECT COUNT(*) FROM messages2 AS m WHERE EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' ))";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"messages2",
                        "garvidor_prefs"}, new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                        try {
                            final Integer _result;
                            if (_cursor.moveToFirst()) {
                                final Integer _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(0);
                                }
                                _result = _tmp;
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Emits the unread count for the current user's messages without a channel. It is the
     * no-channel counterpart of countUnreadInChannel and uses the same read IS NULL rule.
     */
    @Override
    public io.reactivex.Flowable<Integer> countUnreadWithoutChannel() {
        // channel IS NULL OR channel = '' treats both forms as no channel. For example, unread
        // matching rows with channel NULL, '' and 'a' give 2 here, while countUnreadInChannel("a")
        // gives 1.
        final String _sql = "SELECT COUNT(*) FROM messages2 AS m WHERE (channel IS NULL OR channel = '') AND m.read IS NULL AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' ))";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"messages2",
                        "garvidor_prefs"}, new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                        try {
                            final Integer _result;
                            if (_cursor.moveToFirst()) {
                                final Integer _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(0);
                                }
                                _result = _tmp;
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Returns a paging source over the current user's messages in the channel, newest first. The
     * channel is bound now, before the source is created, so that source always pages this
     * channel.
     */
    @Override
    public ChannelMessagesPagingSource getPagedByChannel(final String channel) {
        // Same filter and order as getLatestInChannel but without LIMIT 1, so every matching row
        // is available to the paging source.
        final String _sql = "SELECT * FROM messages2 AS m WHERE m.channel = ? AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' )) ORDER BY serverSentTime DESC";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (channel == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channel);
        }
        // No cursor is opened in this method. The bound statement and both table names go to
        // ChannelMessagesPagingSource.
        return new ChannelMessagesPagingSource(_statement, database,"messages2","garvidor_prefs");
    }

    /**
     * Returns a paging source over all of the current user's messages without a channel. Nothing
     * is bound because this SQL has no placeholder.
     */
    @Override
    public MessagesWithoutChannelPagingSource getPagedWithoutChannel() {
        // Same filter as getLatestWithoutChannel but with no LIMIT: every no-channel message of the current
        // user, newest first.
        final String _sql = "SELECT * FROM messages2 AS m WHERE (m.channel IS NULL OR m.channel = '') AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' )) ORDER BY serverSentTime DESC";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        // The bound statement is passed with the same two table names that the observed no-channel
        // reads watch.
        return new MessagesWithoutChannelPagingSource(_statement, database, "messages2", "garvidor_prefs");
    }

    /**
     * Emits the distinct channel values found on the current user's messages, and emits again
     * after each change to messages2 or garvidor_prefs.
     */
    @Override
    public io.reactivex.Flowable<List<String>> getAllChannels() {
        // DISTINCT keeps NULL as one value and '' as another, so the list can hold both null and
        // "" for messages without a channel. The SQL has no ORDER BY, so the order of the channels
        // is not fixed.
        final String _sql = "SELECT DISTINCT channel FROM messages2 AS m WHERE EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' ))";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        return androidx.room.RxRoom.createFlowable(database, false, new String[]{"messages2",
                        "garvidor_prefs"}, new Callable<List<String>>() {
                    @Override
                    public List<String> call() {
                        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                        try {
                            // The list is presized to the number of distinct values. The loop
                            // below adds one entry per row, and an empty list results when the
                            // user has no messages.
                            final List<String> _result = new ArrayList<String>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final String _item;
                                // Column 0 is the only selected column, and a NULL channel is
                                // added to the list as null.
                                _item = _cursor.isNull(0) ? null : _cursor.getString(0);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Looks up a message by uuid once per subscription, with no user filter and without watching
     * table changes. The result is a Maybe, holding either one message or nothing.
     */
    @Override
    public io.reactivex.Maybe<GarvidorDbMessage> getMessageByUuid(final String uuid) {
        // If several rows share a uuid, only the first row the cursor returns is mapped, and the
        // SQL does not fix which row that is.
        final String _sql = "SELECT * FROM messages2 WHERE uuid = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        // Maybe.fromCallable calls the callable on each subscription and completes empty when it
        // returns null. A uuid with no row therefore gives an empty Maybe, not an error.
        return io.reactivex.Maybe.fromCallable(new Callable<GarvidorDbMessage>() {
            @Override
            public GarvidorDbMessage call() {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfSender = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
                    final int _cursorIndexOfChannel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfOriginalMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "originalMessageId");
                    final int _cursorIndexOfBody = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfReceived = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "received");
                    final int _cursorIndexOfReceivedAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAck");
                    final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfReadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readId");
                    final int _cursorIndexOfReadAck = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readAck");
                    final int _cursorIndexOfServerSentTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverSentTime");
                    final int _cursorIndexOfRecipient = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recipient");
                    final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
                    final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfPreviewText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "previewText");
                    final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfFileLocalUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileLocalUri");
                    final int _cursorIndexOfFileRemoteUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileRemoteUri");
                    final int _cursorIndexOfFileThumbnailUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileThumbnailUri");
                    final int _cursorIndexOfFileType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                    final int _cursorIndexOfFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                    final int _cursorIndexOfFileHash = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileHash");
                    final int _cursorIndexOfFileState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileState");
                    final GarvidorDbMessage _result;
                    // The mapping matches the observed single-row reads, column for column, so a
                    // change to the message columns has to be made in each copy.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        final String _tmpUuid;
                        _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                        final String _tmpType;
                        _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        final String _tmpSender;
                        _tmpSender = _cursor.isNull(_cursorIndexOfSender) ? null : _cursor.getString(_cursorIndexOfSender);
                        final String _tmpChannel;
                        _tmpChannel = _cursor.isNull(_cursorIndexOfChannel) ? null : _cursor.getString(_cursorIndexOfChannel);
                        final String _tmpOriginalMessageId;
                        _tmpOriginalMessageId = _cursor.isNull(_cursorIndexOfOriginalMessageId) ? null : _cursor.getString(_cursorIndexOfOriginalMessageId);
                        final String _tmpBody;
                        _tmpBody = _cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody);
                        final Map<String, String> _tmpData;
                        final String _tmp;
                        _tmp = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                        _tmpData = MapConverter.toMap(_tmp);
                        final String _tmpReceived;
                        _tmpReceived = _cursor.isNull(_cursorIndexOfReceived) ? null : _cursor.getString(_cursorIndexOfReceived);
                        final String _tmpReceivedAck;
                        _tmpReceivedAck = _cursor.isNull(_cursorIndexOfReceivedAck) ? null : _cursor.getString(_cursorIndexOfReceivedAck);
                        final String _tmpRead;
                        _tmpRead = _cursor.isNull(_cursorIndexOfRead) ? null : _cursor.getString(_cursorIndexOfRead);
                        final String _tmpReadId;
                        _tmpReadId = _cursor.isNull(_cursorIndexOfReadId) ? null : _cursor.getString(_cursorIndexOfReadId);
                        final String _tmpReadAck;
                        _tmpReadAck = _cursor.isNull(_cursorIndexOfReadAck) ? null : _cursor.getString(_cursorIndexOfReadAck);
                        final String _tmpServerSentTime;
                        _tmpServerSentTime = _cursor.isNull(_cursorIndexOfServerSentTime) ? null : _cursor.getString(_cursorIndexOfServerSentTime);
                        final String _tmpRecipient;
                        _tmpRecipient = _cursor.isNull(_cursorIndexOfRecipient) ? null : _cursor.getString(_cursorIndexOfRecipient);
                        final String _tmpState;
                        _tmpState = _cursor.isNull(_cursorIndexOfState) ? null : _cursor.getString(_cursorIndexOfState);
                        final String _tmpSubject;
                        _tmpSubject = _cursor.isNull(_cursorIndexOfSubject) ? null : _cursor.getString(_cursorIndexOfSubject);
                        final String _tmpCreated;
                        _tmpCreated = _cursor.isNull(_cursorIndexOfCreated) ? null : _cursor.getString(_cursorIndexOfCreated);
                        final String _tmpPreviewText;
                        _tmpPreviewText = _cursor.isNull(_cursorIndexOfPreviewText) ? null : _cursor.getString(_cursorIndexOfPreviewText);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpFileLocalUri;
                        _tmpFileLocalUri = _cursor.isNull(_cursorIndexOfFileLocalUri) ? null : _cursor.getString(_cursorIndexOfFileLocalUri);
                        final String _tmpFileRemoteUri;
                        _tmpFileRemoteUri = _cursor.isNull(_cursorIndexOfFileRemoteUri) ? null : _cursor.getString(_cursorIndexOfFileRemoteUri);
                        final String _tmpFileThumbnailUri;
                        _tmpFileThumbnailUri = _cursor.isNull(_cursorIndexOfFileThumbnailUri) ? null : _cursor.getString(_cursorIndexOfFileThumbnailUri);
                        final String _tmpFileType;
                        _tmpFileType = _cursor.isNull(_cursorIndexOfFileType) ? null : _cursor.getString(_cursorIndexOfFileType);
                        final String _tmpFileSize;
                        _tmpFileSize = _cursor.isNull(_cursorIndexOfFileSize) ? null : _cursor.getString(_cursorIndexOfFileSize);
                        final String _tmpFileHash;
                        _tmpFileHash = _cursor.isNull(_cursorIndexOfFileHash) ? null : _cursor.getString(_cursorIndexOfFileHash);
                        final Integer _tmpFileState;
                        if (_cursor.isNull(_cursorIndexOfFileState)) {
                            _tmpFileState = null;
                        } else {
                            _tmpFileState = _cursor.getInt(_cursorIndexOfFileState);
                        }
                        // Same argument order as in getLatestWithoutChannel: channel before sender, fileName
                        // after fileHash.
                        _result = GarvidorDbMessage.create(_tmpId, _tmpUuid, _tmpType, _tmpChannel, _tmpOriginalMessageId, _tmpSender, _tmpBody, _tmpData, _tmpReceived, _tmpReceivedAck, _tmpRead, _tmpReadId, _tmpReadAck, _tmpServerSentTime, _tmpRecipient, _tmpState, _tmpSubject, _tmpCreated, _tmpPreviewText, _tmpFileLocalUri, _tmpFileRemoteUri, _tmpFileType, _tmpFileSize, _tmpFileHash, _tmpFileName, _tmpFileThumbnailUri, _tmpFileState);
                    } else {
                        // This null becomes the Maybe's empty completion. A null uuid always ends
                        // here, because uuid = NULL matches no row.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query object is released when this callable is collected. Until then, every
            // subscription reuses the same bound uuid.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Runs the state update statement with the new state as its first argument and uuid as its
     * second, and emits the changed-row count. A null state binds SQL NULL. The update repeats on
     * each subscription.
     */
    @Override
    public io.reactivex.Single<Integer> updateStateByUuid(final String uuid, final String state) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int _total = 0;
                // Argument 1 is the new state and argument 2 the uuid. Keep this order in step
                // with the statement's placeholders.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateStateStatement.acquire();
                int _argIndex = 1;
                if (state == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, state);
                }
                _argIndex = 2;
                if (uuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uuid);
                }
                database.beginTransaction();
                try {
                    // Runs the update inside the transaction. The count is committed and emitted
                    // even when it is 0.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _total +=_result;
                    return _total;
                } finally {
                    database.endTransaction();
                    // Runs after endTransaction() on every exit, including when executeUpdateDelete() throws.
                    updateStateStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Runs the read update statement with read as its first argument and uuid as its second, and
     * emits the changed-row count. If the statement sets the read column, a non-null value takes
     * the row out of the read IS NULL counts and null puts it back.
     */
    @Override
    public io.reactivex.Single<Integer> updateReadByUuid(final String uuid, final String read) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int _total = 0;
                // Argument 1 is the new read and argument 2 the uuid. Keep this order in step with
                // the statement's placeholders.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateReadStatement.acquire();
                int _argIndex = 1;
                if (read == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, read);
                }
                _argIndex = 2;
                if (uuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uuid);
                }
                database.beginTransaction();
                try {
                    // Same order as the other updates: both arguments are bound before the
                    // transaction, and the statement goes back to updateReadStatement in finally,
                    // after endTransaction.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _total +=_result;
                    return _total;
                } finally {
                    database.endTransaction();
                    // Runs after endTransaction() on every exit, including when executeUpdateDelete() throws.
                    updateReadStatement.release(_stmt);
                }
            }
        });
    }

    /**
     * Runs the readAck update statement with readAck as its first argument and uuid as its second,
     * and emits the changed-row count. A null readAck binds SQL NULL. The update repeats on each
     * subscription.
     */
    @Override
    public io.reactivex.Single<Integer> updateReadAckByUuid(final String uuid, final String readAck) {
        return io.reactivex.Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                int _total = 0;
                // Argument 1 is readAck and argument 2 the uuid. Keep this order in step with
                // the statement's placeholders.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateReadAckStatement.acquire();
                int _argIndex = 1;
                if (readAck == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, readAck);
                }
                _argIndex = 2;
                if (uuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uuid);
                }
                database.beginTransaction();
                try {
                    // The Integer count is added to _total, which starts at 0, so the Single emits
                    // exactly that count.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    _total +=_result;
                    return _total;
                } finally {
                    // endTransaction commits when setTransactionSuccessful was reached and rolls
                    // back otherwise. An exception thrown by executeUpdateDelete still reaches the
                    // Single as its error after the statement is released.
                    database.endTransaction();
                    // Runs after endTransaction() on every exit, including when executeUpdateDelete() throws.
                    updateReadAckStatement.release(_stmt);
                }
            }
        });
    }
}
