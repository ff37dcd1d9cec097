/*
 * Keeps a search filter as a pair of values: a default wrapped in Completable, and the user's
 * current edits. The update overloads copy proximity and price range from server responses into
 * both, but into the default only while it is still Processing. setCompleted freezes the default,
 * so later responses change only current. numberOfDifferent compares the two to count edited
 * fields, and toRequest builds the start-search request from search info.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.core.network.specs.hotels.requests.StartSearchByRegionRequest
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.network.specs.hotels.responses.StartSearchByRegionResponse
import com.solvatec.feature.hotel.common.travelPolicyForTripBuyRights
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo

/**
 * True when the default is Completed, as set by setCompleted; from then on the proximity and price
 * updates no longer touch the default.
 */
val SearchResultByRegionStore.Filter.isCompleted: Boolean
    get() = default is SearchResultByRegionStore.Completable.Completed

/**
 * Projects the default and current requests with the same selector and compares the results with
 * ==, so lists match only when they hold equal elements in the same order.
 */
private fun <T : Any?> SearchResultByRegionStore.Filter.isSame(value: (SearchByRegionRequest) -> T): Boolean {
    return value(default.value) == value(current)
}

// Counts the filter fields whose current value differs from the default one.
fun SearchResultByRegionStore.Filter.numberOfDifferent(): Int {
    // Each selector counts as one field, and price is compared as a range, so a changed priceFrom
    // or priceTo counts once: a default of 500..9000 against a current of 500..7000 gives 1.
    // sortType is not checked, so changing only the sort leaves the count at 0.
    return listOf(
        isSame { IntRange(it.rate.priceFrom, it.rate.priceTo) },
        isSame { it.rate.hasCancellation },
        isSame { it.rate.online },
        isSame { it.rate.meal },
        isSame { it.rate.hasVat },
        isSame { it.rate.recommended },
        isSame { it.rate.travelPolicy },
        isSame { it.hotel.proximity },
        isSame { it.hotel.name },
        isSame { it.hotel.stars },
        isSame { it.hotel.type },
        isSame { it.hotel.amenities },
        isSame { it.hotel.rating },
        isSame { it.hotel.priceGuaranteed },
        isSame { it.hotel.smartHotel },
        isSame { it.hotel.favorite },
    ).count { !it }
}

internal fun emptyFilter(): SearchByRegionRequest {
    // Proximity and price start at zero; withProximity and withPriceRange below replace them with
    // values from server responses.
    return SearchByRegionRequest(
        rate = SearchByRegionRequest.Rate(
            priceFrom = 0,
            priceTo = 0,
            hasCancellation = false,
            online = true,
            meal = emptyList(),
            hasVat = false,
            recommended = false,
            travelPolicy = "",
        ),
        hotel = SearchByRegionRequest.Hotel(
            proximity = SearchByRegionRequest.Hotel.Proximity(
                latitude = 0.0f,
                longitude = 0.0f,
                radius = 0.0f,
            ),
            name = "",
            stars = emptyList(),
            type = emptyList(),
            amenities = emptyList(),
            rating = emptyList(),
            priceGuaranteed = false,
            smartHotel = false,
            favorite = false,
        ),
        sortType = SearchByRegionRequest.SortType.Recommend,
    )
}

private fun SearchByRegionRequest.withProximity(response: StartSearchByRegionResponse): SearchByRegionRequest {
    // Replaces only the coordinates and radius with those from the start-search response; all
    // other fields are kept.
    return copy(
        hotel = hotel.copy(
            proximity = hotel.proximity.copy(
                latitude = response.latitude,
                longitude = response.longitude,
                radius = response.radius,
            )
        )
    )
}

private fun SearchResultByRegionStore.Filter.getDefaultValue(): SearchByRegionRequest {
    return default.value
}

