/*
 * Exposes the departure/arrival time filter as one typed Store for a Decompose component. An
 * untyped underlying store comes from KeemunComponentConnector built with the component context
 * and start options. TimeFilterStore then maps its state to DepartureArrivalTimeViewState and maps
 * DepartureArrivalTimeExternalMsg into underlying messages. ComponentContext and
 * CoroutineScopeOwner are satisfied by delegation, so this class only forwards the Store members.
 */
package today.solvatec.air_search

import com.arkivanov.decompose.ComponentContext

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeExternalMsg
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeViewState

internal class TimeFilterConnector(
    context: ComponentContext,

    options: KeemunComponentConnector.StartedOptions,

    params: FeatureParams<Any, Any, DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg>,
) : KeemunComponentConnector<DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg>
{

    /**
     * The underlying store is created from initialState plus params.storeParams. The
     * viewStateTransform and externalMessageTransform from the same params are kept outside it, in
     * the wrapper.
     */
    private val featureStore: Store<DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg> = TimeFilterStore(
        store = KeemunComponentConnector(
            context = context,
            factory = { initialState -> Store(initialState, params.storeParams, this) },
            options = options
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    /**
     * Getters, not stored fields, so each read goes straight to the wrapper built above.
     */
    override val scope get() = featureStore.scope

    override val state get() = featureStore.state

    override fun dispatch(msg: DepartureArrivalTimeExternalMsg) = featureStore.dispatch(msg)

    /**
     * Suspends until the wrapper's underlying syncDispatch returns, with the message already
     * converted.
     */
    override suspend fun syncDispatch(msg: DepartureArrivalTimeExternalMsg) = featureStore.syncDispatch(msg)
}
