/*
 * Renders the duplicate-trip warning screen from a store's view state and turns its buttons into
 * store messages. DuplicateTripUi collects the store's state and hands each value to Main. Main
 * lays out a fixed attention banner, a scrollable middle area of card sections and a bottom button
 * block. Card draws one trip entry and is reused by every section. Apart from scroll position and
 * remembered last indices, Main keeps no state of its own, so everything shown comes from the
 * DuplicateTripViewState passed in, and the previews feed fixed sample data into Main and Card.
 */
package com.solvatec.feature.booking.duplicates.trip.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripMsg
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as SwDs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Connects the screen to the store: the store is declared with `in DuplicateTripMsg`, so any store
 * whose message type is DuplicateTripMsg or a supertype of it can be passed, and this function
 * only ever dispatches the three messages below.
 */
@Composable
fun DuplicateTripUi(store: Store<DuplicateTripViewState, in DuplicateTripMsg>) {
    // collectAsState subscribes to the store's state flow and recomposes Main with each new value,
    // so the screen always shows the latest emitted state.
    val state by store.state.collectAsState()
    // Each callback maps to exactly one message: the top-bar close icon sends Back, the primary
    // button sends BackToOrder and the outline button sends Pay.
    Main(
        state = state,
        onBackClick = { store.dispatch(DuplicateTripMsg.Back) },
        onBackToOrderClick = { store.dispatch(DuplicateTripMsg.BackToOrder) },
        onPayClick = { store.dispatch(DuplicateTripMsg.Pay) },
    )
}

/**
 * Design-time preview that fills every list with three identical cards and one airline duplicate
 * group per entry. skipAvailable is false, so only the primary button appears in the preview.
 */
@Composable
@Preview
private fun MainPreview() = SolvatecTheme {
    Main(
        state = DuplicateTripViewState(
            buyTrips = (1..3).map { i ->
                DuplicateTripViewState.Card(
                    title = "Москва — Суздаль",
                    dateInterval = "15 — 17 июня 2024",
                    description = "3 дня, 2 ночи",
                    employees = "Иванов Иван Иванович",
                    pnr = "PNR: 1ВШХ ЧМ",
                    icon = R.drawable.calendar,
                )
            },
            nowInCart = (1..3).map { i ->
                DuplicateTripViewState.Card(
                    title = "Москва — Суздаль",
                    dateInterval = "15 — 17 июня 2024",
                    description = "3 дня, 2 ночи",
                    employees = "Иванов Иван Иванович",
                    pnr = "PNR: 1ВШХ ЧМ",
                    icon = R.drawable.calendar,
                )

            },
            cartConflicts = (1..3).map { i ->
                DuplicateTripViewState.Card(
                    title = "Москва — Суздаль",
                    dateInterval = "15 — 17 июня 2024",
                    description = "3 дня, 2 ночи",
                    employees = "Иванов Иван Иванович",
                    pnr = "PNR: 1ВШХ ЧМ",
                    icon = R.drawable.calendar,
                )

            },
            airlineDuplicateBookingCartItems = (1..3).map { i ->
                DuplicateTripViewState.Card(
                    title = "Москва — Суздаль",
                    dateInterval = "15 — 17 июня 2024",
                    description = "3 дня, 2 ночи",
                    employees = "Иванов Иван Иванович",
                    pnr = "PNR: 1ВШХ ЧМ",
                    icon = R.drawable.calendar,
                )

            },
            airlineDuplicate = (1..3).map { i ->
                DuplicateTripViewState.AirlineDuplicate(
                    title = "Москва — Суздаль",
                    airlineDuplicateBooking = DuplicateTripViewState.Card(
                        title = "Москва — Суздаль",
                        dateInterval = "15 — 17 июня 2024",
                        description = "3 дня, 2 ночи",
                        employees = "Иванов Иван Иванович",
                        pnr = "PNR: 1ВШХ ЧМ",
                        icon = R.drawable.calendar,
                    ),

                    )

            },
            skipAvailable = false,
            text = "Дважды подписаться на еTry to find a way to test on multiple devices efficiently",
        ),
        onBackClick = {},
        onBackToOrderClick = {},
        onPayClick = {},
    )
}

/**
 * Stateless layout of the whole screen; callers supply the state and the three click handlers,
 * which makes it usable both from DuplicateTripUi and from the preview.
 */
