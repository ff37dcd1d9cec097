/*
 * Turns each filter-screen message into a new FilterByRegionState and a set of effects; the
 * effects are returned for something else to run, not executed here. The state holds a working
 * snapshot of the search request, a default request, and flags for whether price or distance were
 * edited. Most messages rewrite one field of the snapshot through updateSnapshot and return no
 * effects. Only Apply, Close, Reset and ProcessAnalyticEvent produce effects, and edits reach
 * ApplyFilter only when Apply sends the current snapshot.
 */
package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.common.HotelAnalyticEvents.Filter
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionEffect.ApplyFilter
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionEffect.SendAnalyticEvent
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionEffect.SendOutputEvent
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.AmenitiesChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.Apply
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.Close
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.DistanceChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.FreeCancellationChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.HotelNameChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.MealChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.PriceChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.ProcessAnalyticEvent
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.RatingChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.Reset
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.StarsChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.TravelPolicyChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg.TypeChange
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionOutputEvent.CLose
import io.github.quarito.keemun.core.Update
import java.util.UUID

/**
 * Stars, rating, type and amenities work as toggles: a value already present is removed, otherwise
 * it is added, so stars {3, 4} with value 4 becomes {3}. PriceChange uses the first and last
 * bounds of the range and sets isPriceEdited even if the bounds are unchanged. DistanceChange
 * turns a comma into a dot and clamps the result to 0.1–100: "2,5" gives 2.5, "500" gives 100 and
 * "0" gives 0.1. It sets isDistanceEdited whatever the input was.
 */
val filterByRegionUpdate: Update<FilterByRegionState, FilterByRegionMsg, FilterByRegionEffect> = Update { msg, state ->
    when (msg) {
        // State is returned unchanged. ApplyFilter carries the snapshot as it is at this moment,
        // and the same set also holds the analytic event and the close event.
        Apply -> state to setOfNotNull(
            SendAnalyticEvent(Filter.ApplyedPressed),
            ApplyFilter(state.snapshot),
            SendOutputEvent(CLose),
        )

        // Closes the screen without applying the snapshot and without an analytic event. Pending
        // edits stay in the state and never reach ApplyFilter.
        Close -> state to setOf(
            SendOutputEvent(CLose)
        )

        // A fresh snapshotEditionUuid makes the reset state differ from the previous one even when
        // the snapshot already equals the default. The isDistanceEdited and isPriceEdited flags are cleared
        // along with it.
        Reset -> state.copy(
            snapshotEditionUuid = UUID.randomUUID().toString(),
            snapshot = state.default,
            isDistanceEdited = false,
            isPriceEdited = false,
        ) to setOf(
            SendAnalyticEvent(Filter.ResetPressed),
        )

        is HotelNameChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                hotel = snapshot.hotel.copy(name = msg.newValue)
            )
        } to emptySet()

        is PriceChange -> state
            .copy(isPriceEdited = true)
            .updateSnapshot { snapshot ->
                snapshot.copy(
                    rate = snapshot.rate.copy(
                        priceFrom = msg.newValue.first,
                        priceTo = msg.newValue.last,
                    )
                )
            } to emptySet()

        is StarsChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                hotel = snapshot.hotel.copy(
                    stars = if (snapshot.hotel.stars.contains(msg.value)) snapshot.hotel.stars - msg.value else snapshot.hotel.stars + msg.value
                )
            )
        } to emptySet()

        is RatingChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                hotel = snapshot.hotel.copy(
                    rating = if (snapshot.hotel.rating.contains(msg.value)) snapshot.hotel.rating - msg.value else snapshot.hotel.rating + msg.value
                )
            )
        } to emptySet()

        is TypeChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                hotel = snapshot.hotel.copy(
                    type = if (snapshot.hotel.type.contains(msg.value)) snapshot.hotel.type - msg.value else snapshot.hotel.type + msg.value
                )
            )
        } to emptySet()

        is TravelPolicyChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                rate = snapshot.rate.copy(
                    travelPolicy = msg.id
                )
            )
        } to emptySet()

        is AmenitiesChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                hotel = snapshot.hotel.copy(
                    amenities = if (snapshot.hotel.amenities.contains(msg.value)) snapshot.hotel.amenities - msg.value else snapshot.hotel.amenities + msg.value
                )
            )
        } to emptySet()

        // This message has no payload and flips hasCancellation each time it arrives. MealChange
        // below treats its values as a group: they are removed only if every one is already
        // present, otherwise all are added. So meal {A} with [A, B] becomes {A, B}, and the same
        // message again leaves it empty.
        FreeCancellationChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                rate = snapshot.rate.copy(
                    hasCancellation = snapshot.rate.hasCancellation.not()
                )
            )
        } to emptySet()

        is MealChange -> state.updateSnapshot { snapshot ->
            snapshot.copy(
                rate = snapshot.rate.copy(
                    meal = if (snapshot.rate.meal.containsAll(msg.value)) snapshot.rate.meal - msg.value.toSet() else snapshot.rate.meal + msg.value
                )
            )
        } to emptySet()

        is DistanceChange -> state
            .copy(isDistanceEdited = true)
            .updateSnapshot { snapshot ->
                snapshot.copy(
                    hotel = snapshot.hotel.copy(
                        proximity = snapshot.hotel.proximity.copy(
                            // Unparsable input falls back to the default radius
                            radius = msg.newValue.replace(',', '.').toFloatOrNull()?.coerceIn(0.1f, 100f) ?: state.default.hotel.proximity.radius
                        )
                    )
                )
            } to emptySet()

        is ProcessAnalyticEvent -> state to setOf(SendAnalyticEvent(msg.event))
    }
}

/**
 * Applies a transform to the snapshot and copies the state with the result. All other fields are
 * kept, so callers that also change flags must copy them in beforehand, as the price and distance
 * branches do.
 */
private fun FilterByRegionState.updateSnapshot(block: (SearchByRegionRequest) -> SearchByRegionRequest): FilterByRegionState {
    return copy(
        snapshot = block(snapshot),
    )
}
