/*
 * Builds connectors that tie a store to a Decompose component: each factory wraps a store creator
 * in a StoreHolder and passes it to a connector that either saves nothing or serializes the state
 * under a key. The companion invoke operators and the optional-serializer function all route
 * through storeConnector, which picks the saving or non-saving path by whether a serializer is
 * given. The featureParams overloads first build such a connector over the raw state and messages,
 * then expose a view of it: state goes out through viewStateTransform and external messages come
 * in through externalMessageTransform.
 */
package io.github.quarito.keemun.decompose

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.KSerializer

/**
 * A store that lives as long as its component: the component context and the scope owner come with
 * it.
 */
public interface KeemunComponentConnector<out State, in Msg> : ComponentContext, CoroutineScopeOwner, Store<State, Msg> {

    /**
     * Eagerly builds the store with the connector; Lazily on the first read of the store.
     */
    public enum class StartedOptions {
        Eagerly,
        Lazily,
    }

    /**
     * perform turns the state into what is saved; reverse turns a saved value (null when nothing
     * was saved) back into the state.
     */
    public interface Converter<State, SavedState> {
        public fun perform(state: State): SavedState

        /**
         * A null result means no state could be restored, so the store creator receives null, just
         * as when nothing was saved.
         */
        public fun reverse(savedState: SavedState?): State?

        public companion object {
            /**
             * Saves the state as itself.
             */
            public operator fun <State> invoke(): Converter<State, State> = object : Converter<State, State> {
                // Identity conversion, so the value handed to the serializer is the state object
                // itself and State must match the serializer's type.
                override fun perform(state: State): State = state

                override fun reverse(savedState: State?): State? = savedState
            }
        }
    }

    /**
     * The store-factory connectors under the parameter names that the feature connectors call them
     * with: context, storeFactory or factory, serializer, options, key.
     */
    public companion object {
        /**
         * The state is saved with serializer under key; without a serializer nothing is saved and
         * storeFactory always receives null.
         */
        public operator fun <State : Any, Msg> invoke(
            context: ComponentContext,
            storeFactory: CoroutineScope.(savedState: State?) -> Store<State, Msg>,
            serializer: KSerializer<State>? = null,
            options: StartedOptions = StartedOptions.Lazily,
            key: String = "FEATURE_STATE",
        ): KeemunComponentConnector<State, Msg> = storeConnector(context, storeFactory, serializer, options, key)

        /**
         * The state is saved with serializer under key.
         */
        @JvmName("invokeSaved")
        public operator fun <State : Any, Msg> invoke(
            context: ComponentContext,
            factory: CoroutineScope.(savedState: State?) -> Store<State, Msg>,
            serializer: KSerializer<State>,
            options: StartedOptions = StartedOptions.Lazily,
            key: String = "FEATURE_STATE",
        ): KeemunComponentConnector<State, Msg> = storeConnector(context, factory, serializer, options, key)

        /**
         * Nothing is saved: factory always receives null.
         */
        public operator fun <State : Any, Msg> invoke(
            context: ComponentContext,
            factory: CoroutineScope.(savedState: State?) -> Store<State, Msg>,
            options: StartedOptions = StartedOptions.Lazily,
        ): KeemunComponentConnector<State, Msg> = storeConnector(context, factory, null, options, "FEATURE_STATE")
    }
}

/**
 * Non-saving connector: the creator runs inside a StoreHolder that honours startedOptions, and
 * nothing is written to or read from saved state.
 */
public fun <State, Msg> KeemunComponentConnector(
    componentContext: ComponentContext,
    storeCreator: CoroutineScope.(
        savedState: State?,
    ) -> Store<State, Msg>,
    startedOptions: KeemunComponentConnector.StartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
): KeemunComponentConnector<State, Msg> = NoSavedStateComponentConnector(componentContext) {
    // The StoreHolder lambda's receiver is passed on as the CoroutineScope receiver of
    // storeCreator, and the saved state is fixed to null.
    StoreHolder(startedOptions) { storeCreator(this, null) }
}

/**
 * The state is saved with serializer under key; without a serializer nothing is saved and
 * storeFactory always receives null.
 */
@JvmName("KeemunComponentConnectorWithOptionalSerializer")
public fun <State : Any, Msg> KeemunComponentConnector(
    componentContext: ComponentContext,
    storeFactory: CoroutineScope.(
        savedState: State?,
    ) -> Store<State, Msg>,
    serializer: KSerializer<State>? = null,
    options: KeemunComponentConnector.StartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    key: String = "FEATURE_STATE",
): KeemunComponentConnector<State, Msg> = storeConnector(componentContext, storeFactory, serializer, options, key)

/**
 * Shared dispatch point for every entry that takes a nullable serializer, so the null and non-null
 * cases are decided in one place.
 */
