/*
 * Maps booking item part types and trip service types to the strings used in analytic events. Both
 * mappings use the same names for the shared cases. For example, TRANSFER becomes traintransfer in
 * each of them.
 */
package com.solvatec.core.network.common.analytics

import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

/**
 * Keeping the when exhaustive without an else branch forces a compile error when a new Type is
 * added without a name.
 */
internal fun convertToAnalyticName(type: BookingItemPartResponse.Type?): String = when (type) {
    BookingItemPartResponse.Type.HOTEL -> "hotel"
    BookingItemPartResponse.Type.AIR -> "air"
    BookingItemPartResponse.Type.TRAIN -> "train"
    BookingItemPartResponse.Type.TRANSFER -> "traintransfer"
    BookingItemPartResponse.Type.AEROEXPRESS -> "aero_express"
    BookingItemPartResponse.Type.CUSTOM -> "custom"
    BookingItemPartResponse.Type.FLIGHT_CERTIFICATE -> "flightCertificate"
    BookingItemPartResponse.Type.TAXI_VOUCHER -> "taxi"
    BookingItemPartResponse.Type.VIP_HALL -> "vip_room"
    BookingItemPartResponse.Type.TAXI_SUBSCRIPTION -> "taxiSubscription"

    // An unknown or absent type is sent as undefined instead of failing.
    BookingItemPartResponse.Type.UNDEFINED, null -> "undefined"
}

/**
 * This overload covers a smaller set of types, so it needs no undefined branch.
 */
private fun convertToAnalyticName(type: TripServiceType): String = when (type) {
    TripServiceType.HOTEL -> "hotel"
    TripServiceType.AIR -> "air"
    TripServiceType.TRAIN -> "train"
    TripServiceType.TRANSFER -> "traintransfer"
    TripServiceType.AEROEXPRESS -> "aero_express"
    TripServiceType.TAXI_VOUCHER -> "taxi"
    TripServiceType.CUSTOM -> "custom"
}
