package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState

/**
 * Shows trains in a lazy list and returns to the top after the list size or sorting changes.
 */
@Composable
fun TrainsView(
    trains: List<ListViewState.Train>,
    filter: ListViewState.Filter,
    onTrainDetail: (Int, Int) -> Unit,
    onInformationShow: (ListViewState.Train) -> Unit
) {
    val state = rememberLazyListState()
    // Recreated as true whenever the list size or the sorting changes
    val resetScrollPosition = rememberSaveable(trains.size, filter.sorting) { mutableStateOf(true) }

    LazyColumn(state = state) {
        // Keys must be unique per train because LazyColumn throws on duplicates. Stable keys keep
        // an item's scroll position and state when the list is reordered.
        items(
            trains,
            key = { train -> train.key }
        ) { train -> TrainItem(train, onTrainDetail, onInformationShow) }
    }
    // Runs again when the size or sorting changes. The flag makes the jump to the top happen once
    // per change, and after a configuration change the saved false value keeps the user's
    // position. With an empty list the flag stays true, so nothing scrolls until items exist.
    LaunchedEffect(state, trains.size, filter.sorting) {
        if (resetScrollPosition.value && trains.isNotEmpty()) {
            state.animateScrollToItem(0)
            resetScrollPosition.value = false
        }
    }
}

/**
 * Placeholder shown when no train matches, centered in the available space.
 */
@Composable
fun EmptyTrainsView() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative only, so accessibility services skip it.
            Image(imageVector = ImageVector.vectorResource(R.drawable.no_find_1), contentDescription = null)
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_list_filter_404),
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_list_404_text),
                style = SolvatecTheme.typography.body2,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center
            )
        }
    }
}
