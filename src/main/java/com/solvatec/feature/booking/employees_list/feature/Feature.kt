/*
 * Builds the store setup for the employee list. A saved state is reused if there is one; otherwise
 * a fresh one is built from the booking item. Every start also begins observing the booking store.
 * Updates are split between the external and internal updaters.
 */
package com.solvatec.feature.booking.employees_list.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now

/**
 * employees gets one slot per traveller, in reverse order, with nulls where no employee exists.
 * For example, with travellersCount 3 and employees [a, b], the slots are [a, b, null], and after
 * reversal they are [null, b, a]. A null travellersCount gives an empty list. isReserved is true
 * only when bookDeadline is set and later than now.
 */
fun listEmployeesFeatureParams(
    item: BookingItemPartResponse,
    isReadOnly: Boolean,
    mandatoryProject: Boolean,
    effectHandler: EffectHandler<ListEmployeesEffect, ListEmployeesInternalMsg>
) = StoreParams<ListEmployeesState, ListEmployeesMsg, ListEmployeesEffect>(
    start = Start<ListEmployeesState, ListEmployeesEffect> { state ->
        val newState = state ?: ListEmployeesState(
            updateEmployeeOperation = null,
            serviceId = item.id,
            travellersCount = item.travellersCount,
            employees = item.travellersCount?.let { travellersCount ->
                (0 until travellersCount).map { item.employees.getOrNull(it) }.reversed()
            }.orEmpty(),
            allowedDocuments = item.allowedDocuments.orEmpty(),
            saving = false,
            isReserved = item.bookDeadline?.let { it > LocalDateTime.now() } == true,
            isTransfer = item.serviceType.someOrNull() == BookingItemPartResponse.Type.TRANSFER,
            isHotel = item.serviceType.someOrNull() == BookingItemPartResponse.Type.HOTEL,
            employeeValues = item.employeeCartItems,
            isReadOnly = isReadOnly,
            mandatoryProject = mandatoryProject,
            projects = emptyList()
        )
        // Only ObserveBookingStore is started here. A message that is neither external nor
        // internal throws.
        newState to setOf(
            ListEmployeesEffect.ObserveBookingStore
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is ListEmployeesExternalMsg -> externalUpdater(msg, state)
            is ListEmployeesInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)
