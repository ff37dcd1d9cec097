package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.dto.MealType
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.components.selection.SolvatecSelection
import stg.design.theme.DesignSystemTheme

@Composable
private fun Meal(
	meals: List<FilterByRegionViewState.Meal>,
	onMealSelected: (List<MealType>) -> Unit,
) {
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.spacedBy(
			DesignSystemTheme.spaces.space16,
		),
	) {
		Text(
			modifier = Modifier.fillMaxWidth(),
			text = stringResource(R.string.sw_hotel_filter_by_region_meal),
			overflow = TextOverflow.Ellipsis,
			maxLines = 1,
			color = DesignSystemTheme.colors.text.highestContrast,
			style = DesignSystemTheme.typography.subtitleL,
		)

		Column(modifier = Modifier.fillMaxWidth()) {
			// Rows follow the order of meals. An empty list leaves only the heading.
			for (meal in meals) {
				SolvatecSelection.Checkbox(
					meal.title,
					meal.isSelected,
					{ onMealSelected(meal.type) },
					enabled = meal.isEnabled,
				)
			}
		}
	}
}

@Composable
internal fun Search(
	key: Any,
	defaultValue: String,
	onSearch: (String) -> Unit,
) {
	// The typed text is reset to the default whenever the key changes.
	val value = remember(key = key) { mutableStateOf(defaultValue) }
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.spacedBy(16.dp),
	) {
		Text(
			modifier = Modifier.fillMaxWidth(),
			text = stringResource(R.string.sw_hotel_filter_by_region_search_by_name),
			overflow = TextOverflow.Ellipsis,
			maxLines = 1,
			color = DesignSystemTheme.colors.text.highestContrast,
			style = DesignSystemTheme.typography.subtitleL,
		)

		// The field keeps its own copy of the text, which is set before onSearch is called, so the
		// caller does not have to feed it back. Clearing is reported as an empty search string.
		SolvatecSearch.SearchInput(
			value = value.value,
			placeholder = stringResource(R.string.sw_hotel_filter_by_region_hotel_name),
			modifier = Modifier.fillMaxWidth(),
			onSearch = { hotelName ->
				value.value = hotelName

				onSearch(hotelName)
			},
			onClear = {
				value.value = ""

				onSearch("")
			},
		)
	}
}
