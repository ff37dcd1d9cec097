/*
 * Maps each train sorting option to the fixed string sent as the sortTrain analytics value; the
 * exhaustive when must gain a branch for any new option.
 */
package com.solvatec.feature.train_filter

import com.solvatec.core.presentation.entities.train.Sorting

internal fun Sorting.toAnalytic() =
    when (this) {
        Sorting.DEPARTURE_TIME -> "departureTimeAscending"
        Sorting.ARRIVAL_TIME -> "arrivalTimeAscending"
        Sorting.DURATION -> "travelTimeAscending"
        Sorting.PRICE -> "cheaperFirst"
    }
