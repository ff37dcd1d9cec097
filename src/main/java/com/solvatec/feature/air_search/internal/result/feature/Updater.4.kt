package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Ticket

/**
 * Re-sorts only when the key changed, or when isChange is set and the list is non-empty. Otherwise
 * the same list is returned.
 */
private fun List<Ticket>.sorting(
    newSorting: Sorting,
    oldSorting: Sorting,
    isChange: Boolean,
) = when (newSorting) {
    Sorting.PRICE -> {
        if (newSorting != oldSorting || (isChange && isNotEmpty())) sortedBy {
                ticket ->
            ticket.trips.minOf { it.price }
        } else this
    }
    Sorting.DURATION -> {
        if (newSorting != oldSorting || (isChange && isNotEmpty())) sortedBy {
                ticket ->
                ticket.trips.sumOf { it.duration }
        } else this
    }
    Sorting.DEPARTURE_TIME -> {
        if (newSorting != oldSorting || (isChange && isNotEmpty()))
            sortedBy { ticket ->
                ticket.trips.minOf {
                    // minOf throws on an empty collection, so every trip, route and segment list
                    // here must be non-empty.
                    it.routes.minOf { route -> 
                        route.segments.minOf {
                            segment -> 
                            segment.departureTime
                        }
                    }
                }
            }
        else this
    }

}

/**
 * Filters only when the new list is non-empty and either differs from the old one or there was
 * none. An empty selection keeps every ticket.
 */
private fun List<Ticket>.filterToAirCompany(
    newAirCompanies: List<String>,
    multi: Boolean,
    oldAirCompanies: List<String>?,
) = if ((newAirCompanies != oldAirCompanies) && newAirCompanies.isNotEmpty() && (oldAirCompanies != null) || (newAirCompanies.isNotEmpty() && (oldAirCompanies == null))) {
    // With multi, one matching segment is enough. Otherwise every segment must have a selected
    // marketing airline.
    if (multi) filter { it.trips.any { trip -> trip.routes.any { route -> route.segments.any { segment -> newAirCompanies.contains(segment.marketingAirline.name) } } } }
    else filter { ticket -> ticket.trips.all { trip -> trip.routes.all { route -> route.segments.all { segment -> newAirCompanies.contains(segment.marketingAirline.name) } } } }
} else {
    this
}

/**
 * A first route with no segments throws NoSuchElementException instead of being skipped.
 */
private fun List<Ticket>.filterToDepartureAirport(
    newDepartureAirports : List<String>,
    oldDepartureAirports : List<String>?,
) = if ((newDepartureAirports != oldDepartureAirports) && newDepartureAirports.isNotEmpty() && (oldDepartureAirports != null) || (newDepartureAirports.isNotEmpty() && (oldDepartureAirports == null))) {
    // Проверяется только первый сегмент первого маршрута первого рейса
    filter { ticket ->
        ticket.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstOrNull()?.let { segment -> segment.departureAirport.name in newDepartureAirports }
                    ?: throw NoSuchElementException("No element of the collection was transformed to a non-null value.")
            }
        }
    }
} else {
    this
}

private fun List<Ticket>.filterToArrivalAirport(
    newArrivalAirports : List<String>,
    oldArrivalAirports : List<String>?,
) = if ((newArrivalAirports != oldArrivalAirports) && newArrivalAirports.isNotEmpty() && (oldArrivalAirports != null) || (newArrivalAirports.isNotEmpty() && (oldArrivalAirports == null))) {
    // Проверяется только первый сегмент первого маршрута первого рейса
    filter { ticket ->
        ticket.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstOrNull()?.let { segment -> segment.arrivalAirport.name in newArrivalAirports }
                    ?: throw NoSuchElementException("No element of the collection was transformed to a non-null value.")
            }
        }
    }
} else {
    this
}

private fun List<Ticket>.filterToConnectionAirport(newConnectionAirports : List<String>, oldConnectionAirports : List<String>?,) =
    if ((newConnectionAirports != oldConnectionAirports) && newConnectionAirports.isNotEmpty() && (oldConnectionAirports != null) || (newConnectionAirports.isNotEmpty() && (oldConnectionAirports == null))) {
        filter {
            // Only segments with a positive changeDuration count as connections.
            ticket -> ticket.trips.any { trip -> trip.routes.any { route -> route.segments.any { segment -> segment.changeDuration > 0 && newConnectionAirports.contains(segment.connectionAirport) } } }
        }
    } else {
        this
    }

private fun List<Ticket>.filterToMaxConnectionTime (
    newMaxConnectionTime : Long?,
    oldMaxConnectionTime: Long?,
    arrivalCity: String,
) = if ((newMaxConnectionTime != oldMaxConnectionTime) && (newMaxConnectionTime != null) ||  (newMaxConnectionTime != null)){
    // The summed changeDuration is divided by 60 before the comparison, so a total of 180 gives 3
    // and passes a limit of 3.
    filter { ticket ->
        val getCities = ticket.getIndexTripArrivalAirport(arrivalCity)

        // A positive index sums changeDuration over trips 0 through that index inclusive. subList
        // excludes its end, hence +1, so index 1 covers trips 0 and 1.
        if (getCities > 0) {
            val newChunk = ticket.trips.subList(0, getCities+1).flatMap {
                it.routes.flatMap {
                        itRoutes ->
                    itRoutes.segments.flatMap {
                        itSegments ->
                        listOf(itSegments.changeDuration)
                    }
                }
            }

            (newChunk.sum() / 60) <= newMaxConnectionTime
        } else {
            // Учитывается только первый маршрут первого рейса
            ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.sumOf { segment -> segment.changeDuration }
                } / 60 <= newMaxConnectionTime
            }
        }
    }
} else this
