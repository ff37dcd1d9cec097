/*
 * Builds the debug panel's screens as navigable components that all share one state store. A
 * lazily built holder creates the main store on first use from the services passed to the
 * constructor, and returns that same store on every later call. Each route method wraps the store
 * in a DebugPanelFeature. That wrapper connects it to a Decompose ComponentContext through a
 * Keemun connector, maps the shared DebugPanelState into a section-specific view state through a
 * StateTransform, and forwards messages unchanged. Render then hands the wrapper to the section's
 * composable UI, so a change made from any section reaches the transform of every section built on
 * that store.
 */
package com.solvatec.feature.debug_panel

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.core.app.NotificationManagerCompat
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.feature.debug_panel.account.store.accountStateTransform
import com.solvatec.feature.debug_panel.account.ui.AccountUi
import com.solvatec.feature.debug_panel.analytics.store.analyticStateTransform
import com.solvatec.feature.debug_panel.analytics.ui.AnalyticUi
import com.solvatec.feature.debug_panel.environment.store.environmentStateTransform
import com.solvatec.feature.debug_panel.environment.ui.EnvironmentUi
import com.solvatec.feature.debug_panel.features.store.featureTogglesStateTransform
import com.solvatec.feature.debug_panel.features.ui.FeatureToggleUi
import com.solvatec.feature.debug_panel.information.store.informationStateTransform
import com.solvatec.feature.debug_panel.information.ui.InformationUi
import com.solvatec.feature.debug_panel.main.store.DebugPanelApplication
import com.solvatec.feature.debug_panel.main.store.DebugPanelEnvironments
import com.solvatec.feature.debug_panel.main.store.DebugPanelExternalMsg
import com.solvatec.feature.debug_panel.main.store.DebugPanelMsg
import com.solvatec.feature.debug_panel.main.store.DebugPanelState
import com.solvatec.feature.debug_panel.main.store.debugPanelEffectHandler
import com.solvatec.feature.debug_panel.main.store.debugPanelStateTransform
import com.solvatec.feature.debug_panel.main.store.debugPanelStoreParams
import com.solvatec.feature.debug_panel.main.ui.DebugPanelUi
import com.solvatec.feature.debug_panel.notification.ui.NotificationUi
import com.solvatec.feature.debug_panel.push.store.pushNotificationStateTransform
import com.solvatec.feature.debug_panel.push.ui.PushNotificationUi
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Most constructor parameters are only captured to build the main store and its effect handler.
 * resourceManager is the exception: it is kept as a field because several section transforms need
 * it.
 */
