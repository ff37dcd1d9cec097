/*
 * Builds the four air-booking screens (search, results, ticket details and filter) as Keemun
 * stores hosted in Decompose component contexts. Each `create…` method assembles feature params
 * around an effect handler whose `output` lambda turns the feature's output events into calls on
 * the caller's callbacks, so navigation and cross-screen effects stay with the caller. The
 * constructor dependencies are shared by all four factories. The search and result features also
 * take a `SharedFlow` through which the caller can push input events. The nested feature classes
 * delegate their whole `Store` API to a `KeemunComponentConnector` and add a composable `Render`.
 */
package com.solvatec.feature.air_search

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.airline.bodyes.AirToCartBodyItem
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.entities.core.convertToListPolicy
import com.solvatec.feature.air_search.internal.entities.Filter
import com.solvatec.feature.air_search.internal.filter.AirFilterUI
import com.solvatec.feature.air_search.internal.filter.feature.FilterFeatureContext
import com.solvatec.feature.air_search.internal.filter.feature.FilterMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterOutputEvent
import com.solvatec.feature.air_search.internal.filter.feature.FilterState
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import com.solvatec.feature.air_search.internal.filter.feature.filterEffectHandler
import com.solvatec.feature.air_search.internal.filter.feature.filterFeatureParams
import com.solvatec.feature.air_search.internal.result.AirResultUI
import com.solvatec.feature.air_search.internal.result.feature.ResultFeatureContext
import com.solvatec.feature.air_search.internal.result.feature.ResultInputEvent
import com.solvatec.feature.air_search.internal.result.feature.ResultMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultOutputEvent
import com.solvatec.feature.air_search.internal.result.feature.ResultState
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import com.solvatec.feature.air_search.internal.result.feature.resultEffectHandler
import com.solvatec.feature.air_search.internal.result.feature.resultFeatureParams
import com.solvatec.feature.air_search.internal.search.AirSearchUI
import com.solvatec.feature.air_search.internal.search.feature.SearchInputEvent
import com.solvatec.feature.air_search.internal.search.feature.SearchMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchOutputEvent
import com.solvatec.feature.air_search.internal.search.feature.SearchState
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
import com.solvatec.feature.air_search.internal.search.feature.searchEffectHandler
import com.solvatec.feature.air_search.internal.search.feature.searchFeatureParams
import com.solvatec.feature.air_search.internal.ticket.AirTicketUI
import com.solvatec.feature.air_search.internal.ticket.feature.TicketExternalMsg
import com.solvatec.feature.air_search.internal.ticket.feature.TicketFeatureContext
import com.solvatec.feature.air_search.internal.ticket.feature.TicketMsg
import com.solvatec.feature.air_search.internal.ticket.feature.TicketOutputEvent
import com.solvatec.feature.air_search.internal.ticket.feature.TicketState
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState
import com.solvatec.feature.air_search.internal.ticket.feature.ticketEffectHandler
import com.solvatec.feature.air_search.internal.ticket.feature.ticketFeatureParams
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDate
import stg.presentation.resource.ResourceManager

/**
 * Holds the services and account data every factory draws from; one instance can create any number
 * of features, and each created feature receives the same service objects and the same
 * `accountRights`.
 */
