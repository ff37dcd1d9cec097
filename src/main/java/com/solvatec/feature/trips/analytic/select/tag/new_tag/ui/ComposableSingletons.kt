/*
 * Renders Main with a fixed CreateTagViewState and do-nothing callbacks, giving the screen a
 * self-contained sample to draw.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagViewState

internal object ComposableSingletons {
    val lambda1: @Composable () -> Unit = @Composable {
        val viewState = CreateTagViewState(
            "Новая метка",
            true
        )
        // remember keeps the same lambda instances across recompositions, so Main gets stable
        // callback arguments.
        val onEvent = remember {{ }}
        val onCloseScreen = remember {{ }}
        // The explicit type is needed because an empty lambda alone would be inferred as a
        // no-argument function.
        val onOutputEvent = remember<(String) -> Unit> {{ }}

        Main(
            viewState,
            onEvent,
            onCloseScreen,
            onOutputEvent
        )
    }
}
