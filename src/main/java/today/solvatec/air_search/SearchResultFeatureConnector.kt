package today.solvatec.air_search

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer
import today.solvatec.air_search.result.store.SearchResultExternalMsg
import today.solvatec.air_search.result.store.SearchResultViewState

/**
 * Same wiring as FilterFeatureConnector, except the store factory is inline. The connector passes
 * the coroutine scope and initial state, and the Store is built from params.storeParams.
 */
class SearchResultFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<Any, Any, SearchResultViewState, SearchResultExternalMsg>,
) : KeemunComponentConnector<SearchResultViewState, SearchResultExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SearchResultViewState, SearchResultExternalMsg> by SearchResultFeatureStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = { initialState ->
                Store(
                    initialState = initialState,
                    params = params.storeParams,
                    scope = this
                )
            },
            serializer = serializer,
            options = options,
            key = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
