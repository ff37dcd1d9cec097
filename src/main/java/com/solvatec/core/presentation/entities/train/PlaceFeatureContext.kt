/*
 * Bundles the search, train, car, seat, route, station, date, headcount and travel-policy details
 * for one car into a single serializable value. The four dates are optional and pass through
 * Kalendar's ISO8601 serializer.
 */
package com.solvatec.core.presentation.entities.train

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * The generated serializer also needs Seats to be serializable, and copy gives a changed context
 * without touching the original.
 */
@Serializable
data class PlaceFeatureContext(
    val searchId: String,
    val trainId: String,
    val trainNum: String,
    val trainName: String,

    val carNum: String,
    val carId: String,
    val carType: String,
    val carTypeShow: String,
    val carClass: String,
    val seats: Seats,
    val services: Set<String>,
    val twoFloor: Boolean,

    val route: List<String>,

    val stationFrom: String,
    val stationTo: String,

    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val departureDate: Kalendar?,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val departureDateLocal: Kalendar?,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val arrivalDate: Kalendar?,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val arrivalDateLocal: Kalendar?,

    val employeesCount: Int,
    val travelPolicy: String,
)
