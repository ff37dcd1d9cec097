/*
 * Messages sent into the hotel search-by-region filter store. Field edits each carry their new
 * value, typed with the search request's own hotel types. Reset, Close and Apply carry nothing,
 * and ProcessAnalyticEvent forwards a filter analytics event.
 */
package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.network.common.dto.MealType
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.common.HotelAnalyticEvents

sealed class FilterByRegionMsg {
    data class PriceChange(val newValue: IntRange) : FilterByRegionMsg()
    data class TravelPolicyChange(val id: String) : FilterByRegionMsg()
    /**
     * Holds no value, so the handler must derive the new setting from the current state.
     */
    data object FreeCancellationChange : FilterByRegionMsg()
    data class MealChange(val value: List<MealType>) : FilterByRegionMsg()
    data class StarsChange(val value: SearchByRegionRequest.Hotel.Star) : FilterByRegionMsg()
    data class RatingChange(val value: SearchByRegionRequest.Hotel.Rating) : FilterByRegionMsg()
    data class TypeChange(val value: SearchByRegionRequest.Hotel.Type) : FilterByRegionMsg()
    data class AmenitiesChange(val value: SearchByRegionRequest.Hotel.Amenities) : FilterByRegionMsg()
    /**
     * Distance arrives as a raw string, unparsed here.
     */
    data class DistanceChange(val newValue: String) : FilterByRegionMsg()
    data class HotelNameChange(val newValue: String) : FilterByRegionMsg()
    data object Reset : FilterByRegionMsg()
    data class ProcessAnalyticEvent(val event: HotelAnalyticEvents.Filter) : FilterByRegionMsg()
    data object Close : FilterByRegionMsg()
    data object Apply : FilterByRegionMsg()
}
