/*
 * Provides composable lambdas that render the price-changed screen and its card with fixed sample
 * data, plus a loading view, a countdown timer and a translucent overlay that blocks input while a
 * loader spins. Each lambda is held in an internal var on one of two objects. It calls Main,
 * PriceChangedCard, Loading or Timer, building its inputs from PriceChangedViewState and
 * ListViewState. Only the overlay keeps anything between recompositions: the interaction source it
 * remembers.
 */
package com.solvatec.feature.booking.pricechanged.ui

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

import com.solvatec.feature.booking.list.feature.ListViewState
import com.solvatec.feature.booking.pricechanged.store.PriceChangedViewState

import stg.design.components.R
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Groups the lambdas that draw the whole screen: one with a single sample card, one in its loading
 * state, and one with the timer on its own.
 */
object `ComposableSingletons$PriceChangedUiKt` {
    /**
     * This sample state sets isBannerVisible and isPayAvailable both true, and every callback does
     * nothing.
     * The price strings are separate literals: 40 432 ₽ − 40 000 ₽ = 432 ₽ agrees with
     * textNewPrice only because they are kept in step by hand, so edit them together.
     */
    internal var lambda_1: @Composable () -> kotlin.Unit =
        {
            Main(
                state =
                    PriceChangedViewState(
                        isBannerVisible = true,
                        cards =
                            listOf(
                                PriceChangedViewState.Card(
                                    id = 0L,
                                    route = "Москва —\nЕкатеринбург —\nМосква",
                                    service =
                                        ListViewState.Loaded.Service.Type(
                                            iconRes = R.drawable.plane,
                                            name = "Авиабилет",
                                        ),
                                    date = "07 — 09 марта",
                                    passengers = "5 сотрудников",
                                    price = "40 000 ₽",
                                    newPrice = "40 432 ₽",
                                    textNewPrice =
                                        "Цена увеличилась" +
                                            " на 432 ₽",
                                    passengerList =
                                        listOf(
                                            "Константиновский К.А." +
                                                "Иванов Ф.Е.",
                                            "Пирогова Л.В.",
                                            "Петров А.Д.",
                                            "Name A.A.",
                                            "Самойлов В.Р.",
                                        ),
                                    isNearest = true,
                                    initialIsSelected = false,
                                ),
                            ),
                        isPayAvailable = true,
                        timer = stg.datetime.timer.Timer(duration = 264.toDuration(DurationUnit.SECONDS)),
                    ),
                onBooking = {
                },
                onBackToStart = {
                },
                onBookCard = {},
                onPredictPriceCard = {},
                onTimerChange = {},
            )
        }

    /**
     * Loading takes no arguments, so this lambda shows the loading state without building any view
     * state.
     */
    internal var lambda_2: @Composable () -> kotlin.Unit =
        {
            Loading()
        }

    /**
     * 264 seconds is 4 minutes 24 seconds, the same length as the timer in lambda_1. Here it is
     * passed as a plain Duration rather than wrapped in the Timer class, so the two timers can be
     * set separately.
     */
    internal var lambda_3: @Composable () -> kotlin.Unit =
        {
            Timer(timer = 264.toDuration(DurationUnit.SECONDS))
        }
}

/**
 * Holds the card lambdas: the loading overlay and one sample card.
 */
object `ComposableSingletons$PriceChangedCardUiKt` {
    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed as the content of an
     * AnimatedVisibility, so the overlay can animate in and out. The overlay fills its parent and
     * is 70% opaque white, which dims the card beneath it while it shows.
     */
    internal var lambda_1: @Composable AnimatedVisibilityScope.() -> kotlin.Unit =
        {
            val interactionSource =
                remember {
                    // remember keeps the same MutableInteractionSource across recompositions. With
                    // indication set to null below, taps on the overlay draw no ripple or other
                    // press feedback.
                    MutableInteractionSource()
                }
            // Swallows clicks so the content underneath stays inert while loading
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(
                            DesignSystemTheme.colors.surface.white
                                .copy(alpha = 0.7f),
                        ).clickable(
                            interactionSource = interactionSource,
                            indication = null,
                        ) {},
                contentAlignment = Alignment.Center,
            ) {
                // The circular loader sits centred on the dimmed area because of the Box's
                // contentAlignment.
                SolvatecLoaderes.Circular()
            }
        }

    /**
     * The card's data matches the card in the screen lambda except that initialIsSelected is true,
     * so this lambda shows the card in its selected state. Its callbacks are empty, so tapping
     * book or predict does nothing. Any change to the shared sample strings has to be copied into
     * both places.
     */
    internal var lambda_2: @Composable () -> kotlin.Unit =
        {
            PriceChangedCard(
                card =
                    PriceChangedViewState.Card(
                        id = 0L,
                        route = "Москва —\nЕкатеринбург —\nМосква",
                        service =
                            ListViewState.Loaded.Service.Type(
                                iconRes = R.drawable.plane,
                                name = "Авиабилет",
                            ),
                        date = "07 — 09 марта",
                        passengers = "5 сотрудников",
                        price = "40 000 ₽",
                        newPrice = "40 432 ₽",
                        textNewPrice =
                            "Цена увеличилась" +
                                " на 432 ₽",
                        passengerList =
                            listOf(
                                "Константиновский К.А." +
                                    "Иванов Ф.Е.",
                                "Пирогова Л.В.",
                                "Петров А.Д.",
                                "Name A.A.",
                                "Самойлов В.Р.",
                            ),
                        isNearest = true,
                        initialIsSelected = true,
                    ),
                onBookCard = { },
                onPredictPriceCard = { },
            )
        }
}
