/*
 * Turns the duplicate-trip store state into a view state of display cards. Each conflict list is
 * built by joining the allowed entries and then the disallowed ones, so allowed items always come
 * first. Private extension functions map three response types into the shared Card shape. A
 * network type with no value becomes a null icon and a fallback "no information" title. Two
 * predicates, one for blocking conflicts and one for air travel, decide whether skipping is
 * offered and whether the explanatory text is shown.
 */
package com.solvatec.feature.booking.duplicates.trip.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.CartValidateResponse
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.drawableResId
import com.solvatec.core.presentation.formatters.getDrawableResId
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.core.presentation.formatters.getStringResId
import com.solvatec.core.presentation.formatters.stringResId
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

data class DuplicateTripViewState (
    val buyTrips: List<Card>,
    val nowInCart: List<Card>,
    val skipAvailable: Boolean,
    val cartConflicts: List<Card>,
    val airlineDuplicate: List<AirlineDuplicate>,
    val airlineDuplicateBookingCartItems: List<Card>,
    val text: String?,
) {

    /**
     * Every field except title is nullable, because the source responses may lack service data.
     * Title always resolves to a string resource.
     */
    data class Card (
        val icon: Int?,
        val title: String,
        val dateInterval: String?,
        val description: String?,
        val employees: String?,
        val pnr: String?,
    )

    /**
     * Pairs a segment card with a per-segment message that names the user who already booked it.
     */
    data class AirlineDuplicate (
        val airlineDuplicateBooking: Card,
        val title: String,
    )
}

/**
 * Recomputed from the whole state on each call. Every nested response is read through the state's
 * tripConflicts with the help of the with scope.
 */
internal fun duplicateTripStateTransform(resourceManager: ResourceManager) = StateTransform<DuplicateTripState, DuplicateTripViewState> { state -> with(state) {
    // Allowed items are added before disallowed ones, which fixes the order of cards on screen.
    val tripItems = buildList {
        addAll(tripConflicts.allowedTripConflicts.tripItems)
        addAll(tripConflicts.disallowedTripConflicts.tripItems)
    }.map { it.toCard(resourceManager) }

    val cartItems = buildList {
        addAll(tripConflicts.allowedTripConflicts.cartItems)
        addAll(tripConflicts.disallowedTripConflicts.cartItems)
    }.map { it.toCard(resourceManager) }

    // Skipping is offered only when nothing blocks payment. For example, with only allowed trip
    // conflicts, isDisallowed is false and skipAvailable is true.
    val isWarning = !tripConflicts.isDisallowed()

    val airlineDuplicateCarts = buildList {
        addAll(tripConflicts.allowedCartConflicts)
        addAll(tripConflicts.disallowedCartConflicts)
    }.map { it.toCard(resourceManager) }

    // Flattens to one entry per segment. A booking with two segments gives two AirlineDuplicate
    // entries, each carrying that segment's userName in its message.
    val airlineDuplicateTrips = tripConflicts.airlineDuplicateBookings.flatMap { duplicate ->
        duplicate.segments.map { segment ->
            segment.toCard(resourceManager) to resourceManager.string(R.string.sw_booking_booking_booked_same, segment.userName)
        }
    }.map { (card, message) -> DuplicateTripViewState.AirlineDuplicate(card, message) }

    val airlineDuplicateCartCards = tripConflicts.airlineDuplicateBookingsCart.map { it.toCard(resourceManager) }

    // The string is resolved first and then replaced by null unless the conflicts are both
    // blocking and air-related. Airline duplicate bookings satisfy both predicates on their own,
    // so they always show the text.
    val disallowedInfo = resourceManager.string(R.string.sw_booking_booking_disallowed_info)
        .takeIf { tripConflicts.isDisallowed() && tripConflicts.containsAvia() }

    DuplicateTripViewState(
        buyTrips = tripItems,
        nowInCart = cartItems,
        skipAvailable = isWarning,
        cartConflicts = airlineDuplicateCarts,
        airlineDuplicate = airlineDuplicateTrips,
        airlineDuplicateBookingCartItems = airlineDuplicateCartCards,
        text = disallowedInfo,
    )
} }

