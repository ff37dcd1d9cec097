package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.R
import stg.design.components.components.selection.SolvatecSelection
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

// Heading followed by one checkbox per hotel rating.
@Composable
private fun Rating(
    list: List<DisplayElement<Checkable<String>, SearchByRegionRequest.Hotel.Rating>>,
    onRatingChange: (SearchByRegionRequest.Hotel.Rating) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(space = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Limited to one line so a long translation is cut with an ellipsis instead of pushing the
        // checkboxes down.
        Text(
            text = stringResource(R.string.sw_hotel_filter_by_region_rating),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.text.highestContrast,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.subtitleL,
        )
        // Checkboxes sit 4 dp apart, tighter than the 16 dp gap separating them from the heading.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(space = 4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each box reports only its rating key, never the new checked state, so the caller
            // decides whether to add or remove it. The box only changes once a new list arrives
            // with that entry's state flipped. An empty list leaves just the heading.
            list.forEach { (checkable, rating) ->
                SolvatecSelection.Checkbox(
                    checkable.value,
                    checked = checkable.isChecked,
                    onCheckedChange = { onRatingChange(rating) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun RatingPreview() {
    SolvatecTheme {
        // FOUR is checked so both states show, and the empty handler leaves the preview unchanged
        // when a box is clicked.
        Rating(
            listOf(
                DisplayElement.NoParent(
                    value = Checkable.Unchecked("1"),
                    key = SearchByRegionRequest.Hotel.Rating.ONE,
                ),
                DisplayElement.NoParent(
                    value = Checkable.Unchecked("2"),
                    key = SearchByRegionRequest.Hotel.Rating.TWO,
                ),
                DisplayElement.NoParent(
                    value = Checkable.Unchecked("3"),
                    key = SearchByRegionRequest.Hotel.Rating.THREE,
                ),
                DisplayElement.NoParent(
                    value = Checkable.Checked("4"),
                    key = SearchByRegionRequest.Hotel.Rating.FOUR,
                ),
                DisplayElement.NoParent(
                    value = Checkable.Unchecked("5"),
                    key = SearchByRegionRequest.Hotel.Rating.FIVE,
                ),
            )
        ) {}
    }
}
