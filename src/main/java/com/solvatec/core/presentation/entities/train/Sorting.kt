/*
 * Enumerates four train sort keys: departure time, arrival time, duration and price.
 */
package com.solvatec.core.presentation.entities.train

enum class Sorting {
    DEPARTURE_TIME, ARRIVAL_TIME, DURATION, PRICE
}
