/*
 * Builds the view state for the filter-by-region screen from the filter store's state. The store
 * state holds an edited `snapshot`, a `default` baseline, per-option counts in `rules`, and the
 * available travel policies. The transform copies simple fields from `snapshot` and hands the rest
 * to private helpers. Those helpers turn each enum of stars, ratings, types and amenities into an
 * ordered list of `DisplayElement`s. Each element pairs a `Checked` or `Unchecked` label with its
 * enum value. An element is checked when that value appears in the snapshot's selection. All text
 * comes from the injected `ResourceManager`, so building the view state needs no other context.
 */
package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.network.common.dto.MealType
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest.Hotel.Amenities
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest.Hotel.Rating
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest.Hotel.Star
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest.Hotel.Type
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.formatters.getName
import com.solvatec.feature.hotel.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.resource.ResourceManager

/**
 * Reset is offered whenever `snapshot` and `default` compare unequal. `priceRange` always comes
 * from `default`, so the slider bounds stay fixed while `priceValue` follows the edit. Clearing a
 * travel policy needs both editing permission and a non-empty chosen policy id. The travel-policy
 * section is shown as soon as any policy exists, even if editing is off.
 */
fun filterByRegionStateTransform(
    resourceManager: ResourceManager
) = StateTransform<FilterByRegionState, FilterByRegionViewState> { state ->
    FilterByRegionViewState(
        snapshotEditionUuid = state.snapshotEditionUuid,
        isResetAvailable = state.default != state.snapshot,
        distance = state.toDistance(),
        priceValue = state.toPrice(),
        priceRange = state.default.rate.let { it.priceFrom..it.priceTo },
        isFreeCancellation = state.snapshot.rate.hasCancellation,
        meal = state.snapshot.rate.meal.convertedMealFilter(resourceManager),
        hotelName = state.snapshot.hotel.name,
        isTravelPolicyVisible = state.travelPolicies.isNotEmpty(),
        travelPolicy = state.toTravelPolicy(),
        travelPolicyClearAvailable = state.isTravelPolicyEditingAvailable && state.snapshot.rate.travelPolicy.isNotEmpty(),
        stars = state.rules.stars.toDisplayElement(resourceManager, state.snapshot.hotel.stars),
        ratings = state.rules.rating.toDisplayElement(resourceManager, state.snapshot.hotel.rating),
        types = state.rules.type.toDisplayElement(resourceManager, state.snapshot.hotel.type),
        amenities = state.rules.amenities.toDisplayElement(resourceManager, state.snapshot.hotel.amenities)
    )
}

// An untouched default radius is shown as an empty field; whole radii are shown without a fraction.
private fun FilterByRegionState.toDistance(): String {
    return when {
        // The field stays blank only while the user has not edited it and the radius still equals
        // the default. Once edited, the value is shown even if it was set back to the default. For
        // example, with a default of 5.0 and no edit the result is "", but after an edit to 5.0 it
        // is "5".
        !isDistanceEdited && snapshot.hotel.proximity.radius == default.hotel.proximity.radius -> ""
        else -> when {
            // A radius with no fractional part is printed as an integer, so 3.0 gives "3". Any
            // other radius uses Float's own `toString`, so 2.5 gives "2.5".
            snapshot.hotel.proximity.radius % 1 == 0f -> snapshot.hotel.proximity.radius.toInt().toString()
            else -> snapshot.hotel.proximity.radius.toString()
        }
    }
}

// An unset, unedited price range falls back to the default range.
private fun FilterByRegionState.toPrice(): IntRange {
    return when {
        // 0..0 is treated as "not set" only while the price is unedited. In that case the default
        // range is shown, for example 1000..9000. After an edit, the snapshot range is shown
        // as-is, even if it is 0..0.
        !isPriceEdited && snapshot.rate.priceFrom == 0 && snapshot.rate.priceTo == 0 -> default.rate.let { it.priceFrom..it.priceTo }
        else -> snapshot.rate.priceFrom..snapshot.rate.priceTo
    }
}

