/*
 * Converts favorite items into the shape sent when adding a favorite: only train items change,
 * with their date objects flattened into strings, while other kinds pass through unchanged.
 */
package com.solvatec.core.network.specs.favorite

/**
 * Joins date and time with one space, e.g. date "D" and time "T" become "D T".
 */
private fun FavoriteItem.Train.Date.toRequest(): String = "$date $time"

internal fun FavoriteItem.toRequest(): FavoriteItem = when (this) {
    is FavoriteItem.Air -> this
    is FavoriteItem.Hotel -> this
    is TrainRequest -> this
    is FavoriteItem.Train -> TrainRequest(
        arrivalDate = arrivalDate.toRequest(),
        arrivalDateLocal = arrivalDateLocal.toRequest(),
        codeStationFrom = codeStationFrom,
        codeStationTo = codeStationTo,
        providerName = providerName,
        departureDate = departureDate.toRequest(),
        departureDateLocal = departureDateLocal.toRequest(),
        stationFrom = stationFrom,
        stationTo = stationTo,
        trainId = trainId,
        trainName = trainName,
        trainNumber = trainNumber,
        trainNumberLocal = trainNumberLocal,
        travelTime = travelTime
    )

    is FavoriteItem.Transfer -> this
}
