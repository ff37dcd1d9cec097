/*
 * Holds four composable lambdas, each rendering one place-choose screen composable with fixed
 * sample inputs and empty callbacks, so each view state can be drawn alone. Each is exposed as a
 * plain JVM field.
 */
package com.solvatec.feature.hotel.place_choose.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseViewState

object UiComposableSingletons {
    
    /**
     * Renders the full Main screen in its Loading state, with all five callbacks doing nothing.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        Main(
            state = PlaceChooseViewState.Loading,
            onBackClick = {},
            onSearchQueryChange = {},
            onSearchItemClick = {},
            onHistoryItemClick = {},
            onReloadClick = {}
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        Loading(values = PaddingValues())
    }

    /**
     * Failure uses NO_CONNECTION as its sample reason, with zero padding.
     */
    @JvmField
    val lambda3: @Composable () -> Unit = {
        Failure(
            failure = PlaceChooseViewState.Failure(PlaceChooseViewState.Failure.Value.NO_CONNECTION),
            values = PaddingValues(),
            onReloadClick = {}
        )
    }

    /**
     * Loaded pairs a non-empty query with NoData content.
     */
    @JvmField
    val lambda4: @Composable () -> Unit = {
        Loaded(
            loaded = PlaceChooseViewState.Loaded(
                query = "Test",
                content = PlaceChooseViewState.Loaded.Content.NoData
            ),
            values = PaddingValues(),
            onItemClick = {},
            onSearchQueryChange = {}
        )
    }

}
