/*
 * Renders the approvals list screen from a store's view state and turns each user action into an
 * ApprovalsListExternalMsg sent back to that store. ApprovalsListUi collects the state and hands
 * Main a set of callbacks, each of which dispatches one message. Main builds a scaffold with a
 * back bar, two filter chips and pull-to-refresh wrapped around MainContent. The chip selection
 * lives only in Main as saveable local state, and the store hears about a chip only as an
 * analytics event. Loading, Failure, EmptyContent and Loaded draw the bodies for the different
 * content states, and Loaded hands its empty case to EmptyContent.
 */
package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.approvals.R
import com.solvatec.feature.approvals.common.ApprovalsAnalytics
import com.solvatec.feature.approvals.list.store.ApprovalsListExternalMsg
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Store-bound entry point. Every callback given to Main only dispatches a message, so all
 * behaviour beyond the chip toggle is decided by the store.
 */
@Composable
fun ApprovalsListUi(
    store: Store<ApprovalsListViewState, ApprovalsListExternalMsg>,
) {
    // Delegated state reads the store's flow, so Main recomposes with the new view state each time
    // the store emits.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onBackClick = { store.dispatch(ApprovalsListExternalMsg.Close) },
        onItemClick = { store.dispatch(ApprovalsListExternalMsg.OpenDocument(it)) },
        onOrdersClick = {
            store.dispatch(ApprovalsListExternalMsg.ProcessAnalytic(ApprovalsAnalytics.Approvals.FilterPressed(ApprovalsAnalytics.Approvals.Filter.ORDER)))
        },
        onExpenseClick = {
            store.dispatch(ApprovalsListExternalMsg.ProcessAnalytic(ApprovalsAnalytics.Approvals.FilterPressed(ApprovalsAnalytics.Approvals.Filter.EXPENSE)))
        },
        onRefreshClick = { store.dispatch(ApprovalsListExternalMsg.Refresh) },
        onCloseBookingInfoBannerClick = { store.dispatch(ApprovalsListExternalMsg.CloseBookingBanner) },
        onOpenTravelChatClick = { store.dispatch(ApprovalsListExternalMsg.OpenTravelChat) },
    )

    // Keyed on Unit, so the Opened analytic is dispatched once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        store.dispatch(ApprovalsListExternalMsg.ProcessAnalytic((ApprovalsAnalytics.Approvals.Opened)))
    }
}

/**
 * Stateless apart from the two chip flags. It takes the view state plus callbacks, which lets it
 * be driven without a store.
 */