class OldAirFeatureScope(
    private val resourceManager: ResourceManager,
    private val analyticsService: AnalyticsService,
    private val networkService: NetworkService,
    private val inAppNotificationService: InAppNotificationService,
    private val accountRights: AccountResponse.Rights,
    private val travelPolicy: StateFlow<List<PolicyResponse>>,
) {

    /**
     * Creates the search screen; its effect handler gets the air and informant network services
     * plus the caller's `input` flow, and `init` is forwarded unchanged to the feature params.
     */
    fun createAirSearchFeature(
        componentContext: ComponentContext,
        init: SearchInitialValues.OldAir?,
        input: SharedFlow<SearchInputEvent>,
        onUpdateBadge: () -> Unit,
        onClose: () -> Unit,
        onAirResult: (SearchOutputEvent.AirResult) -> Unit,
    ): AirSearchFeature = AirSearchFeature(
        componentContext = componentContext,
        featureParams = searchFeatureParams(
            resourceManager = resourceManager,
            init = init,
            effectHandler = searchEffectHandler(
                service = networkService.air,
                informant = networkService.informant,
                input = input,
                analyticsService = analyticsService,
                output = { event ->
                    when (event) {
                        // The `when` switches over the sealed output type, so adding a new
                        // `SearchOutputEvent` subtype fails to compile until a branch is added
                        // here; object events are matched by equality, data events by `is`.
                        SearchOutputEvent.UpdateBadge -> onUpdateBadge()
                        is SearchOutputEvent.AirResult -> onAirResult(event)
                        // `Close` only reports to the caller; closing the screen is up to whatever
                        // `onClose` does.
                        SearchOutputEvent.Close -> onClose()
                    }
                },
            ),
        ),
    )

    /**
     * Creates the results screen; `travelPolicy.value` is read once here, so a later emission of
     * the policy flow does not reach a result feature that was already created, only the next one
     * built by this method.
     */
    fun createAirResultFeature(
        componentContext: ComponentContext,
        featureContext: ResultFeatureContext,
        input: SharedFlow<ResultInputEvent>,
        onCancel: () -> Unit,
        onSelectAirportFrom: (from: Int) -> Unit,
        onSelectAirportTo: (to: Int) -> Unit,
        onSelectInDate: (date: LocalDate) -> Unit,
        onSelectOutDate: (date: LocalDate?) -> Unit,
        onSelectEmployeesCount: (count: Int) -> Unit,
        onSelectTariffType: (tariff: AirTariffType) -> Unit,
        onExchangeSelectAirports: () -> Unit,
        onRequestAirports: (query: String) -> Unit,
        onUpdateBadge: () -> Unit,
        onOpenTicket: (event: ResultOutputEvent.OutputOpenTicket) -> Unit,
        onOpenFilter: (event: ResultOutputEvent.OutputOpenFilter) -> Unit,
    ): AirResultFeature = AirResultFeature(
        componentContext = componentContext,
        featureParams = resultFeatureParams(
            travelPolicy = travelPolicy.value.convertToListPolicy(),
            resourceManager = resourceManager,
            featureContext = featureContext,
            buyTripPersonal = accountRights.buyTripPersonal,
            effectHandler = resultEffectHandler(
                service = networkService.air,
                input = input,
                output = { event ->
                    when (event) {
                        // The result feature's `Close` event is routed to `onCancel`; the other
                        // branches unwrap the event payload before calling, e.g.
                        // `OutputSelectAirportFrom` carrying id 5 becomes
                        // `onSelectAirportFrom(5)`.
                        ResultOutputEvent.Close -> onCancel()
                        is ResultOutputEvent.OutputOpenTicket -> onOpenTicket(event)
                        is ResultOutputEvent.OutputOpenFilter -> onOpenFilter(event)
                        is ResultOutputEvent.OutputSelectAirportFrom -> onSelectAirportFrom(event.id)
                        is ResultOutputEvent.OutputSelectAirportTo -> onSelectAirportTo(event.id)
                        is ResultOutputEvent.OutputSelectEmployeesCount -> onSelectEmployeesCount(event.count)
                        is ResultOutputEvent.OutputSelectInDate -> onSelectInDate(event.date)
                        is ResultOutputEvent.OutputSelectOutDate -> onSelectOutDate(event.date)
                        is ResultOutputEvent.OutputSelectTariffType -> onSelectTariffType(event.tariff)
                        // Swapping airports carries no payload, so this object event is matched by
                        // equality and the caller decides how to exchange the two airports.
                        ResultOutputEvent.OutputExchangeSelectAirports -> onExchangeSelectAirports()
                        is ResultOutputEvent.OutputRequestAirports -> onRequestAirports(event.query)
                        // Badge updates from results go to the same kind of callback the search
                        // factory uses, letting the caller refresh one badge from either screen.
                        ResultOutputEvent.UpdateBadge -> onUpdateBadge()
                    }
                },
                inAppNotificationService = inAppNotificationService,
                analyticsService = analyticsService,
            ),
        ),
    )

    /**
     * Creates the ticket screen; unlike search and results, its effect handler receives no network
     * service and no input flow, only analytics and the output routing.
     */
    fun createAirTicketFeature(
        componentContext: ComponentContext,
        featureContext: TicketFeatureContext,
        onClose: () -> Unit,
        onResult: (Boolean) -> Unit,
        onToCart: (List<AirToCartBodyItem>) -> Unit,
    ): AirTicketFeature = AirTicketFeature(
        componentContext = componentContext,
        featureParams = ticketFeatureParams(
            buyTripPersonal = accountRights.buyTripPersonal,
            resourceManager = resourceManager,
            featureContext = featureContext,
            effectHandler = ticketEffectHandler(
                analyticsService = analyticsService,
                output = { event ->
                    when (event) {
                        // `OutputResultOperation` passes its Boolean `value` to `onResult`, and
                        // `OutputToCart` hands the caller the list of cart items in `body`.
                        TicketOutputEvent.Close -> onClose()
                        is TicketOutputEvent.OutputResultOperation -> onResult(event.value)
                        is TicketOutputEvent.OutputToCart -> onToCart(event.body)
                    }
                },
            ),
        ),
    )

    /**
     * Creates the filter screen; the chosen `Filter.Selected` reaches the caller only through
     * `onApply`, which the caller can forward to the results screen.
     */
    fun createAirFilterFeature(
        componentContext: ComponentContext,
        featureContext: FilterFeatureContext,
        onClose: () -> Unit,
        onApply: (Filter.Selected) -> Unit,
    ): AirFilterFeature = AirFilterFeature(
        componentContext = componentContext,
        featureParams = filterFeatureParams(
            featureContext = featureContext,
            buyTripPersonal = accountRights.buyTripPersonal,
            effectHandler = filterEffectHandler(
                analyticsService = analyticsService,
                output = { event ->
                    when (event) {
                        // Apart from analytics, the filter effect handler has only two ways out:
                        // closing without a selection, or applying one.
                        FilterOutputEvent.Close -> onClose()
                        is FilterOutputEvent.Apply -> onApply(event.value)
                    }
                },
            ),
            resourceManager = resourceManager,
        ),
    )

    /**
     * Its state is saved and restored through `SearchState.serializer()` under the key
     * "FEATURE_STATE". Results and filter use the same key, so each feature needs its own
     * `ComponentContext`; two features sharing one context would register the same key twice.
     */
    class AirSearchFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<SearchState, SearchMsg, SearchViewState, SearchMsg>,
    ) : Store<SearchViewState, SearchMsg> by KeemunComponentConnector(
        componentContext,
        stateSerializer = SearchState.serializer(),
        stateKey = "FEATURE_STATE",
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        // Passes the store itself to the UI, which reads `SearchViewState` from it and dispatches
        // `SearchMsg` back through it.
        @Composable
        fun Render() = AirSearchUI(this)
    }

    /**
     * The store's public message type is `ResultMsg`, the same type the feature handles
     * internally, so the UI can send any result message.
     */
    class AirResultFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ResultState, ResultMsg, ResultViewState, ResultMsg>,
    ) : Store<ResultViewState, ResultMsg> by KeemunComponentConnector(
        componentContext,
        stateSerializer = ResultState.serializer(),
        stateKey = "FEATURE_STATE",
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * The opt-in lets this `Render` call `AirResultUI` without pushing the experimental
         * Material requirement onto callers of `Render`.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun Render() = AirResultUI(this)
    }

    // Ticket state is not saved, so no state key is passed.
    class AirTicketFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TicketState, TicketMsg, TicketViewState, TicketExternalMsg>,
    ) : Store<TicketViewState, TicketExternalMsg> by KeemunComponentConnector(
        componentContext,
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * The ticket store's public message type is `TicketExternalMsg`, not `TicketMsg`, so the
         * UI receiving `this` can dispatch only the external messages.
         */
        @Composable
        fun Render() = AirTicketUI(this)
    }

    /**
     * Filter state is saved with `FilterState.serializer()` under the same "FEATURE_STATE" key, so
     * the filter needs a component context of its own.
     */
    class AirFilterFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<FilterState, FilterMsg, FilterViewState, FilterMsg>,
    ) : Store<FilterViewState, FilterMsg> by KeemunComponentConnector(
        componentContext,
        stateSerializer = FilterState.serializer(),
        stateKey = "FEATURE_STATE",
        startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
        featureParams = featureParams,
    ) {
        /**
         * Like the other `Render` methods, this one hands the store to its UI, which reads
         * `FilterViewState` and sends `FilterMsg` back through it.
         */
        @Composable
        fun Render() = AirFilterUI(this)
    }
}
