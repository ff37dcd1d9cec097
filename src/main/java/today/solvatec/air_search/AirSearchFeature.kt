/*
 * Adapts an untyped store to the typed store contract of the search screen. A connector builds the
 * untyped store from params.storeParams, and an anonymous wrapper turns each of its states into a
 * SearchViewState with params.viewStateTransform. The wrapper also maps each SearchExternalMsg
 * with params.externalMessageTransform before forwarding it. The class hands its Store members to
 * that wrapper, and its component context and scope owner to the given context.
 */
package today.solvatec.air_search

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import today.solvatec.air_search.search.store.SearchExternalMsg
import today.solvatec.air_search.search.store.SearchViewState

class AirSearchFeature(
    context: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<Any, Any, SearchViewState, SearchExternalMsg>
) : KeemunComponentConnector<SearchViewState, SearchExternalMsg>, ComponentContext by context, CoroutineScopeOwner by CoroutineScopeOwner(context), Store<SearchViewState, SearchExternalMsg> {
    /**
     * Built once during construction, and declared above state and scope, which read it while
     * initializing; moving it below them would leave it uninitialized when they read it.
     */
    private val wrapper = run {
        // The lambda receives a state from the connector and builds a Store from it with
        // params.storeParams, passing this feature as the third argument.
        val source = KeemunComponentConnector(
            context, { state -> Store(state, params.storeParams, this) }, serializer, options, key
        ) as Store<Any, Any>
        val stateTransform = params.viewStateTransform
        val msgTransform = params.externalMessageTransform
        object : Store<SearchViewState, SearchExternalMsg> {
            /**
             * Reusing the source scope means the lazily started view-state flow runs until that
             * scope is cancelled, and mapLatest drops a transform still running when a newer state
             * arrives.
             */
            override val scope = source.scope

            // The initial view state is computed synchronously from the current store state
            override val state = source.state
                .mapLatest(stateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(source.scope, SharingStarted.Lazily, runBlocking { stateTransform(source.state.value) })

            /**
             * The source store only ever receives transformed messages.
             */
            override fun dispatch(msg: SearchExternalMsg) = source.dispatch(msgTransform(msg))
            override suspend fun syncDispatch(msg: SearchExternalMsg) = source.syncDispatch(msgTransform(msg))
        }
    }

    override val state = wrapper.state
    override val scope = wrapper.scope
    override fun dispatch(msg: SearchExternalMsg) = wrapper.dispatch(msg)
    override suspend fun syncDispatch(msg: SearchExternalMsg) = wrapper.syncDispatch(msg)
}
