/*
 * Draws a rating badge in two shapes. Default is a rounded box with the score. Flag is a box above
 * a flag icon, and both share one color. Both composables clamp the input to 1..10 and pick a
 * color by integer band through toRatingColor. They format the score with one decimal digit,
 * except exactly 10, which has no fraction. Both formatters are created lazily on first use
 * without synchronization and then shared by every call.
 */
package stg.design.components.components.estimations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

object SolvatecEstimations {

    @Composable
    fun Default(rating: Float) {
        // Clamping keeps toRatingColor's else branch unreachable for finite input, so 0.4 shows as
        // 1.0 and 12 as 10. NaN passes both coerce calls unchanged and reaches that error branch.
        val resultRating = rating.coerceAtLeast(1f).coerceAtMost(10f)
        Box(
            modifier = Modifier
                .width(35.dp)
                .background(
                    color = resultRating.toRatingColor(),
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius4)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Only an exact 10 drops the fraction. "#.0" uses DecimalFormat's default half-even
            // rounding, so 7.25 prints "7.2", and 9.96 rounds up to "10.0" while keeping the
            // band-nine color.
            val formattedRating = if (resultRating == 10f) {
                formatterWithoutFractionalPart.format(resultRating)
            } else {
                formatterWithFractionalPart.format(resultRating)
            }

            Text(
                text = formattedRating,
                style = DesignSystemTheme.typography.bodyM,
                color = DesignSystemTheme.colors.text.inverse,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
            )
        }
    }

    @Composable
    fun Flag(rating: Float) {
        val resultRating = rating.coerceAtLeast(1f).coerceAtMost(10f)

        // The negative spacing pulls the flag icon up so it overlaps the box by 1dp.
        Column(
            verticalArrangement = Arrangement.spacedBy((-1).dp),
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .width(32.dp)
                    .background(
                        color = resultRating.toRatingColor(),
                        shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Same formatting rule as Default, so both badges print identical text for the
                // same rating.
                val formattedRating = if (resultRating == 10f) {
                    formatterWithoutFractionalPart.format(resultRating)
                } else {
                    formatterWithFractionalPart.format(resultRating)
                }

                Text(
                    modifier = Modifier.padding(
                        start = 4.dp,
                        end = 4.dp,
                        top = 8.dp,
                        bottom = 6.dp
                    ),
                    text = formattedRating,
                    style = DesignSystemTheme.typography.paragraphL,
                    color = DesignSystemTheme.colors.text.inverse,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
            }
            // The icon has a null content description, so only the score text is announced. Its
            // tint repeats the box color computed from the same clamped value.
            Icon(
                modifier = Modifier,
                painter = painterResource(id = R.drawable.flag),
                contentDescription = null,
                tint = resultRating.toRatingColor()
            )
        }
    }

    /**
     * Each band covers a half-open integer interval, so 6.99 maps to six and 7.0 to seven. The
     * last band is closed at 10 so the clamped maximum still gets band nine.
     */
    @Composable
    private fun Float.toRatingColor(): Color {
        return when (this) {
            in 1f..<2f -> DesignSystemTheme.colors.rating.one
            in 2f..<3f -> DesignSystemTheme.colors.rating.two
            in 3f..<4f -> DesignSystemTheme.colors.rating.three
            in 4f..<5f -> DesignSystemTheme.colors.rating.four
            in 5f..<6f -> DesignSystemTheme.colors.rating.five
            in 6f..<7f -> DesignSystemTheme.colors.rating.six
            in 7f..<8f -> DesignSystemTheme.colors.rating.seven
            in 8f..<9f -> DesignSystemTheme.colors.rating.eight
            in 9f..10f -> DesignSystemTheme.colors.rating.nine
            else -> error("Unknown rating value")
        }
    }

    /**
     * The decimal separator is forced to '.', so the text stays "7.5" even in locales that use a
     * comma.
     */
    private val formatterWithFractionalPart: DecimalFormat by lazy(LazyThreadSafetyMode.NONE) {
        DecimalFormat("#.0").apply {
            decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' }
        }
    }

    /**
     * With the "#" pattern no separator or grouping is printed, so the default locale symbols do
     * not change the output "10".
     */
    private val formatterWithoutFractionalPart: DecimalFormat by lazy(LazyThreadSafetyMode.NONE) {
        DecimalFormat("#")
    }
}