/**
 * Star options are listed from five stars down to one. Stars whose count in `rules` is zero or
 * less are dropped, so the screen lists only star levels with results. Each kept entry carries a
 * localized title and its count as text.
 */
private fun SearchByRegionResponse.DisplayFilters.Stars.toDisplayElement(
    resourceManager: ResourceManager,
    selected: List<Star>,
): List<DisplayElement<Checkable<FilterByRegionViewState.Section>, Star>> {
    // A lower sort key comes first, so `Five` (0) leads and `One` (4) ends the list. Because
    // `associateWith` builds a `LinkedHashMap`, this order survives the later map steps.
    return Star.entries
        .sortedBy { star ->
            when (star) {
                Star.One -> 4
                Star.Two -> 3
                Star.Three -> 2
                Star.Four -> 1
                Star.Five -> 0
            }
        }
        .associateWith { star ->
            when (star) {
                // Each star is paired with its count from the response's star counters. The count
                // feeds both the filter that drops zero counts and the `count` text.
                Star.One -> one
                Star.Two -> two
                Star.Three -> three
                Star.Four -> four
                Star.Five -> five
            }
        }
        .filterValues { count ->
            count > 0
        }
        .mapValues { (star, count) ->
            FilterByRegionViewState.Section(
                title = when (star) {
                    // The title is picked per star and wrapped as `Checked` when that star is in
                    // `selected`.
                    Star.One -> resourceManager.string(R.string.sw_hotel_filter_by_region_stars_1)
                    Star.Two -> resourceManager.string(R.string.sw_hotel_filter_by_region_stars_2)
                    Star.Three -> resourceManager.string(R.string.sw_hotel_filter_by_region_stars_3)
                    Star.Four -> resourceManager.string(R.string.sw_hotel_filter_by_region_stars_4)
                    Star.Five -> resourceManager.string(R.string.sw_hotel_filter_by_region_stars_5)
                },
                count = count.toString()
            ).let { section ->
                when (star) {
                    in selected -> Checkable.Checked(section)
                    else -> Checkable.Unchecked(section)
                }
            }
        }
        .map { (star, checkable) ->
            DisplayElement(checkable, star)
        }
}

/**
 * With editing allowed, every policy is listed and the one whose id equals the snapshot's chosen
 * id is checked. Without editing, the list holds at most the chosen policy, already checked. It is
 * empty if no policy has that id, for example when the chosen id is blank.
 */
private fun FilterByRegionState.toTravelPolicy(): List<DisplayElement<Checkable<String>, String>> = when {
    // `associate` keys by id, so policies sharing an id collapse into one entry that keeps the
    // last name seen.
    isTravelPolicyEditingAvailable -> travelPolicies
        .associate { travelPolicy -> travelPolicy.id to travelPolicy.name }
        .mapValues<String, String, Checkable<String>> { (travelPolicyId, travelPolicyName) ->
            when (travelPolicyId) {
                snapshot.rate.travelPolicy -> Checkable.Checked(travelPolicyName)
                else -> Checkable.Unchecked(travelPolicyName)
            }
        }
        .map { (travelPolicyId, travelPolicyName) ->
            DisplayElement<Checkable<String>, String>(travelPolicyName, travelPolicyId)
        }
    else -> travelPolicies
        .find { it.id == snapshot.rate.travelPolicy }
        ?.let { travelPolicy -> DisplayElement<Checkable<String>, String>(Checkable.Checked(travelPolicy.name), travelPolicy.id) }
        .let(::listOfNotNull)
}

/**
 * All three ratings are always listed, from Great to GoodEnough, whatever their counts. Only the
 * localized label and checked state reach the view.
 */
