/*
 * Draws one station row of a lazy list, taken from the header's station list, and handles a tap on
 * it. A tap starts a coroutine in the given scope. The coroutine hides the keyboard, waits 50 ms,
 * reports the station, then closes.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class StationItemContent(
    private val viewState: ListViewState,
    private val coroutineScope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?,
    private val onSelectStation: (String) -> Unit,
    private val onClose: () -> Unit,
    textValue: MutableState<String>,
) {

    /**
     * Reads the shared search text through delegation, so each call of invoke gets its current
     * value.
     */
    private val contentText: String by textValue

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within the stations list, or the lookup throws.
        StationItem(
            textSearch = contentText,
            viewTextSearch = viewState.header.textSearchAirport,
            viewState = viewState.header.stations.stations[index],
            onSelectStation = { station ->
                coroutineScope.launch {
                    keyboardController?.hide()

                    delay(50)

                    // The station is reported before onClose runs, and both run only after the
                    // delay.
                    onSelectStation(station)

                    onClose()
                }
            }
        )
    }
}
