package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.entities.train.TrainStation
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * State for the search feature.
 *
 * @param stations loaded stations and their loading status.
 * @param checkStationFrom selected start station.
 * @param checkStationTo selected end station.
 * @param checkInDate selected check-in date.
 * @param employeesCount number of employees.
 * @param resultOperation result of the operation, if any.
 * @param textSearchStations text query for the station search.
 * @param informant informant data; not serialized.
 */
@Serializable
internal data class SearchState(
    val stations: Stations,
    val checkStationFrom: TrainStation?,
    val checkStationTo: TrainStation?,
    @Serializable(LocalDateTimeISO8601Serializer::class)
    val checkInDate: LocalDateTime,
    val employeesCount: Int,
    val resultOperation: Boolean?,
    val textSearchStations: String,
    @Transient
    val informant: Operation<NetworkFailure, InformantResponse> = Operation.preparing(),
) {
    /**
     * Operation<Unit, Unit> carries only the load status, so the loaded stations are kept beside
     * it in their own list. Unlike informant, which is transient and comes back as preparing after
     * restore, both the status and the list are serialized with the state.
     */
    @Serializable
    data class Stations(
        val statusOperation: Operation<Unit, Unit>,
        val stations: List<TrainStation>,
    )
}
