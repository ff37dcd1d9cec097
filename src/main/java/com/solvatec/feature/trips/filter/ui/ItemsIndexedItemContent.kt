/*
 * Draws one employee row of the filter's lazy list from its index. The row shows the display text
 * and checked mark, and on tap runs an EmployeeCheckClick that shares the screen's search text and
 * scroll flag. A divider with small spacing follows every row except the last.
 */
package com.solvatec.feature.trips.filter.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.filter.feature.FilterViewState
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked

private class ItemsIndexedItemContent(
    private val items: List<Checkable<DisplayElement<String, TripEmployeeResponsePart>>>,
    private val feature: TripsFeatureScope.FilterFeature,
    private val content: FilterViewState.Content,
    private val thisColumn: ColumnScope,
    private val searchQueryValue: MutableState<String>,
    private val isSearchEmployeeScrollToBottom: MutableState<Boolean>,
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        val message = item.value.display
        val checked = item.isChecked
        // Rebuilt only when the item or feature changes; the two MutableState holders are not
        // keys, so the instance keeps the ones it captured first.
        val handleCheckClick = remember(item, feature) {
            EmployeeCheckClick(
                item = item,
                feature = feature,
                searchQueryValue = searchQueryValue,
                isSearchEmployeeScrollToBottom = isSearchEmployeeScrollToBottom,
            )
        }

        EmployeeUi(
            text = message,
            isChecked = checked,
            onClick = handleCheckClick,
        )

        // The cast requires content to be Loaded whenever rows exist. With three rows lastIndex is
        // 2, so rows 0 and 1 get a divider and row 2 does not.
        if (index < (content as FilterViewState.Content.Loaded).list.lastIndex) {
            with(thisColumn) {
                Spacer(4.dp)
                Divider()
                Spacer(4.dp)
            }
        }
    }
}
