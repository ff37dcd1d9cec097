/*
 * Declares the effects the search-result store can request, along with the suspend helpers that
 * run them against the network, the endpoint stores and shared state flows. Account data and
 * transfer search results are written into MutableStateFlows of Refreshable LCE values.
 * combineContent then merges these with the travel policies into one UpdateContent message for the
 * store. Data is mapped only when all three inputs are Content; otherwise they are reduced to a
 * single Loading or Error. A BooleanRef owned by the caller is passed through combineContent, so
 * the initial travel-policy filter is requested at most once across repeated merges.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.feature.transfer.common.Transfer
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.transfer.TransferSearchResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferSearch
import com.solvatec.feature.transfer.common.defaultNetworkFailureMapper
import com.solvatec.feature.transfer.common.toTransferSearchDto
import com.solvatec.feature.transfer.network.TransferEndpoint
import io.github.quarito.monadic.lce.LCE
import io.github.quarito.monadic.lce.toLCE
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import stg.network.NetworkService
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import stg.presentation.resource.ResourceManager
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.TravelPolicy
import com.solvatec.feature.transfer.common.toTransfers
import com.solvatec.feature.transfer.common.toTravelPolicy
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.result.Result
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

sealed class SearchResultEffect {

    data class AddToCart(
        val searchId: String,
        val rateId: String,
    ) : SearchResultEffect()

    data object ObserveInputEvent : SearchResultEffect()

    data object ObserveResult : SearchResultEffect()

    data class OnFavoriteToggleClicked(val transfer: Transfer) : SearchResultEffect()

    data class OnRefresh(val swipeRefreshing: Boolean) : SearchResultEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : SearchResultEffect()

    data class SendOutputEvent(val event: SearchResultOutputEvent) : SearchResultEffect()

}

internal suspend fun observeAccountState(
    accountStore: HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>,
    accountState: MutableStateFlow<Refreshable<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>>>,
) {
    // Suspends for as long as the store's flow keeps emitting, and hands each emission to
    // AccountStateCollector, which is given accountState to write into.
    accountStore.observe().collect(AccountStateCollector(accountState))
}

internal suspend fun loadTransferSearch(
    networkService: NetworkService,
    transferSearch: TransferSearch,
    transfersState: MutableStateFlow<Refreshable<LCE<Unit, TransferSearchResponse, HttpFailure<HttpErrorResponse<String>>>>>,
) {
    // Both success and failure of the request are turned into one LCE value before they are
    // stored.
    val result = networkService.request(
        endpoint = TransferEndpoint.search(body = transferSearch.toTransferSearchDto())
    ).toLCE()
    // The whole value is replaced by a loaded wrapper, and whatever the previous value held is
    // discarded.
    transfersState.update { Refreshable.getLoaded(result) }
}

/**
 * Мержит содержимое контента из трех состояний. Каждое состояние приходит с флагом [Refreshable.refreshing]:
 * false (контент получен) или true (контент обновляется). Если хотя бы одно состояние обновляется, результат
 * тоже помечается как обновляющийся.
 * Если не все три состояния имеют статус Content, результат собирается из всех трех состояний.
 */
internal suspend fun combineContent(
    refreshableTravelPolicies: Refreshable<LCE<Unit, List<PolicyResponse>, HttpFailure<HttpErrorResponse<String>>>>,
    refreshableTransferSearch: Refreshable<LCE<Unit, TransferSearchResponse, HttpFailure<HttpErrorResponse<String>>>>,
    refreshableAccount: Refreshable<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>>,
    firstSuccessHasBeenRead: Ref.BooleanRef,
    resourceManager: ResourceManager,
): SearchResultInternalMsg.UpdateContent {
    val travelPolicies = refreshableTravelPolicies.content
    val transferSearch = refreshableTransferSearch.content
    val account = refreshableAccount.content

    // The account takes part in this merge, so an account error or loading state is reported
    // like the other two.
    if (travelPolicies !is LCE.Content || transferSearch !is LCE.Content || account !is LCE.Content) {
        // This branch always passes false for the travel-policy filter and leaves
        // firstSuccessHasBeenRead untouched, so a later call where all three states are Content
        // can still set it.
        val result = combineNonContentLce(
            states = listOf(travelPolicies, transferSearch, account),
            networkFailureMapper = defaultNetworkFailureMapper(resourceManager)
        )
        // Refreshing is an OR over the three inputs. For example, if policies are refreshing while
        // the search and account are loaded, the merged Loading or Error is wrapped as refreshing.
        return if (refreshableTravelPolicies.refreshing || refreshableTransferSearch.refreshing || refreshableAccount.refreshing) {
            SearchResultInternalMsg.UpdateContent(result = Refreshable.getRefreshing(result), applyInitialTravelPolicyFilter = false)
        } else {
            SearchResultInternalMsg.UpdateContent(result = Refreshable.getLoaded(result), applyInitialTravelPolicyFilter = false)
        }
    } else {
        // Здесь все 3 состояния контента имеют статус Content, можно совмещать.
        val rights = account.content.info.rights

        // This is derived from the two buy rights and decides both the content mapping and the
        // first applyInitialTravelPolicyFilter value.
        val personalBuyingOnly = personalBuyingOnly(rights.buyTripAccount, rights.buyTripPersonal)
        // Флаг обновления выставляется только при первом успешном чтении.
        val updateContent: Boolean
        // The flag object is shared across calls. Only the first call where all three states are
        // Content may set applyInitialTravelPolicyFilter, and only for personal buying. Every later call
        // passes false.
        if (firstSuccessHasBeenRead.element) {
            updateContent = false
        } else {
            // The flag is set whatever personalBuyingOnly is. If the first full success is not
            // personal-only, applyInitialTravelPolicyFilter stays false from then on for this flag
            // object.
            firstSuccessHasBeenRead.element = true
            updateContent = personalBuyingOnly
        }
        val result = combineSuccessResponses(
            travelPoliciesResponse = travelPolicies.content,
            transferSearchResponse = transferSearch.content,
            accountEntity = account.content,
            personalBuyingOnly = personalBuyingOnly,
            resourceManager = resourceManager
        )
        val content = LCE.Content(result)
        return when {
            // Uses the same OR over the refreshing flags as the other branch; updateContent is
            // passed through unchanged in both outcomes.
            refreshableTravelPolicies.refreshing || refreshableTransferSearch.refreshing || refreshableAccount.refreshing ->
                SearchResultInternalMsg.UpdateContent(result = Refreshable.getRefreshing(content), applyInitialTravelPolicyFilter = updateContent)

            else -> SearchResultInternalMsg.UpdateContent(result = Refreshable.getLoaded(content), applyInitialTravelPolicyFilter = updateContent)
        }
    }
}

