/*
 * Carries out each expense-create effect and reports results back to the feature through dispatch
 * as internal messages. Employee and trip fetches call the network service and dispatch a
 * completion message with the result. Trip responses are converted to feature state first.
 * Settings come from the shared store, which can be refreshed on request, and output events go
 * straight to the output callback.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.expense.responses.ExpenseTripPartResponse
import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.EffectHandler
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

internal fun expenseCreateEffectHandler(
    networkService: NetworkService,
    expenseSettingsStore: ExpenseSettingsStore,
    output: (event: ExpenseCreateOutputEvent) -> Unit,
): EffectHandler<ExpenseCreateEffect, ExpenseCreateInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is ExpenseCreateEffect.FetchEmployees -> networkService.employees.employeesAutocomplete(effect.query).also { result ->
            dispatch(ExpenseCreateInternalMsg.CompletedFetchEmployees(result))
        }

        is ExpenseCreateEffect.FetchExpenseTrips -> networkService.expense.trips(effect.employeeId, effect.companyId).map { trips ->
            trips.map { trip -> trip.convertToFeatureState() }
        }.also { result ->
            dispatch(ExpenseCreateInternalMsg.CompletedFetchExpenseTrips(result))
        }

        // Dispatches one FetchExpenseSettings message for each value the store emits, for as long
        // as the collection runs.
        ExpenseCreateEffect.FetchExpenseSettings -> expenseSettingsStore.observeSuccessOrDefault()
            .collect { settings -> dispatch(ExpenseCreateInternalMsg.FetchExpenseSettings(settings)) }

        // The refresh is skipped while the store is already preparing, so a repeated request does
        // not start a second forced update.
        ExpenseCreateEffect.UpdateExpenseSettings -> if (!expenseSettingsStore.value.isPreparing) {
            expenseSettingsStore.forceUpdate()
        }

        is ExpenseCreateEffect.SendOutputEvent -> output(effect.event)
    }
}

// Failed trip items are skipped; a trip without any valid items maps to null.
private fun ExpenseTripPartResponse.convertToFeatureState(): ExpenseCreateState.TripsState.ExpenseTrip? {
    val tripItems = this.tripItems.mapNotNull { item ->
        when (item) {
            is OptionalSerializable.Some -> item.value
            is OptionalSerializable.Failure -> null
        }
    }
    // For example, a trip with three items of which one failed keeps two; if all three failed the
    // trip becomes null. Converted trips always start with checkable set to false.
    return if (tripItems.isEmpty()) null else ExpenseCreateState.TripsState.ExpenseTrip(
        tripId = this.tripId,
        name = this.name,
        checkIn = this.checkInDate,
        checkOut = this.checkOutDate,
        checkable = false,
        tripItems = tripItems,
    )
}
