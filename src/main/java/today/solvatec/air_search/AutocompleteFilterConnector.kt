/*
 * Gives the autocomplete filter a connector for a Decompose component by delegation. Lifecycle
 * calls go to the given context, and a scope owner is made from it. Store calls go through
 * AutocompleteFeatureStore, which wraps an inner connector built from the store creator and
 * options, and maps states and messages with the transforms from params.
 */
package today.solvatec.air_search

import com.arkivanov.decompose.ComponentContext

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import today.solvatec.air_search.filter.autocomlete.store.AutocompleteExternalMsg
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteViewState

/**
 * The inner connector takes no serializer or key here, only the context, creator and options.
 */
internal class AutocompleteFilterConnector(
    componentContext: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<Any, Any, AutocompleteViewState, AutocompleteExternalMsg>,
) : KeemunComponentConnector<AutocompleteViewState, AutocompleteExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<AutocompleteViewState, AutocompleteExternalMsg> by AutocompleteFeatureStore(
        KeemunComponentConnector(
            componentContext,
            AutocompleteFeatureStoreCreator(params),
            options,
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )
