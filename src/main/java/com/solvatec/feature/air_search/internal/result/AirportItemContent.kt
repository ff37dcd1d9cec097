/*
 * Renders one airport row of a lazy list, reading the search text, the header label and the
 * airport at the given index from shared state. Picking a row launches a coroutine that hides the
 * keyboard, then reports the airport id before closing.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AirportItemContent(
    private val viewState: ResultViewState,
    private val coroutineScope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?,
    private val onSelectAirport: (Int) -> Unit,
    private val onClose: () -> Unit,
    private val textValueState:
    MutableState<String>,

) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie inside viewState.header.airports.airports, or the list lookup throws.
        AirportItem(
            textValueState.value,
            viewState.header.textSearchAirport,
            viewState.header.airports.airports[index],
            onSelectAirport = { airportId ->
                coroutineScope.launch {
                    // Launched in a coroutine so the suspending delay never blocks composition.
                    hideKeyboardThenClose(
                        keyboardController,
                        onClose = {

                            onSelectAirport.invoke(airportId)
                            onClose.invoke()
                        }
                    )
                }

            },
        )

    }
}
