/*
 * Adapts an untyped Store<Any, Any> to the ticket feature's view state and external messages.
 * State moves outward: each underlying state passes through transform into a derived StateFlow.
 * Messages move inward through messageTransform before they reach the underlying store, and both
 * directions share its coroutine scope.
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

import today.solvatec.air_search.ticket.store.TicketExternalMsg
import today.solvatec.air_search.ticket.store.TicketViewState

/*
* Начальное значение StateFlow вычисляется синхронно через runBlocking, так как stateIn требует его сразу.
* Дальнейшие преобразования выполняются на Dispatchers.Default, подписка запускается лениво (Lazily).
*/
internal class TicketFeatureStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, TicketViewState>,
    private val messageTransform: (TicketExternalMsg) -> Any,
) : Store<TicketViewState, TicketExternalMsg> {

    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels a transform that is still running when a newer state arrives. Until the
     * first collector starts the Lazily sharing, value keeps the initial result even if the
     * underlying state changes. When collection starts, the upstream's current value is
     * transformed again.
     */
    override val state: StateFlow<TicketViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * Conversion happens on the caller's thread before forwarding, so a throwing messageTransform
     * means nothing is dispatched.
     */
    override fun dispatch(msg: TicketExternalMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: TicketExternalMsg) {
        return store.syncDispatch(messageTransform(msg))
    }
}
