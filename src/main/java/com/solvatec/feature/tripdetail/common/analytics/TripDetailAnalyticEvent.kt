/*
 * Turns actions on the trip detail screen into analytics events. Each subclass carries the trip id
 * plus some context, and the input getter picks a fixed event name and builds a parameter map.
 * Private helpers turn enums and dates into fixed lowercase strings for that map. Nothing is
 * shared between events, and input is rebuilt on every read.
 */
package com.solvatec.feature.tripdetail.common.analytics

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.network.specs.trips.common.TripStatus
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.dateStringify

/**
 * Each subclass maps to one fixed event name in input, so adding a subclass needs a matching
 * branch there.
 */
sealed class TripDetailAnalyticEvent: AnalyticEvent {

    data class Opened(
        val id: Long,
    ): TripDetailAnalyticEvent()

    /**
     * Loaded always sends id, name and status; only date is optional and is left out when null.
     */
    data class Loaded(
        val id: Long,
        val name: String,
        val status: TripStatus,
        val date: Kalendar?,
    ): TripDetailAnalyticEvent()

    /**
     * Every field except id is nullable, and input drops each null one from the params rather than
     * sending a null value.
     */
    data class Closed(
        val id: Long,
        val name: String?,
        val status: TripStatus?,
        val date: Kalendar?,
    ): TripDetailAnalyticEvent()

    /**
     * VoucherPressed and the four Change and Annulation events share one shape and send tripId
     * under the key "id", matching the key used by the screen events.
     */
    data class VoucherPressed(
        val tripId: Long,
        val service: TripServiceType,
    ): TripDetailAnalyticEvent()

    data class ChangePressed(
        val tripId: Long,
        val service: TripServiceType,
    ): TripDetailAnalyticEvent()

    data class ChangeConfirm(
        val tripId: Long,
        val service: TripServiceType,
    ): TripDetailAnalyticEvent()

    data class AnnulationPressed(
        val tripId: Long,
        val service: TripServiceType,
    ): TripDetailAnalyticEvent()

    data class AnnulationConfirm(
        val tripId: Long,
        val service: TripServiceType,
    ): TripDetailAnalyticEvent()

    /**
     * listOfNotNull followed by toMap lets the optional pairs vanish, so Closed(7, null, null,
     * null) gives params {"id" to 7}, while Opened and the service events always send every key.
     */
    override val input: EventInput get() {
        return when (this) {
            is Opened -> event("trip_detail_screen_opened", params = mapOf(
                "id" to id,
            ))
            is Loaded -> event("trip_detail_screen_loaded", params = listOfNotNull(
                "id" to id,
                "name" to name,
                "status" to convertToAnalyticName(status),
                date?.let { "date" to analyticDateTimeStringify(it) },
            ).toMap())
            is Closed -> event("trip_detail_screen_closed", params = listOfNotNull(
                "id" to id,
                name?.let { "name" to it },
                status?.let { "status" to convertToAnalyticName(it) },
                date?.let { "date" to analyticDateTimeStringify(it) },
            ).toMap())
            is VoucherPressed -> event("trip_voucher_pressed", params = mapOf(
                "id" to tripId,
                "service" to convertToAnalyticName(service),
            ))
            is ChangePressed -> event("trip_change_pressed", params = mapOf(
                "id" to tripId,
                "service" to convertToAnalyticName(service),
            ))
            is ChangeConfirm -> event("trip_change_confirm_pressed", params = mapOf(
                "id" to tripId,
                "service" to convertToAnalyticName(service),
            ))
            is AnnulationPressed -> event("trip_annulation_pressed", params = mapOf(
                "id" to tripId,
                "service" to convertToAnalyticName(service),
            ))
            is AnnulationConfirm -> event("trip_annulation_confirm_pressed", params = mapOf(
                "id" to tripId,
                "service" to convertToAnalyticName(service),
            ))
        }
    }

    /**
     * The when has no else branch, so adding a TripServiceType constant stops compilation here
     * until it gets a name. AEROEXPRESS is sent as "aero_express", with an underscore that the
     * constant name lacks.
     */
    private fun convertToAnalyticName(service: TripServiceType): String {
        return when (service) {
            TripServiceType.HOTEL -> "hotel"
            TripServiceType.AIR -> "air"
            TripServiceType.TRAIN -> "train"
            TripServiceType.TRANSFER -> "transfer"
            TripServiceType.AEROEXPRESS -> "aero_express"
            TripServiceType.CUSTOM -> "custom"
            TripServiceType.TAXI_VOUCHER -> "taxi_voucher"
        }
    }

    /**
     * Each status is sent as its constant name in lowercase, and any new TripStatus constant also
     * needs a branch here to compile.
     */
    private fun convertToAnalyticName(status: TripStatus): String {
        return when (status) {
            TripStatus.BOOKED -> "booked"
            TripStatus.CANCELLED -> "cancelled"
            TripStatus.AWAITING_CONFIRMATION -> "awaiting_confirmation"
            TripStatus.COMPLETED -> "completed"
            TripStatus.AWAITING_TICKETING -> "awaiting_ticketing"
        }
    }

    /**
     * Loaded and Closed both format dates through this one pattern, so their "date" values come
     * out in the same form.
     */
    private fun analyticDateTimeStringify(date: Kalendar): String {
        return date.dateStringify("dd-MM-yyyy HH:mm")
    }
}
