/*
 * Wraps the Material single-thumb and two-thumb sliders so that both draw with the shared
 * sliderColors scheme. Both functions are stateless: the caller holds the value, updates it in
 * onValueChange and passes it back, or the thumb does not move.
 */
package stg.design.components.components.slider

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RangeSlider
import androidx.compose.material.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlin.ranges.ClosedFloatingPointRange

object SolvatecSlider {

    @Composable
    fun Default(
        value: Float,
        range: ClosedFloatingPointRange<Float>,
        onValueChange: (Float) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onValueChangeFinished: (() -> Unit)? = null
    ) {
        // range becomes valueRange, the bounds that value lies within; onValueChangeFinished, when
        // given, runs once the user finishes changing the value.
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = range,
            modifier = modifier,
            enabled = enabled,
            onValueChangeFinished = onValueChangeFinished,
            colors = sliderColors()
        )
    }

    /**
     * RangeSlider is an experimental Material API, so this opt-in lets the call compile.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Range(
        value: ClosedFloatingPointRange<Float>,
        range: ClosedFloatingPointRange<Float>,
        onValueChange: (ClosedFloatingPointRange<Float>) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onValueChangeFinished: (() -> Unit)? = null
    ) {
        // value holds the start and end thumbs, for example 0.2f..0.8f inside a range of 0f..1f,
        // and onValueChange receives the whole new pair.
        RangeSlider(
            value = value,
            onValueChange = onValueChange,
            valueRange = range,
            modifier = modifier,
            enabled = enabled,
            onValueChangeFinished = onValueChangeFinished,
            colors = sliderColors(),
        )
    }

}
