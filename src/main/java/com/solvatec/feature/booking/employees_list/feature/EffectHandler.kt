/*
 * Runs the employee-list side effects and feeds their results back into the store as internal
 * messages. A delete effect calls the network, and the result becomes either a notification or a
 * completed-delete message. The two observe effects keep collecting a flow and turn each emission
 * into a state-change message. Output events go straight to the caller's callback and dispatch
 * nothing.
 */
package com.solvatec.feature.booking.employees_list.feature

import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.core.EffectHandler

/**
 * Each effect branch either dispatches internal messages or calls output, never both.
 */
fun listEmployeesEffectHandler(
    bookingNetwork: CartSpec,
    bookingStore: BookingStore,
    featureTogglingService: FeatureTogglingService,
    output: (ListEmployeesOutputEvent) -> Unit,
) = EffectHandler<ListEmployeesEffect, ListEmployeesInternalMsg> { effect, dispatch ->
    when (effect) {
        is ListEmployeesEffect.DeleteEmployee -> bookingNetwork.deleteEmployee(
            employeeId = effect.employeeId,
            itemsId = effect.itemsId,
        ).fold(
            leftTransform = {
                dispatch(ListEmployeesInternalMsg.SendNotification)
            },
            rightTransform = { employeeId ->
                dispatch(ListEmployeesInternalMsg.CompleteDeleteEmployeeById(employeeId))
            }
        )
        // collect suspends while this effect runs, so each booking-store emission is handled in
        // turn until the flow ends or the coroutine is cancelled.
        ListEmployeesEffect.ObserveBookingStore -> bookingStore.bookingInfoFlow.collect { bookingData ->
            val booking = bookingData.booking
            val projectsPaged = bookingData.projects
            // An emission missing either the booking or the projects is skipped silently, so the
            // state only ever sees both together.
            if (booking != null && projectsPaged != null) dispatch(
                ListEmployeesInternalMsg.ChangeListEmployee(
                    operation = bookingData.operation,
                    bookings = booking,
                    projects = projectsPaged
                )
            )
        }
        is ListEmployeesEffect.SendOutputEvent -> output(effect.event)
        // Each emitted value of the mandatory-project toggle becomes a ChangeFeatureFlags message.
        ListEmployeesEffect.ObserveFeatureFlags ->
            featureTogglingService.observeEnabled(ServerFeatureToggles.mandatoryProject).collect {
                dispatch(ListEmployeesInternalMsg.ChangeFeatureFlags(it))
            }
    }
}
