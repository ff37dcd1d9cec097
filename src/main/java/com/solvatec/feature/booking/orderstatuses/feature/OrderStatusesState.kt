/*
 * Immutable state of the order statuses screen: a load operation, fetched bookings and an optional
 * info banner, serialized with kotlinx.serialization.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only bookingInfoBanner is persisted, and since it has no default it must always be passed
 * explicitly, even as null.
 */
@Serializable
data class OrderStatusesState(
    // Не сериализуются: после восстановления operation = Preparing, orders пустой
    @Transient
    val operation: Operation<NetworkFailure, Unit> = Operation.Preparing,
    @Transient
    val orders: List<BookingResponse> = emptyList(),
    val bookingInfoBanner: BookingInfoBanner?
)
