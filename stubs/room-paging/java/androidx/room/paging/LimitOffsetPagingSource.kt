// Stand-in for androidx.room:room-paging (LimitOffsetPagingSource), which Maven Central does not
// serve: written from its callers (app.storage.dao.MessageRowMapper and LegacyMessageRowMapper).
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Pages the rows of [sourceQuery] with LIMIT/OFFSET; a key is the offset of a page's first row.
 * Becomes invalid when one of [tables] changes.
 */
abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    private val registered = AtomicBoolean(false)

    init {
        registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
    }

    /** Turns the rows of one page into items. */
    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addObserver(observer)
            }
            val result = db.runInTransaction(Callable { loadPage(params) })
            if (invalid) LoadResult.Invalid() else result
        }

    private fun loadPage(params: LoadParams<Int>): LoadResult<Int, Value> {
        val count = count()
        val key = params.key ?: 0
        val offset: Int
        val limit: Int
        when (params) {
            // Prepend loads the rows just before key.
            is LoadParams.Prepend -> {
                offset = maxOf(0, key - params.loadSize)
                limit = key - offset
            }
            is LoadParams.Append -> {
                offset = key
                limit = params.loadSize
            }
            // A refresh past the end (rows were deleted) loads the last page instead.
            is LoadParams.Refresh -> {
                offset = if (key >= count) maxOf(0, count - params.loadSize) else key
                limit = params.loadSize
            }
        }
        val data = page(limit, offset)
        val nextPosition = offset + data.size
        val prevKey = if (offset <= 0 || data.isEmpty()) null else offset
        val nextKey = if (data.isEmpty() || data.size < limit || nextPosition >= count) null else nextPosition
        return LoadResult.Page(
            data = data,
            prevKey = prevKey,
            nextKey = nextKey,
            itemsBefore = offset,
            itemsAfter = maxOf(0, count - nextPosition),
        )
    }

    private fun count(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        try {
            db.query(query).use { cursor -> return if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
        } finally {
            query.release()
        }
    }

    private fun page(limit: Int, offset: Int): List<Value> {
        val argCount = sourceQuery.argCount
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        query.copyArgumentsFrom(sourceQuery)
        query.bindLong(argCount + 1, limit.toLong())
        query.bindLong(argCount + 2, offset.toLong())
        try {
            db.query(query).use { cursor -> return convertRows(cursor) }
        } finally {
            query.release()
        }
    }

    /** Starts a refresh half an initial load before the position last seen. */
    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
}
