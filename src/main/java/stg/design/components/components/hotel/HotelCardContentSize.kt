/*
 * Holds the two sets of spacing, star size and text styles that HotelCardContent reads, one set
 * per card size. The text styles have @Composable getters, so they resolve from
 * DesignSystemTheme.typography only during composition. The paddings, star size and spacer are
 * plain values, fixed when each object is created. Paddings, star size and spacer are internal, so
 * only code in this module reads them, while the three text styles are public.
 */
package stg.design.components.components.hotel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.components.components.others.RateMonoSize
import stg.design.theme.DesignSystemTheme

sealed class HotelCardContentSize {

    abstract val nameTextStyle: TextStyle
        @Composable get

    abstract val priceTextStyle: TextStyle
        @Composable get

    abstract val priceDetailsTextStyle: TextStyle
        @Composable get

    internal abstract val contentPadding: PaddingValues
    internal abstract val starSize: RateMonoSize
    internal abstract val ratingPadding: PaddingValues
    internal abstract val distanceToCenterPadding: PaddingValues
    internal abstract val pricePadding: PaddingValues
    internal abstract val travelPolicyErrorSpacer: Dp

    /**
     * Every vertical offset here is larger than in Small: top padding is 12 vs 8, rating 12 vs 8,
     * distance 8 vs 4, price 16 vs 12 and the error spacer 12 vs 8 dp. Start, end and bottom
     * padding are 16dp in both.
     */
    data object Large : HotelCardContentSize() {
        override val nameTextStyle: TextStyle
            @Composable get() = DesignSystemTheme.typography.titleXS

        override val contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
        override val travelPolicyErrorSpacer: Dp = 12.dp

        override val priceTextStyle: TextStyle
            @Composable get() = DesignSystemTheme.typography.titleXS
        override val priceDetailsTextStyle: TextStyle
            @Composable get() = DesignSystemTheme.typography.bodyM
        override val starSize: RateMonoSize = RateMonoSize.Large
        override val ratingPadding: PaddingValues = PaddingValues(top = 12.dp)
        override val distanceToCenterPadding: PaddingValues = PaddingValues(top = 8.dp)
        override val pricePadding: PaddingValues = PaddingValues(top = 16.dp)
    }

    /**
     * Name and price share subtitleL here, just as they share titleXS in Large, and stars drop to
     * RateMonoSize.Medium.
     */
    data object Small : HotelCardContentSize() {
        override val nameTextStyle: TextStyle
            @Composable get() = DesignSystemTheme.typography.subtitleL

        override val contentPadding: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
        override val travelPolicyErrorSpacer: Dp = 8.dp

        override val priceTextStyle: TextStyle
            @Composable get() = DesignSystemTheme.typography.subtitleL
        override val priceDetailsTextStyle: TextStyle
            @Composable get() = DesignSystemTheme.typography.bodyS
        override val starSize: RateMonoSize = RateMonoSize.Medium
        override val ratingPadding: PaddingValues = PaddingValues(top = 8.dp)
        override val distanceToCenterPadding: PaddingValues = PaddingValues(top = 4.dp)
        override val pricePadding: PaddingValues = PaddingValues(top = 12.dp)
    }
}
