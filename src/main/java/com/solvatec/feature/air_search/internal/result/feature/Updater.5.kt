package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.feature.air_search.internal.entities.Ticket

private fun List<Ticket>.filterToMinConnectionTime(
    newMinConnectionTime: Long?,
    oldMinConnectionTime: Long?,
    arrivalCity: String
): List<Ticket> {
    // This reduces to newMinConnectionTime != null, so the filter runs whenever a minimum is set,
    // whatever the old value was. When it is null, the same list instance is returned.
    return if (
        newMinConnectionTime != oldMinConnectionTime &&
        newMinConnectionTime != null ||
        newMinConnectionTime != null
    ) {
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            // Indexes 0 and -1 both fall through to the else branch, which sums only the first
            // route of the first trip.
            if (indexTripArrivalAirport > 0) {
                // Connection time of all trips up to and including the one reaching the arrival city
                val transitTime = ticket.trips
                    .subList(0, indexTripArrivalAirport + 1)
                    .map { trip -> trip.routes.map { route -> route.segments.map { segment -> segment.changeDuration } } }
                    .flatten().flatten().sum()
                // Integer division truncates. For example, 150 / 60 = 2, so a ticket with 150
                // passes a minimum of 2 but not 3.
                transitTime / 60 >= newMinConnectionTime!!
            } else {
                val transitTime = ticket.trips.firstOrNull()?.routes?.firstOrNull()?.segments?.run {
                    var sumOfTransitTime = 0L
                    this.forEach { segment -> sumOfTransitTime += segment.changeDuration }
                    sumOfTransitTime
                } ?: throw NoSuchElementException("No element of the collection was transformed to a non-null value.")
                transitTime / 60 >= newMinConnectionTime!!
            }
        }.toList()
    } else this
}

private fun List<Ticket>.filterToMinTripTime(
    newMinTripTime: Long?,
    oldMinTripTime: Long?,
    arrivalCity: String
): List<Ticket> {
    return if (
        newMinTripTime != oldMinTripTime &&
        newMinTripTime != null ||
        newMinTripTime != null
    ) {
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            // The inner firstNotNullOf throws rather than returning null, so a miss in the first
            // route raises NoSuchElementException instead of moving on to the next route.
            val departureAirport = ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureCity }
                }
            }
            val destinationAirport = ticket.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            // When the journey ends where it started, the durations of all trips are summed.
            if (departureAirport == destinationAirport) {
                var duration = 0L
                ticket.trips.forEach { trip ->
                    trip.run { duration += this.duration }
                }
                duration / 60 >= newMinTripTime!!
            } else {
                // With several trips, the time is measured from the first departure to the arrival
                // of the trip that reaches arrivalCity.
                if (ticket.trips.size != 1) {
                    val arrivalTime = ticket.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTime
                    val departureTime = ticket.trips.firstNotNullOf { trip ->
                        trip.routes.firstNotNullOf { route ->
                            route.segments.firstNotNullOf { segment ->
                                segment.departureTime
                            }
                        }
                    }
                    (arrivalTime - departureTime) / 60 >= newMinTripTime!!

                } else {
                    var duration = 0L
                    ticket.trips.forEach { trip ->
                        trip.run { duration += this.duration }
                    }
                    duration / 60 >= newMinTripTime!!
                }
            }
        }.toList()
    } else this
}

private fun List<Ticket>.filterToMaxTripTime(
    newMaxTripTime: Long?,
    oldMaxTripTime: Long?,
    arrivalCity: String
): List<Ticket> {
    return if (
        newMaxTripTime != oldMaxTripTime &&
        newMaxTripTime != null ||
        newMaxTripTime != null
    ) {
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            val departureAirport = ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureCity }
                }
            }
            val destinationAirport = ticket.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            if (departureAirport == destinationAirport) {
                var duration = 0L
                ticket.trips.forEach { trip ->
                    trip.run { duration += this.duration }
                }
                duration / 60 <= newMaxTripTime!!
            } else {
                if (ticket.trips.size != 1) {
                    // This drops tickets where no trip reaches arrivalCity, because the lookup
                    // below needs a valid index.
                    if (indexTripArrivalAirport == -1) return@filter false
                    val arrivalTime = ticket.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTime
                    val departureTime = ticket.trips.firstNotNullOf { trip ->
                        trip.routes.firstNotNullOf { route ->
                            route.segments.firstNotNullOf { segment ->
                                segment.departureTime
                            }
                        }
                    }
                    (arrivalTime - departureTime) / 60 <= newMaxTripTime!!

                } else {
                    var duration = 0L
                    ticket.trips.forEach { trip ->
                        trip.run { duration += this.duration }
                    }
                    duration / 60 <= newMaxTripTime!!
                }
            }
        }.toList()
    } else this
}

private fun List<Ticket>.filterToMaxDepartureTime(
    newMaxDepartureTime: Int?,
    oldMaxDepartureTime: Int?
): List<Ticket> {
    return if (
        newMaxDepartureTime != oldMaxDepartureTime &&
        newMaxDepartureTime != null ||
        newMaxDepartureTime != null
    ) {
        // A Boolean is never null, so firstNotNullOf returns the first segment's result. Only the
        // first segment of the first trip is compared.
        asSequence().filter { ticket ->
            ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureTimeOfDay <= newMaxDepartureTime!! }
                }
            }
        }.toList()
    } else this
}

private fun List<Ticket>.filterToMinDepartureTime(
    newMinDepartureTime: Int?,
    oldMinDepartureTime: Int?
): List<Ticket> {
    return if (
        newMinDepartureTime != oldMinDepartureTime &&
        newMinDepartureTime != null ||
        newMinDepartureTime != null
    ) {
        // The same rule applies here: only the first segment's departure time of day decides the
        // result.
        asSequence().filter { ticket ->
            ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureTimeOfDay >= newMinDepartureTime!! }
                }
            }
        }.toList()
    } else this
}

private fun List<Ticket>.filterToMaxArrivalTime(
    newMaxArrivalTime: Int?,
    oldMaxArrivalTime: Int?,
    arrivalCity: String
): List<Ticket> {
    return if (
        newMaxArrivalTime != oldMaxArrivalTime &&
        newMaxArrivalTime != null ||
        newMaxArrivalTime != null
    ) {
        asSequence().filter { ticket ->
            val indexTripArrivalAirport = ticket.getIndexTripArrivalAirport(arrivalCity)
            val departureAirport = ticket.trips.firstNotNullOf { trip ->
                trip.routes.firstNotNullOf { route ->
                    route.segments.firstNotNullOf { segment -> segment.departureCity }
                }
            }
            val destinationAirport = ticket.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
            if (departureAirport == destinationAirport) {
                // For a round trip, the arrival checked is the end of the first route of the first
                // trip, not the final return.
                ticket.trips.first().routes.first().segments.last().arrivalTimeOfDay <= newMaxArrivalTime!!

            } else {
                // If no trip reaches arrivalCity, the check falls back to the first route of the
                // first trip.
                if (indexTripArrivalAirport != -1) {
                    ticket.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTimeOfDay <= newMaxArrivalTime!!
                } else {
                    ticket.trips.first().routes.first().segments.last().arrivalTimeOfDay <= newMaxArrivalTime!!
                }
            }
        }.toList()
    } else this
}
