/*
 * Maps each new-trip service part to its TripServicePartResponse.Type value, so code handling the
 * new-trip response can reuse the shared part type.
 */
package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.TripServicePartResponse

/**
 * The when has no else branch, so the compiler demands one branch per NewTripServicePartResponse
 * subtype. A new subtype will not build until a mapping is added here; for example, a Bus part
 * yields Type.BUS.
 */
val NewTripServicePartResponse.type: TripServicePartResponse.Type
    get() = when (this) {
        is NewTripServicePartResponse.AeroExpress -> TripServicePartResponse.Type.AEROEXPRESS
        is NewTripServicePartResponse.Air -> TripServicePartResponse.Type.AIR
        is NewTripServicePartResponse.Custom -> TripServicePartResponse.Type.CUSTOM
        is NewTripServicePartResponse.Hotel -> TripServicePartResponse.Type.HOTEL
        is NewTripServicePartResponse.Train -> TripServicePartResponse.Type.TRAIN
        is NewTripServicePartResponse.Transfer -> TripServicePartResponse.Type.TRANSFER
        is NewTripServicePartResponse.TaxiVoucher -> TripServicePartResponse.Type.TAXI_VOUCHER
        is NewTripServicePartResponse.AirAdditionalService -> TripServicePartResponse.Type.AIR_ADDITIONAL_SERVICE
        is NewTripServicePartResponse.Mice -> TripServicePartResponse.Type.MICE
        is NewTripServicePartResponse.VipHall -> TripServicePartResponse.Type.VIP_HALL
        is NewTripServicePartResponse.FlightCertificate -> TripServicePartResponse.Type.FLIGHT_CERTIFICATE
        is NewTripServicePartResponse.Bus -> TripServicePartResponse.Type.BUS
    }
