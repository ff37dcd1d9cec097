/*
 * Renders the screen for choosing a bid to attach to an order, driven by a store's view state and
 * sending the user's actions back to it as messages. BidSelectionUi collects the store's state and
 * passes it to Main with callbacks, and Main shows either the loaded layout or an error panel
 * depending on whether the state carries a failure. The loaded layout stacks the order card, a
 * scrolling sheet with the bids or an empty placeholder, and a save bar. The sheet's minimum
 * height comes from a size measured in one layout pass and held in local state for the next.
 */
package com.solvatec.feature.booking.bidselection.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.bidselection.feature.BidSelectionExternalMsg
import com.solvatec.feature.booking.bidselection.feature.BidSelectionViewState
import kotlinx.collections.immutable.persistentListOf
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun BidSelectionUi(store: BookingFeatureApi.BidSelection) {
    val state by store.state.collectAsState()
    // Each callback is remembered with the store as key, so recompositions hand Main the same
    // lambda instances until the store itself changes.
    Main(
        state = state,
        onBackClick = remember(store) { { store.dispatch(BidSelectionExternalMsg.Close) } },
        onSaveClick = remember(store) { { store.dispatch(BidSelectionExternalMsg.OnSave) } },
        onRefreshState = remember(store) { { store.dispatch(BidSelectionExternalMsg.Refresh) } },
        onItemClick = remember(store) {
            {
                // The chosen bid's id goes to the store. Selection is not kept here; the radio
                // marks come back through the state's bids.
                store.dispatch(BidSelectionExternalMsg.OnBidChosen(id = it))
            }
        },
    )
}

/**
 * The top bar and its back action show in both branches. Only the body below it switches between
 * the loaded content and the error panel.
 */
@Composable
internal fun Main(
    state: BidSelectionViewState,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onRefreshState: () -> Unit,
    onItemClick: (Long) -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_attaching_request),
                showDivider = true,
                onClick = onBackClick
            )
        }
    ) { innerPaddings ->
        Box(modifier = Modifier.padding(innerPaddings)) {
            // A non-null failure takes priority: the error panel replaces the whole body, and the
            // state's bids and order are not drawn at all.
            val failure = state.isFailure
            if (failure == null) {
                LoadedState(
                    state = state,
                    onSaveClick = onSaveClick,
                    onItemClick = onItemClick
                )
            } else {
                ErrorState(
                    failure = failure,
                    onRefreshClick = onRefreshState
                )
            }
        }
    }
}

/**
 * The order card stays fixed at the top. The middle column takes all remaining height through
 * weight and scrolls on its own. The save bar, when present, sits below it and does not scroll.
 */
