/*
 * Renders a screen listing booked services whose price changed, where the user accepts or removes
 * each service, pays or cancels, while a countdown strip shows the time left. PriceChangedUi
 * collects the store's state and turns every user action into a PriceChangedExternalMsg dispatch,
 * so Main holds no state of its own and only draws what it is given. Main builds a scaffold with a
 * close bar, a scrolling list (optional banner, one card per service, then the buttons) and the
 * countdown strip below it. Loading is a blocking overlay exposed to the rest of the module.
 */
package com.solvatec.feature.booking.pricechanged.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.pricechanged.store.PriceChangedExternalMsg
import com.solvatec.feature.booking.pricechanged.store.PriceChangedViewState
import io.github.quarito.keemun.core.store.Store
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import stg.datetime.timer.Timer
import stg.datetime.timer.asFlow
import stg.design.components.R as rcomponents
import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.plus
import stg.design.components.extensions.spacedByWithFooter
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun PriceChangedUi(store: Store<PriceChangedViewState, PriceChangedExternalMsg>) {
    // Recomposes the screen each time the store publishes a new state; every handler below only
    // dispatches a message, and visible changes arrive back through this value.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onBackClick = { store.dispatch(PriceChangedExternalMsg.Back) },
        onBannerCloseClick = { store.dispatch(PriceChangedExternalMsg.CloseBanner) },
        onAcceptServiceClick = { store.dispatch(PriceChangedExternalMsg.AcceptService(it)) },
        onRemoveServiceClick = { store.dispatch(PriceChangedExternalMsg.RemoveService(it)) },
        onPayClick = { store.dispatch(PriceChangedExternalMsg.Pay) },
    )
    // LaunchedEffect keyed on Unit runs once each time this composable enters composition and not
    // on recomposition, so Opened is sent again only if the screen leaves and re-enters
    // composition.
    LaunchedEffect(Unit) { store.dispatch(PriceChangedExternalMsg.Opened) }
}

