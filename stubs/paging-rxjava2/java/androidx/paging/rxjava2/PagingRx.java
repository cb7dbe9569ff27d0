// Stand-in for androidx.paging:paging-rxjava2, which Maven Central serves at no version: only the two
// members the library calls, built on paging-common and kotlinx-coroutines-rx2.
package androidx.paging.rxjava2;

import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingData;

import io.reactivex.Flowable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.reactive.ReactiveFlowKt;
import kotlinx.coroutines.rx2.RxConvertKt;

public final class PagingRx {
    private PagingRx() {
    }

    /** The pager's pages as a Flowable. */
    public static <Key, Value> Flowable<PagingData<Value>> getFlowable(Pager<Key, Value> pager) {
        return RxConvertKt.asFlowable(pager.getFlow(), EmptyCoroutineContext.INSTANCE);
    }

    /**
     * Shares the pages within scope, so a new subscriber gets the loaded pages again. The pages are
     * loaded on the IO dispatcher, whatever the scope's: Room's LimitOffsetPagingSource (2.8.4)
     * ignores table changes until its first load has returned to the loading coroutine, so a
     * load that must wait for a busy main thread would miss them.
     */
    public static <T> Flowable<PagingData<T>> cachedIn(Flowable<PagingData<T>> flowable, CoroutineScope scope) {
        return RxConvertKt.asFlowable(CachedPagingDataKt.cachedIn(ReactiveFlowKt.asFlow(flowable),
                CoroutineScopeKt.plus(scope, Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE);
    }
}
