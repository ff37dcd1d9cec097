/*
 * Exposes the ticket feature as one typed Store for a Decompose component. It builds an untyped
 * underlying store through KeemunComponentConnector and wraps it in TicketFeatureStore, which
 * turns its state into TicketViewState and turns TicketExternalMsg into the underlying message
 * type. Component context and coroutine-scope ownership come by delegation, and every Store member
 * forwards to that wrapper.
 */
package today.solvatec.air_search

import com.arkivanov.decompose.ComponentContext

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import today.solvatec.air_search.ticket.store.TicketExternalMsg
import today.solvatec.air_search.ticket.store.TicketViewState

internal class TicketFeatureConnector(
    context: ComponentContext,

    options: KeemunComponentConnector.StartedOptions,

    params: FeatureParams<Any, Any, TicketViewState, TicketExternalMsg>,
) : KeemunComponentConnector<TicketViewState, TicketExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TicketViewState, TicketExternalMsg> {

    /**
     * The factory pairs the initial state it receives with params.storeParams. The view and
     * message transforms from params are applied only by the wrapper, never by the underlying
     * store.
     */
    private val featureStore: Store<TicketViewState, TicketExternalMsg> = TicketFeatureStore(
        store = KeemunComponentConnector(
            context = context,
            factory = { state -> Store(state, params.storeParams, this) },
            options = options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    /**
     * The getters read the wrapper on each access, so the connector keeps no copy of scope or
     * state of its own.
     */
    override val scope get() = featureStore.scope

    override val state get() = featureStore.state

    override fun dispatch(msg: TicketExternalMsg) = featureStore.dispatch(msg)

    override suspend fun syncDispatch(msg: TicketExternalMsg) = featureStore.syncDispatch(msg)
}
