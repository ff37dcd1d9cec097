/*
 * Runs the side effects of the transfer search result screen: loading travel policies, the account
 * and the transfer search, reloading sources that failed, adding a rate to the cart, toggling
 * favorites and passing on analytics and output events. Three MutableStateFlows hold each source's
 * Refreshable LCE and are shared by every effect this handler receives. ObserveResult starts
 * collectors that fill these states and then combines them through combineContent into content
 * dispatched by UpdateContentCollector. OnRefresh reads the same states to choose what to reload,
 * so it depends on ObserveResult having started the observers.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.transfer.TransferSearchResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.feature.transfer.R
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferSearch
import com.solvatec.feature.transfer.common.toFavoriteTransferDto
import com.solvatec.feature.transfer.common.toTransferSearchDto
import com.solvatec.feature.transfer.network.TransferEndpoint
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.lce.LCE
import io.github.quarito.monadic.lce.toLCE
import io.github.quarito.monadic.result.Result
import io.github.quarito.monadic.result.isOk
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import stg.design.components.R as SolvatecDesignComponentsR
import stg.design.components.components.snackbar.SolvatecSnackbarLayout.NotificationType
import stg.network.NetworkService
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import stg.presentation.resource.ResourceManager

/**
 * Besides the three source states, the handler holds firstSuccessHasBeenRead, a mutable flag that
 * every combineContent call receives, so what one combination writes to it is visible to the next.
 */