@Composable
internal fun Main(
    state: ApprovalsListViewState,
    onBackClick: () -> Unit,
    onItemClick: (String) -> Unit,
    onOrdersClick: () -> Unit,
    onExpenseClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onCloseBookingInfoBannerClick: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
) {
    // rememberSaveable keeps the chip selection across recreation, but it is never written into
    // ApprovalsListViewState. The store therefore cannot read it, and only MainContent receives
    // it.
    val ordersSelected = rememberSaveable { mutableStateOf(false) }
    val expenseReportsSelected = rememberSaveable { mutableStateOf(false) }

    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // TopBar with the "Back" feature
                SolvatecTopBars.TopNavigationLeft(
                    stringResource(R.string.sw_approvals_title),
                    showDivider = false,
                    onClick = onBackClick,
                )

                // Filter chip row under the title bar, spaced 12.dp apart. Both chips can be
                // selected at the same time because each flag toggles on its own.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    SolvatecChips.Primary(
                        modifier = Modifier.clickable {
                            // The flag is flipped before the check, so the analytic fires only on
                            // the change to selected. Tapping three times sends two events, one on
                            // the first tap and one on the third, and deselecting sends nothing.
                            ordersSelected.value = !ordersSelected.value
                            if (ordersSelected.value) {
                                onOrdersClick()
                            }
                        },
                        colors = if (ordersSelected.value) ChipColors.deep() else ChipColors.mediumGray(),
                        sizes = ChipSizes.big(),
                        type = ChipTypes.round(),
                        text = stringResource(R.string.sw_approvals_orders)
                    )

                    SolvatecChips.Primary(
                        modifier = Modifier.clickable {
                            // Same toggle-then-report rule as the orders chip, reporting the
                            // EXPENSE filter instead.
                            expenseReportsSelected.value = !expenseReportsSelected.value
                            if (expenseReportsSelected.value) {
                                onExpenseClick()
                            }
                        },
                        colors = if (expenseReportsSelected.value) ChipColors.deep() else ChipColors.mediumGray(),
                        sizes = ChipSizes.big(),
                        type = ChipTypes.round(),
                        text = stringResource(R.string.sw_approvals_expenses)
                    )
                }

                // The divider closes the top bar area, since the title bar above is drawn with
                // showDivider = false.
                SolvatecOthers.Divider()
            }
        },
        backgroundColor = DesignSystemTheme.colors.surface.white
    ) { innerPaddings ->
        val pullState = rememberPullToRefreshState(refreshing = state.isRefreshing)

        // The spinner follows state.isRefreshing. onRefresh only dispatches Refresh, so the
        // indicator stays up until the store emits a state with isRefreshing cleared.
        SolvatecPullToRefreshes.Primary(
            state = pullState,
            onRefresh = onRefreshClick,
            // Pull-to-refresh is available only once the content has loaded
            enabled = when (state.content) {
                is ApprovalsListViewState.Content.Failure -> false
                is ApprovalsListViewState.Content.Loaded -> true
                // Loading is matched as an object, without is. Because this when is an expression
                // with no else branch, adding a new Content subtype will not compile until this
                // mapping handles it.
                ApprovalsListViewState.Content.Loading -> false
            }
        ) {
            // The content screen is picked from state.content, with the chips choosing which
            // loaded list is shown.
            MainContent(
                state = state,
                innerPaddings = innerPaddings,
                onRefreshClick = onRefreshClick,
                onItemClick = onItemClick,
                onCloseBookingInfoBannerClick = onCloseBookingInfoBannerClick,
                onOpenTravelChatClick = onOpenTravelChatClick,
                ordersSelected = ordersSelected,
                expenseReportsSelected = expenseReportsSelected,
            )()
        }
    }
}

@Composable
@Preview
private fun MainPreview() {
    SolvatecTheme { }
}

/**
 * Centred circular loader, padded by the scaffold insets combined with 16.dp through the
 * design-system plus extension.
 */
@Composable
internal fun Loading(
    values: PaddingValues,
) {
    Box(
        modifier = Modifier
            .padding(values.plus(16.dp))
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Composable
@Preview
private fun LoadingPreview() {
    SolvatecTheme { }
}

/**
 * Error body. The title and text come straight from the failure state, and the button uses the
 * shared core update string.
 */
@Composable
internal fun Failure(
    failure: ApprovalsListViewState.Content.Failure,
    values: PaddingValues,
    onRetryClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values.plus(16.dp)),
        contentAlignment = Alignment.Center
    ) {
        // The button only calls onRetryClick. Whatever retry does is decided by the caller that
        // supplies this callback.
        SolvatecInformers.InternetError(
            modifier = Modifier.fillMaxWidth(),
            title = failure.title,
            text = failure.description,
            buttonText = stringResource(CoreR.string.update),
            onButtonClick = onRetryClick
        )
    }
}

@Composable
@Preview
private fun FailurePreview() {
    SolvatecTheme { }
}

/**
 * Loaded-but-empty body. The booking banner, when present, replaces the empty message instead of
 * being shown above it.
 */
