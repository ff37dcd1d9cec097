/*
 * Renders two train ticket filter sections: a travel policy radio group and a departure-time
 * multi-select. Each one shows the selection held in FilterViewState and reports clicks through a
 * callback supplied by the caller. TimeSending copies the state's selected ids into a remembered
 * list on every recomposition, toggles that list locally on a click, and then notifies the caller.
 */
package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.components.SliderConfiguration
import com.solvatec.core.design_system.components.SolvatecRangeSlider
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_filter.R
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt

@Composable
private fun TravelPolicyView(
    state: FilterViewState,
    onSelectTravelPolicyTickets: (Int) -> Unit,
) {
    // A null policy is reported as id -1, the same value that selectedId below uses when no policy
    // is set.
    fun onClick(travelPolicy: TravelPolicy?) =
        onSelectTravelPolicyTickets(travelPolicy?.id ?: -1)

    SolvatecFilterLayoutColumn(R.string.train_filter_travel_policy) {
        Spacer(Modifier.height(14.dp))
        // Each option pairs a Boolean key with its label, and selectedId stays at -1 while
        // state.selected.travelPolicy is null.
        RadioButtonFilterGroup(
            modifier = Modifier
                .testTag("travelPolicy"),
            onSelectItemChanged = { onClick(state.selected.travelPolicy) },
            false to stringResource(R.string.train_filter_tp_with_tp),
            true to stringResource(R.string.train_filter_tp_without_tp),
            selectedId = state.selected.travelPolicy?.id ?: -1,
        )
    }
}

@Composable
private fun TimeSending(
    state: FilterViewState,
    onSelectTimeSendingTickets: (Int) -> Unit,
) {
    // The snapshot list survives recomposition, so changing it during a click redraws the chips
    // immediately, before any new state arrives.
    val selectedIds = remember { mutableStateListOf<Int>() }
    // Each recomposition replaces the list's contents with state.selected.timeSending, so the
    // state overrides any local toggle that the caller has not applied.
    selectedIds.let {
        if (it.isNotEmpty()) {
            it.clear()
            it.addAll(state.selected.timeSending)
        } else
            it.addAll(state.selected.timeSending)
    }
    fun isSelected(id: Int): Boolean = selectedIds.any { it == id }
    // The same id goes to the callback whether it was added or removed, so the caller must treat
    // it as a toggle; for example, with [2] selected, clicking 2 leaves [] and still sends 2.
    fun onClick(id: Int) {
        if (isSelected(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }
        onSelectTimeSendingTickets(id)
    }

    Text(
        text = stringResource(R.string.train_filter_time_sending),
        style = SolvatecTheme.typography.h3,
        color = SolvatecTheme.colors.text.primary
    )
    Spacer(26.dp)
    // The ids 0 to 3 are the values that onClick receives and that isSelected checks against the
    // list.
    ClickFilterGroup(
        isSelected = ::isSelected,
        onClick = ::onClick,
        0 to stringResource(R.string.train_filter_between_0_6_1),
        1 to stringResource(R.string.train_filter_between_06_12),
        2 to stringResource(R.string.train_filter_between_12_18),
        3 to stringResource(R.string.train_filter_between_18_24),
    )
}