private class SearchResultEffectHandler(
    private val sendOutput: (SearchResultOutputEvent) -> Unit,
    private val travelPoliciesState: MutableStateFlow<Refreshable<LCE<Unit, List<PolicyResponse>, HttpFailure<HttpErrorResponse<String>>>>>,
    private val transfersState: MutableStateFlow<Refreshable<LCE<Unit, TransferSearchResponse, HttpFailure<HttpErrorResponse<String>>>>>,
    private val accountState: MutableStateFlow<Refreshable<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>>>,
    private val input: Flow<SearchResultInputEvent>,
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val travelPolicyStore: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
    private val accountStore: HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>,
    private val transferSearch: TransferSearch,
    private val firstSuccessHasBeenRead: Ref.BooleanRef,
    private val resourceManager: ResourceManager,
    private val inAppNotificationService: InAppNotificationService,
) : EffectHandler<SearchResultEffect, SearchResultInternalMsg> {
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: SearchResultEffect,
        dispatch: Dispatch<SearchResultInternalMsg>,
    ) {
        when (effect) {
            is SearchResultEffect.ObserveResult -> {
                // Each source is loaded in its own coroutine so the three run concurrently, while
                // this effect goes on to suspend in collect below.
                scope.launch { observeTravelPolicies(travelPolicyStore, travelPoliciesState) }
                scope.launch { observeAccountState(accountStore, accountState) }
                scope.launch { loadTransferSearch(networkService, transferSearch, transfersState) }

                // Because StateFlows always hold a value, combine emits at once with the initial
                // Loading states and again whenever any source changes. distinctUntilChanged then
                // drops results equal to the previous one, so identical content is not dispatched
                // twice.
                combine(
                    travelPoliciesState,
                    transfersState,
                    accountState
                ) { travelPolicyResult, transferResult, accountResult ->
                    combineContent(
                        refreshableTravelPolicies = travelPolicyResult,
                        refreshableTransferSearch = transferResult,
                        refreshableAccount = accountResult,
                        firstSuccessHasBeenRead = firstSuccessHasBeenRead,
                        resourceManager = resourceManager
                    )
                }
                    .distinctUntilChanged()
                    .collect(UpdateContentCollector(analyticsService, resourceManager, dispatch))
            }

            is SearchResultEffect.OnRefresh -> {
                // These are snapshots taken before any update, so every decision below uses the
                // states as they were when the refresh began.
                val travelPolicyResult = travelPoliciesState.value.content
                val transferResult = transfersState.value.content
                val accountResult = accountState.value.content

                // A swipe refresh marks each reloaded state with getRefreshing, while a plain
                // refresh leaves policies and account untouched and resets transfers to Loading.
                if (effect.swipeRefreshing) {
                    if (travelPolicyResult.isError()) {
                        travelPoliciesState.update { it.getRefreshing() }
                        // Only sources in error are refetched. Nothing here writes the policy
                        // result back, so the state changes again only through the
                        // observeTravelPolicies collector.
                        scope.launch { refreshTravelPolicies(travelPolicyStore) }
                    }
                    if (accountResult.isError()) {
                        accountState.update { it.getRefreshing() }
                        // As with policies, the account result comes back only through the
                        // accountStore observer.
                        scope.launch { forceAccountUpdate(accountStore) }
                    }
                    // Transfers are reloaded only after a failure or once every source has content
                    if (
                        transferResult.isError() ||
                        (transferResult.isContent && travelPolicyResult.isContent && accountResult.isContent)
                    ) {
                        // Example: if policies are in error and transfers hold content, the
                        // condition is false and transfers are not reloaded. If all three hold
                        // content, or transfers are in error, they are.
                        transfersState.update { it.getRefreshing() }

                        // The deferred is awaited right away, so this effect suspends until the
                        // search request finishes and then stores its result as a loaded LCE.
                        val transferResultDeferred = scope.async { fetchTransfers(networkService, transferSearch) }
                        transfersState.update {
                            Refreshable.getLoaded(transferResultDeferred.await().toLCE())
                        }
                    }
                } else {
                    if (travelPolicyResult.isError()) {
                        scope.launch { refreshTravelPolicies(travelPolicyStore) }
                    }
                    if (accountResult.isError()) {
                        scope.launch { forceAccountUpdate(accountStore) }
                    }
                    if (
                        transferResult.isError() ||
                        (transferResult.isContent && travelPolicyResult.isContent && accountResult.isContent)
                    ) {
                        // Unlike the swipe path, this replaces the current transfer content with a
                        // plain Loading state.
                        transfersState.update { Refreshable.getLoaded(LCE.Loading()) }

                        val transferResultDeferred = scope.async { fetchTransfers(networkService, transferSearch) }
                        transfersState.update {
                            Refreshable.getLoaded(transferResultDeferred.await().toLCE())
                        }
                    }
                }
            }

            is SearchResultEffect.ObserveInputEvent -> input
                .collect(FilterApplyCollector(dispatch))

            is SearchResultEffect.AddToCart -> {
                // The back button is disabled for the duration of the request and re-enabled
                // afterwards on both success and failure.
                sendOutput(SearchResultOutputEvent.OnSetBackButtonEnabled(false))
                // Only whether the request succeeded is used; the response body is discarded.
                val isSuccess = networkService.request(TransferEndpoint.addToCart(effect.searchId, effect.rateId)).isOk()
                if (isSuccess) {
                    inAppNotificationService.send(
                        message = InAppNotificationService.Message(
                            titleId = R.string.sw_transfer_added_to_cart,
                            notificationType = NotificationType.Approve(iconId = SolvatecDesignComponentsR.drawable.basket)
                        )
                    )
                    // The cart is asked to refresh only when the item was actually added.
                    sendOutput(SearchResultOutputEvent.OnRefreshCart)
                } else {
                    inAppNotificationService.send(
                        message = InAppNotificationService.Message(
                            titleId = R.string.sw_transfer_in_app_error,
                            notificationType = NotificationType.Error
                        )
                    )
                }
                sendOutput(SearchResultOutputEvent.OnSetBackButtonEnabled(true))
                // The screen is unlocked after either outcome.
                dispatch(SearchResultInternalMsg.UnlockScreen)
            }

            is SearchResultEffect.OnFavoriteToggleClicked -> {
                val favoriteModel = effect.transfer.favorite

                // A transfer already marked as favorite is removed by its favoriteId; otherwise it
                // is added.
                if (favoriteModel.favorite) {
                    val model = effect.transfer

                    networkService
                        .request(TransferEndpoint.deleteFromFavorite(favoriteModel.favoriteId))
                        .apply {
                            if (!isOk()) {
                                inAppNotificationService.send(
                                    message = InAppNotificationService.Message(
                                        titleId = R.string.sw_transfer_in_app_error,
                                        notificationType = NotificationType.Error
                                    )
                                )
                                // On failure the favorite state is left unchanged and only the
                                // loading indicator for this rate is stopped.
                                dispatch(SearchResultInternalMsg.StopFavoriteLoading(model.rateId))
                            } else {
                                // On success the toggle for this rate is reported as switched.
                                dispatch(SearchResultInternalMsg.FavoriteToggleSwitched(model.rateId, ""))
                            }
                        }
                } else {
                    // The transfer is converted to the favorite DTO on each call.
                    networkService
                        .request(TransferEndpoint.addToFavorite(effect.transfer.toFavoriteTransferDto()))
                        .apply {
                            if (!isOk()) {
                                inAppNotificationService.send(
                                    message = InAppNotificationService.Message(
                                        titleId = R.string.sw_transfer_in_app_error,
                                        notificationType = NotificationType.Error
                                    )
                                )
                                dispatch(SearchResultInternalMsg.StopFavoriteLoading(effect.transfer.rateId))
                            } else {
                                // The Ok body is taken as the new favorite id with surrounding
                                // double quotes trimmed, so a body of "abc" in quotes becomes abc.
                                // This branch runs only when isOk() is true.
                                dispatch(
                                    SearchResultInternalMsg.FavoriteToggleSwitched(
                                        rateId = effect.transfer.rateId,
                                        favoriteId = (this as Result.Ok).ok.trim('"')
                                    )
                                )
                            }
                        }
                }
            }

            is SearchResultEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
            is SearchResultEffect.SendOutputEvent -> sendOutput(effect.event)
        }
    }
}

