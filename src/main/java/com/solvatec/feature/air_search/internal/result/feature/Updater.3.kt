package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.specs.airline.responses.AirSearchResponse
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.datetime.calendar.kalendar

// Helpers that collect arrival times, travel times, connection durations and airport or
// company names from an air search response.
private fun AirSearchResponse.getArrivalTimes(
    arrivalCity: String
) = itineraries.mapNotNull {
    val indexTripArrivalAirport = it.getIndexTripArrivalAirport(arrivalCity)
    val tripDepartureCity =
        it.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstNotNullOf { segment ->
                    segment.departureCity
                }
            }
        }
    val tripLastArrivalCity =
        it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
    when {
        // A round trip starts and ends in the same city, so the arrival that counts is the end of
        // the outbound leg, which is the last segment of the first route of the first trip.
        tripDepartureCity == tripLastArrivalCity -> it.trips.firstOrNull()
            ?.routes?.firstOrNull()?.segments?.lastOrNull()
            ?.let { segment ->
                getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS)))
            }

        indexTripArrivalAirport != -1 ->
            it.trips[indexTripArrivalAirport].routes.lastOrNull()?.segments?.lastOrNull()
                ?.let { segment ->
                    getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS)))
                }

        else -> it.trips.firstOrNull()?.routes?.firstOrNull()?.segments?.lastOrNull()
            ?.let { segment ->
                getMinutesOfDay(kalendar(segment.arrivalTime.toDuration(DurationUnit.SECONDS)))
            }
    }
}

private fun AirSearchResponse.getTravelTime(
    arrivalCity: String
) = itineraries.mapNotNull {
    val indexTripArrivalAirport = it.getIndexTripArrivalAirport(arrivalCity)
    val tripDepartureCity =
        it.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstNotNullOf { segment ->
                    segment.departureCity
                }
            }
        }
    val tripLastArrivalCity =
        it.trips.lastOrNull()?.routes?.lastOrNull()?.segments?.lastOrNull()?.arrivalCity
    when {
        // For round trips and single-trip itineraries, the travel time is the sum of all trip
        // durations.
        tripDepartureCity == tripLastArrivalCity -> it.trips.sumOf { trip -> trip.duration }
        it.trips.size == 1 -> it.trips.sumOf { trip -> trip.duration }
        indexTripArrivalAirport != -1 -> {
            val arrivalTimeInFirstDestination =
                it.trips[indexTripArrivalAirport].routes.last().segments.last().arrivalTime
            val departureTime =
                it.trips.firstNotNullOf { trip ->
                    trip.routes.firstNotNullOf { route ->
                        route.segments.firstNotNullOf { segment ->
                            segment.departureTime
                        }
                    }
                }
            // Measures from the first departure to the arrival of the destination trip, including
            // waits between trips; for example, 36000 minus 7200 gives 28800 seconds.
            arrivalTimeInFirstDestination - departureTime
        }

        else -> null
    }
}

private fun AirSearchResponse.getDurationConnection(
    arrivalCity: String
) = itineraries.flatMap { airSearchResponse ->
    val indexTripArrivalAirport = airSearchResponse.getIndexTripArrivalAirport(arrivalCity)

    airSearchResponse.trips.flatMapIndexed { indexTrip, trip ->
        trip.routes.map { route ->
            var duration = 0.toLong()
            route.segments.forEach { segment ->
                when {
                    // A segment's own changeDuration is used first; the wait before the next trip
                    // is only added when it is zero.
                    segment.changeDuration > 0.toLong() -> {
                        duration += segment.changeDuration
                    }

                    // Until the arrival trip is reached, the wait for the next trip counts as a connection
                    (indexTrip + 1) <= indexTripArrivalAirport -> {
                        // Throws if the next trip has no routes or segments.
                        duration += airSearchResponse.trips[indexTrip + 1].routes[0].segments[0].departureTime -
                                segment.arrivalTime

                    }

                    else -> {
                    }
                }
            }
            duration
        }
    }
}.filter {
    // Routes with no change time add up to 0 and are left out.
    it != 0.toLong()
}

private fun AirSearchResponse.getAirportConnections(): Set<String> = itineraries
    .flatMap(
        transform = AirSearchResponse.Itinerary::trips,
    )
    .flatMap(
        transform = AirSearchResponse.Trip::routes,
    )
    .flatMap {
        // The last segment of a route lands at its destination, so it is not a connection.
        it.segments.dropLast(1)
    }
    .map(
        transform = AirSearchResponse.Trip.Route.Segment::arrivalAirport,
    )
    .map {
        it.name
    }
    .toSet()

private fun AirSearchResponse.getCompanies(): Set<String> = itineraries
    .flatMap(
        transform = AirSearchResponse.Itinerary::trips,
    )
    .flatMap(
        transform = AirSearchResponse.Trip::routes,
    )
    .flatMap(
        transform = AirSearchResponse.Trip.Route::segments,
    )
    .map(
        transform = AirSearchResponse.Trip.Route.Segment::marketingAirline,
    )
    .map {
        it.name
    }
    .toSet()

private fun AirSearchResponse.getDepartureAirports(): Set<String> = itineraries
    .map { itinerary ->
        itinerary.trips.firstNotNullOf { trip ->
            trip.routes.firstNotNullOf { route ->
                route.segments.firstNotNullOf { segment ->
                    segment.departureAirport.name
                }
            }
        }
    }
    .toSet()

private fun AirSearchResponse.getArrivalAirports(
    arrivalCity: String,
): Set<String> = itineraries
    .mapNotNull { itinerary ->
        val segmentIndex = itinerary.getIndexTripArrivalAirport(arrivalCity = arrivalCity)
        // Itineraries with no trip ending in arrivalCity are skipped.
        if (segmentIndex != -1) {
            itinerary.trips[segmentIndex].routes.firstNotNullOf { route ->
                route.segments.last().arrivalAirport.name
            }
        } else {
            null
        }
    }
    .toSet()
