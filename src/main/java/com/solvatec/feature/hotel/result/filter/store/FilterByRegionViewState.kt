/*
 * Immutable state for a hotel filter screen tied to a region search, holding the current
 * selections and the option lists for each filter group, with nested row types for meals and for
 * star and type sections.
 */
package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.network.common.dto.MealType
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

/**
 * As a data class, equality is by value and changes are made by copy with new field values.
 */
data class FilterByRegionViewState(
    val snapshotEditionUuid: String,
    val isResetAvailable: Boolean,
    val distance: String,
    val priceValue: IntRange,
    val priceRange: IntRange,
    val isFreeCancellation: Boolean,
    val meal: List<Meal>,
    val hotelName: String,
    val isTravelPolicyVisible: Boolean,
    val travelPolicy: List<DisplayElement<Checkable<String>, String>>,
    val travelPolicyClearAvailable: Boolean,
    val stars: List<DisplayElement<Checkable<Section>, SearchByRegionRequest.Hotel.Star>>,
    val ratings: List<DisplayElement<Checkable<String>, SearchByRegionRequest.Hotel.Rating>>,
    val types: List<DisplayElement<Checkable<Section>, SearchByRegionRequest.Hotel.Type>>,
    val amenities: List<DisplayElement<Checkable<String>, SearchByRegionRequest.Hotel.Amenities>>,
) {

    /**
     * Because type is a list, one meal row can cover several MealType values at once.
     */
    data class Meal(
        val title: String,
        val isSelected: Boolean,
        val isEnabled: Boolean,
        val type: List<MealType>,
    )

    /**
     * The count is kept as a String, so it is shown as given rather than used in arithmetic.
     */
    data class Section(
        val title: String,
        val count: String,
    )
}
