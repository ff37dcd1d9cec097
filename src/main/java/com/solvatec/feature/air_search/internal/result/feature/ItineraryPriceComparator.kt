package com.solvatec.feature.air_search.internal.result.feature

import com.solvatec.core.network.specs.airline.responses.AirSearchResponse

/**
 * With no custom fares, a trip with no fares makes minOf throw.
 */
class ItineraryPriceComparator : Comparator<Any> {
    override fun compare(a: Any, b: Any?): Int {
        // Both arguments must be Itinerary; anything else, including a null b, throws
        // ClassCastException.
        val priceA = (a as AirSearchResponse.Itinerary).calculateItineraryPrice()
        val priceB = (b as AirSearchResponse.Itinerary).calculateItineraryPrice()
        return priceA.compareTo(priceB)
    }

    // Cheapest custom fare if there are any, otherwise the sum of the cheapest fare of each trip.
    private fun AirSearchResponse.Itinerary.calculateItineraryPrice() =
        if (this.customFares.isNotEmpty()) this.customFares.minOf { it.price.totalPrice }
        else this.trips.sumOf { trip -> trip.fares.minOf { it.price.totalPrice } }
}