class DebugPanelFeatureScope(
    context: Context,
    inAppNotificationService: InAppNotificationService,
    featureTogglingService: FeatureTogglingService,
    accountStore: AccountStore,
    persistentDataService: PersistentDataService,
    applicationInfo: DebugPanelApplication,
    environments: DebugPanelEnvironments,
    analyticsConfiguration: AnalyticsService.Config,
    firebasePushTokenFactory: suspend () -> String,
    private val resourceManager: ResourceManager,
) {

    // Shared main store, created once on first request and reused by every section
    private val mainStoreHolder: (DebugPanelState?) -> Store<DebugPanelState, DebugPanelMsg> by lazy {
        // Captured by the holder lambda and null until the first call. After that, the holder
        // returns this instance whatever initial state it is given.
        var store: Store<DebugPanelState, DebugPanelMsg>? = null
        // The scope is created once inside the lazy block and owns the main store's coroutines. It
        // is not derived from any ComponentContext, so it is shared across all sections rather
        // than scoped to one.
        val scope = CoroutineScope(Dispatchers.Default)
        // Example: the first call with restored state S1 builds the store from S1. A later call
        // with S2 returns that same store, and S2 is dropped.
        val holder: (DebugPanelState?) -> Store<DebugPanelState, DebugPanelMsg> = { initialState ->
            store ?: Store(
                initialState = initialState,
                params = debugPanelStoreParams(
                    applicationInfo = applicationInfo,
                    environments = environments,
                    analyticsConfiguration = analyticsConfiguration,
                    notificationManager = NotificationManagerCompat.from(context),
                    effectHandler = debugPanelEffectHandler(
                        context = context,
                        inAppNotificationService = inAppNotificationService,
                        persistentDataService = persistentDataService,
                        featureTogglingService = featureTogglingService,
                        accountStore = accountStore,
                        firebasePushTokenFactory = firebasePushTokenFactory,
                    )
                ),
                scope = scope
            ).also { store = it }
        }
        // The lazy caches this function, not a store. No store exists until a section's connector
        // first invokes the holder.
        holder
    }

    /** Main debug panel route */
    fun main(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
        onInformationClick: () -> Unit,
        onAccountClick: () -> Unit,
        onFeatureFlagsClick: () -> Unit,
        onEnvironmentClick: () -> Unit,
        onAnalyticsClick: () -> Unit,
        onPushNotificationClick: () -> Unit,
        onInAppNotificationClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = debugPanelStateTransform()
    ) { store ->
        DebugPanelUi(
            store = store,
            onCloseClick = onCloseClick,

            onInformationClick = onInformationClick,

            onAccountClick = onAccountClick,
            onFeatureFlagsClick = onFeatureFlagsClick,
            onEnvironmentClick = onEnvironmentClick,
            onAnalyticsClick = onAnalyticsClick,
            onPushNotificationClick = onPushNotificationClick,
            onInAppNotificationClick = onInAppNotificationClick
        )
    }

    /** Information section */
    fun information(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = informationStateTransform()
    ) { store ->
        InformationUi(
            store = store,
            onCloseClick = onCloseClick
        )
    }

    /** Account section */
    fun account(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = accountStateTransform(resourceManager)
    ) { store ->
        AccountUi(
            store = store,
            onCloseClick = onCloseClick
        )
    }

    /** Environment section */
    fun environment(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = environmentStateTransform()
    ) { store ->
        EnvironmentUi(
            store = store,
            onCloseClick = onCloseClick,
        )
    }

    /** PushNotification section */
    fun pushNotification(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = pushNotificationStateTransform(resourceManager)
    ) { store ->
        PushNotificationUi(
            store = store,
            onCloseClick = onCloseClick,
        )
    }

    /** InAppNotification section */
    fun inAppNotification(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = object : StateTransform<DebugPanelState, Unit> {
            // Every main state maps to Unit, so this section's StateFlow keeps one value and never
            // emits again. NotificationUi therefore uses the store only for dispatching.
            override suspend fun invoke(state: DebugPanelState) = Unit
        }
    ) { store ->
        NotificationUi(
            store = store,
            onCloseClick = onCloseClick,
        )
    }

    /** FeatureToggle section */
    fun featureToggles(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = featureTogglesStateTransform(resourceManager),
    ) { store ->
        FeatureToggleUi(
            store = store,
            onCloseClick = onCloseClick,
        )
    }

    /** Analytic section */
    fun analytics(
        componentContext: ComponentContext,
        onCloseClick: () -> Unit,
    ) = DebugPanelFeature(
        componentContext = componentContext,
        stateTransform = analyticStateTransform(resourceManager),
    ) { store ->
        AnalyticUi(
            store = store,
            onCloseClick = onCloseClick,
        )
    }

    /**
     * Declared inner so the connector factory can reach mainStoreHolder. The Store interface is
     * implemented by delegating to the wrapper built in the run block when the feature is
     * constructed.
     */
    inner class DebugPanelFeature<T : Any>(
        componentContext: ComponentContext,
        stateTransform: StateTransform<DebugPanelState, T>,
        private val composeFactory: @Composable (store: Store<T, DebugPanelExternalMsg>) -> Unit,
    ) : Store<T, DebugPanelExternalMsg> by run<Store<T, DebugPanelExternalMsg>>({
        /**
         * The factory ignores its coroutine scope and always goes through mainStoreHolder, so every
         * section shares one main store. Only the first restored or initial state is used.
         */
        val store = KeemunComponentConnector(
            componentContext,
            { initialState -> mainStoreHolder(initialState) },
            DebugPanelState.serializer(),
        )
        /**
         * The wrapper exposes the store to a section as state T plus DebugPanelExternalMsg input,
         * hiding the full DebugPanelState.
         */
        object : Store<T, DebugPanelExternalMsg> {
            // Reuses the connector store's scope, so the stateIn sharing below runs there.
            override val scope = store.scope

            // Messages pass through unchanged. Since all sections resolve to the same main store,
            // a message from one section can alter the state that every other section's transform
            // sees.
            override fun dispatch(msg: DebugPanelExternalMsg) = store
                .dispatch(msg)

            // mapLatest cancels a transform still running when a newer main state arrives, so
            // after two quick changes only the second one's result is published. flowOn moves the
            // transforms to Dispatchers.Default. SharingStarted.Lazily starts collecting on the
            // first subscriber and keeps collecting while the scope is active. The initial value
            // comes from runBlocking, which blocks the constructing thread until the transform of
            // the current state finishes, so state.value is valid before any collection.
            override val state: StateFlow<T> = store.state
                .mapLatest(stateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    scope = store.scope,
                    started = SharingStarted.Lazily,
                    initialValue = runBlocking { stateTransform.invoke(store.state.value) },
                )

            // Forwards to the connector store's syncDispatch and suspends for as long as that call
            // does.
            override suspend fun syncDispatch(msg: DebugPanelExternalMsg) = store
                .syncDispatch(msg)
        }
    }) {
        // Entry point for the navigation host to draw this section.
        @Composable
        fun Render() {
            // Passes the feature itself, which is the delegated Store. The UI reads the
            // transformed state and dispatches through the same wrapper.
            composeFactory(this)
        }
    }
}
