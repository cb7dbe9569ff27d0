// Stand-in for androidx.room:room-rxjava2 (RxRoom), which Maven Central does not serve: only the
// member the DAOs call (app.storage.dao.MessageDaoImpl), written from its callers.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    /** Marks "run the query again"; the value itself is never emitted to subscribers. */
    private static final Object NOTHING = new Object();

    private RxRoom() {
    }

    /**
     * Runs the query when subscribed and again each time one of tableNames changes. A null result
     * emits nothing. The query runs on the database's query executor (the transaction executor when
     * inTransaction).
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
            final String[] tableNames, final Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(inTransaction
                ? database.getTransactionExecutor() : database.getQueryExecutor());
        final Maybe<T> query = Maybe.fromCallable(callable);
        return changes(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(ignored -> query);
    }

    /** One item on subscribe, then one per invalidation of the tables; the observer goes on cancel. */
    private static Flowable<Object> changes(final RoomDatabase database, final String[] tableNames) {
        return Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(NOTHING);
                    }
                }
            };
            if (!emitter.isCancelled()) {
                database.getInvalidationTracker().addObserver(observer);
                emitter.setDisposable(Disposables.fromAction(
                        () -> database.getInvalidationTracker().removeObserver(observer)));
            }
            if (!emitter.isCancelled()) {
                emitter.onNext(NOTHING);
            }
        }, BackpressureStrategy.LATEST);
    }
}
