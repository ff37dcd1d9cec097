/*
 * Renders one airport row of a lazy list by index, passing the typed text, the view state's search
 * text and the airport at that index to AirportItem. Its selection callback is remembered with the
 * scope, keyboard controller and both callbacks as keys, so the same lambda is reused across
 * recompositions until one of them changes.
 */
package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.AirportListItem(
    index: Int,
    viewState: SearchViewState,
    coroutineScope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    onSelectAirport: (id: Int) -> Unit,
    onClose: () -> Unit,
    textValue: MutableState<String>
) {
    // index must be a valid position in viewState.airports.airports, otherwise the lookup throws.
    AirportItem(
        textSearch = textValue.value,
        viewTextSearch = viewState.textSearchAirport,
        viewState = viewState.airports.airports[index],
        onSelectAirport = remember<(Int) -> Unit>(coroutineScope, keyboardController, onSelectAirport, onClose) {
            { id ->
                coroutineScope.launch {
                    // A coroutine is launched because the helper suspends for its delay before
                    // selecting and closing.
                    hideKeyboardThenSelectAirport(keyboardController, onSelectAirport, id, onClose)
                }
            }
        }
    )
}
