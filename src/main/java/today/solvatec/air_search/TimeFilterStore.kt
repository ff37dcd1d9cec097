/*
 * Bridges an untyped Store<Any, Any> to the time filter's typed view state and messages. Reading
 * goes through a StateFlow derived by transforming every underlying state on Dispatchers.Default.
 * Writing converts each external message with messageTransform and hands it to the underlying
 * store. scope is taken directly from the underlying store, so the derived flow lives exactly as
 * long as that scope.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeExternalMsg
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeViewState

/*
* Начальное значение StateFlow вычисляется синхронно через runBlocking, так как stateIn требует его сразу.
* Дальнейшие преобразования выполняются на Dispatchers.Default, подписка запускается лениво (Lazily).
*/
internal class TimeFilterStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, DepartureArrivalTimeViewState>,
    private val messageTransform: (DepartureArrivalTimeExternalMsg) -> Any,
) : Store<DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg> {

    override val scope: CoroutineScope = store.scope

    /**
     * The thread that creates this object blocks until the first transform finishes. Afterwards,
     * if states A and B arrive while A is still transforming, A's work is cancelled and only B's
     * view state is emitted. Before anyone collects, value stays at the initial result.
     */
    override val state: StateFlow<DepartureArrivalTimeViewState> = store.state
        .mapLatest { transform(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * The return value is whatever the underlying dispatch returns; only the message type changes
     * here.
     */
    override fun dispatch(msg: DepartureArrivalTimeExternalMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: DepartureArrivalTimeExternalMsg) {
        return store.syncDispatch(messageTransform(msg))
    }
}
