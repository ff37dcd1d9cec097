/*
 * Runs the side effects of the employee search store. Some effects are one-shot actions: logging
 * analytics, sending an output event, or queuing a fetch request. Others start long-running
 * collections that turn results into internal messages and dispatch them. FetchEmployees and
 * ObserveEmployees share a single-slot request channel, so queued requests reach the network only
 * while ObserveEmployees is being collected. Input events and changes in account rights are
 * likewise mapped to internal messages.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.employees.EmployeesSpec
import com.solvatec.core.network.specs.employees.requests.EmployeesPaginationBody
import com.solvatec.core.presentation.entities.account.AccountInfoData
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal sealed class SearchEmployeesEffect {
    data object ObserveInputEvent : SearchEmployeesEffect()
    data object ObserveEmployees : SearchEmployeesEffect()
    data object ObserveAccountRights : SearchEmployeesEffect()
    /**
     * The query, page and status are copied unchanged into the paginated request body, and a null
     * status is passed through as null.
     */
    data class FetchEmployees(
        val query: String,
        val page: Int,
        val status: StatusInt?,
    ) : SearchEmployeesEffect()
    data class SendOutputEvent(val event: SearchEmployeesOutputEvent) : SearchEmployeesEffect()
    data class SendAnalytics(val event: EmployeesAnalytics.Employees) : SearchEmployeesEffect()
}

/**
 * Each call creates its own request channel, so fetches queued on one handler are never seen by
 * another.
 */
internal fun searchEmployeesEffectHandler(
    employeesNetwork: EmployeesSpec,
    analyticsService: AnalyticsService,
    accountStore: AccountStore,
    input: Flow<SearchEmployeesInputEvent>,
    outputEvent: (SearchEmployeesOutputEvent) -> Unit,
): EffectHandler<SearchEmployeesEffect, SearchEmployeesInternalMsg> {
    // With one slot and DROP_OLDEST, trySend never has to wait, and a newer request replaces an
    // unread older one. For example, requests for pages 1 and 2 sent before the observer reads
    // either leave only page 2. On the reading side, mapLatest cancels an in-flight network call
    // when a newer request arrives. The filter then drops only cancellation failures, so every
    // success and every other failure is dispatched.
    val employeesRequestBody = Channel<EmployeesPaginationBody>(
        capacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    return EffectHandler { effect, dispatch ->
        when (effect) {
            is SearchEmployeesEffect.FetchEmployees -> {
                // This is logged for every FetchEmployees, whatever the page, before the request
                // is queued.
                analyticsService.log(
                    EmployeesAnalytics.Employees.SearchPressed(EmployeesAnalytics.Employees.SearchEmployees.LOADING),
                )
                // The send result is ignored. A request sent before ObserveEmployees starts stays
                // buffered until it is read.
                employeesRequestBody.trySend(
                    EmployeesPaginationBody(
                        page = effect.page,
                        searchString = effect.query,
                        status = effect.status,
                    ),
                )
            }

            is SearchEmployeesEffect.ObserveEmployees -> employeesRequestBody
                .receiveAsFlow()
                .mapLatest { request -> employeesNetwork.list(request) }
                .filter { either -> either.isRight() || either.leftOrNull() !is NetworkResponseFailure.CoroutinesCancellation }
                .map(SearchEmployeesInternalMsg::CompletedFetchEmployees)
                .collect { msg -> dispatch(msg) }

            is SearchEmployeesEffect.ObserveInputEvent -> input
                .map(SearchEmployeesInputEvent::toInternalMsg)
                .collect { msg -> dispatch(msg) }

            is SearchEmployeesEffect.SendOutputEvent -> {
                outputEvent(effect.event)
            }

            is SearchEmployeesEffect.SendAnalytics -> {
                // The analytics event is logged as given.
                analyticsService.log(effect.event)
            }

            is SearchEmployeesEffect.ObserveAccountRights -> accountStore
                .observe()
                .map(AccountInfoData.Companion::invoke)
                .mapNotNull { accountInfoData -> accountInfoData.info?.rights?.editEmployee }
                .distinctUntilChanged()
                .collect { editEmployee -> dispatch(SearchEmployeesInternalMsg.UpdateAccountRights(editEmployee)) }
        }
    }
}

/**
 * Refresh carries no data and becomes a refresh request. ApplyFilter forwards its status
 * unchanged.
 */
private fun SearchEmployeesInputEvent.toInternalMsg(): SearchEmployeesInternalMsg = when (this) {
    is SearchEmployeesInputEvent.Refresh -> SearchEmployeesInternalMsg.RequestRefreshContent
    is SearchEmployeesInputEvent.ApplyFilter -> SearchEmployeesInternalMsg.ApplyFilter(status)
}
