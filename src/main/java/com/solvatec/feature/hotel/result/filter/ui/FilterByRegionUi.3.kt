package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.IntRange
import stg.design.components.components.inputs.NumberFormatVisualTransformation
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.slider.SolvatecSlider
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import com.solvatec.feature.hotel.R

// --- Price ---

@Composable
internal fun Price(
    currentRange: Any?,
    availableRange: IntRange,
    availablePriceRange: IntRange,
    onChangedPriceRange: (IntRange?) -> Unit,
) {
    // All local states are reset whenever currentRange changes
    var rangeState by remember(currentRange) { mutableStateOf(availablePriceRange.first.toFloat()..availablePriceRange.last.toFloat()) }
    // These are the selected thumb positions. rangeState holds the track bounds, which come from
    // availablePriceRange rather than availableRange.
    var _currentRange by remember(currentRange) {
        mutableStateOf(availableRange.first.toFloat()..availableRange.last.toFloat())
    }
    // The text fields start from availableRange, the same source as the thumbs, so all three agree
    // after every reset.
    var priceFrom by remember(currentRange) {
        mutableStateOf(availableRange.first.toString())
    }
    var priceTo by remember(currentRange) {
        mutableStateOf(availableRange.last.toString())
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.sw_hotel_filter_by_region_price_per_night),
            modifier = Modifier.fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.subtitleL,
            color = DesignSystemTheme.colors.text.highestContrast,
        )
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The thumbs parse the text as Float, but the reported bound parses it as Int. "12.5"
            // moves a thumb to 12.5 yet reports 0.
            SolvatecInputs.Input(
                modifier = Modifier.weight(1f),
                value = priceFrom,
                label = stringResource(R.string.sw_hotel_filter_by_region_price_from),
                hint = stringResource(R.string.sw_hotel_filter_by_region_enter_value),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                visualTransformation = NumberFormatVisualTransformation(" "),
                onValueChange = {
                    priceFrom = it
                    val newNumber = it.toFloatOrNull() ?: 0f
                    _currentRange = newNumber..(priceTo.toFloatOrNull() ?: 0f)
                    val checkRange = availablePriceRange.first.toFloat()..availablePriceRange.last.toFloat()
                    if (newNumber in checkRange) {
                        // Only a number inside availablePriceRange changes the slider track, and
                        // it moves the track end to the typed value. Out-of-range input leaves the
                        // track as it was.
                        rangeState = availablePriceRange.first.toFloat()..newNumber

                    }
                    val priceFromInt = priceFrom.toIntOrNull() ?: 0
                    val priceToInt = priceTo.toIntOrNull() ?: 0
                    if (priceFromInt == 0 && priceToInt == availablePriceRange.last) {
                        // Null means no price filter. It is sent when "from" reads as 0 and "to"
                        // equals availablePriceRange.last. Empty or non-numeric "from" text also
                        // counts as 0, so "" with "5000" and a last of 5000 gives null.
                        onChangedPriceRange(null)
                    } else {
                        // Unparsable text becomes 0, so "abc" with "3000" sends 0..3000. A
                        // reversed pair such as 5000..100 is passed on unchanged.
                        onChangedPriceRange(
                            priceFromInt..priceToInt
                        )
                    }
                }
            )

            SolvatecInputs.Input(
                modifier = Modifier.weight(1f),
                value = priceTo,
                label = stringResource(R.string.sw_hotel_filter_by_region_price_to),
                hint = stringResource(R.string.sw_hotel_filter_by_region_enter_value),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                visualTransformation = NumberFormatVisualTransformation(),
                onValueChange = {
                    priceTo = it
                    val newNumber = it.toFloatOrNull() ?: 0f
                    _currentRange = (priceFrom.toFloatOrNull() ?: 0f)..newNumber
                    val checkRange = availablePriceRange.first.toFloat()..availablePriceRange.last.toFloat()
                    if (newNumber in checkRange) {
                        // Same rule as the "from" field: only an in-range value moves the track
                        // end.
                        rangeState = availablePriceRange.first.toFloat()..newNumber
                    }
                    val priceFromInt = priceFrom.toIntOrNull() ?: 0
                    val priceToInt = priceTo.toIntOrNull() ?: 0
                    if (priceFromInt == 0 && priceToInt == availablePriceRange.last) {
                        onChangedPriceRange(null)
                    } else {
                        onChangedPriceRange(
                            priceFromInt..priceToInt
                        )
                    }
                }
            )
        }
        // Dragging rewrites both text fields with truncated whole numbers, so 120.7 shows as
        // "120". The range is reported once, when the drag ends. This path never sends null, even
        // when the full range is selected.
        SolvatecSlider.Range(
            modifier = Modifier.fillMaxWidth(),
            currentValue = _currentRange,
            availableRange = rangeState,
            onValueChanged = { newValue ->
                _currentRange = newValue
                priceFrom = newValue.start.toInt().toString()
                priceTo = newValue.endInclusive.toInt().toString()
            },
            onValueChangedFinished = {
                val startRange = _currentRange.start.toInt()
                val endRange = _currentRange.endInclusive.toInt()
                onChangedPriceRange(startRange..endRange)
            }
        )
    }
}

@Preview
@Composable
private fun DistancePreview() {
    SolvatecTheme {
        var range by remember { mutableStateOf(50f..365f) }
        SolvatecRangeSlider(
            modifier = Modifier.padding(horizontal = 16.dp),
            range = range,
            min = 0f,
            max = 365f,
            onChanged = {
                range = it
            },
            onChangeFinished = {},
            label = { value ->
                SolvatecSliderLabel(
                    labelText = "${value}m",
                    labelTextColor = DesignSystemTheme.colors.text.highestContrast,
                    backgroundColor = DesignSystemTheme.colors.primary.softActive,
                )
            }
        )
    }
}
