package com.solvatec.feature.trips.new_filter.searching_filter

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState

/**
 * Holds one fixed composable that draws SearchFilterMain with four sample cities, an empty history
 * and no-op callbacks, so taps and the choose button change nothing on screen, and typing shows
 * only in the search field.
 */
internal object ComposableSingletonsSearchFilterUiKt {
	// Sample content for previewing the search filter screen
	internal val `lambda-1`: @Composable () -> Unit = {
		val viewState = SearchFilterViewState(
			title = "Города",
			searchPlaceHolder = "Город или населенный пункт",
			selectedItems = listOf(),
			searchingContent = SearchFilterViewState.SearchingContent.Loaded(
				listOf(
					Item(null, "Москва"),
					Item(null, "Новосибирск"),
					Item(null, "Нижний Новгород"),
					Item(null, "Санкт-Петербург"),
				)
			),
			canSave = true,
			showInitialSearchString = true,
		)
		SearchFilterMain(
			state = viewState,
			onClose = {},
			onReload = {},
			onCheckItem = { _, _ -> },
			onSave = {},
			onChangeQuery = {},
			onClear = {},
		)
	}
}
