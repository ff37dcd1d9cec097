/*
 * Immutable screen model for the train search view: station suggestions with their load status,
 * the chosen stations and date as display strings, the earliest allowed date, the traveller count
 * and its text, the search query and an optional service notice.
 */
package com.solvatec.feature.train_search.internal.feature

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

internal data class SearchViewState(
    val stations: Stations,
    val checkStationFrom: String,
    val checkStationTo: String,
    val checkInDate: LocalDate,
    val dateIn: String,
    val dateMin: LocalDateTime,
    val employeesCount: Int,
    val travellersInfo: String,
    val resultOperation: ResultOperation,
    val textSearchStation: String,
    val serviceInfo: String?,
) {
    data class Station(
        val name: String,
        val code: String,
        val hint: String,
        val baseCode: String,
    )

    /**
     * Keeps the station list together with the status of the request that produced it.
     */
    data class Stations(
        val statusOperation: OperationStatus,
        val stations: List<Station>,
    )
}
