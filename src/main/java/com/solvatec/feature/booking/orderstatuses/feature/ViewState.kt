/*
 * Turns the order-statuses state into one of four screen states (Loading, Failure, Empty or
 * Loaded), chosen from the operation flags and the orders held. In the Loaded case, each non-null
 * booking response becomes a card model. Its items supply the service icons, the date span, the
 * traveller count and the distinct employee names, and its total price is formatted through the
 * resource manager. The booking banner, when present, is passed into both Empty and Loaded. In
 * every state except Loading, isRefreshing reports whether an operation is still preparing.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.R
import com.solvatec.core.presentation.entities.booking.toState
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.calendarInputField
import com.solvatec.core.presentation.formatters.getDrawableResId
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.isFailure
import com.solvatec.core.presentation.isPreparing

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.format
import stg.presentation.resource.ResourceManager

/**
 * The resource manager is captured once and serves plural strings, price formatting and banner
 * text on every transform.
 */
internal fun orderStatusesStateTransform(
    resourceManager: ResourceManager,
): StateTransform<OrderStatusesState, OrderStatusesViewState> = StateTransform { state ->
    when {
        // Branch order matters: an in-flight operation with no orders yet shows Loading, even after
        // a failure; with orders held it is a refresh over them. Failure outranks Empty and Loaded.
        state.operation.isPreparing && state.orders.isEmpty() -> OrderStatusesViewState.Loading

        // Here isRefreshing can only be true when orders are already held, because a preparing
        // operation with no orders was taken by the Loading branch.
        state.operation.isFailure -> OrderStatusesViewState.Failure(
            isRefreshing = state.operation.isPreparing,
        )

        // Emptiness is judged by items across all orders, not by the orders themselves. Two orders
        // that both have empty item lists, or only null responses, still show Empty.
        state.orders.flatMap { it?.items.orEmpty() }.isEmpty() -> OrderStatusesViewState.Empty(
            isRefreshing = state.operation.isPreparing,
            bookingInfoBanner = state.bookingInfoBanner?.toState(resourceManager),
        )

        else -> OrderStatusesViewState.Loaded(
            isRefreshing = state.operation.isPreparing,
            orders = state.orders.mapNotNull { response ->
                response?.let {
                    // An order with no items can appear here when other orders have items. It then
                    // gets no icons, an empty date and an empty passenger count. isPayment is true
                    // only for APPROVED or AUTO_APPROVED.
                    OrderStatusesViewState.Loaded.Order(
                        id = it.id,
                        title = it.name,
                        type = it.status,
                        serviceTypes = it.items.mapNotNull {
                            // Items whose service type gives null are dropped, while repeated
                            // types are kept. Two items of the same type give two identical icons.
                            it.serviceType.someOrNull()?.let { type ->
                                OrderStatusesViewState.Loaded.Order.ServiceType(type.getDrawableResId())
                            }
                        },
                        dateInterval = getDateInterval(it.items),
                        passengerCount = it.items
                            .map { it.travellersCount ?: 0 }
                            .maxOrNull()
                            ?.run { resourceManager.quantityString(R.plurals.list_employees, this, this) }
                            .orEmpty(),
                        price = CurrencyReadable(response.totalPrice).format(resourceManager),
                        employeesList = response.items
                            .flatMap { it.employees }
                            .toSet()
                            .map { it.employee.run { EmployeeReadable(surname, name, patronymic).shortFormat() } },
                        isPayment = it.status == BookingResponse.Status.APPROVED
                                || it.status == BookingResponse.Status.AUTO_APPROVED,
                    )
                }
            },
            bookingInfoBanner = state.bookingInfoBanner?.toState(resourceManager),
        )
    }
}

/** Span from the earliest check-in to the latest check-out, if any. */
private fun getDateInterval(items: List<BookingItemPartResponse>): String {
    // With no check-in dates the interval is empty; with no check-out dates, endDate stays null.
    val start = items.mapNotNull { it.data.checkInDateTime }.minOrNull() ?: return ""
    // The end is the latest check-out, not the check-out of the earliest item. Check-ins on days 3
    // and 5 with check-outs on days 7 and 4 give a span from day 3 to day 7.
    return DateReadable(
        start = start,
        end = items.mapNotNull { it.data.checkOutDateTime }.takeIf { it.isNotEmpty() }?.max(),
    ).calendarInputField()
}
