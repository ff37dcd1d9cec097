/*
 * Turns screen messages into state changes and effects: the external messages from the UI keep the
 * state as is and only emit effects, while the internal message stores a fetched details result.
 */
package com.solvatec.feature.trips.employees.list.store

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics
import io.github.quarito.keemun.core.Update

/**
 * OpenEmployee always emits the output event; the analytics effect is added only when loaded
 * details hold a trip item with the selected service id and a serviceType, because setOfNotNull
 * drops the null.
 */
internal val employeesListExternalUpdate = Update<EmployeesListState, EmployeesListExternalMsg, EmployeesListEffect> { msg, state ->
    when (msg) {
        is EmployeesListExternalMsg.OpenEmployee -> state to setOfNotNull(
            EmployeesListEffect.SendOutputEvent(
                TripsFeatureScope.EmployeesList.EmployeesListOutputEvent.OpenEmployeeInfo(msg.id, state.tripId, state.serviceId)
            ),
            state.tripDetails.successOrNull()?.tripItems
                ?.mapNotNull { it.someOrNull() }
                ?.firstOrNull { it.id == state.serviceId }
                ?.actualVersion?.someOrNull()?.serviceType?.let { serviceType ->
                    EmployeesListEffect.SendAnalytic(TripsAnalytics.TripDetail.EmployeeDetailsOpened(serviceType))
                },
        )
        // Refresh leaves tripDetails unchanged, so the current content stays shown until a new
        // result arrives.
        EmployeesListExternalMsg.Refresh -> state to setOf(EmployeesListEffect.RefreshDetails(state.tripId))
        EmployeesListExternalMsg.Close -> state to setOf(EmployeesListEffect.SendOutputEvent(TripsFeatureScope.EmployeesList.EmployeesListOutputEvent.Close))
    }
}

internal val employeesListInternalUpdate = Update<EmployeesListState, EmployeesListInternalMsg, EmployeesListEffect> { msg, state ->
    when (msg) {
        is EmployeesListInternalMsg.CompletedDetailsResponse -> state.copy(tripDetails = msg.details) to emptySet()
    }
}
