/*
 * Defines the side effects of the employee details store and an EffectHandler that performs them.
 * Fetch and refresh effects ask the trip detail store to reload for a trip id. ObserveDetailsStore
 * combines that store's data with the account companies and projects streams, and dispatches each
 * combined result back as an internal message. The two remaining store effects force their store
 * to update, and SendOutputEvent passes its event straight to the output callback.
 */
package com.solvatec.feature.trips.employees.details.store

import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.stores.model.NetworkDataStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountProjectsStore

sealed class EmployeeDetailsEffect {
    data class FetchDetails(val id: Long) : EmployeeDetailsEffect()
    data class RefreshDetails(val id: Long) : EmployeeDetailsEffect()
    data class ObserveDetailsStore(val id: Long) : EmployeeDetailsEffect()
    data object UpdateCompanies : EmployeeDetailsEffect()
    data object RefreshProjects : EmployeeDetailsEffect()
    data class SendOutputEvent(val event: TripsFeatureScope.EmployeesDetails.EmployeeDetailsOutputEvent) :
        EmployeeDetailsEffect()
}

/**
 * Only ObserveDetailsStore dispatches messages; every other branch calls a store or the output
 * callback and returns without dispatching.
 */
internal fun employeeDetailsEffectHandler(
    accountProjectsStore: AccountProjectsStore,
    accountCompaniesStore: AccountCompaniesStore,
    detailTripStore: NetworkDataStore<NewTripDetailResponse, Long>,
    // Events
    output: (TripsFeatureScope.EmployeesDetails.EmployeeDetailsOutputEvent) -> Unit,
) = EffectHandler<EmployeeDetailsEffect, EmployeeDetailsInternalMsg> { effect, dispatch ->
    when (effect) {
        is EmployeeDetailsEffect.ObserveDetailsStore -> {
            // Failures and loading states pass; successful responses only for the requested trip
            val detailsFlow = detailTripStore.dataFlow
                .filterNotNull()
                .filter { request ->
                    request
                        .takeIf { it.isSuccess }
                        ?.successOrNull()
                        ?.takeIf { it.tripId == effect.id }
                        ?.let { true } ?: !request.isSuccess
                }
            val companiesFlow = accountCompaniesStore.observe()

            // combine waits until details, companies and projects have each emitted once, then
            // emits again on any later change, so every update yields a fresh
            // CompletedDetailsResponse; collect keeps this effect suspended while the flows run.
            detailsFlow
                .combine(companiesFlow) { details, companies -> details to companies }
                .combine(accountProjectsStore.observe()) { (details, companies), projects ->
                    Triple(details, companies, projects)
                }
                .collect { (details, companies, projects) ->
                    dispatch(EmployeeDetailsInternalMsg.CompletedDetailsResponse(details, companies, projects))
                }
        }
        is EmployeeDetailsEffect.FetchDetails -> {
            // Refreshes only when the store is empty or does not hold a success for this trip; for
            // example, a cached success for trip 7 with effect.id 7 skips the reload, while a
            // cached failure gives successId null and reloads.
            when (val details = detailTripStore.dataFlow.value) {
                null -> detailTripStore.refresh(request = effect.id)
                else -> {
                    val successId = details.successOrNull()?.tripId
                    if (successId != effect.id) detailTripStore.refresh(request = effect.id)
                }
            }
        }
        is EmployeeDetailsEffect.SendOutputEvent -> output(effect.event)
        is EmployeeDetailsEffect.RefreshDetails -> detailTripStore.refresh(request = effect.id)
        EmployeeDetailsEffect.RefreshProjects -> accountProjectsStore.forceUpdate()
        EmployeeDetailsEffect.UpdateCompanies -> accountCompaniesStore.forceUpdate()
    }
}