/**
 * A non-empty airline duplicate list counts as blocking, as do disallowed cart or trip items.
 * Allowed conflicts never do.
 */
private fun BookingStore.CheckBeforePayingFailure.TripConflicts.isDisallowed(): Boolean {
    return disallowedCartConflicts.isNotEmpty()
        || disallowedTripConflicts.tripItems.isNotEmpty()
        || airlineDuplicateBookings.isNotEmpty()
}

/**
 * Scans both cart conflict lists and both trip conflict lists for an AIR service type. Trip items
 * without an actual version count as non-air, because the null comparison is coerced to false by
 * "== true".
 */
private fun BookingStore.CheckBeforePayingFailure.TripConflicts.containsAvia(): Boolean {
    return disallowedCartConflicts.any { it.serviceType.someOrNull() == BookingItemPartResponse.Type.AIR }
        || allowedCartConflicts.any { it.serviceType.someOrNull() == BookingItemPartResponse.Type.AIR }
        || allowedTripConflicts.tripItems.any { it.actualVersion.someOrNull()?.serviceType?.let { type ->
            type == TripServicePartResponse.Type.AIR
        } == true }
        || disallowedTripConflicts.tripItems.any { it.actualVersion.someOrNull()?.serviceType?.let { type ->
            type == TripServicePartResponse.Type.AIR
        } == true }
        || airlineDuplicateBookings.isNotEmpty()
}

/**
 * Every field derives from actualVersion. When it has no value, the card keeps only the fallback
 * title, and all other fields are null.
 */
private fun CartValidateResponse.TripConflicts.TripItem.toCard(
    resourceManager: ResourceManager,
): DuplicateTripViewState.Card {
    // Air and train use the full date format, while hotel uses the shorter one. A missing check-in
    // date gives null even if a check-out date exists.
    val dates = actualVersion.someOrNull()
        ?.jsonData
        ?.let { data ->
            when (data) {
                is CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Air -> data.checkInDate?.let {
                    DateReadable(it, data.checkOutDate).fullFormat()
                }
                is CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Hotel -> data.checkInDate?.let {
                    DateReadable(it, data.checkOutDate).format()
                }
                is CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Train -> data.checkInDate?.let {
                    DateReadable(it, data.checkOutDate).fullFormat()
                }
            }
        }
    // Train descriptions join the departure and arrival stations, the train number and the car
    // type. Air delegates to toName, which may return null.
    val name = actualVersion.someOrNull()
        ?.jsonData
        ?.let { data ->
            when (data) {
                is CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Air -> data.toName()
                is CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Hotel -> data.hotel.name
                is CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Train -> "${data.stationDepart} — ${data.stationArrive}, ${data.trainNumber}, ${data.carTypeDescription}"
            }
        }
    // An empty employee list yields an empty string rather than null.
    val employees = actualVersion.someOrNull()?.employees?.joinToString(
        separator = ", ",
    ) { EmployeeReadable(it.surname, it.name, it.patronymic).shortFormat() }
    // Only air services carry a PNR. Ticket PNRs are joined with the default ", " separator, so an
    // air item with no tickets gives an empty string.
    val pnr = actualVersion.someOrNull()
        ?.let { actualVersion ->
            when (val data = actualVersion.jsonData) {
                is CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Air -> data.ticketsExtended.joinToString { it.pnr }
                else -> null
            }
        }
    return DuplicateTripViewState.Card(
        icon = actualVersion.someOrNull()
            ?.serviceType
            ?.drawableResId,
        title = resourceManager.string(
            actualVersion
                .someOrNull()
                ?.serviceType
                ?.stringResId
                ?: R.string.sw_booking_no_information,
        ),
        dateInterval = dates,
        description = name,
        employees = employees,
        pnr = pnr,
    )
}

/**
 * Builds a card for a cart item. Its PNR is always null, and its employees field is never null,
 * though it may be empty.
 */