internal fun <State : Any, Msg> storeConnector(
    componentContext: ComponentContext,
    storeCreator: CoroutineScope.(savedState: State?) -> Store<State, Msg>,
    stateSerializer: KSerializer<State>?,
    startedOptions: KeemunComponentConnector.StartedOptions,
    stateKey: String,
): KeemunComponentConnector<State, Msg> = when (stateSerializer) {
    // With no serializer, stateKey is ignored and the three-argument non-saving overload is
    // chosen, so the creator always gets null.
    null -> KeemunComponentConnector(componentContext, storeCreator, startedOptions)
    else -> KeemunComponentConnector(componentContext, storeCreator, stateSerializer, startedOptions, stateKey)
}

/**
 * Saves the state as itself by passing the identity Converter, so State is both the stored and the
 * serialized type; for example, with the default key the value is stored under "FEATURE_STATE".
 */
public fun <State : Any, Msg> KeemunComponentConnector(
    componentContext: ComponentContext,
    storeCreator: CoroutineScope.(
        savedState: State?,
    ) -> Store<State, Msg>,
    stateSerializer: KSerializer<State>,
    startedOptions: KeemunComponentConnector.StartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey: String = "FEATURE_STATE",
): KeemunComponentConnector<State, Msg> = SavedStateComponentConnector(
    componentContext,
    { savedState -> StoreHolder(startedOptions) { storeCreator(this, savedState) } },
    stateSerializer,
    KeemunComponentConnector.Converter(),
    stateKey
)

/**
 * State is turned into SavedState by savedStateConverter before it is serialized under
 * stateKey.
 */
public fun <SavedState : Any, State, Msg> KeemunComponentConnector(
    componentContext: ComponentContext,
    storeCreator: CoroutineScope.(
        savedState: State?,
    ) -> Store<State, Msg>,
    savedStateSerializer: KSerializer<SavedState>,
    savedStateConverter: KeemunComponentConnector.Converter<State, SavedState>,
    startedOptions: KeemunComponentConnector.StartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey: String = "FEATURE_STATE",
): KeemunComponentConnector<State, Msg> = SavedStateComponentConnector(
    componentContext,
    { savedState -> StoreHolder(startedOptions) { storeCreator(this, savedState) } },
    savedStateSerializer,
    savedStateConverter,
    stateKey
)

/**
 * Wraps a non-saving connector over State and Msg into one that exposes ViewState and accepts only
 * ExternalMsg, which the ExternalMsg : Msg bound lets the code turn into inner messages.
 */
public fun <State, Msg, ViewState, ExternalMsg: Msg> KeemunComponentConnector(
    componentContext: ComponentContext,
    featureParams: FeatureParams<State, Msg, ViewState, ExternalMsg>,
    startedOptions: KeemunComponentConnector.StartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
): KeemunComponentConnector<ViewState, ExternalMsg> {
    // Resolves to the non-saving overload, so the state argument passed to the Store builder is
    // always null here.
    val defaultStore = KeemunComponentConnector<State, Msg>(
        componentContext,
        { state -> Store(state, featureParams.storeParams, this) },
        startedOptions
    )

    // Both transforms are read from featureParams once, when the connector is built, and the
    // wrapper below keeps using these captured values.
    val viewStateTransform = featureParams.viewStateTransform
    val externalMessageTransform = featureParams.externalMessageTransform

    // Adapter that reuses the inner store's scope and translates state outward and messages
    // inward.
    val transformedStore = object : Store<ViewState, ExternalMsg> {
        override val scope: CoroutineScope = defaultStore.scope
        // mapLatest drops an unfinished transform when a newer state arrives, and flowOn moves
        // that work to Dispatchers.Default. SharingStarted.Lazily starts collecting on the first
        // subscriber and keeps collecting for the life of the inner scope. The initial value
        // blocks the building thread until the current state has been transformed.
        override val state: StateFlow<ViewState> = defaultStore.state
            .mapLatest { state -> viewStateTransform(state) }
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = defaultStore.scope,
                started = SharingStarted.Lazily,
                // The initial view state is computed synchronously from the current store state.
                initialValue = runBlocking { viewStateTransform(defaultStore.state.value) }
            )
        // The transform runs on the caller's thread before the message reaches the inner store.
        override fun dispatch(msg: ExternalMsg) = defaultStore.dispatch(externalMessageTransform(msg))
        // Same translation as dispatch, but suspends for as long as the inner syncDispatch does.
        override suspend fun syncDispatch(msg: ExternalMsg) = defaultStore.syncDispatch(externalMessageTransform(msg))
    }

    // Context calls go to componentContext and store calls to the adapter. The scope owner is a
    // new one built from the same context, not the one held by the inner connector.
    return object : KeemunComponentConnector<ViewState, ExternalMsg>,
        ComponentContext by componentContext,
        CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(componentContext),
        Store<ViewState, ExternalMsg> by transformedStore {
    }
}