@Composable
fun LoadedState(
    state: BidSelectionViewState,
    onSaveClick: () -> Unit,
    onItemClick: (Long) -> Unit,
) {
    // Holds the measured height of the scrolling column. It is 0.dp until the first size change is
    // reported, so the sheet's size is only right from the following composition on.
    var orderListHeight by remember { mutableStateOf(0.dp) }

    val scrollState = rememberScrollState()

    val density = LocalDensity.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystemTheme.colors.surface.light),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Order(state = state)

        // onSizeChanged comes before verticalScroll, so it reports the visible viewport height
        // rather than the full scrolled content height, converted from pixels with the current
        // density.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .onSizeChanged { orderListHeight = with(density) { it.height.toDp() } }
                .verticalScroll(state = scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(16.dp)

            // With an empty list, the placeholder is shown in place of the bids column, so the
            // radio list never renders with no rows.
            if (state.bids.isNotEmpty()) {

                // The minimum height subtracts the 16.dp Spacer above it, so the white sheet
                // reaches the bottom of the viewport. For a 600.dp viewport, the sheet is at least
                // 584.dp and can grow past it with many bids, which then scroll.
                Column(
                    modifier = Modifier
                        .heightIn(min = orderListHeight - 16.dp)
                        .background(
                            DesignSystemTheme.colors.surface.white,
                            RoundedCornerShape(
                                topStart = 18.dp,
                                topEnd = 18.dp
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    BidsList(
                        list = state.bids,
                        onItemClick = onItemClick,
                    )

                }
            } else {


                // A fixed height rather than a minimum, so the placeholder's centered content is
                // centered in exactly the visible area below the Spacer.
                Column(
                    modifier = Modifier
                        .height(orderListHeight - 16.dp)

                        .background(
                            DesignSystemTheme.colors.surface.white,
                            RoundedCornerShape(
                                topStart = 18.dp,
                                topEnd = 18.dp
                            )
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    EmptyBidsList()
                }
            }
        }

        // The save bar exists only once a bid is attached. Before that, the informer in the order
        // card asks the user to attach one.
        if (state.isBidAttached) {
            Column(
                modifier = Modifier.background(DesignSystemTheme.colors.surface.white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                SolvatecOthers.Divider()

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(78.dp)
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // While loading, the dots loader replaces the button, so no second save can be
                    // tapped. The fixed 78.dp box keeps the bar's height the same in both cases.
                    if (state.isLoading) {
                        SolvatecLoaderes.Dots()
                    } else {
                        SolvatecButtons.Primary(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.sw_booking_button_save),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onSaveClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the order card: a title, the order's summary row and an informer whose text and icon
 * depend on whether a bid is attached.
 */
@Composable
private fun Order(
    state: BidSelectionViewState
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape = remember {
                // The path starts at the origin and runs to the top-right corner. It then runs to
                // a huge distance below on both sides, so the clip cuts away shadow above and
                // beside the card. Only the shadow falling below the card, onto the list, stays
                // visible.
                GenericShape { shapeSize, _ ->
                    lineTo(shapeSize.width, 0f)
                    lineTo(shapeSize.width, Float.MAX_VALUE)
                    lineTo(0f, Float.MAX_VALUE)
                }
            })
            .shadow(
                elevation = 16.dp,
                ambientColor = DesignSystemTheme.colors.label.blackShadow,
                spotColor = DesignSystemTheme.colors.label.blackShadow
            )
            .background(DesignSystemTheme.colors.surface.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                modifier = Modifier.padding(vertical = 16.dp),
                text = stringResource(R.string.sw_booking_your_order),
                style = DesignSystemTheme.typography.subtitleL
            )

            // The order's priceName, date and employees fill the row's title, subtitle and
            // description. The same mapping is used for each bid in BidsList.
            with(state.order) {
                SolvatecListItem.Icon(
                    title = priceName,
                    subtitle = date,
                    description = employees,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
            }

            Spacer(12.dp)

            // The informer switches between a confirmation with an ok icon and an instruction with
            // an information icon, matching the same flag that shows the save bar.
            if (state.isBidAttached) {
                SolvatecInformers.Information(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_bid_is_attached),
                    leadingIcon = painterResource(id = stg.design.components.R.drawable.ok)
                )
            } else {
                SolvatecInformers.Information(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_attach_request_on_order),
                    leadingIcon = painterResource(id = stg.design.components.R.drawable.information)
                )
            }
        }
    }
}

/**
 * Lays out one radio row per bid, with an optional attention block under each row and dividers
 * between rows.
 */
@Composable
private fun BidsList(
    list: List<BidSelectionViewState.Bid>,
    onItemClick: (Long) -> Unit,
) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The index is used only to decide whether a divider follows. An empty list emits nothing.
        list.forEachIndexed { index, item ->

            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The click lambda is remembered with the callback and the item as keys, so it is
                // rebuilt when either changes and always reports this row's id.
                with(item) {
                    SolvatecListItem.Radio(
                        title = priceName,
                        subtitle = date,
                        description = employees,
                        selected = isSelected,
                        onClick = remember(onItemClick, item) { { onItemClick(id) } }
                    )

                    // The attention block appears only for bids that carry attentions; it lists
                    // them under the violated-conditions title.
                    AnimatedVisibility(visible = attentions != null) {

                        // The expanded flag lives inside the animated content, so it starts
                        // collapsed. It is reset once the block's exit animation finishes and its
                        // content leaves the composition.
                        var isExpanded by remember { mutableStateOf(false) }

                        SolvatecInformers.Attention(
                            title = stringResource(R.string.sw_booking_bid_conditions_violated),
                            items = attentions,
                            expanded = isExpanded,
                            onArrowClick = { isExpanded = !isExpanded }
                        )
                    }
                }
            }
            // Dividers go only between rows: three bids give two dividers, and a single bid gives
            // none.
            if (index != list.lastIndex) SolvatecOthers.Divider()
        }
    }
}

