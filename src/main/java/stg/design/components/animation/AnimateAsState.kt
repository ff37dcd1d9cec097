/*
 * Animates PaddingValues by turning each padding into a four-part vector (start, top, end, bottom,
 * in dp) and back, so Compose's generic value animation can interpolate all four sides at once.
 * animatePaddingValuesAsState takes the converter from the target and passes it, the spec, the
 * label and the listener to animateValueAsState. The default spec is a 300 ms linear tween.
 */
package stg.design.components.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

@Composable
public fun animatePaddingValuesAsState(
    targetValue: PaddingValues,
    animationSpec: AnimationSpec<PaddingValues> = paddingValuesDefaultSpring,
    label: String = "PaddingValuesAnimation",
    finishedListener: ((PaddingValues) -> Unit)? = null
): State<PaddingValues> {
    // The getter never reads its receiver, so the converter is the same whichever PaddingValues it
    // is taken from.
    val converter = targetValue.vectorConverter
    return animateValueAsState(
        targetValue,
        converter,
        animationSpec,
        label = label,
        finishedListener = finishedListener
    )
}

/**
 * A tween with linear easing makes progress proportional to elapsed time: after 150 ms of the 300,
 * each side is halfway to its target.
 */
private val paddingValuesDefaultSpring: AnimationSpec<PaddingValues> = tween(durationMillis = 300, easing = LinearEasing)

/**
 * Start and end are always read under left-to-right direction and rebuilt as start and end. Every
 * component is clamped to zero or more in both directions, because PaddingValues rejects negative
 * values and a custom spec could interpolate below zero. Example: start 8, top 4, end 0, bottom 12
 * becomes the vector (8, 4, 0, 12).
 */
public val PaddingValues.vectorConverter: TwoWayConverter<PaddingValues, AnimationVector4D>
    get() = TwoWayConverter(
        convertToVector = { paddingValues ->
            val layoutDirection = LayoutDirection.Ltr
            val start = paddingValues.calculateStartPadding(layoutDirection).value.coerceAtLeast(0f)
            val top = paddingValues.calculateTopPadding().value.coerceAtLeast(0f)
            val end = paddingValues.calculateEndPadding(layoutDirection).value.coerceAtLeast(0f)
            val bottom = paddingValues.calculateBottomPadding().value.coerceAtLeast(0f)
            AnimationVector4D(start, top, end, bottom)
        },
        convertFromVector = { vector ->
            PaddingValues(
                start = vector.v1.coerceAtLeast(0F).dp,
                top = vector.v2.coerceAtLeast(0F).dp,
                end = vector.v3.coerceAtLeast(0F).dp,
                bottom = vector.v4.coerceAtLeast(0F).dp,
            )
        }
    )
