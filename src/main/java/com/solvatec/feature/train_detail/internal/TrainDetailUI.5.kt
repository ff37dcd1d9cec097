package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.solvatec.feature.train_detail.internal.feature.DetailViewState
import stg.presentation.business.Checkable

// The horizontal filter-button row and the vertical list of cars of the train detail screen.
// Each list scrolls back to the top when its data changes.

@Composable
internal fun FastButtonMenu(
    viewState: DetailViewState,
    onFilterType: (String) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    val countChecked: Int = viewState.types.count { it is Checkable.Checked }
    // Keyed by the checked count, so the flag re-arms only when that count changes; otherwise the
    // saved false survives recomposition and configuration change.
    var shouldResetScroll: Boolean by rememberSaveable(countChecked) { mutableStateOf(true) }

    LazyRow(
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(viewState.types) { type ->
            FastButtonMenuItem(
                type = type,
                onFilterType = onFilterType,
            )
        }
    }

    // Restarts per checked count; scrolls to the first button at most once per count, and leaves
    // the flag set while the list is empty.
    LaunchedEffect(lazyListState, countChecked) {
        if (shouldResetScroll && viewState.types.isNotEmpty()) {
            lazyListState.animateScrollToItem(0)
            shouldResetScroll = false
        }
    }
}

@Composable
public fun CarsView(
    cars: List<DetailViewState.Car>,
    onCarInformationShow: (car: DetailViewState.Car) -> Unit,
    onSelectCar: (groupNumbers: Int, from: String, shard: String, carArray: String, carArrayFeature: String) -> Unit,
) {
    val lazyListState = rememberLazyListState()

    // Re-armed only by a change in size, so replacing cars with the same count keeps the scroll
    // position.
    var shouldResetScroll: Boolean by rememberSaveable(cars.size) { mutableStateOf(true) }

    LazyColumn(state = lazyListState) {
        // Lazy list keys must be distinct, so no two cars may share a hashCode.
        items(cars, key = { car -> car.hashCode() }) { car ->
            CarsViewItem(
                car = car,
                onCarInformationShow = onCarInformationShow,
                onSelectCar = onSelectCar,
            )
        }
    }

    LaunchedEffect(key1 = lazyListState, key2 = cars.size) {
        if (shouldResetScroll && cars.isNotEmpty()) {
            lazyListState.animateScrollToItem(index = 0)
            shouldResetScroll = false
        }
    }
}
