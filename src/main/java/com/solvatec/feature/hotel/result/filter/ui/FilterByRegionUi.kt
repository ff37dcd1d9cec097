package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import io.github.quarito.keemun.core.store.Store

// Entry composable of the filter-by-region screen. It wires the store's state and its
// messages to the screen's parts and sends a one-time "opened" analytics event.
@Composable
public fun FilterByRegionUi(
    store: Store<FilterByRegionViewState, FilterByRegionMsg>,
) {
    // Every new state emitted by the store recomposes this function and Main with it; the
    // remembered callbacks below are not recreated by that.
    val state: FilterByRegionViewState by store.state.collectAsState()

    // Each callback is remembered with the store as its key, so Main receives the same lambda
    // instances across recompositions, and they are rebuilt only when a different store arrives,
    // so stale dispatch targets are never kept.
    val onClose = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.Close) } }
    val onReset = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.Reset) } }
    val onDistanceChange = remember<(String) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.DistanceChange(it)) } }
    val onPriceChange = remember<(IntRange) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.PriceChange(it)) } }
    val onFreeCancellationChange = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.FreeCancellationChange) } }
    val onMealChange = remember<(List<*>) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.MealChange(it)) } }
    val onHotelNameChange = remember<(String) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.HotelNameChange(it)) } }
    val onTravelPolicyChange = remember<(String) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.TravelPolicyChange(it)) } }
    val onStarsChange = remember<(SearchByRegionRequest.Hotel.Star) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.StarsChange(it)) } }
    val onRatingChange = remember<(SearchByRegionRequest.Hotel.Rating) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.RatingChange(it)) } }
    val onTypeChange = remember<(SearchByRegionRequest.Hotel.Type) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.TypeChange(it)) } }
    val onAmenitiesChange = remember<(SearchByRegionRequest.Hotel.Amenities) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.AmenitiesChange(it)) } }
    val onApply = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.Apply) } }

    Main(
        state = state,
        onClose = onClose,
        onReset = onReset,
        onDistanceChange = onDistanceChange,
        onPriceChange = onPriceChange,
        onFreeCancellationChange = onFreeCancellationChange,
        onMealChange = onMealChange,
        onHotelNameChange = onHotelNameChange,
        onTravelPolicyChange = onTravelPolicyChange,
        onStarsChange = onStarsChange,
        onRatingChange = onRatingChange,
        onTypeChange = onTypeChange,
        onAmenitiesChange = onAmenitiesChange,
        onApply = onApply,
    )

    // Keyed on Unit, so the opened event goes out once when this screen enters composition and is
    // not sent again on recomposition or when a different store is passed in.
    LaunchedEffect(key1 = Unit) {
        store.dispatch(FilterByRegionMsg.ProcessAnalyticEvent(event = HotelAnalyticEvents.Filter.Opened))
    }
}
