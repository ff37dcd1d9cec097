/*
 * Holds four ready-made composable lambdas in mutable JVM fields, each independent of the others
 * with no shared state. Two are zero-height spacers used as lazy-list item content, one is a
 * dimmed full-screen loader for an animated-visibility block, and one renders Main with a fixed
 * sample NewRatesViewState whose callbacks do nothing.
 */
package com.solvatec.feature.hotel.new_rates.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.hotel.new_rates.store.NewRatesViewState

import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

/**
 * The fields are plain vars, so any code with internal access can swap one of these lambdas at
 * runtime.
 */
object `ComposableSingletons$NewRatesUiKt` {
    /**
     * The LazyItemScope receiver lets this lambda be passed straight to a lazy list item; at 0.dp
     * it adds an item that takes no space.
     */
    @JvmField
    internal var lambda_1: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Spacer(Modifier.height(0.dp))
    }

    /**
     * Same content as lambda_1, a zero-height spacer item.
     */
    @JvmField
    internal var lambda_2: @Composable (LazyItemScope.() -> Unit) = @Composable {
        Spacer(Modifier.height(0.dp))
    }

    // Semi-transparent overlay that swallows clicks while the loader is shown
    @JvmField
    internal var lambda_3: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
        // The remembered interaction source keeps one instance across recompositions, and the null
        // indication means the no-op clicks show no ripple. The 0.7 alpha white background leaves
        // the content underneath visible but dimmed.
        Box(
            Modifier
                .fillMaxSize()
                .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The Box's Center alignment places the circular loader in the middle of the overlay.
            SolvatecLoaderes.Circular()
        }
    }

    /**
     * Sample data holds a single card whose text fields and photo URL are empty. Both RateTop
     * values are ACTIVE with percent 0, and the amenity and cancellation lists are empty.
     */
    @JvmField
    internal var lambda_4: @Composable () -> Unit = @Composable {
        // Every callback is an empty lambda, so clicks in this rendering change nothing.
        Main(
            state = NewRatesViewState(
                title = "Стандарт двухместный",
                dateTitle = "26 июл (07:00) — 31 июл (23:00), 2 гостя",
                beFirst = true,
                cards = listOf(
                    NewRatesViewState.Card(
                        title = "",
                        subtitle = "",
                        isSelected = false,
                        beFirst = true,
                        photoUrl = "",
                        priceTop = NewRatesViewState.RateTop(
                            percent = 0,
                            type = NewRatesViewState.RateTop.RateType.ACTIVE,
                            label = "",
                        ),
                        priceSecond = "",
                        priceTopLeft = NewRatesViewState.RateTop(
                            percent = 0,
                            type = NewRatesViewState.RateTop.RateType.ACTIVE,
                            label = ""
                        ),
                        nightsCountText = "5 ночей",
                        priceFirst = "10 000 ₽",
                        priceNds = "(в т.ч. НДС 5 858 ₽)",
                        multiplePrices = true,
                        amenities = emptyList(),
                        cancellationPolicies = emptyList(),
                    )
                ),
            ),
            onClickCard = {},
            onClickBook = {},
            onExpandCard = {},
            onClickIcon = {},
            onBack = {},
            onHelpClick = {},
        )
    }
}