private fun SearchByRegionResponse.DisplayFilters.Rating.toDisplayElement(
    resourceManager: ResourceManager,
    selected: List<Rating>,
): List<DisplayElement<Checkable<String>, Rating>> {
    return Rating.entries
        .sortedBy { rating ->
            when (rating) {
                Rating.Great -> 0
                Rating.Good -> 1
                Rating.GoodEnough -> 2
            }
        }
        .associateWith { rating ->
            when (rating) {
                // These counts are looked up but then discarded by `mapValues`, which ignores the
                // value. Unlike stars and types, no rating is hidden for having zero results.
                Rating.Great -> great
                Rating.Good -> good
                Rating.GoodEnough -> goodEnough
            }
        }
        .mapValues { (rating, _) ->
            when (rating) {
                Rating.Great -> resourceManager.string(R.string.sw_hotel_filter_by_region_rating_excellent)
                Rating.Good -> resourceManager.string(R.string.sw_hotel_filter_by_region_rating_good)
                Rating.GoodEnough -> resourceManager.string(R.string.sw_hotel_filter_by_region_rating_fairly_good)
            }.let { text ->
                when (rating) {
                    in selected -> Checkable.Checked(text)
                    else -> Checkable.Unchecked(text)
                }
            }
        }
        .map { (rating, checkable) ->
            DisplayElement(checkable, rating)
        }
}

/**
 * Accommodation types are shown in the order Hotel, MiniHotel, Guesthouse, Hostel, Apartment,
 * Resort, Sanatorium, set by the sort keys below. Types with a count of zero or less are dropped.
 * Each remaining type gets a localized title, its count as text, and a checked state from
 * `selected`.
 */
private fun SearchByRegionResponse.DisplayFilters.Type.toDisplayElement(
    resourceManager: ResourceManager,
    selected: List<Type>,
): List<DisplayElement<Checkable<FilterByRegionViewState.Section>, Type>> {
    return Type.entries
        .sortedBy { type ->
            when (type) {
                Type.Hotel -> 0
                Type.Hostel -> 3
                Type.MiniHotel -> 1
                Type.Guesthouse -> 2
                Type.Sanatorium -> 6
                Type.Resort -> 5
                Type.Apartment -> 4
            }
        }
        .associateWith { type ->
            when (type) {
                Type.Hotel -> hotel
                Type.Hostel -> hostel
                Type.MiniHotel -> miniHotel
                Type.Guesthouse -> guesthouse
                Type.Sanatorium -> sanatorium
                Type.Resort -> resort
                Type.Apartment -> apartment
            }
        }
        .filterValues { count ->
            count > 0
        }
        .mapValues { (type, count) ->
            FilterByRegionViewState.Section(
                title = when (type) {
                    Type.Hotel -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_accommodation_type_hotel)
                    Type.Hostel -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_accommodation_type_hostel)
                    Type.MiniHotel -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_accommodation_type_mini_hotel)
                    Type.Guesthouse -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_accommodation_type_guest_house)
                    Type.Sanatorium -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_accommodation_type_sanatorium)
                    Type.Resort -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_accommodation_type_resort_hotel)
                    Type.Apartment -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_accommodation_type_apartments)
                },
                count = count.toString()
            ).let { section ->
                when (type) {
                    in selected -> Checkable.Checked(section)
                    else -> Checkable.Unchecked(section)
                }
            }
        }
        .map { (type, checkable) -> DisplayElement(checkable, type) }
}

/**
 * All six amenities are always listed in the fixed order of the sort keys. They carry no counts,
 * only a localized label checked when the amenity is in `selected`.
 */