/**
 * Same wrapping as the featureParams overload, but the underlying state is saved with
 * stateSerializer under stateKey.
 */
public fun <State : Any, Msg, ViewState, ExternalMsg: Msg> KeemunComponentConnector(
    componentContext: ComponentContext,
    featureParams: FeatureParams<State, Msg, ViewState, ExternalMsg>,
    stateSerializer: KSerializer<State>,
    startedOptions: KeemunComponentConnector.StartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey: String = "FEATURE_STATE",
): KeemunComponentConnector<ViewState, ExternalMsg> {
    // The non-null serializer and the State : Any bound select the saving overload with the
    // identity converter, so the Store builder receives the restored state or null.
    val defaultStore = KeemunComponentConnector<State, Msg>(
        componentContext,
        { state -> Store(state, featureParams.storeParams, this) },
        stateSerializer,
        startedOptions,
        stateKey
    )

    // Captured once at construction, as in the non-saving featureParams overload.
    val viewStateTransform = featureParams.viewStateTransform
    val externalMessageTransform = featureParams.externalMessageTransform

    // Identical adapter to the non-saving overload; only the inner connector differs.
    val transformedStore = object : Store<ViewState, ExternalMsg> {
        override val scope: CoroutineScope = defaultStore.scope
        // View state is derived from the restored state too, so after a restore the initial view
        // state reflects saved data rather than a fresh default.
        override val state: StateFlow<ViewState> = defaultStore.state
            .mapLatest { state -> viewStateTransform(state) }
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = defaultStore.scope,
                started = SharingStarted.Lazily,
                // The initial view state is computed synchronously from the current store state.
                initialValue = runBlocking { viewStateTransform(defaultStore.state.value) }
            )
        // External messages pass through the transform before reaching the saving store.
        override fun dispatch(msg: ExternalMsg) = defaultStore.dispatch(externalMessageTransform(msg))
        override suspend fun syncDispatch(msg: ExternalMsg) = defaultStore.syncDispatch(externalMessageTransform(msg))
    }

    // Same delegation as the other featureParams overloads; saving is handled by the inner
    // connector, not by this object.
    return object : KeemunComponentConnector<ViewState, ExternalMsg>,
        ComponentContext by componentContext,
        CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(componentContext),
        Store<ViewState, ExternalMsg> by transformedStore {
    }
}

/**
 * Like the serializer overload, but the stored form is SavedState, so State itself needs no
 * serializer and need not be non-null.
 */
public fun <SavedState : Any, State, Msg, ViewState, ExternalMsg: Msg> KeemunComponentConnector(
    componentContext: ComponentContext,
    featureParams: FeatureParams<State, Msg, ViewState, ExternalMsg>,
    savedStateSerializer: KSerializer<SavedState>,
    savedStateConverter: KeemunComponentConnector.Converter<State, SavedState>,
    startedOptions: KeemunComponentConnector.StartedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey: String = "FEATURE_STATE",
): KeemunComponentConnector<ViewState, ExternalMsg> {
    // Explicit type arguments select the converter overload: the state is turned into SavedState
    // by perform before saving and back by reverse on restore.
    val defaultStore = KeemunComponentConnector<SavedState, State, Msg>(
        componentContext,
        { state -> Store(state, featureParams.storeParams, this) },
        savedStateSerializer,
        savedStateConverter,
        startedOptions,
        stateKey
    )

    // Captured once at construction; later reads of featureParams do not affect this connector.
    val viewStateTransform = featureParams.viewStateTransform
    val externalMessageTransform = featureParams.externalMessageTransform

    // Same adapter again, so all three featureParams overloads share the same view and message
    // behaviour.
    val transformedStore = object : Store<ViewState, ExternalMsg> {
        override val scope: CoroutineScope = defaultStore.scope
        // Reading the inner state here means the blocking initial transform runs on whatever state
        // the converter's reverse produced, or on the store's own start state when it returned
        // null.
        override val state: StateFlow<ViewState> = defaultStore.state
            .mapLatest { state -> viewStateTransform(state) }
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = defaultStore.scope,
                started = SharingStarted.Lazily,
                // The initial view state is computed synchronously from the current store state.
                initialValue = runBlocking { viewStateTransform(defaultStore.state.value) }
            )
        override fun dispatch(msg: ExternalMsg) = defaultStore.dispatch(externalMessageTransform(msg))
        // Suspending counterpart of dispatch, using the same message transform.
        override suspend fun syncDispatch(msg: ExternalMsg) = defaultStore.syncDispatch(externalMessageTransform(msg))
    }

    // Only the inner connector saves state, through the converter; this wrapper keeps nothing of
    // its own.
    return object : KeemunComponentConnector<ViewState, ExternalMsg>,
        ComponentContext by componentContext,
        CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner(componentContext),
        Store<ViewState, ExternalMsg> by transformedStore {
    }
}
