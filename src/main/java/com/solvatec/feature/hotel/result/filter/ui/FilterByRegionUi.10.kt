package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.R
import kotlinx.collections.immutable.persistentListOf
import stg.design.components.components.selection.SolvatecSelection
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

/**
 * Shows one checkbox per item under a single heading. An empty list leaves only the heading.
 */
@Composable
internal fun Amenities(
	items: List<DisplayElement<Checkable<String>, SearchByRegionRequest.Hotel.Amenities>>,
	onAmenitiesClick: (SearchByRegionRequest.Hotel.Amenities) -> Unit,
) {
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.spacedBy(16.dp),
	) {
		// The heading is clipped to one line with an ellipsis rather than wrapping.
		Text(
			modifier = Modifier.fillMaxWidth(),
			text = stringResource(R.string.sw_hotel_filter_by_region_services_and_amenities),
			color = DesignSystemTheme.colors.text.highestContrast,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis,
			style = DesignSystemTheme.typography.subtitleL,
		)
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.spacedBy(4.dp),
		) {
			// Destructuring gives the Checkable label and state first, then the Amenities id that
			// is passed back on click.
			for ((checkable, amenities) in items) {
				SolvatecSelection.Checkbox(
					modifier = Modifier.fillMaxWidth(),
					isSelected = checkable.isChecked,
					label = checkable.value,
					onClick = remember(onAmenitiesClick, amenities) { { onAmenitiesClick(amenities) } },
				)
			}
		}
	}
}

@Composable
@Preview
private fun AmenitiesPreview() {
	val items = persistentListOf(
		DisplayElement.of(
			id = SearchByRegionRequest.Hotel.Amenities(value = "COLD_WATER"),
			value = Checkable.of(isChecked = true, value = "Кофе"),
		),
		DisplayElement.of(
			id = SearchByRegionRequest.Hotel.Amenities(value = "HAIR_DRYER"),
			value = Checkable.of(isChecked = true, value = "Чай"),
		),
		DisplayElement.of(
			id = SearchByRegionRequest.Hotel.Amenities(value = "BATH_TUB"),
			value = Checkable.of(isChecked = true, value = "Кулинарии"),
		),
		DisplayElement.of(
			id = SearchByRegionRequest.Hotel.Amenities(value = "TELEVISION"),
			value = Checkable.of(isChecked = true, value = "Общество"),
		),
	)
	SolvatecTheme {
		Amenities(
			items = items,
			onAmenitiesClick = {},
		)
	}
}