@Composable
internal fun Main(
    state: DuplicateTripViewState,
    onBackClick: () -> Unit,
    onBackToOrderClick: () -> Unit,
    onPayClick: () -> Unit,
) {
    // The top bar has no title, only a close icon wired to onBackClick. The scaffold's content
    // padding is combined with 16dp of horizontal padding, and the banner, scroll area and buttons
    // are spaced 24dp apart.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxWidth(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = null,
                painter = painterResource(SwDs.drawable.close),
                onClick = onBackClick,
            )
        },
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding + PaddingValues(horizontal = 16.dp)),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The attention banner sits outside the scrolling column, so it stays visible however
            // many cards follow.
            SolvatecInformers.Information(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.sw_booking_booking_duplicates_trip_attention),
                leadingIcon = painterResource(SwDs.drawable.attention),
            )

            // weight(1f) gives this column all height left over after the banner and buttons,
            // which bounds it so verticalScroll can work and keeps the buttons pinned at the
            // bottom instead of pushed off-screen by long lists.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each list section, heading included, is drawn only when its list is non-empty,
                // so an empty list leaves no orphan heading.
                if (state.buyTrips.isNotEmpty()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.sw_booking_booking_duplicates_trip_recently_bought),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL,
                        )
                        // The last index is remembered keyed on the list size and recomputed only
                        // when the size changes. For three cards it is 2, so dividers follow cards
                        // 0 and 1 only: two dividers, none after the last card.
                        val lastIndex = remember(state.buyTrips.size) { state.buyTrips.lastIndex }
                        state.buyTrips.forEachIndexed { index, card ->
                            Card(card)
                            if (index != lastIndex) {
                                SolvatecOthers.Divider()
                            }
                        }
                    }
                }
                // Same heading, cards and divider pattern as the section above, applied to the
                // cart list.
                if (state.nowInCart.isNotEmpty()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.sw_booking_booking_duplicates_trip_now_in_cart),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL,
                        )
                        val lastIndex = remember(state.nowInCart.size) { state.nowInCart.lastIndex }
                        state.nowInCart.forEachIndexed { index, card ->
                            Card(card)
                            if (index != lastIndex) {
                                SolvatecOthers.Divider()
                            }
                        }
                    }
                }

                // Same pattern again for cart conflicts, under its own heading resource.
                if (state.cartConflicts.isNotEmpty()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.sw_booking_booking_duplicates_cart),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL,
                        )
                        val lastIndex = remember(state.cartConflicts.size) { state.cartConflicts.lastIndex }
                        state.cartConflicts.forEachIndexed { index, card ->
                            Card(card)
                            if (index != lastIndex) {
                                SolvatecOthers.Divider()
                            }
                        }
                    }
                }

                // Cart items for airline duplicates are shown only inside this branch: when
                // airlineDuplicate is empty, airlineDuplicateBookingCartItems is not drawn at all,
                // even if it has entries.
                if (state.airlineDuplicate.isNotEmpty()) {
                    // Every airline duplicate gets its own title taken from the state rather than
                    // a string resource, followed by its single booking card, with no dividers
                    // between groups.
                    state.airlineDuplicate.forEach { duplicate ->
                        Column(
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(16.dp),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(
                                    text = duplicate.title,
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                    style = DesignSystemTheme.typography.subtitleL,
                                )
                                Card(duplicate.airlineDuplicateBooking)
                            }
                        }
                    }
                    // One heading for all airline cart items, using the same string resource as
                    // the cart section above.
                    Text(
                        text = stringResource(R.string.sw_booking_booking_duplicates_trip_now_in_cart),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleL,
                    )
                    // Unlike the other sections, the last index is read from the list on every
                    // iteration rather than remembered. The result is the same: a divider between
                    // cards but not after the last one.
                    state.airlineDuplicateBookingCartItems.forEachIndexed { index, card ->
                        Card(card)
                        if (index != state.airlineDuplicateBookingCartItems.lastIndex) {
                            SolvatecOthers.Divider()
                        }
                    }
                }

                // The trailing informer appears only when text is non-null, and it scrolls with
                // the cards.
                state.text?.let {
                    SolvatecInformers.Information(
                        text = it,
                        leadingIcon = painterResource(SwDs.drawable.information),
                    )
                }
            }

            // The buttons sit below the weighted scroll area with 16dp of bottom padding, so they
            // stay on screen while the cards scroll.
            Column(
                modifier = Modifier.padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The back-to-order button is always shown, so the user can always leave the
                // screen this way.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_booking_duplicates_trip_back_action),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onBackToOrderClick,
                )
                // The pay button is offered only when the state allows skipping the duplicate
                // warning.
                if (state.skipAvailable) {
                    SolvatecButtons.Outline(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.sw_booking_booking_duplicates_trip_pay_action),
                        sizes = ButtonSizes.Primary.Large,
                        onClick = onPayClick,
                    )
                }
            }
        }
    }
}


/**
 * Preview of a single card with every optional field and the icon filled in.
 */
@Composable
@Preview
private fun CardPreview() = SolvatecTheme {
    Card(
        DuplicateTripViewState.Card(
            title = "Москва — Суздаль",
            dateInterval = "15 — 17 июня 2024",
            description = "3 дня, 2 ночи",
            employees = "Иванов Иван Иванович",
            pnr = "PNR: 1ВШХ ЧМ",
            icon = R.drawable.calendar,
        )
    )
}

/**
 * Draws one trip entry: an icon-and-title row, then up to four optional detail lines. A caller's
 * modifier is applied before the card's own top padding.
 */
@Composable
internal fun Card(
    card: DuplicateTripViewState.Card,
    modifier: Modifier = Modifier,
) {
    // The 4dp top padding is chained after the caller's modifier, so it is added inside whatever
    // padding the caller gives.
    Column(
        modifier = modifier.padding(top = 4.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null icon, the row holds only the title, and the 8dp gap is not applied
            // because there is no preceding element.
            card.icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    tint = DesignSystemTheme.colors.surface.dark,
                    modifier = Modifier.size(24.dp)
                )
            }

            Text(
                text = card.title,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.paragraphM,
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each detail line is skipped when its field is null. The 3dp spacing falls only
            // between the lines actually drawn, so a card with only a description shows no extra
            // gaps. Date, employees and PNR use the low-contrast small style, while the
            // description uses the high-contrast medium style.
            card.dateInterval?.let {
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.text.lowContrast,
                    style = DesignSystemTheme.typography.bodyS,
                )
            }
            card.description?.let {
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyM,
                )
            }
            card.employees?.let {
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.text.lowContrast,
                    style = DesignSystemTheme.typography.bodyS,
                )
            }
            card.pnr?.let {
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.text.lowContrast,
                    style = DesignSystemTheme.typography.bodyS,
                )
            }
        }
    }
}
