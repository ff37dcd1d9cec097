/*
 * Renders one analytic row of a lazy list as a read-only input field, and is itself the item
 * content lambda that the list calls with an index. Each call looks up the analytic at that index.
 * Both the row tap and the title tap get wrappers built from the same callback and that analytic.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.list.feature.ListViewState

import stg.design.components.components.inputs.SolvatecInputs
import stg.design.theme.DesignSystemTheme

internal class AnalyticItemContent(
    private val items: List<ListViewState.Loaded.Analytic>,
    private val onAnalyticClick: (ListViewState.Loaded.Analytic) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or this throws IndexOutOfBoundsException, so the
        // count given to the lazy list has to match this list.
        val data = items[index]
        SolvatecInputs.Input(
            modifier = Modifier.clickable(
                onClick = remember(onAnalyticClick, data) {
                    // Keyed on the callback and the item, so the same wrapper is reused across
                    // recompositions and rebuilt only when either one changes.
                    AnalyticClick(onAnalyticClick, data)
                }
            ),
            value = data.value,
            isEditable = true,
            onValueChange = remember { AnalyticInputIgnore },
            mask = stringResource(R.string.sw_booking_select_button_placeholder),
            isError = data.isError,
            isEnabled = false,
            containerColor = DesignSystemTheme.colors.surface.primary,
            drawableEnd = painterResource(stg.design.components.R.drawable.right),
            title = data.label,
            onClick = remember(onAnalyticClick, data) {
                AnalyticLabelClick(onAnalyticClick, data)
            }
        )
    }
}
