/*
 * Two reducers for the employee details store. The external one turns user messages into effects
 * and leaves state unchanged. The internal one folds a finished load into state and emits no
 * effects.
 */
package com.solvatec.feature.trips.employees.details.store

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.trips.TripsFeatureScope.EmployeesDetails.EmployeeDetailsOutputEvent
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsEffect.RefreshDetails
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsEffect.RefreshProjects
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsEffect.SendOutputEvent
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsEffect.UpdateCompanies
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsInternalMsg.CompletedDetailsResponse

import io.github.quarito.keemun.core.Update

internal val employeeDetailsExternalUpdate: Update<EmployeeDetailsState, EmployeeDetailsExternalMsg, EmployeeDetailsEffect> =
    Update { msg, state ->
        when (msg) {
            // Close leaves state unchanged and only forwards a Close output event to the feature's
            // observer.
            EmployeeDetailsExternalMsg.Close -> {
                state to setOf(
                    SendOutputEvent(EmployeeDetailsOutputEvent.Close)
                )
            }

            // Details are always refetched for state.tripId, and setOfNotNull drops the nulls from
            // takeIf. For example, with companies succeeded and projects null, the set holds
            // RefreshDetails and RefreshProjects.
            EmployeeDetailsExternalMsg.Refresh -> {
                // Companies and projects are reloaded only when missing or failed
                state to setOfNotNull(
                    RefreshDetails(id = state.tripId),
                    UpdateCompanies.takeIf { state.companies.isFailure },
                    RefreshProjects.takeIf { state.projects == null || state.projects.isFailure }
                )
            }
        }
    }

internal val employeeDetailsInternalUpdate: Update<EmployeeDetailsState, EmployeeDetailsInternalMsg, EmployeeDetailsEffect> =
    Update { msg, state ->
        when (msg) {
            is CompletedDetailsResponse -> {
                // A details result that is not a success gives a null trip, so service ends up
                // null.
                val trip = msg.details.successOrNull()
                // Takes the first trip item whose present value has state.serviceId, then that
                // item's actualVersion if it is present. Absent items, no match or an absent
                // version all yield null.
                val serviceActualVersion = (
                        trip?.tripItems?.firstNotNullOfOrNull {
                            it.someOrNull()
                                ?.takeIf { it.id == state.serviceId }
                        })?.actualVersion?.someOrNull()
                // All three operations are replaced together, even if only one of them was
                // refreshed, and no follow-up effect is issued.
                state.copy(
                    projects = msg.projects,
                    companies = msg.companies,
                    details = msg.details,
                    service = serviceActualVersion
                ) to emptySet()
            }
        }
    }
