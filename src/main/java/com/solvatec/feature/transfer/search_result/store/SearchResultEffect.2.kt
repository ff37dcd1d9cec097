package com.solvatec.feature.transfer.search_result.store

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

private suspend fun observeAccountState(
    accountStore: HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>,
    accountState: MutableStateFlow<Refreshable<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>>>,
) {
    // This suspends for as long as the store's flow keeps emitting. Each emission overwrites
    // accountState.
    accountStore.observe().collect(AccountStateCollector(accountState))
}

private suspend fun loadTransferSearch(
    networkService: NetworkService,
    transferSearch: TransferSearch,
    transfersState: MutableStateFlow<Refreshable<LCE<Unit, TransferSearchResponse, HttpFailure<HttpErrorResponse<String>>>>>,
) {
    val result = networkService.request(
        endpoint = TransferEndpoint.search(transferSearch = transferSearch.toTransferSearchDto())
    ).toLCE()
    // The whole state is replaced with a loaded value, so a refreshing flag set before the request
    // is cleared on both success and failure.
    transfersState.update { Refreshable.getLoaded(result) }
}

/**
 * Мержит содержимое контента из трех состояний. Каждое состояние приходит с флагом [Refreshable.refreshing]:
 * false (контент получен) или true (контент обновляется). Если хотя бы одно состояние обновляется, результат
 * тоже помечается как обновляющийся.
 * Если не все три состояния имеют статус Content, результат собирается из состояний политик и поиска.
 */
private suspend fun combineContent(
    refreshableTravelPolicies: Refreshable<LCE<Unit, List<PolicyResponse>, HttpFailure<HttpErrorResponse<String>>>>,
    refreshableTransferSearch: Refreshable<LCE<Unit, TransferSearchResponse, HttpFailure<HttpErrorResponse<String>>>>,
    refreshableAccount: Refreshable<LCE<Unit, AccountEntity, HttpFailure<HttpErrorResponse<String>>>>,
    firstSuccessHasBeenRead: Ref.BooleanRef,
    resourceManager: ResourceManager,
): SearchResultInternalMsg.UpdateContent {
    val travelPolicies = refreshableTravelPolicies.content
    val transferSearch = refreshableTransferSearch.content
    val account = refreshableAccount.content

    // The account is left out of this merge. An account error or loading state alone only
    // withholds the combined content and sets the refreshing flag below.
    if (travelPolicies !is LCE.Content || transferSearch !is LCE.Content || account !is LCE.Content) {
        val result = combineNonContentLce(
            states = listOf(travelPolicies, transferSearch),
            networkFailureMapper = defaultNetworkFailureMapper(resourceManager)
        )
        // The result is refreshing if any of the three sources is refreshing, account included.
        return if (refreshableTravelPolicies.refreshing || refreshableTransferSearch.refreshing || refreshableAccount.refreshing) {
            SearchResultInternalMsg.UpdateContent(result = Refreshable.getRefreshing(result), updateSearchResults = false)
        } else {
            SearchResultInternalMsg.UpdateContent(result = Refreshable.getLoaded(result), updateSearchResults = false)
        }
    } else {
        // Здесь все 3 состояния контента имеют статус Content, можно совмещать.
        val rights = account.content.info.rights

        // This is derived from the two buy rights and decides both the content mapping and the
        // first updateSearchResults value.
        val personalBuyingOnly = personalBuyingOnly(rights.buyTripAccount, rights.buyTripPersonal)
        // Флаг обновления выставляется только при первом успешном чтении.
        val updateContent: Boolean
        // The flag object is shared across calls. Only the first call where all three states are
        // Content may set updateSearchResults, and only for personal buying. Every later call
        // passes false.
        if (firstSuccessHasBeenRead.element) {
            updateContent = false
        } else {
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
            refreshableTravelPolicies.refreshing || refreshableTransferSearch.refreshing || refreshableAccount.refreshing ->
                SearchResultInternalMsg.UpdateContent(result = Refreshable.getRefreshing(content), updateSearchResults = updateContent)

            else -> SearchResultInternalMsg.UpdateContent(result = Refreshable.getLoaded(content), updateSearchResults = updateContent)
        }
    }
}

private suspend fun refreshTravelPolicies(
    travelPolicyStore: HttpEndpointStore<List<PolicyResponse>, HttpErrorResponse<String>>,
) {
    travelPolicyStore.forceUpdate(false)
}
