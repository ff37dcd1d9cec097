package com.solvatec.feature.hotel.common

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.HotelFeatureScope.HotelInfoFeature.OpenReason

/**
 * Exhaustive when, so a new sort type won't compile until it gets an analytic name.
 */
private fun SearchByRegionRequest.SortType.toAnalytic(): String = when (this) {
    SearchByRegionRequest.SortType.PriceAsc -> "cheaperFirst"
    SearchByRegionRequest.SortType.PriceDesc -> "moreExpensiveFirst"
    SearchByRegionRequest.SortType.Recommend -> "recommendedFirst"
    SearchByRegionRequest.SortType.DistanceToCenter -> "distanceFromCenter"
}

/**
 * Search and ListResultByRegion both report "hotelExtradition", so analytics cannot tell those two
 * entry points apart.
 */
private fun OpenReason.toAnalytic(): String = when (this) {
    OpenReason.Search -> "hotelExtradition"
    OpenReason.ListResultByRegion -> "hotelExtradition"
    OpenReason.MapResultByRegion -> "hotelMap"
    OpenReason.Booking -> "hotelBasket"
    OpenReason.Trips -> "hotelTrips"
    OpenReason.Favorite -> "favorite"
}