internal suspend fun refreshTravelPolicies(
    travelPolicyStore: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
) {
    travelPolicyStore.forceUpdate(false)
}

/**
 * Maps the three successful payloads to the screen model: all transfers, the subset whose
 * includeTablet is false, and the travel policies that can be chosen.
 */
private fun combineSuccessResponses(
    transferSearchResponse: TransferSearchResponse,
    travelPoliciesResponse: List<PolicyResponse>,
    accountEntity: AccountEntity,
    personalBuyingOnly: Boolean,
    resourceManager: ResourceManager
): TransferResult {
    val info = accountEntity.info
    val transfers = transferSearchResponse.toTransfers(resourceManager)
    val transfersWithoutTablet = transfers.filter { transfer -> !transfer.includeTablet }
    val accountTravelPolicy = info.travelPolicy
    // With personal buying only, the account's own travel policy is the only one offered
    val travelPolicies = if (personalBuyingOnly) {
        // A blank policy id gives null rather than a one-item list, so a personal-only account
        // without a policy offers none. The other branch always gives a list, which may be empty.
        if (accountTravelPolicy.id.isBlank()) null
        else listOf(TravelPolicy(accountTravelPolicy.id, accountTravelPolicy.name))
    } else {
        travelPoliciesResponse.map { response -> response.toTravelPolicy() }
    }
    return TransferResult(transfers, transfersWithoutTablet, travelPolicies)
}

// Loading wins over any error; the last error is reported when nothing is loading
private fun combineNonContentLce(
    states: List<LCE<Unit, Any, HttpFailure<HttpErrorResponse<String>>>>,
    networkFailureMapper: (HttpFailure<HttpErrorResponse<String>>) -> ContentFailure
): LCE<Unit, Nothing, ContentFailure> {
    // Only the most recent error is kept: [Error(a), Content, Error(b)] gives b mapped through
    // networkFailureMapper, and a is dropped.
    var lastError: HttpFailure<HttpErrorResponse<String>>? = null
    for (i in 0 until states.size) {
        // Loading returns at once, so later entries are never scanned: [Error(a), Loading,
        // Error(b)] gives Loading.
        when (val lce = states[i]) {
            is LCE.Content -> Unit
            is LCE.Error -> lastError = lce.error
            is LCE.Loading -> return LCE.Loading()
        }
    }
    // With no error and no loading, which happens only when every state is Content, the result
    // falls back to Loading; combineContent never calls this function in that case.
    return if (lastError != null) LCE.Error(networkFailureMapper(lastError)) else LCE.Loading()
}

/**
 * True only when account buying is UNAVAILABLE and personal buying is UNLIMITED,
 * ONLY_AFTER_APPROVE, TRAVEL_POLICY or APPROVAL_SCHEME. For example, UNAVAILABLE with UNLIMITED
 * gives true, while any other account value gives false.
 */
private fun personalBuyingOnly(
    buyTripAccount: AccountResponse.Rights.BuyTripAccount,
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal
): Boolean =
    buyTripAccount == AccountResponse.Rights.BuyTripAccount.UNAVAILABLE && (
        buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.UNLIMITED ||
            buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.ONLY_AFTER_APPROVE ||
            buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY ||
            buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.APPROVAL_SCHEME
        )