private fun SearchByRegionResponse.DisplayFilters.Amenities.toDisplayElement(
    resourceManager: ResourceManager,
    selected: List<Amenities>,
): List<DisplayElement<Checkable<String>, Amenities>> {
    return Amenities.entries
        .sortedBy { amenity ->
            when (amenity) {
                Amenities.Fitness -> 0
                Amenities.Internet -> 1
                Amenities.Meal -> 2
                Amenities.Parking -> 3
                Amenities.Pool -> 4
                Amenities.Spa -> 5
            }
        }
        .associateWith { amenity ->
            when (amenity) {
                Amenities.Fitness -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_services_and_amenities_sports)
                Amenities.Internet -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_services_and_amenities_free_wifi)
                Amenities.Meal -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_services_and_amenities_bar_restaurant)
                Amenities.Parking -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_services_and_amenities_parking)
                Amenities.Pool -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_services_and_amenities_pool)
                Amenities.Spa -> resourceManager.string(resId = R.string.sw_hotel_filter_by_region_services_and_amenities_spa)
            }
        }
        .mapValues { (amenity, text) ->
            when (amenity) {
                in selected -> Checkable.Checked(text)
                else -> Checkable.Unchecked(text)
            }
        }
        .map { (amenity, checkable) -> DisplayElement(checkable, amenity) }
}

/**
 * Produces the meal rows in a fixed order of five, whatever the snapshot holds. Each row's `type`
 * lists the meal types it stands for.
 */
private fun List<MealType>.convertedMealFilter(
    resourceManager: ResourceManager,
): List<FilterByRegionViewState.Meal> {
    val meal = this
    // The "no meal" row is enabled only when nothing is chosen or exactly `NO_MEAL` is chosen.
    // Every other row is disabled once `NO_MEAL` is present, which makes "no meal" exclusive. For
    // example, `[NO_MEAL]` leaves only that row selected and enabled. `[BREAKFAST]` disables the
    // "no meal" row and selects breakfast. An empty list enables all rows and selects none. A row
    // with several types is selected only when `containsAll` finds every type listed in its
    // `isSelected` check.
    return listOf(
        FilterByRegionViewState.Meal(
            title = MealType.NO_MEAL.getName(resourceManager),
            isSelected = meal.contains(MealType.NO_MEAL),
            isEnabled = meal.isEmpty() || meal == listOf(MealType.NO_MEAL),
            type = listOf(
                MealType.NO_MEAL,
            )
        ),
        FilterByRegionViewState.Meal(
            title = resourceManager.string(R.string.sw_hotel_filter_breakfast),
            isSelected = meal.contains(MealType.BREAKFAST),
            isEnabled = meal.contains(MealType.NO_MEAL).not(),
            type = listOf(
                MealType.BREAKFAST,
            )
        ),
        FilterByRegionViewState.Meal(
            title = resourceManager.string(R.string.sw_hotel_rate_half_pansion),
            isSelected = meal.containsAll(
                listOf(
                    MealType.BREAKFAST_OR_LUNCH,
                    MealType.BREAKFAST_AND_DINNER,
                    MealType.BREAKFAST_AND_LUNCH,
                )
            ),
            isEnabled = meal.contains(MealType.NO_MEAL).not(),
            type = listOf(
                MealType.BREAKFAST_OR_LUNCH,
                MealType.BREAKFAST_AND_DINNER,
                MealType.BREAKFAST_AND_LUNCH,
                MealType.LUNCH_AND_DINNER,
            )
        ),
        FilterByRegionViewState.Meal(
            title = resourceManager.string(R.string.sw_hotel_filter_full_meal),
            isSelected = meal.contains(MealType.BREAKFAST_LUNCH_AND_DINNER),
            isEnabled = meal.contains(MealType.NO_MEAL).not(),
            type = listOf(
                MealType.BREAKFAST_LUNCH_AND_DINNER,
            )
        ),
        FilterByRegionViewState.Meal(
            title = resourceManager.string(R.string.sw_hotel_filter_lunch_dinner),
            isSelected = meal.containsAll(
                listOf(MealType.DINNER, MealType.LUNCH)
            ),
            isEnabled = meal.contains(MealType.NO_MEAL).not(),
            type = listOf(
                MealType.DINNER,
                MealType.LUNCH,
            ),
        ),
    )
}
