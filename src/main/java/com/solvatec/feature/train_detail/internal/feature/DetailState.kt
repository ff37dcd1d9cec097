/*
 * Holds the whole train detail state as one immutable, serializable value: trip identifiers,
 * times, route, stations, cars with nested tariffs, and the current filter. The filter keeps its
 * own car list, filterCars, beside the full cars list.
 */
package com.solvatec.feature.train_detail.internal.feature

import com.solvatec.core.network.common.dto.TravelPolicyDto
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.train.Seats
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * All four dates are nullable and pass through Kalendar's ISO8601 serializer, so they are stored
 * as ISO 8601 text.
 */
@Serializable
internal data class DetailState(
    val statusOperation: Operation<Unit, Unit>,
    val resultOperation: Boolean?,

    val searchId: String,
    val trainId: String,
    val trainNumber: String,
    val trainName: String,
    val travelPolicy: String,

    val type: String,

    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val arrivalDate: Kalendar?,

    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val arrivalDateLocal: Kalendar?,

    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val departureDate: Kalendar?,

    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
    val departureDateLocal: Kalendar?,

    val route: List<String>,

    val stationFrom: String,
    val stationTo: String,

    val employeesCount: Int,

    val cars: List<Car>,

    val filter: Filter,
) {
    /**
     * types and filterTypes are sets, so repeated type strings collapse into one entry; typeIndex
     * may be null.
     */
    @Serializable
    data class Filter(
        val typeIndex: Int?,
        val types: Set<String>,
        val multiIndex: Boolean,
        val filterTypes: Set<String>,

        val filterCars: List<Car>,
    )

    /**
     * Tariffs keep their list order within each car.
     */
    @Serializable
    data class Car(
        val number: String,

        val tariffs: List<Tariff>
    ) {
        /**
         * Each tariff carries a structured TravelPolicyDto, unlike the plain travelPolicy string
         * on DetailState.
         */
        @Serializable
        data class Tariff(
            val id: Int,

            val carDetails: String,
            val classService: String,
            val type: String,
            val typeShow: String,
            val tariff: Float,
            val services: Set<String>,
            val seats: List<Pair<Seats, Int>>,

            val travelPolicy: TravelPolicyDto
        )
    }
}
