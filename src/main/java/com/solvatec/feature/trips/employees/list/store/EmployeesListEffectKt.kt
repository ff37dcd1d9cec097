/*
 * Runs each employees list effect. Trip detail effects work on the shared NetworkDataStore, while
 * output and analytic effects go straight to the injected callback and AnalyticsService. Store
 * results reach the store only through ObserveDetailsStore, which turns each emission that passes
 * its filter into a CompletedDetailsResponse message.
 */
package com.solvatec.feature.trips.employees.list.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.stores.model.NetworkDataStore
import com.solvatec.feature.trips.TripsFeatureScope
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

internal fun employeesListEffectHandler(
    output: (TripsFeatureScope.EmployeesList.EmployeesListOutputEvent) -> Unit,
    detailTripStore: NetworkDataStore<NewTripDetailResponse, Long>,
    analyticsService: AnalyticsService
): EffectHandler<EmployeesListEffect, EmployeesListInternalMsg> {
    return EffectHandler { effect, dispatch ->
        when(effect) {
            is EmployeesListEffect.FetchDetails -> {
                // FetchDetails reads the store's current value and refreshes unless it is a
                // success for the same trip. For example, a cached success for trip 7 with id 7
                // sends no request, but a success for trip 3 or a null value triggers one.
                val value = detailTripStore.dataFlow.value
                if(value != null) {
                    val response = value.successOrNull()
                    // Skip the request when the store already holds this trip
                    if (response != null && response.tripId == effect.id) {
                    } else detailTripStore.refresh(effect.id)
                } else detailTripStore.refresh(effect.id)
            }
            is EmployeesListEffect.ObserveDetailsStore -> {
                // collect suspends for as long as the flow keeps emitting, so this branch keeps
                // running. Non-success operations pass the filter whatever their trip, while
                // successes pass only for the observed id.
                detailTripStore.dataFlow
                    .filterNotNull()
                    .filter { operation ->
                        if (operation.isSuccess) {
                            val response = operation.successOrNull()
                            response != null && response.tripId == effect.id
                        } else true
                    }
                    .collect { operation ->
                        dispatch(EmployeesListInternalMsg.CompletedDetailsResponse(operation))
                    }
            }
            is EmployeesListEffect.RefreshDetails -> {
                // Unlike FetchDetails, this requests the trip without checking the cached value.
                detailTripStore.refresh(effect.id)
            }
            is EmployeesListEffect.SendOutputEvent -> {
                output(effect.event)
            }
            is EmployeesListEffect.SendAnalytic -> {
                analyticsService.log(effect.event)
            }
        }
    }
}