/**
 * The placeholder for when no bids are available, with an image and two centered texts. Its
 * fillMaxSize fills the fixed-height sheet set up in LoadedState.
 */
@Composable
private fun EmptyBidsList() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = stg.design.components.R.drawable.no_find),
            contentDescription = null
        )

        Spacer(24.dp)

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(R.string.sw_booking_bid_empty_approved),
                color = DesignSystemTheme.colors.text.highestContrast,
                style =  DesignSystemTheme.typography.subtitleL,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(R.string.sw_booking_bid_empty_approved_description),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.bodyM,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Both branches offer the same refresh button, which leads to BidSelectionExternalMsg.Refresh
 * through Main. Only the wording differs by failure kind.
 */
@Composable
private fun ErrorState(
    failure: NetworkFailure,
    onRefreshClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        // NO_CONNECTION gets the no-connection wording. ERROR and NO_DATA share the loading-failed
        // wording.
        when (failure) {
            NetworkFailure.NO_CONNECTION -> SolvatecInformers.InternetError(
                title = stringResource(com.solvatec.core.presentation.R.string.no_connection_title),
                text = stringResource(com.solvatec.core.presentation.R.string.no_connection_description),
                buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
                onButtonClick = onRefreshClick,
            )

            NetworkFailure.ERROR, NetworkFailure.NO_DATA -> SolvatecInformers.InternetError(
                title = stringResource(com.solvatec.core.presentation.R.string.loading_failed_title),
                text = stringResource(com.solvatec.core.presentation.R.string.loading_failed_description),
                buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
                onButtonClick = onRefreshClick
            )
        }
    }
}

/**
 * Calls LoadedState directly with a hand-built state, so it shows only the loaded layout and skips
 * the scaffold, top bar and error branch.
 */
@Composable
fun BidSelectionUiPreview() {
    SolvatecTheme {
        // The two bids cover both attention cases, one with a list and one with null. Since
        // isBidAttached is false, the save bar is hidden and the not-attached informer is shown.
        LoadedState(
            state = BidSelectionViewState(
                order = BidSelectionViewState.Order(
                    date = "103 Ð¾ÐºÑ‚. 2023 Ð³.",
                    priceName = "American Rogue Beauty",
                    employees = "12 ÑÐ¾Ñ‚Ñ€ÑƒÐ´Ð½Ð¸ÐºÐ¾Ð²"
                ),
                bids = persistentListOf(
                    BidSelectionViewState.Bid(
                        id = 5,
                        attentions = listOf("100 ÐºÐ¼/Ð¼ÐµÑÑÑ† Ð±ÑŽÐ´Ð¶ÐµÑ‚ Ð½Ð° Ð»ÑŽÐ±Ð¾Ð¹ Ñ‚Ñ€Ð°Ð½ÑÐ¿Ð¾Ñ€Ñ‚"),
                        employees = "12 ÑÐ¾Ñ‚Ñ€ÑƒÐ´Ð½Ð¸ÐºÐ¾Ð²",
                        priceName = "ðŸšŒ ÐšÑ€Ð°ÑÐ½Ð¾Ð´Ð°Ñ€ â€” ÐœÐ¾ÑÐºÐ²Ð°, 1 Ð¾ÐºÑ‚. 2023 Ð³.",
                        isSelected = false,
                        date = "3 Ð¾ÐºÑ‚. 2023 Ð³."
                    ),
                    BidSelectionViewState.Bid(
                        id = 2,
                        attentions = null,
                        employees = "12 ÑÐ¾Ñ‚Ñ€ÑƒÐ´Ð½Ð¸ÐºÐ¾Ð²",
                        priceName = "ÐšÑ€Ð°ÑÐ½Ð¾Ð´Ð°Ñ€ â€” ÐœÐ¾ÑÐºÐ²Ð°, 1 Ð¾ÐºÑ‚. 2023 Ð³.",
                        isSelected = false,
                        date = "2 Ð¾ÐºÑ‚. 2023 Ð³."
                    )
                ),
                isBidAttached = false,
                isLoading = false,
                isFailure = null,
            ),
            onSaveClick = {},
            onItemClick = {}
        )
    }
}
