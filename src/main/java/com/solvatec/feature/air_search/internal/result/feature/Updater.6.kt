package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Ticket
import stg.datetime.calendar.Kalendar
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Filtering runs whenever a minimum is set; a null minimum returns the list unchanged.
 */
private fun List<Ticket>.filterToMinArrivalTime(
    newMinArrivalTime: Int?,
    oldMinArrivalTime: Int?,
    arrivalCity: String,
): List<Ticket> {
    if (
        (newMinArrivalTime != oldMinArrivalTime && newMinArrivalTime != null) ||
        newMinArrivalTime != null
    ) {
        return filter {
            val indexTripArrivalPoint = it.getIndexTripArrivalAirport(arrivalCity)
            // firstNotNullOf throws NoSuchElementException when no segment has a departure city,
            // so every ticket needs one.
            val departureCity = it.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment ->
                        segment.departureCity
                    }
                }
            }
            val arrivalPoint = it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            // When the ticket ends where it starts, the outbound arrival is the end of the first
            // route of the first trip.
            if (departureCity == arrivalPoint) {
                it.trips.first().routes.first().segments.last().arrivalTimeOfDay >= newMinArrivalTime!!
            } else if (indexTripArrivalPoint != -1) {
                 it.trips[indexTripArrivalPoint].routes.last().segments.last().arrivalTimeOfDay >= newMinArrivalTime
            } else {
                it.trips.first().routes.first().segments.last().arrivalTimeOfDay >= newMinArrivalTime!!
            }
        }
    }
    return this
}

private fun List<Ticket>.filterToConnections(
    newConnections: List<Connections>,
    oldConnections: List<Connections>?,
    arrivalCity: String,
): List<Ticket> {
        // Filtering is skipped when the selection is empty or equals a previous non-null
        // selection.
        if (
            (newConnections != oldConnections && newConnections.isNotEmpty() && oldConnections != null) ||
            (newConnections.isNotEmpty() && oldConnections == null)
        ) {
            return filter {
                var indexTripArrivalPoint = it.getIndexTripArrivalAirport(arrivalCity)
                val departureCity = it.trips.firstNotNullOf { trip ->
                    trip.routes.firstNotNullOf { route ->
                        route.segments.firstNotNullOf { segment ->
                            segment.departureCity
                        }
                    }
                }
                val arrivalPoint = it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
                // When the ticket ends where it starts, every route of every trip must have a
                // selected connection count.
                if (departureCity == arrivalPoint) {
                    it.trips.all {
                        it.routes.all {
                            newConnections.contains(convertToConnection(it.segments.size))
                        }
                    }
                } else if (indexTripArrivalPoint != -1) {
                    newConnections.contains (
                        it.trips.subList(0, ++indexTripArrivalPoint).map {
                            it.routes.map {
                                it.segments.map {
                                    it
                                }
                            }.flatten()
                        }.flatten().size.let { convertToConnection(it) }
                    )
                } else {
                    // Tickets that neither return to their start nor reach arrivalCity are
                    // dropped.
                    false
                }
            }
        }

    return this
}

// Maps the number of segments to the connection kind.
private fun convertToConnection(size: Int): Connections? {
    // 1 segment gives WITHOUT, 2 give SINGLE, 3 or more give MULTI. Zero or fewer gives null,
    // which never matches a selection.
    return when(size) {
        1 -> Connections.WITHOUT
        2 -> Connections.SINGLE
        else -> {
            if (size > 2) {
                Connections.MULTI
            } else {
                null
            }
        }
    }
}

private fun List<Ticket>.filterToBaggageStatus(
    newBaggageStatus: FareStatus?,
    oldBaggageStatus: FareStatus?,
): List<Ticket> {
    if (
        (newBaggageStatus != oldBaggageStatus && newBaggageStatus != null) ||
        (newBaggageStatus != null)
    ) {
        return filter {
            // Custom fares take precedence: one matching custom fare keeps the ticket. Otherwise
            // every trip needs a matching fare.
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.isBaggageIncluded() == newBaggageStatus
                }
            } else {
                it.trips.all {
                    it.fares.any {
                        it.isBaggageIncluded() == newBaggageStatus
                    }
                }
            }
        }
    }

    return this
}

private fun List<Ticket>.filterToRefundStatus(
    refundStatus: List<FareStatus>,
): List<Ticket> {
    if (refundStatus.isNotEmpty()) {
        // An empty selection means no refund filter.
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.isTicketRefundable() in refundStatus
                }
            } else {
                it.trips.all {
                    it.fares.any {
                        it.isTicketRefundable() in refundStatus
                    }
                }
            }
        }
    }
    return this
}

private fun List<Ticket>.filterToPrice(
    minPrice: Float?,
    maxPrice: Float?,
): List<Ticket> {
    // Bounds are inclusive. When both are set this branch returns, so the later single-bound
    // branches only run when the other bound is null.
    if (minPrice != null && maxPrice != null) {
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.price.toFloat() >= minPrice && it.price.toFloat() <= maxPrice
                }
            } else {
                it.trips.all {
                    it.fares.any {
                        it.price.toFloat() >= minPrice && it.price.toFloat() <= maxPrice
                    }
                }
            }
        }
    }

    if (minPrice != null) {
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.price.toFloat() >= minPrice
                }
            } else {
                it.trips.all {
                    it.fares.any {
                        it.price.toFloat() >= minPrice
                    }
                }
            }
        }
    }

    if (maxPrice != null) {
        return filter {
            if (it.customFares.isNotEmpty()) {
                it.customFares.any {
                    it.price.toFloat() <= maxPrice
                }
            } else {
                it.trips.all {
                    it.fares.any {
                        it.price.toFloat() <= maxPrice
                    }
                }
            }
        }
    }

    return this
}

/**
 * The fare filters treat a null bound or an empty selection as no filter.
 */
private fun List<Ticket.Fare>.filterToFareMinPrice(
    minPrice: Float?,
): List<Ticket.Fare> {
    if (minPrice != null) {
        return filter {
            it.price >= minPrice
        }
    }
    return this
}

private fun List<Ticket.Fare>.filterToFareMaxPrice(
    maxPrice: Float?,
): List<Ticket.Fare> {
    if (maxPrice != null) {
        return filter {
            it.price <= maxPrice
        }
    }
    return this
}

private fun List<Ticket.Fare>.filterToFareBaggageStatus(
    baggageStatus: FareStatus?,
): List<Ticket.Fare> {
    if (baggageStatus != null) {
        return filter {
            it.isBaggageIncluded() == baggageStatus
        }
    }
    return this
}

private fun List<Ticket.Fare>.filterToFareRefundStatus(
    refundStatus: List<FareStatus>,
): List<Ticket.Fare> {
    if (refundStatus.isNotEmpty()) {
        return filter {
            it.isTicketRefundable() in refundStatus
        }
    }
    return this
}

// Minutes elapsed since the start of the day.
private fun getMinutesOfDay(date: Kalendar): Int {
    val time = date.time
    // Whole days are removed first, then whole hours. For 1 day 3 h 25 min the result is 3 * 60 +
    // 25 = 205.
    val days = time.toInt(DurationUnit.DAYS)
    val hours = (time - days.toDuration(DurationUnit.DAYS)).toInt(DurationUnit.HOURS)
    return hours * 60 + (time - days.toDuration(DurationUnit.DAYS) - hours.toDuration(DurationUnit.HOURS)).toInt(DurationUnit.MINUTES)
}
