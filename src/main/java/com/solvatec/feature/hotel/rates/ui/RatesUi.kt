/*
 * Renders a hotel rates screen from a store's view state and turns user taps into store messages.
 * RatesUi collects the store's state and wraps the close and add-to-cart dispatches in remembered
 * lambdas, then hands both to Main. Main lays out a top bar, a lazy list (title, optional
 * notification, rate cards), a loading overlay and an information bottom sheet. The sheet's
 * visibility lives in Main's own remembered state rather than in the store, so it is lost whenever
 * Main leaves composition. The previews drive Main and InformationModal with fixed sample data.
 */
package com.solvatec.feature.hotel.rates.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.rates.store.RatesExternalMsg
import com.solvatec.feature.hotel.rates.store.RatesMsg
import com.solvatec.feature.hotel.rates.store.RatesViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.hotel.SolvatecHotelCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
public fun RatesUi(store: Store<RatesViewState, in RatesMsg>) {
    // The no-argument collectAsState reads a StateFlow, and each new emission recomposes RatesUi
    // with the latest view state.
    val current by store.state.collectAsState()

    // Keying remember on store keeps the lambda identity stable across recompositions, so children
    // receiving it can skip recomposition; a different store instance produces fresh lambdas.
    val onCloseClick = remember(store) { { store.dispatch(RatesExternalMsg.Close) } }
    // The rate id supplied by a card is wrapped in an AddToCard message, so the store decides what
    // adding to the cart means.
    val onAddToCard = remember(store) { { rateId: String -> store.dispatch(RatesExternalMsg.AddToCard(rateId)) } }

    // Main receives plain values and callbacks instead of the store, which is what lets the
    // preview below call it with no store at all.
    Main(
        current = current,
        onCloseClick = onCloseClick,
        onAddToCard = onAddToCard
    )
}

@Composable
internal fun Main(
    current: RatesViewState,
    onCloseClick: () -> Unit,
    onAddToCard: (rateId: String) -> Unit
) {
    // One flag serves every card, so the information button on any card opens the same modal,
    // whose content does not depend on the card.
    var isInformationModalVisible: Boolean by remember { mutableStateOf(false) }

    // Children of the Box draw in order, so the loading overlay and the modal sit above the
    // scaffold.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        DesignSystemScaffold(
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    title = current.title,
                    modifier = Modifier.fillMaxWidth(),
                    subtitle = current.subTitle,
                    onClick = onCloseClick,
                )
            },
            content = { innerPaddings ->
                val itemSpacing = 16
                val content: LazyListScope.() -> Unit = remember(current, onAddToCard) {
                    {
                        // The list builder is remembered on current and onAddToCard, so it is
                        // rebuilt only when the state or the callback changes. Items always appear
                        // in this order: title, then the optional notification, then the cards.
                        item {
                            Text(
                                text = current.title,
                                style = DesignSystemTheme.typography.subtitleL,
                                color = DesignSystemTheme.colors.text.highestContrast,
                            )
                        }
                        // When notification is null no item is emitted, and the cards follow the
                        // title directly.
                        current.notification?.let { notification ->
                            item {
                                SolvatecInformers.Notification(
                                    title = stringResource(R.string.sw_hotel_rate_important_information),
                                    modifier = Modifier.fillMaxWidth(),
                                    text = notification.text,
                                    color = DesignSystemTheme.colors.surface.highLight,
                                )
                            }
                        }
                        // Keying items by id keeps each card's composition tied to its rate when
                        // the list changes. Duplicate ids make LazyColumn throw. The information
                        // click needs no remember keys because it only sets the shared flag.
                        items(items = current.cards, key = { it.id }) { rate ->
                            SolvatecHotelCards.RateCard(
                                top = rate.top,
                                highlighted = rate.isMealAdditionalInformationAvailable,
                                actionText =
                                stringResource(R.string.sw_hotel_rate_add_to_cart),
                                price = rate.price,
                                onActionClick = remember(onAddToCard, rate) { { onAddToCard(rate.id) } },
                                onInformationClick = remember { { isInformationModalVisible = true } },
                                modifier = Modifier
                                    .fillMaxWidth(),
                                strikethroughPrice = rate.nights,
                                description = rate.vat,
                                bottom = rate.errorTravelError,
                            )
                        }
                    }
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            innerPaddings + 16.dp
                        ),
                    verticalArrangement = Arrangement.spacedBy(itemSpacing.dp),
                    content = content
                )
            }
        )
        // The overlay fades in and out as isLoading flips and dims the whole screen with 50
        // percent black.
        AnimatedVisibility(
            visible = current.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
            label = "isLoading",
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f)),
                ) {
                    // The spinner is centered inside the full-size overlay.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                    )
                }
            }
        )
        // The modal is composed only while the flag is true. Both the sheet's own dismissal and
        // its button run this callback, and the callback clears the flag.
        if (isInformationModalVisible) {
            InformationModal(onDismissRequest = { isInformationModalVisible = false })
        }
    }
}

/**
 * The preview shows a long title, an empty subtitle and no notification, so only the title and the
 * cards are rendered.
 */
@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // Five sample cards use ids "0" to "4", which keeps the list keys unique. Cards 0, 2 and 4
        // are highlighted. The price string interpolates the index, so card 2 shows "1.200 Euro".
        Main(
            current = RatesViewState(
                title = "Swisotel Welcome Unlimited Gratis Abendliche Ruheoase",
                subTitle = "",
                isLoading = false,
                notification = null,
                cards = List(5) {
                    RatesViewState.Card(
                        id = "$it",
                        top = listOf(true to "DZMO, ${it} Mehlbg."),
                        price = "1.${it}00 Euro",
                        vat = "",
                        errorTravelError = emptyList(),
                        isMealAdditionalInformationAvailable = it % 2 == 0,
                        nights = "5",
                    )
                }
            ),
            onCloseClick = {},
            onAddToCard = {},
        )
    }
}

/**
 * InformationModal only closes when the caller reacts to onDismissRequest, because it holds no
 * visibility state of its own.
 */
@Composable
fun InformationModal(onDismissRequest: () -> Unit) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest,
    ) {
        // The outer column separates the text block from the button by 16dp.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The title and description are grouped with a tighter 8dp spacing.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is capped at one line and ellipsized, while the description below
                // wraps freely.
                Text(
                    text = stringResource(R.string.sw_hotel_rate_information_title),
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = stringResource(R.string.sw_hotel_rate_information_description),
                    style = DesignSystemTheme.typography.bodyM,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            // The full-width button reuses the dismiss callback, so tapping it closes the sheet
            // the same way as swiping it away.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_hotel_rate_information_action),
                sizes = ButtonSizes.Primary.Large,
                onClick = onDismissRequest
            )
        }
    }
}

/**
 * The preview passes a no-op dismiss, so the sheet stays on screen.
 */
@Preview
@Composable
private fun InformationModalPreview() {
    SolvatecTheme {
        InformationModal(
            onDismissRequest = {},
        )
    }
}