@Composable
internal fun EmptyContent(
    empty: ApprovalsListViewState.Content.Loaded.Content.Empty,
    values: PaddingValues,
    onBannerButtonClick: () -> Unit,
    onBannerCloseClick: () -> Unit,
) {
    // A non-null bookingInfoBanner takes the banner branch, and a null one falls through to the
    // run block with the empty informer. Both branches scroll vertically and are padded by the
    // insets plus 16.dp.
    empty.bookingInfoBanner?.let { bookingInfoBanner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(values.plus(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Closing the banner and pressing its action go to separate callbacks. Whether the
            // banner then disappears depends on the next view state.
            SolvatecBanners.Banner(
                title = bookingInfoBanner.title,
                text = bookingInfoBanner.text,
                iconFrame = painterResource(bookingInfoBanner.icon),
                actionText = bookingInfoBanner.buttonText,
                icon = painterResource(stg.design.components.R.drawable.close),
                onIconClick = onBannerCloseClick,
                onActionClick = onBannerButtonClick,
            )
        }
    } ?: run {
        // Fallback when there is no banner: a centred empty message built only from string
        // resources, with no data from the state.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(values.plus(16.dp)),
            contentAlignment = Alignment.Center
        ) {
            SolvatecInformers.EmptyMessage(
                modifier = Modifier.fillMaxWidth(),
                icon = InformationIcon.EmptyMessage.NO_CHAT,
                title = stringResource(R.string.sw_approvals_empty_title),
                text = stringResource(R.string.sw_approvals_empty_description)
            )
        }
    }
}

@Composable
@Preview
private fun EmptyContentPreview() {
    SolvatecTheme { }
}

/**
 * Loaded-state body. It switches on the inner content, sending Empty to EmptyContent and rendering
 * Data as a lazy list of cards.
 */
@Composable
internal fun Loaded(
    content: ApprovalsListViewState.Content.Loaded.Content,
    values: PaddingValues,
    onCardClick: (String) -> Unit,
    onBannerButtonClick: () -> Unit,
    onBannerCloseClick: () -> Unit,
) {
    // This is an exhaustive when over Loaded.Content with only the Empty and Data subtypes.
    when (content) {
        is ApprovalsListViewState.Content.Loaded.Content.Empty -> {
            EmptyContent(
                empty = content,
                values = values,
                onBannerButtonClick = onBannerButtonClick,
                onBannerCloseClick = onBannerCloseClick
            )
        }
        is ApprovalsListViewState.Content.Loaded.Content.Data -> {
            // Keyed on the last index, so it is recalculated only when the number of cards
            // changes. For example, 5 cards give 4, and growing to 6 cards gives 5.
            val lastIndex = remember(content.cards.lastIndex) { content.cards.lastIndex }

            // Only the scaffold insets pad the list and the vertical padding is content padding.
            // Rows therefore scroll edge to edge, and each row adds its own horizontal padding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(values),
                contentPadding = PaddingValues(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // When a banner exists it becomes the first lazy item, so it scrolls away with the
                // cards. It is 16.dp inset to match the other content.
                content.bookingInfoBanner?.let { bookingInfoBanner ->
                    item {
                        Column(modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)) {
                            SolvatecBanners.Banner(
                                title = bookingInfoBanner.title,
                                text = bookingInfoBanner.text,
                                iconFrame = painterResource(bookingInfoBanner.icon),
                                actionText = bookingInfoBanner.buttonText,
                                icon = painterResource(stg.design.components.R.drawable.close),
                                onIconClick = onBannerCloseClick,
                                onActionClick = onBannerButtonClick,
                            )
                        }
                    }
                }

                // Items are keyed by card id, so ids must be unique within cards, because
                // LazyColumn rejects a repeated key. The stable key also keeps each row's state
                // attached to its card when the list changes.
                itemsIndexed(
                    items = content.cards,
                    key = { _, item -> item.id }
                ) { index, item ->
                    // The card draws its own divider, only between cards, never after the last one.
                    // With 3 cards lastIndex is 2, so cards 0 and 1 get a divider and card 2
                    // does not.
                    ItemContent(content.cards, lastIndex, onCardClick).run { invoke(index) }
                }
            }
        }
    }
}

@Composable
@Preview
private fun LoadedPreview() {
    SolvatecTheme { }
}