/**
 * All three states start as Loading, so the combined result stays Loading until every source has
 * reported at least once. The states and the flag belong to this handler, so every effect it
 * receives shares them.
 */
@Suppress("LongParameterList")
internal fun searchResultEffectHandler(
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    transferSearch: TransferSearch,
    inAppNotificationService: InAppNotificationService,
    travelPolicyStore: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
    accountStore: HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>,
    input: Flow<SearchResultInputEvent>,
    sendOutput: (SearchResultOutputEvent) -> Unit,
): EffectHandler<SearchResultEffect, SearchResultInternalMsg> = SearchResultEffectHandler(
    sendOutput = sendOutput,
    travelPoliciesState = MutableStateFlow(Refreshable.getLoaded(LCE.Loading())),
    transfersState = MutableStateFlow(Refreshable.getLoaded(LCE.Loading())),
    accountState = MutableStateFlow(Refreshable.getLoaded(LCE.Loading())),
    input = input,
    networkService = networkService,
    analyticsService = analyticsService,
    travelPolicyStore = travelPolicyStore,
    accountStore = accountStore,
    transferSearch = transferSearch,
    firstSuccessHasBeenRead = Ref.BooleanRef(),
    resourceManager = resourceManager,
    inAppNotificationService = inAppNotificationService,
)

/**
 * Each LCE the store emits is wrapped as a loaded Refreshable, which replaces any refreshing
 * marker set by OnRefresh. tryEmit on a MutableStateFlow always succeeds, so no value is dropped
 * here.
 */
private suspend fun observeTravelPolicies(
    travelPolicyStore: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
    travelPoliciesState: MutableStateFlow<Refreshable<LCE<Unit, List<PolicyResponse>, HttpFailure<HttpErrorResponse<String>>>>>,
) {
    travelPolicyStore.observe().collect { lce -> travelPoliciesState.tryEmit(Refreshable.getLoaded(lce)) }
}

/**
 * The request body is rebuilt from transferSearch on every call. The raw network result is
 * returned, and callers turn it into an LCE with toLCE.
 */
private suspend fun fetchTransfers(
    networkService: NetworkService,
    transferSearch: TransferSearch,
) = networkService.request(
    endpoint = TransferEndpoint.search(body = transferSearch.toTransferSearchDto())
)
