package com.solvatec.feature.hotel.place_choose.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseViewState

/**
 * Each lambda is created once and reused, rendering one fixed state with no-op callbacks, so user
 * actions in these renders have no effect.
 */
object UiComposableSingletons {
    
    @JvmField
    val lambda1: @Composable () -> Unit = {
        Main(
            viewState = PlaceChooseViewState.Loading,
            onDismiss = {},
            onSearchChange = {},
            onFromSelected = {},
            onToSelected = {},
            onRefresh = {}
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        Loading(contentPaddings = PaddingValues())
    }

    @JvmField
    val lambda3: @Composable () -> Unit = {
        Failure(
            viewState = PlaceChooseViewState.Failure(PlaceChooseViewState.Failure.Value.NO_CONNECTION),
            contentPaddings = PaddingValues(),
            onRetry = {}
        )
    }

    /**
     * Covers the empty-result case: a non-empty search tag with NoData content.
     */
    @JvmField
    val lambda4: @Composable () -> Unit = {
        Loaded(
            viewState = PlaceChooseViewState.Loaded(
                searchTag = "Test",
                content = PlaceChooseViewState.Loaded.Content.NoData
            ),
            contentPaddings = PaddingValues(),
            onItemClick = {},
            onPriceChange = {}
        )
    }

}
