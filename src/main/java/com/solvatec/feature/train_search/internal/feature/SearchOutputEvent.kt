/*
 * Results the search feature reports outward: a close request, or a finished selection of date,
 * origin and destination stations, and employee count.
 */
package com.solvatec.feature.train_search.internal.feature

import com.solvatec.core.presentation.entities.train.TrainStation

import kotlinx.datetime.LocalDateTime

public sealed class SearchOutputEvent {
    public data object Close: SearchOutputEvent()

    public data class TrainList(
        val date: LocalDateTime,
        val stationFrom: TrainStation,
        val stationTo: TrainStation,
        val employeesCount: Int,
    ): SearchOutputEvent()
}
