/*
 * Gives the airport-selection feature a connector for a Decompose component, built entirely by
 * delegation. Lifecycle calls go to the given context, a coroutine scope owner is made from that
 * same context, and every store call goes to a wrapper around an inner connector. The wrapper
 * applies the view-state and external-message transforms from params, so callers only see view
 * states and external messages.
 */
package today.solvatec.air_search

import com.arkivanov.decompose.ComponentContext

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.serialization.KSerializer

import today.solvatec.air_search.airport_selection.store.AirportSelectionExternalMsg
import today.solvatec.air_search.airport_selection.store.AirportSelectionViewState

/**
 * The inner connector is created once, during construction, from the same componentContext. Unlike
 * the autocomplete connector, it also receives a serializer and a key besides the options.
 */
internal class AirportSelectionConnector(
    componentContext: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<Any, Any, AirportSelectionViewState, AirportSelectionExternalMsg>,
) : KeemunComponentConnector<AirportSelectionViewState, AirportSelectionExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<AirportSelectionViewState, AirportSelectionExternalMsg> by AirportSelectionStoreWrapper(
        KeemunComponentConnector(
            componentContext,
            AirportSelectionStoreFactory(params),
            serializer,
            options,
            key,
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )
