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
    // A null travel policy is reported as -1, the same value selectedId uses when nothing is
    // selected.
    fun onClick(travelPolicy: TravelPolicy?) =
        onSelectTravelPolicyTickets(travelPolicy?.id ?: -1)

    SolvatecFilterLayoutColumn(R.string.train_filter_travel_policy) {
        Spacer(Modifier.height(14.dp))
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

/**
 * Ticks run from minPriceTicket (truncated) to maxPriceTicket (rounded) in steps of 150, and the
 * last step is swapped for the rounded maximum. For example, 1000..1460 gives 1000, 1150, 1300,
 * 1450, which becomes 1000, 1150, 1300, 1460. maxPriceTicket must not be below minPriceTicket,
 * because an empty range makes subList(0, -1) throw.
 */
@Composable
fun PriceView(
    filterState: FilterViewState,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit,
) {
    // The last step is replaced with the exact maximum price
    val ticks = (filterState.minPriceTicket.toInt()..(filterState.maxPriceTicket.roundToInt()))
        .step(150)
        .toList()
        .let { it.subList(0, it.size - 1) + filterState.maxPriceTicket.roundToInt() }

    // These values are set once from the selection and then follow the thumbs during a drag, so
    // the labels update live without reporting every move.
    var minPriceValue by rememberSaveable { mutableStateOf(filterState.selected.minPrice) }
    var maxPriceValue by rememberSaveable { mutableStateOf(filterState.selected.maxPrice) }

    // Groups thousands with a space, so 12345 is shown as "12 345".
    val format = DecimalFormat("#,###", DecimalFormatSymbols(Locale.getDefault()).apply {
        groupingSeparator = ' '
    })

    Text(
        text = stringResource(R.string.train_filter_price),
        style = SolvatecTheme.typography.h3,
        color = SolvatecTheme.colors.text.primary
    )
    Spacer(Modifier.height(26.dp))
    Row(verticalAlignment = Alignment.Top) {
        Text(
            text = stringResource(R.string.train_filter_from),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
        Spacer(4.dp)
        Text(
            text = format.format(minPriceValue) + " ₽",
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
        Spacer(8.dp)
        Text(
            text = stringResource(R.string.train_filter_to),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
        Spacer(4.dp)
        Text(
            text = format.format(maxPriceValue) + " ₽",
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
    }

    Spacer(Modifier.height(18.dp))
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        minValue = filterState.selected.minPrice,
        maxValue = filterState.selected.maxPrice,
        ticks = ticks,
        onValueChange = { min, max ->
            minPriceValue = min.toFloat()
            maxPriceValue = max.toFloat()
        },
        onValueChanged = { min, max ->
            if (min != filterState.selected.minPrice.toInt()) {
                // Min is compared truncated and max is compared rounded, the same way the tick
                // ends are built. With a selected max of 1459.6 and the thumb left at 1460, no
                // update is sent.
                onSelectMinPriceTickets(min.toFloat())
            }
            if (max != filterState.selected.maxPrice.roundToInt()) {
                onSelectMaxPriceTickets(max.toFloat())
            }
        },
        configuration = SliderConfiguration(
            density = LocalDensity.current,
            activeTrackColor = SolvatecTheme.colors.accent,
            thumbColor = SolvatecTheme.colors.accent,
            inactiveTickColor = SolvatecTheme.colors.tertiary,
            activeTickColor = SolvatecTheme.colors.accent
        )
    )

    Spacer(Modifier.height(14.dp))
}

@Composable
private fun TimeSending(
    state: FilterViewState,
    onSelectTimeSendingTickets: (Int) -> Unit,
) {
    val selectedIds = remember { mutableStateListOf<Int>() }
    // Runs on every recomposition, so the list always mirrors state.selected.timeSending. Clearing
    // it first keeps ids from being added twice.
    selectedIds.let {
        if (it.isNotEmpty()) {
            it.clear()
            it.addAll(state.selected.timeSending)
        } else
            it.addAll(state.selected.timeSending)
    }
    fun isSelected(id: Int): Boolean = selectedIds.any { it == id }
    // Toggles the id locally so the chip changes at once, then reports the id. The next
    // recomposition replaces the list with the state again.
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
    // Ids 0 to 3 are the four time slots, in the order of the labels.
    ClickFilterGroup(
        isSelected = ::isSelected,
        onClick = ::onClick,
        0 to stringResource(R.string.train_filter_between_0_6_1),
        1 to stringResource(R.string.train_filter_between_06_12),
        2 to stringResource(R.string.train_filter_between_12_18),
        3 to stringResource(R.string.train_filter_between_18_24),
    )
}
