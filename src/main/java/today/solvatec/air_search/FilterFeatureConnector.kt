package today.solvatec.air_search

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer
import today.solvatec.air_search.filter.store.FilterExternalMsg
import today.solvatec.air_search.filter.store.FilterViewState

/**
 * Component context and lifecycle come from the given context.
 * Store calls go to FilterFeatureStore, which converts the connector-built
 * store's state into view state and external messages into its messages.
 */
class FilterFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<Any, Any, FilterViewState, FilterExternalMsg>,
) : KeemunComponentConnector<FilterViewState, FilterExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<FilterViewState, FilterExternalMsg> by FilterFeatureStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = FilterFeatureStoreCreator(params),
            serializer = serializer,
            options = options,
            key = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