private fun BookingItemPartResponse.toCard(resourceManager: ResourceManager): DuplicateTripViewState.Card {
    return DuplicateTripViewState.Card(
        icon = serviceType.someOrNull()?.getDrawableResId(),
        title = resourceManager.string(
            serviceType
                .someOrNull()
                ?.getStringResId()
                ?: R.string.sw_booking_no_information,
        ),
        dateInterval = data.checkInDateTime?.let {
            // Chooses the date format from the service type, because the cart item's data is not
            // split by subtype.
            datesToString(DateReadable(it, data.checkOutDateTime), serviceType.someOrNull())
        },
        description = data.name,
        employees = employees
            .joinToString(separator = ", ") { EmployeeReadable(it.employee.surname, it.employee.name, it.employee.patronymic).shortFormat() },
        pnr = null,
    )
}

/**
 * Only AIR and TRAIN get the full format. Every other type, including null and UNDEFINED, uses the
 * short one.
 */
private fun datesToString(dateReadable: DateReadable, type: BookingItemPartResponse.Type?): String {
    return when (type) {
        null -> dateReadable.format()
        BookingItemPartResponse.Type.AIR -> dateReadable.fullFormat()
        BookingItemPartResponse.Type.HOTEL -> dateReadable.format()
        BookingItemPartResponse.Type.TRAIN -> dateReadable.fullFormat()
        BookingItemPartResponse.Type.TRANSFER -> dateReadable.format()
        BookingItemPartResponse.Type.CUSTOM -> dateReadable.format()
        BookingItemPartResponse.Type.AEROEXPRESS -> dateReadable.format()
        BookingItemPartResponse.Type.FLIGHT_CERTIFICATE -> dateReadable.format()
        BookingItemPartResponse.Type.TAXI_VOUCHER -> dateReadable.format()
        BookingItemPartResponse.Type.TAXI_SUBSCRIPTION -> dateReadable.format()
        BookingItemPartResponse.Type.VIP_HALL -> dateReadable.format()
        BookingItemPartResponse.Type.UNDEFINED -> dateReadable.format()
    }
}

/**
 * Always rendered as a single air ticket with a fixed plane icon, because these segments come only
 * from airline duplicates. Every field is filled in, unlike the other card builders.
 */
private fun CartValidateResponse.AirlineDuplicateBooking.ValidationSegmentInfo.toCard(resourceManager: ResourceManager): DuplicateTripViewState.Card {
    return DuplicateTripViewState.Card(
        icon = stg.design.components.R.drawable.plane,
        title = resourceManager.string(com.solvatec.core.presentation.R.string.booking_type_air_single),
        dateInterval = DateReadable(departureDate, arrivalDate).fullFormat(),
        description = "$departureCity — $arrivalCity",
        employees = EmployeeReadable(employee.surname, employee.name, employee.patronymic).shortFormat(),
        pnr = pnr,
    )
}

/**
 * Builds a route label from the first departure and the last arrival across all segments. With no
 * routes, or no segments at all, it returns null.
 */
private fun CartValidateResponse.TripConflicts.TripItem.ActualVersion.TripService.Air.toName(): String? {
    val allSegments = routes.flatMap { it.segments }
    val departureName = allSegments.firstOrNull()?.let { "${it.departureCity} (${it.departureAirport.code})" }
    val arrivalName = allSegments.lastOrNull()?.let { "${it.arrivalCity} (${it.arrivalAirport.code})" }

    // For example, with two routes A→B and B→C the label is "A (a) — B (b) — C (c)". With one
    // route whose segments run A→B→C it is "A (a) — C (c)", because intermediate stops within a
    // single route are not shown.
    return when (routes.size) {
        0 -> emptyList()
        1 -> listOfNotNull(
            departureName, arrivalName,
        )

        else -> {
            // With several routes the arrival point of the first route is shown in the middle
            val transferName = routes
                .firstOrNull()
                ?.segments
                ?.lastOrNull()
                ?.let { "${it.arrivalCity} (${it.arrivalAirport.code})" }
            // listOfNotNull drops any missing point, so a partial route still yields a label.
            listOfNotNull(
                departureName, transferName, arrivalName,
            )
        }
    }
        .joinToString(separator = " — ")
        .takeIf { it.isNotEmpty() }
}
