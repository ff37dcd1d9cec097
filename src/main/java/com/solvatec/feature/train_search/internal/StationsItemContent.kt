/*
 * Returns the lazy-list item lambda for station search results. For each index it renders a
 * StationItem from the view state's station list, with a click handler that launches a coroutine
 * to hide the keyboard, pause, select the station and close.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.solvatec.feature.train_search.internal.feature.SearchViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The index must lie within viewState.stations.stations. The click handler is remembered against
 * the scope, the controller and both callbacks, so it is rebuilt only when one of them changes.
 */
internal fun StationsItemContent(
    viewState: SearchViewState,
    coroutineScope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    onSelectStation: (String) -> Unit,
    onClose: () -> Unit,
    textValue: MutableState<String>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    StationItem(
        textValue.value,
        viewState.textSearchStation,
        viewState.stations.stations[index],
        remember(coroutineScope, keyboardController, onSelectStation, onClose) {
            { id: String ->
                coroutineScope.launch {
                    keyboardController?.hide()
                    // short pause so the keyboard is hidden before the selection is applied
                    delay(50L)
                    // The selected id is delivered before onClose runs, so the selection reaches
                    // the caller first.
                    onSelectStation(id)
                    onClose()
                }
            }
        }
    )
}
