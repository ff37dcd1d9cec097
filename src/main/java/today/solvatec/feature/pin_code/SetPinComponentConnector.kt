/*
 * Wraps a Keemun store for the set-PIN feature in a Decompose component, exposing a derived view
 * state and forwarding messages. The inner connector is built from the component context,
 * serializer, start options and key, with a lambda that creates the store from an initial state.
 * Reads pass through featureParams.viewStateTransform, and writes pass through
 * externalMessageTransform before they reach the inner store.
 */
package today.solvatec.feature.pin_code

import kotlinx.coroutines.flow.StateFlow
import today.solvatec.feature.pin_code.set.store.SetPinCodeState
import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import today.solvatec.feature.pin_code.set.store.SetPinCodeMsg
import today.solvatec.feature.pin_code.set.store.SetPinCodeViewState

class SetPinComponentConnector(
    componentContext: ComponentContext,
    serializer: KSerializer<SetPinCodeState>,
    startedOptions: KeemunComponentConnector.StartedOptions,
    key: String,
    featureParams: FeatureParams<SetPinCodeState, SetPinCodeMsg, SetPinCodeViewState, SetPinCodeMsg>,
) : KeemunComponentConnector<SetPinCodeViewState, SetPinCodeMsg>, ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<SetPinCodeViewState, SetPinCodeMsg> {
    private val store = KeemunComponentConnector(
        componentContext,
        { initialState -> Store(initialState, featureParams.storeParams, this) },
        serializer,
        startedOptions,
        key,
    )

    private val externalMessageTransform = featureParams.externalMessageTransform

    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels a transform that is still running when a newer state arrives, so only the
     * latest state is mapped; Lazily starts collecting on the first subscriber, and until then
     * value holds the initial value, computed by blocking the constructing thread on the inner
     * store's current state.
     */
    override val state: StateFlow<SetPinCodeViewState> =
        store.state
            .mapLatest { featureParams.viewStateTransform(it) }
            .flowOn(Dispatchers.Default) // Prevent the use of Main dispatcher in Transform functions.
            .stateIn(
                scope = store.scope,
                started = SharingStarted.Lazily,
                initialValue = runBlocking { featureParams.viewStateTransform(store.state.value) },
            )

    /**
     * Both dispatch paths apply the same message transform before delegating to the inner store.
     */
    override fun dispatch(msg: SetPinCodeMsg) =
        store.dispatch(externalMessageTransform(msg))

    override suspend fun syncDispatch(msg: SetPinCodeMsg) =
        store.syncDispatch(externalMessageTransform(msg))
}
