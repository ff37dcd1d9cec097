/*
 * Describes a booking-status payload decoded with kotlinx.serialization: an overall cart status,
 * plus one Item per cart entry with its prices, error text, kind of change and booking step.
 */
package com.solvatec.core.network.specs.booking.responses

import kotlinx.serialization.Serializable

@Serializable
data class BookingStatusResponse(
    val cartBookingStatus: Status,
    val items: List<Item>,
) {
    @Serializable
    data class Item(
        val cartItemId: Long,
        val newPrice: Double,
        val priceOrigin: Double,
        val error: String,
        val changes: Changes,
        val bookingStep: BookingStep,
    ) {
        /**
         * Enum constants here, as in BookingStep and Status, map to wire values by their exact
         * names, so renaming one changes which strings decode.
         */
        enum class Changes {
            NoChanges,
            PriceChanges,
            NotEnoughPlaces,
            SoldOut,
        }

        enum class BookingStep {
            Unknown,
            Metadata,
            PrepareToReserve,
            Reservation,
            Reserved,
            ReservationError,
            PrepareToBooking,
            Booking,
            Booked,
            BookingError,
            ReadyToBook,
        }
    }

    @Serializable
    enum class Status {
        Failed,
        InProgress,
        Booked,
        Metadata,
        WaitingToContinue,
    }
}