internal fun SearchResultByRegionStore.Filter.update(
    response: StartSearchByRegionResponse
): SearchResultByRegionStore.Filter {
    // current always takes the new proximity, but default takes it only while Processing, so a
    // location that changes after completion shows up as one difference in numberOfDifferent.
    return copy(
        default = when (val completable = default) {
            is SearchResultByRegionStore.Completable.Processing -> {
                SearchResultByRegionStore.Completable.Processing(
                    value = completable.value.withProximity(response)
                )
            }
            is SearchResultByRegionStore.Completable.Completed -> {
                default
            }
        },
        current = current.withProximity(response),
    )
}

private fun SearchByRegionRequest.withPriceRange(response: SearchByRegionResponse): SearchByRegionRequest {
    // Takes the price bounds from the server's display filters and leaves the other rate fields as
    // they are.
    return copy(
        rate = rate.copy(
            priceFrom = response.displayFilters.priceFrom,
            priceTo = response.displayFilters.priceTo,
        )
    )
}

internal fun SearchResultByRegionStore.Filter.update(
    response: SearchByRegionResponse
): SearchResultByRegionStore.Filter {
    // Same rule as the proximity update: a Processing default at 0..0 with display filters of
    // 500..9000 leaves both default and current at 500..9000, so the count stays 0; once the
    // default is Completed, only current moves.
    return copy(
        default = when (val completable = default) {
            is SearchResultByRegionStore.Completable.Processing -> {
                SearchResultByRegionStore.Completable.Processing(
                    value = completable.value.withPriceRange(response)
                )
            }
            is SearchResultByRegionStore.Completable.Completed -> {
                default
            }
        },
        current = current.withPriceRange(response),
    )
}

private fun SearchByRegionRequest.withTravelPolicy(account: AccountResponse): SearchByRegionRequest {
    return copy(
        rate = rate.copy(
            travelPolicy = account.travelPolicy.id
        )
    )
}

internal fun SearchResultByRegionStore.Filter.update(
    account: AccountResponse
): SearchResultByRegionStore.Filter {
    // The check uses travelPolicyForTripBuyRights, and its result also sets the editing flag
    // below.
    val isTravelPolicyMissing = account.travelPolicyForTripBuyRights == null
    // Unlike the other updates, this one also rewrites a Completed default, so default and current
    // get the same policy and it never counts as a user change.
    return copy(
        default = when (val completable = default) {
            is SearchResultByRegionStore.Completable.Processing -> {
                val value = completable.value
                SearchResultByRegionStore.Completable.Processing(
                    value = if (isTravelPolicyMissing) value else value.withTravelPolicy(account)
                )
            }
            is SearchResultByRegionStore.Completable.Completed -> {
                val value = completable.value
                SearchResultByRegionStore.Completable.Completed(
                    value = if (isTravelPolicyMissing) value else value.withTravelPolicy(account)
                )
            }
        },
        current = if (isTravelPolicyMissing) current else current.withTravelPolicy(account),
        isTravelPolicyEditingAvailable = isTravelPolicyMissing,
    )
}

internal fun SearchResultByRegionStore.Filter.updateCurrent(
    block: SearchByRegionRequest.() -> SearchByRegionRequest
): SearchResultByRegionStore.Filter {
    // Applies a user edit to current only; default is left as it is, so the edit counts in
    // numberOfDifferent.
    return copy(current = block(current))
}

internal fun SearchResultByRegionStore.Filter.setCompleted(): SearchResultByRegionStore.Filter {
    // Rewraps the default's value as Completed without changing it, so calling it again has no
    // further effect; afterwards only current follows proximity and price responses.
    return copy(default = SearchResultByRegionStore.Completable.Completed(value = getDefaultValue()))
}

internal fun SearchByRegionInfo.toRequest(): StartSearchByRegionRequest {
    // Arguments are positional, so their order must match the request constructor's parameters;
    // place is reduced to its id.
    return StartSearchByRegionRequest(
        checkInDate,
        checkInTime,
        checkOutDate,
        checkOutTime,
        place.id,
        guestsCount,
        roomsCount,
        guestsCount,
    )
}
