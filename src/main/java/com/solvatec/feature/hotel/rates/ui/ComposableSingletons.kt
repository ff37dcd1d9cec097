/*
 * Holds three composable lambdas for the rates screen: a translucent loading overlay run in an
 * AnimatedVisibilityScope, Main drawn from a fixed RatesViewState, and InformationModal given an
 * empty callback. Each is a val on an object, so every access returns the same lambda instance
 * instead of building a new one. The lambdas share no state with one another, and the overlay's
 * interaction source is remembered inside its own composition.
 */
package com.solvatec.feature.hotel.rates.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import com.solvatec.feature.hotel.rates.store.RatesViewState
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

object `ComposableSingletons$RatesUiKt` {
    // Loading overlay that swallows clicks while visible
    internal val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    DesignSystemTheme.colors.surface.white.copy(
                        alpha = 0.7f
                    )
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                ),
            contentAlignment = Alignment.Center
        ) {
            // The loader is centred by contentAlignment over a white surface at 0.7 alpha, so the
            // content behind stays faintly visible. Passing indication = null means tapping the
            // overlay shows no ripple or press feedback.
            SolvatecLoaderes.Circular()
        }
    }

    /**
     * Fixed sample state for Main: one card with both top flags true, meal information available and
     * no travel-policy errors. onCloseClick and onAddToCard are no-ops, so interactions change nothing.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Main(
            current = RatesViewState(
                title = "Стандарт двухместный",
                subTitle = "26 июл (07:00) — 31 июл (23:00), 2 гостя",
                isLoading = false,
                notification = AnnotatedString(text = "Отели и апартаменты могут попросить гостя предоставить возвратный наличный депозит."),
                cards = listOf<RatesViewState.Card>(
                    RatesViewState.Card(
                        id = "", top = listOf(
                            Pair(true, "Завтрак, обед, ужин включены"),
                            Pair(true, "Бесплатная отмена до 23 сентября 23:59")
                        ), isMealAdditionalInformationAvailable = true, nights = "5 ночей", price = "10 000 ₽", vat = "(в т.ч. НДС 5 858 ₽)", errorTravelError = emptyList()
                    )
                )
            ),
            onCloseClick = {},
            onAddToCard = {}
        )
    }

    /**
     * InformationModal gets an empty lambda as its only argument, so whatever that parameter would
     * trigger does nothing when this lambda is used.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        InformationModal({})
    }
}
