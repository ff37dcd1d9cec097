/*
 * Builds the effect handler for the transfer search result screen. It runs screen input events,
 * network requests, store updates and analytics calls. Three MutableStateFlows hold the latest
 * transfer search, travel policy and account results, and ObserveTransfers merges them into one
 * result message for the reducer. ObserveInput collects the input flow and turns each event into
 * more effects through the local handle function, or into navigation events through sendOutput.
 * The mutable changeDateRequestFlag is shared across events: SetupSearch writes it and
 * NavigateTransferDetails reads it.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.transfer.TransferSearchResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferSearch
import com.solvatec.feature.transfer.common.TravelPolicy
import com.solvatec.feature.transfer.common.toTransferSearchDto
import com.solvatec.feature.transfer.common.toTransfers
import com.solvatec.feature.transfer.common.toTravelPolicy
import com.solvatec.feature.transfer.network.TransferEndpoint

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.lce.LCE
import io.github.quarito.monadic.result.Result

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import stg.network.NetworkService
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import stg.presentation.resource.ResourceManager

/**
 * The two stores are shared HTTP endpoint caches that this handler only observes and
 * force-updates; the transfer search itself goes straight through networkService, using
 * transferSearch as captured when the handler is built.
 */
@Suppress("LongParameterList")
fun searchResultEffectHandler(
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    transferSearch: TransferSearch,
    inAppNotificationService: InAppNotificationService,
    travelPolicyStore: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
    accountStore: HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>,
    input: Flow<SearchResultInputEvent>,
    sendOutput: (SearchResultOutputEvent) -> Unit
): EffectHandler<SearchResultEffect, SearchResultInternalMsg> {
    // Each state starts as Loading, so the combined result stays non-content until the first
    // search finishes and both stores report content.
    val transferState = MutableStateFlow<Refreshable<LCE<Unit, TransferSearchResponse, HttpFailure<HttpErrorResponse<String>>>>>(
        with(Refreshable) { LCE.Loading().loaded }
    )
    // Filled only by ObserveTravelPolicies, which copies each value emitted by travelPolicyStore.
    val travelPoliciesState = MutableStateFlow<Refreshable<LCE<Unit, List<PolicyResponse>, HttpFailure<HttpErrorResponse<String>>>>>(
        with(Refreshable) { LCE.Loading().loaded }
    )
    // Filled only by ObserveAccount, which copies each value emitted by accountStore.
    val accountState = MutableStateFlow<Refreshable<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>>>(
        with(Refreshable) { LCE.Loading().loaded }
    )
    // Passed on to the transfer details screen
    var changeDateRequestFlag = false

    // handle is local so that one effect can start others inside the same receiver scope; launch
    // is called on that scope, so each launched job lives as long as it does.
    return EffectHandler { received, dispatch ->
        fun handle(effect: SearchResultEffect) {
            when (effect) {
                // Turns screen input into effects and output events
                SearchResultEffect.ObserveInput -> launch {
                    // Events are handled one at a time, in arrival order, for as long as the
                    // launched job runs.
                    input.collect { event ->
                        when (event) {
                            // Observers are launched before the forced updates and the search.
                            // Launching is not completing, so these steps only set the order in
                            // which jobs start.
                            SearchResultInputEvent.Init -> {
                                handle(SearchResultEffect.ObserveTransfers)
                                handle(SearchResultEffect.ObserveTravelPolicies)
                                handle(SearchResultEffect.ObserveAccount)
                                handle(SearchResultEffect.SetupInitialTravelPolicyId)

                                // Store refreshes come back to the screen through the observers
                                // started above, not through these calls.
                                handle(SearchResultEffect.ForceUpdateTravelPolicies)
                                handle(SearchResultEffect.ForceUpdateAccount)
                                handle(SearchResultEffect.SearchTransfers)
                                handle(SearchResultEffect.LogEventDestinationPageView)
                            }

                            is SearchResultInputEvent.AllSelectedTravelPolicyChanged -> {
                                handle(SearchResultEffect.ChangeAllSelectedTravelPolicy(event.isAll))
                            }

                            // A retry reruns only the transfer search and keeps the cached
                            // policies and account.
                            SearchResultInputEvent.SearchTransfersRetry -> {
                                handle(SearchResultEffect.SearchTransfers)
                            }

                            // Pull-to-refresh refreshes all three sources that feed the combined
                            // result.
                            SearchResultInputEvent.PullToRefresh -> {
                                handle(SearchResultEffect.ForceUpdateTravelPolicies)
                                handle(SearchResultEffect.ForceUpdateAccount)
                                handle(SearchResultEffect.SearchTransfers)
                            }

                            // The back tap is logged before the Back output is sent.
                            SearchResultInputEvent.NavigateBack ->  {
                                handle(SearchResultEffect.LogEventDestinationBackButtonTap)
                                sendOutput(SearchResultOutputEvent.Back)
                            }

                            SearchResultInputEvent.NavigateSearchFilters -> {
                                sendOutput(SearchResultOutputEvent.SearchFilters)
                            }

                            SearchResultInputEvent.OpenTravelPolicyRules -> {
                                sendOutput(SearchResultOutputEvent.TravelPolicyRules)
                            }

                            SearchResultInputEvent.CloseTravelPolicyRules -> {
                                sendOutput(SearchResultOutputEvent.CloseTravelPolicyRules)
                            }

                            is SearchResultInputEvent.NavigateTransferDetails -> {
                                // isChangeDateApi is the value stored by the latest SetupSearch,
                                // or false if none has arrived; the excluded policies are passed
                                // on as ids only.
                                sendOutput(SearchResultOutputEvent.TransferDetails(
                                    transfer = event.transfer.transfer,
                                    removingPolicyIds = event.transfer.excludedPolicies.map { policy -> policy.id },
                                    isChangeDateApi = changeDateRequestFlag
                                ))
                            }

                            // The notification service is told about the action before the
                            // positive snackbar request is made.
                            SearchResultInputEvent.CatchInAppNotificationAction -> {
                                inAppNotificationService.notifyAction()
                                handle(SearchResultEffect.ShowNotificationPositiveSnackbar)
                            }

                            is SearchResultInputEvent.CatchInAppNotificationErrorAction -> {
                                inAppNotificationService.notifyError()
                                handle(SearchResultEffect.ShowNotificationNegativeSnackbar(event.isGDS))
                            }

                            // Launches another combine collector over the same three states.
                            SearchResultInputEvent.SearchSubscribe -> {
                                handle(SearchResultEffect.ObserveTransfers)
                            }

                            is SearchResultInputEvent.SetupSearch -> {
                                // The flag is stored before any search starts, so a details screen
                                // opened after this event gets the new value.
                                changeDateRequestFlag = event.isChangeDateApi

                                when (event.reason) {
                                    ChangeSearchReason.FILTERS_CHANGED -> handle(SearchResultEffect.SearchTransfers)
                                    // With a transfer result already held, a retry searches again.
                                    // Otherwise it refreshes travel policies and repeats the
                                    // transfer search.
                                    ChangeSearchReason.RETRY -> if(transferState.value.hasValue()) handle(SearchResultEffect.SearchTransfers) else {
                                        handle(SearchResultEffect.ForceUpdateTravelPolicies)
                                        handle(SearchResultEffect.SearchTransfers)
                                    }
                                }
                            }
                        }
                    }
                }

                SearchResultEffect.ObserveTransfers -> launch {
                    // combine emits once each flow has a value, which state flows always have, and
                    // again on every later change to any of them. For example, if transfer and
                    // account are Content but policies are Loading, the else branch runs and no
                    // merged list is built.
                    combine(transferState, travelPoliciesState, accountState) { transfer, travelPolicies, account ->
                        val transferLce = transfer.value
                        val travelPoliciesLce = travelPolicies.value
                        val accountLce = account.value
                        if (transferLce is LCE.Content && travelPoliciesLce is LCE.Content && accountLce is LCE.Content) {
                            // The account rights decide personalBuyingOnly, which
                            // combineSuccessResponses uses together with the three responses.
                            val rights = accountLce.value.info.rights
                            LCE.Content(
                                combineSuccessResponses(
                                    transferSearchResponse = transferLce.value,
                                    travelPolicyResponse = travelPoliciesLce.value,
                                    accountResponse = accountLce.value,
                                    personalBuyingOnly = personalBuyingOnly(rights.buyTripAccount, rights.buyTripPersonal),
                                    resourceManager = resourceManager
                                )
                            )
                        } else {
                            // The three LCEs are passed in a fixed order: transfer, policies,
                            // account. Any failure among them is wrapped in ContentFailure.
                            combineNonContentLce(listOf(transferLce, travelPoliciesLce, accountLce)) { failure ->
                                ContentFailure(failure)
                            }
                        }
                    }.collect { lce -> dispatch(SearchResultInternalMsg.TransferResultChanged(lce)) }
                }

                SearchResultEffect.ForceUpdateTravelPolicies -> launch {
                    // Whatever the refresh brings is read through observe() in
                    // ObserveTravelPolicies.
                    travelPolicyStore.forceUpdate()
                }

                is SearchResultEffect.ChangeAllSelectedTravelPolicy -> dispatch(SearchResultInternalMsg.LogEventAllSelectedTravelPolicy)

                SearchResultEffect.SearchTransfers -> launch {
                    // async followed at once by await gives the same result as calling request
                    // directly. No Loading is emitted first, so transferState keeps its previous
                    // value until the response arrives, and the RETRY check in SetupSearch relies
                    // on that value.
                    val result = async {
                        networkService.request(TransferEndpoint.search(transferSearch.toTransferSearchDto()))
                    }.await()
                    // Result.Ok becomes Content and Result.Error becomes Error, so every finished
                    // request replaces the transfer state with one of these two.
                    val lce: LCE<Unit, TransferSearchResponse, HttpFailure<HttpErrorResponse<String>>> = when (result) {
                        is Result.Ok -> LCE.Content(result.value)
                        is Result.Error -> LCE.Error(result.error)
                    }
                    // tryEmit on a MutableStateFlow always succeeds and replaces the value. A
                    // value equal to the current one is not emitted again to collectors.
                    transferState.tryEmit(with(Refreshable) { lce.loaded })
                }

                SearchResultEffect.ObserveTravelPolicies -> launch {
                    // Every value the store emits, including its own loading and error states, is
                    // copied into the shared state for the merged result.
                    travelPolicyStore.observe().collect { lce ->
                        travelPoliciesState.tryEmit(with(Refreshable) { lce.loaded })
                    }
                }

                // Works like ObserveTravelPolicies but for the account store; its rights feed
                // personalBuyingOnly.
                SearchResultEffect.ObserveAccount -> launch {
                    accountStore.observe().collect { lce ->
                        accountState.tryEmit(with(Refreshable) { lce.loaded })
                    }
                }

                // The page view event carries the search parameters captured when the handler was
                // built.
                SearchResultEffect.LogEventDestinationPageView -> analyticsService.sendEvent(event = SearchResultAnalyticsEvent.DestinationPageView(transferSearch = transferSearch))

                SearchResultEffect.LogEventDestinationBackButtonTap -> analyticsService.sendEvent(
                    event = SearchResultAnalyticsEvent.DestinationBackButtonTap
                )

                is SearchResultEffect.LogEventDestinationItemTap -> analyticsService.sendEvent(
                    event = SearchResultAnalyticsEvent.DestinationItemTap(transfer = effect.transfer, index = effect.index)
                )

                // Works like ForceUpdateTravelPolicies; the result reaches the screen through
                // ObserveAccount.
                SearchResultEffect.ForceUpdateAccount -> launch {
                    accountStore.forceUpdate()
                }

                is SearchResultEffect.ShowNotificationPositiveSnackbar -> inAppNotificationService.maybeSendPositiveNotification()

                is SearchResultEffect.ShowNotificationNegativeSnackbar -> inAppNotificationService.maybeSendNegativeNotification(
                    effect.isGDS)

                // Only a message is dispatched here; resolving the initial travel policy id is
                // left to whatever handles ObserveSelectedTravelPoliciesId.
                SearchResultEffect.SetupInitialTravelPolicyId -> dispatch(SearchResultInternalMsg.ObserveSelectedTravelPoliciesId)
            }
        }

        // Each effect the handler receives enters through handle, which may start more effects on
        // its own.
        handle(received)
    }
}
