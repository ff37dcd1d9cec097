package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.R
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.IntRange
import stg.design.components.components.selection.SolvatecSelection
import stg.design.sw.theme.SolvatecTheme

// Blank input counts as 0; anything else must parse as an Int inside the range.
private fun isPriceValid(range: IntRange, s: String): Boolean {
    // A blank field is rejected when the range excludes 0; with 100..300, clearing the field does
    // not change the text.
    val v = if (s.isBlank()) 0 else s.toIntOrNull() ?: return false
    return v in range
}

@Composable
private fun Price(
    range: ClosedFloatingPointRange<Float>,
    onSliderChanged: (IntRange) -> Unit,
) {
    // Captured once; a later range argument does not reset the state.
    var currentRange by remember { mutableStateOf(range) }
    var currentValue by remember { mutableStateOf(currentRange) }
    var lowText by rememberSaveable { mutableStateOf(currentValue.start.toInt().toString()) }
    var highText by rememberSaveable { mutableStateOf(currentValue.endInclusive.toInt().toString()) }

    // Bounds are truncated to Int for validation, so 0.5f..300.9f accepts 0..300.
    val currRangeStart = currentRange.start.toInt()
    val currRangeEnd = currentRange.endInclusive.toInt()
    fun onChangeLowText(newValue: String) {
        if (isPriceValid(currRangeStart..currRangeEnd, newValue)) {
            lowText = newValue
            // Blank text passes validation but does not parse, so the start falls back to the
            // range start; with range 0..300, clearing the field gives 0..end.
            val startValue = newValue.toFloatOrNull() ?: currentRange.start
            // A start above the current end pushes the end out to the range end, and the high
            // field is rewritten to match. With range 0..300 and 50..100, typing 150 gives
            // 150..300 and high text "300".
            currentValue = if (startValue <= currentValue.endInclusive) {
                startValue..currentValue.endInclusive
            } else {
                startValue..currentRange.endInclusive
                    .also {
                        highText = it.toInt().toString()
                    }
            }
            // Every accepted keystroke reports the new range at once.
            onSliderChanged(
                IntRange(
                    currentValue.start.toInt(),
                    currentValue.endInclusive.toInt()
                )
            )
        }
    }

    fun onChangeHighText(newValue: String) {
        if (isPriceValid(currRangeStart..currRangeEnd, newValue)) {
            highText = newValue
            // Blank text makes the end fall back to the range end.
            val endValue = newValue.toFloatOrNull() ?: currentRange.endInclusive
            currentValue = if (endValue >= currentValue.start) {
                currentValue.start..endValue
            } else {
                // The upper bound fell below the lower one: reset the lower bound to the range start.
                (currentRange.start..endValue)
                    .also { lowText = currentRange.start.toInt().toString() }
            }
            onSliderChanged(
                IntRange(
                    currentValue.start.toInt(),
                    currentValue.endInclusive.toInt()
                )
            )
        }
    }

    fun onValueChangeFinished() {
        onSliderChanged(
            IntRange(
                currentValue.start.toInt(),
                currentValue.endInclusive.toInt()
            )
        )
    }
}

@Preview
@Composable
private fun PricePreview() {
    SolvatecTheme {
        Price(
            range = 0f..300f,
            onSliderChanged = {}
        )
    }
}

@Composable
private fun MainFilters(
    checkedFreeCancellation: Boolean,
    onChangedFreeCancellation: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
        // Always shown checked; its change callback does nothing.
        SolvatecSelection.Checkbox(
            stringResource(R.string.sw_hotel_filter_only_online),
            true,
            { },
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
        )
        SolvatecSelection.Checkbox(
            stringResource(R.string.sw_hotel_filter_by_region_free_cancellation),
            checkedFreeCancellation,
            onValueChange = onChangedFreeCancellation,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Preview
@Composable
private fun MainFiltersPreview() {
    SolvatecTheme {
        MainFilters(
            checkedFreeCancellation = true,
            onChangedFreeCancellation = {},
        )
    }
}
