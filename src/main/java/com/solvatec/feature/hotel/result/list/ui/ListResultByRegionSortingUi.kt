/*
 * Shows a modal bottom sheet that lists region-search sort options as radio rows under a one-line
 * title, plus a preview fed with sample data. The caller passes each option already paired with
 * its label and checked flag. The composable only draws them and hands taps and dismissals back
 * through its two callbacks, so the selection lives with the caller.
 */
package com.solvatec.feature.hotel.result.list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.R

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

/**
 * Each element pairs a SortType (element) with a Checkable label (display). The label text becomes
 * the row title and its flag becomes the radio mark. An empty list leaves only the title in the
 * sheet.
 */
@Composable
internal fun ListResultByRegionSortingUi(
    items: List<DisplayElement<Checkable<String>, SearchByRegionRequest.SortType>>,
    onChange: (SearchByRegionRequest.SortType) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The sheet sizes itself to its content, and dismiss events go straight to the caller's
    // onDismissRequest.
    SolvatecBottomSheetDialogs.ModalDynamicHeight(onDismissRequest = onDismissRequest) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            // With maxLines = 1 and Ellipsis, a long title is cut off with an ellipsis instead of
            // wrapping.
            Text(
                text = stringResource(R.string.sw_hotel_list_by_region_sorting_title),
                color = DesignSystemTheme.colors.text.highestContrast,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystemTheme.typography.titleXS,
            )

            // As a Column child this also gets the 8dp gap on each side, so if it takes 2dp of
            // height the title-to-first-row gap is 8 + 2 + 8 = 18dp.
            Spacer(2.dp)

            // The sheet keeps no selection of its own. Each radio shows what `isChecked`
            // reports, so a tap only reports the chosen `SortType` through `onChange`. The caller
            // must supply rebuilt `items` for the mark to move, and must close the sheet if it
            // wants that.
            items.forEach { element ->
                SolvatecListItem.Radio(
                    title = element.display.value,
                    modifier = Modifier.fillMaxWidth(),
                    selected = element.display.isChecked,
                    onClick = { onChange(element.element) },
                )
            }
        }

    }

}

@Preview
@Composable
private fun ListResultByRegionSortingPreview() {
    SolvatecTheme {
        // Both callbacks are no-ops, so tapping a row in the preview leaves the mark on PriceAsc.
        ListResultByRegionSortingUi(
            items = remember {
                // Builds one row per enum entry, with only `PriceAsc` checked. `remember` keeps
                // the list from being rebuilt on recomposition.
                SearchByRegionRequest.SortType.entries.map { sortType ->

                    DisplayElement<Checkable<String>, SearchByRegionRequest.SortType>(
                        element = sortType,
                        display = Checkable(
                            value = "Sort $sortType",
                            isChecked = sortType == SearchByRegionRequest.SortType.PriceAsc,
                        ),
                    )

                }
            },
            onChange = { _ -> },
            onDismissRequest = {},
        )
    }
}
