/*
 * Holds the train list screen state as immutable data classes: the search id, header input and
 * filter survive serialization, while operation status, policies and both train lists are marked
 * @Transient and come back as their defaults. Train and its nested Car and TravelPolicy are not
 * serializable, which works only because they sit in transient fields.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.core.presentation.entities.train.TrainStation
import com.solvatec.core.presentation.preparing
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.calendar.Kalendar
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * After decoding, statusOperation is preparing, resultOperation is null and all three lists are
 * empty, so these must be reloaded. travelPolicy here is the imported core type, not
 * Train.TravelPolicy.
 */
@Serializable
internal data class ListState(
    @Transient val statusOperation: Operation<Unit, Unit> = Operation.preparing(),
    @Transient val resultOperation: Boolean? = null,
    @Transient val travelPolicy: List<TravelPolicy> = emptyList(),
    val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    val header: Header,
    val searchId: String,
    val employeesCount: Int,
    val filter: TrainFilter,
    @Transient val trains: List<Train> = emptyList(),
    @Transient val filterTrains: List<Train> = emptyList(),
){
    /**
     * checkInDate is written as an ISO 8601 string through the custom serializer. Header keeps its
     * own employeesCount, separate from the one on ListState.
     */
    @Serializable
    internal data class Header(
        val stations: Stations,
        val checkStationFrom: TrainStation?,
        val checkStationTo: TrainStation?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime,
        val employeesCount: Int,
        val textSearchStation: String,
    ) {
        @Serializable
        internal data class Stations(
            val statusOperation: Operation<Unit, Unit>,
            val stations: List<TrainStation>
        )
    }

    /**
     * Inside Train, the name TravelPolicy resolves to the nested class below, which shadows the
     * imported one.
     */
    internal data class Train(
        val trainId: Int,
        val trainName: String,
        val trainNumber: String,
        val travelTime: Kalendar?,
        val arrivalDate: Kalendar?,
        val arrivalDateLocal: Kalendar?,
        val arrivalDateLocalOfDay: Int,
        val departureDate: Kalendar?,
        val departureDateLocal: Kalendar?,
        val departureDateLocalOfDay: Int,
        val route: List<String>,
        val stationFrom: String,
        val stationTo: String,
        val cars: List<Car>,
        val travelPolicy: TravelPolicy,
    ) {

        internal data class Car(
            val freePlaces: Int,
            val minimalCost: Float,
            val type: String,
            val typeIndex: Int,
        )

        internal data class TravelPolicy(
            val errors: Map<String, String>?,
            val apply: Boolean
        )
    }
}