@Composable
private fun Main(
    state: PriceChangedViewState,
    onBackClick: () -> Unit,
    onBannerCloseClick: () -> Unit,
    onAcceptServiceClick: (Long) -> Unit,
    onRemoveServiceClick: (Long) -> Unit,
    onPayClick: () -> Unit,
) {
    // Starts as null until the timer flow emits its first event, so the countdown strip is absent
    // on the first frame. Only OnTick events draw the strip at the bottom of the column, so any
    // other event hides it.
    val timer by state.timer.asFlow().collectAsState(null)
    DesignSystemScaffold(
        modifier = Modifier.fillMaxWidth(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = null,
                painter = painterResource(rcomponents.drawable.close),
                showDivider = false,
                onClick = onBackClick,
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the list only the height left after the countdown strip, so the
            // strip stays pinned below the list instead of scrolling with it.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.spacedByWithFooter(16.dp),
                contentPadding = PaddingValues(horizontal = 16.dp).plus(
                    PaddingValues(bottom = 16.dp),
                ),
            ) {
                // The banner's close icon only dispatches CloseBanner, so the banner disappears
                // only once the store sets isBannerVisible to false.
                if (state.isBannerVisible) {
                    item {
                        SolvatecBanners.Banner(
                            title = stringResource(R.string.sw_booking_booking_price_changed_banner_title),
                            text = stringResource(R.string.sw_booking_booking_price_changed_banner_description),
                            iconFrame = painterResource(rcomponents.drawable.attention),
                            actionText = null,
                            onIconClick = onBannerCloseClick,
                            color = DesignSystemTheme.colors.surface.lightest,
                            icon = painterResource(rcomponents.drawable.close),
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
                // Keying by id keeps each card's composition state tied to its service when cards
                // are removed. Ids must be unique within cards, because LazyColumn rejects
                // duplicate keys. Each card reports its own id to the accept and remove handlers.
                items(
                    items = state.cards,
                    key = { it.id },
                ) { card ->
                    PriceChangedCard(
                        state = card,
                        onAcceptClick = { onAcceptServiceClick(card.id) },
                        onSkipClick = { onRemoveServiceClick(card.id) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // The buttons form one last list item, so they scroll after the cards rather than
                // being fixed to the screen.
                item {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // Fades the pay button in and out as isPayAvailable changes, instead of
                        // making the cancel button below jump.
                        AnimatedVisibility(
                            visible = state.isPayAvailable,
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            SolvatecButtons.Primary(
                                text = stringResource(R.string.sw_booking_booking_price_changed_pay),
                                sizes = ButtonSizes.Primary.Large,
                                onClick = onPayClick,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        // Cancel reuses onBackClick, so it and the top bar's close icon both
                        // dispatch Back.
                        SolvatecButtons.Outline(
                            text = stringResource(R.string.sw_booking_booking_price_changed_cancel),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onBackClick,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
            (timer as? Timer.CountDownEvent.OnTick)?.let { Timer(duration = it.duration) }
        }
    }
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // Preview state with one card in its loading state and a ten-minute timer. The timer flow
        // is only collected when the preview runs, so a static render shows no countdown strip.
        Main(
            state = PriceChangedViewState(
                cards = listOf(
                    PriceChangedViewState.Card(
                        id = 1L,
                        type = null,
                        title = "Care",
                        passengerCount = "Social worker person",
                        dateInterval = "25 Jun (Mon) 12:00 – 25 Jun (Mon) 14:00",
                        oldPrice = "23.99 \$",
                        newPrice = "26.69 \$",
                        diffPrice = "+2.70 \$",
                        employeesList = emptyList(),
                        isSolutionBlockVisible = true,
                        isLoading = true,
                    ),
                ),
                isPayAvailable = true,
                timer = stg.datetime.timer.Timer(duration = 10.minutes),
                isBannerVisible = true,
            ),
            onBackClick = {},
            onBannerCloseClick = {},
            onAcceptServiceClick = {},
            onRemoveServiceClick = {},
            onPayClick = {},
        )
    }
}

/**
 * Semi-transparent white layer with a centred spinner. The clickable with an empty handler and no
 * indication consumes taps, so content underneath cannot be pressed while it shows. The caller
 * sets the covered area through modifier; with the default Modifier it only wraps the spinner.
 */
@Composable
internal fun Loading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = {},
            ),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Preview
@Composable
private fun LoadingPreview() {
    SolvatecTheme { Loading() }
}

/**
 * Draws the auto-cancel notice on the feedback colour, with the remaining time at the end of the
 * row. The time text comes from the nested format extension. That extension formats with the
 * default locale, so in locales with other digit sets the numbers follow that locale.
 */
@Composable
private fun Timer(
    duration: Duration,
    modifier: Modifier = Modifier,
) {
    // Formats as mm:ss, minutes are not capped at 59
    fun Duration.format(): String = toComponents { minutes, seconds, _ ->
        String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    Box(
        modifier = modifier.background(DesignSystemTheme.colors.feedback.normal),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the label take all the width the time text does not need, so a long
            // translation wraps instead of squeezing the countdown.
            Text(
                text = stringResource(R.string.sw_booking_booking_price_changed_auto_cancel),
                modifier = Modifier.weight(1f),
                color = DesignSystemTheme.colors.text.inverse,
                style = DesignSystemTheme.typography.bodyS,
            )
            // For example, 5 minutes 1 second gives 05:01 and 75 minutes gives 75:00, because
            // toComponents hands over whole minutes and the seconds within the minute.
            Text(
                text = duration.format(),
                color = DesignSystemTheme.colors.text.inverse,
                style = DesignSystemTheme.typography.bodyM,
            )
        }
    }
}

@Preview
@Composable
private fun TimerPreview() {
    SolvatecTheme {
        // Should read 05:01, matching the mm:ss format.
        Timer(duration = 5.minutes + 1.seconds)
    }
}
