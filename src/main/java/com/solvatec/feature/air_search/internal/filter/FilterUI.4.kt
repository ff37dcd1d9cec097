package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SliderConfiguration
import com.solvatec.core.design_system.components.SolvatecRangeSlider
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt

@Composable
@Suppress("CyclomaticComplexMethod", "TooManyFunctions")
fun PriceView(
    filterState: FilterViewState,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit
) {
    // Steps run every 150 from the truncated minimum to the rounded maximum. Example: min 1000 and
    // max 1460 give 1000, 1150, 1300, 1450; the 1450 step is then dropped for 1460. If min equals
    // max, the list is just that one price.
    val steps = IntRange(
        filterState.minPriceTicket.toInt(),
        filterState.maxPriceTicket.roundToInt()
    ).step(150).toList()

    // The last step is replaced by the exact maximum price
    val allSteps: List<Number> = steps.subList(0, steps.size - 1) + filterState.maxPriceTicket.roundToInt()

    // These hold the values shown in the labels while dragging. They survive configuration
    // changes; the slider itself is seeded from the selected prices.
    var minValue: Float by rememberSaveable { mutableStateOf(filterState.selected.minPrice) }
    var maxValue: Float by rememberSaveable { mutableStateOf(filterState.selected.maxPrice) }

    // Grouping uses a space, so 1234567 is shown as "1 234 567". The "#,###" pattern prints no
    // fraction digits.
    val spaceSymbols = DecimalFormatSymbols(Locale.getDefault()).apply { groupingSeparator = ' ' }
    val spaceFormat = DecimalFormat("#,###", spaceSymbols)

    Text(
        stringResource(R.string.air_filter_price),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )

    Spacer(modifier = Modifier.height(26.dp))

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.air_filter_time_from),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        Text(
            text = "${spaceFormat.format(minValue)} ₽",
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )

        Spacer(8.dp)

        Text(
            text = stringResource(R.string.air_filter_time_to),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        Text(
            text = "${spaceFormat.format(maxValue)} ₽",
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
    }

    Spacer(modifier = Modifier.height(18.dp))

    // The labels update on every move. The callbacks fire only when the drag ends, and only for a
    // bound that moved. Min is compared truncated and max rounded, as the step ends were built.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        valueFrom = filterState.selected.minPrice,
        valueTo = filterState.selected.maxPrice,
        steps = allSteps,
        onValuesChanges = { from, to ->
            minValue = from.toFloat()
            maxValue = to.toFloat()
        },
        onValuesChangeFinished = { from, to ->
            if (from != filterState.selected.minPrice.toInt()) onSelectMinPriceTickets(from.toFloat())
            if (to != filterState.selected.maxPrice.roundToInt()) onSelectMaxPriceTickets(to.toFloat())
        },
        config = SliderConfiguration(
            density = LocalDensity.current,
            trackColor = SolvatecTheme.colors.tertiary,
            activeTrackColor = SolvatecTheme.colors.accent,
            thumbColor = SolvatecTheme.colors.accent,
            activeThumbColor = SolvatecTheme.colors.accent
        )
    )

    Spacer(modifier = Modifier.height(14.dp))
}
