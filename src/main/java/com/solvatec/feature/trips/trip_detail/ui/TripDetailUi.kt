/*
 * Draws the trip detail screen from a store's view state and turns user gestures into store
 * messages. TripDetailUi collects the store's state and hands it to Main, along with one lambda
 * per user action. It also dispatches Opened when it first enters composition. Main picks a body
 * from the state: Loaded goes to LoadedState, Preparing shows a placeholder, and Failure shows an
 * error view with a reload action and reports OnError. LoadedState keeps only screen-local UI
 * state (info section expansion, scroll position, trip menu visibility) in remember, and reads
 * every piece of trip data from the Loaded value.
 */
package com.solvatec.feature.trips.trip_detail.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.common.dto.TripServicePartResponse.Type
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.TripsAnalytics.ContextMenu
import com.solvatec.feature.trips.common.TripsAnalytics.ContextMenu.Source.DETAIL
import com.solvatec.feature.trips.common.TripsAnalytics.TripDetail
import com.solvatec.feature.trips.common.ui.ErrorViewState
import com.solvatec.feature.trips.common.ui.PreparingState
import com.solvatec.feature.trips.common.ui.Status
import com.solvatec.feature.trips.common.ui.TripUniversalCard
import com.solvatec.feature.trips.common.ui.context_menu.TripContextMenu
import com.solvatec.feature.trips.trip_detail.store.TripDetailExternalMsg
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState.Failure
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState.Loaded
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState.Preparing

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as CoreR
import stg.design.components.components.menu.CellRowUniversal
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.layouts.SolvatecFlowLayouts
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Binds the store to the stateless Main: every callback becomes one or two dispatches, so Main and
 * LoadedState never touch the store directly.
 */
@Composable
internal fun TripDetailUi(store: Store<TripDetailViewState, TripDetailExternalMsg>) {
    // collectAsState subscribes to the store's state flow, and every new state triggers a
    // recomposition of Main with the latest value.
    val state by store.state.collectAsState()

    // The voucher, share, refund and change actions each dispatch two messages: the action itself
    // first, then a SendAnalyticEvent tagged with the service Type. The context-menu open and
    // details callbacks only send analytics. onAddService ignores the id it receives and
    // dispatches OnAddAirService with no arguments.
    Main(
        state = state,
        onError = { store.dispatch(TripDetailExternalMsg.OnError) },
        close = { store.dispatch(TripDetailExternalMsg.Close) },
        onReload = { store.dispatch(TripDetailExternalMsg.Reload) },
        onRefresh = { store.dispatch(TripDetailExternalMsg.Refresh) },
        onService = { id, type -> store.dispatch(TripDetailExternalMsg.OpenService(id, type)) },
        onOpenAnalytics = {id -> store.dispatch(TripDetailExternalMsg.OpenAnalyticSelect(id))},
        onOpenEmployees = {id -> store.dispatch(TripDetailExternalMsg.OpenEmployees(id))},
        onRename = { store.dispatch(TripDetailExternalMsg.Rename) },
        onDownloadExpense = { store.dispatch(TripDetailExternalMsg.GetCheckLink) },
        onDownloadPlan = { store.dispatch(TripDetailExternalMsg.DownloadPlan) },
        onDownloadVoucher = { id, type ->
            store.dispatch(TripDetailExternalMsg.DownloadVoucher(id))
            store.dispatch(TripDetailExternalMsg.SendAnalyticEvent(TripDetail.ContextVoucherPressed(type)))
        },
        onShare = { id, type ->
            store.dispatch(TripDetailExternalMsg.ShareVoucher(id))
            store.dispatch(TripDetailExternalMsg.SendAnalyticEvent(TripDetail.ContextSendPressed(type)))
        },
        onRefund = { id, type ->
            store.dispatch(TripDetailExternalMsg.OnRefund(id))
            store.dispatch(TripDetailExternalMsg.SendAnalyticEvent(TripDetail.ContextRefundPressed(type)))
        },
        onAddService = { store.dispatch(TripDetailExternalMsg.OnAddAirService) },
        onChange = { id, type ->
            store.dispatch(TripDetailExternalMsg.OnChangeService(id, type))
            store.dispatch(TripDetailExternalMsg.SendAnalyticEvent(TripDetail.ContextChangePressed(type)))
        },
        onOpenTripContext = {
            store.dispatch(TripDetailExternalMsg.SendAnalyticEvent(ContextMenu.Pressed(DETAIL)))
        },
        onOpenServiceContext = { type ->
            store.dispatch(TripDetailExternalMsg.SendAnalyticEvent(TripDetail.ContextPressed(type)))
        },
        onShowDetailsContext = { type ->
            store.dispatch(TripDetailExternalMsg.SendAnalyticEvent(TripDetail.ContextDetailsPressed(type)))
        },
    )

    // Keyed on Unit, this effect runs once each time TripDetailUi enters composition, not on every
    // state change. If the screen leaves composition and comes back, Opened is sent again.
    LaunchedEffect(Unit) {
        store.dispatch(TripDetailExternalMsg.Opened)
    }
}

/**
 * Holds no store reference, so its whole behaviour is decided by the state argument and the
 * lambdas passed in. The state selects one of three bodies inside a scaffold that always shows the
 * back-style top bar wired to close.
 */
@Composable
fun Main(
    state: TripDetailViewState,
    onError: () -> Unit,
    close: () -> Unit,
    onReload: () -> Unit,
    onRefresh: () -> Unit,
    onService: (Long, Type) -> Unit,
    onOpenAnalytics: (Long) -> Unit,
    onOpenEmployees: (Long) -> Unit,
    onRename: () -> Unit,
    onDownloadExpense: () -> Unit,
    onDownloadPlan: () -> Unit,
    onDownloadVoucher: (Long, Type) -> Unit,
    onShare: (Long, Type) -> Unit,
    onRefund: (Long, Type) -> Unit,
    onAddService: (Long) -> Unit,
    onChange: (Long, Type) -> Unit,
    onOpenTripContext: () -> Unit,
    onOpenServiceContext: (Type) -> Unit,
    onShowDetailsContext: (Type) -> Unit,
) {
    // The focus manager is captured here so that a tap anywhere on the scaffold clears focus.
    // Because pointerInput is keyed on Unit, the detector is not restarted on recomposition and
    // keeps the manager from the first composition.
    val manager = LocalFocusManager.current
    DesignSystemScaffold(
        modifier = Modifier
            .pointerInput(Unit) { detectTapGestures(onTap = { manager.clearFocus() }) },
        topBar = { SolvatecTopBars.TopNavigationLeft(title = null, onClick = close) },
    ) { padding ->
        Box(modifier = Modifier.padding(padding), contentAlignment = Alignment.TopStart) {
            // Loaded and Failure are matched with is and read their fields, while Preparing is
            // matched by equality as a single value.
            when (state) {
                is Loaded -> LoadedState(
                    loaded = state,
                    onRefresh = onRefresh,
                    onService = onService,
                    onOpenAnalytics = onOpenAnalytics,
                    onOpenEmployees = onOpenEmployees,
                    onRename = onRename,
                    onDownloadExpense = onDownloadExpense,
                    onDownloadPlan = onDownloadPlan,
                    onDownload = onDownloadVoucher,
                    onShare = onShare,
                    onRefund = onRefund,
                    onAddService = onAddService,
                    onChange = onChange,
                    onOpenTripContext = onOpenTripContext,
                    onOpenServiceContext = onOpenServiceContext,
                    onShowDetailsContext = onShowDetailsContext,
                )

                // Preparing carries no data, so the placeholder needs no callbacks.
                Preparing -> PreparingState()
                is Failure -> {
                    ErrorViewState(failure = state.error, onReload = onReload)
                    // This effect starts when the Failure branch enters composition and does not
                    // restart while the state stays Failure. For example, going Failure, then
                    // Loaded, then Failure calls onError twice, but one Failure replaced directly
                    // by another Failure calls it only once.
                    LaunchedEffect(Unit) {
                        onError()
                    }
                }
            }
        }
    }
}

/**
 * Lays out the loaded trip as a pull-to-refresh, vertically scrolling column of two white
 * sections: a header with the trip summary and its context menu, then the service cards plus an
 * optional collapsible analytics block. All actions are forwarded unchanged to the caller's
 * lambdas, apart from the local flags it toggles.
 */
@Composable
fun LoadedState(
    loaded: Loaded,
    onRefresh: () -> Unit,
    onService: (Long, Type) -> Unit,
    onOpenAnalytics: (Long) -> Unit,
    onOpenEmployees: (Long) -> Unit,
    onRename: () -> Unit,
    onDownloadExpense: () -> Unit,
    onDownloadPlan: () -> Unit,
    onDownload: (Long, Type) -> Unit,
    onShare: (Long, Type) -> Unit,
    onRefund: (Long, Type) -> Unit,
    onAddService: (Long) -> Unit,
    onChange: (Long, Type) -> Unit,
    onOpenTripContext: () -> Unit,
    onOpenServiceContext: (Type) -> Unit,
    onShowDetailsContext: (Type) -> Unit,
) {
    // The analytics section starts expanded. Like the scroll position and the menu flag below, it
    // survives recomposition, but it resets if LoadedState leaves composition, for example when
    // Preparing or Failure is shown in between.
    var isInfoOpened by remember { mutableStateOf(true) }
    val scrollState = rememberScrollState()
    var isOpenedTripContext by remember { mutableStateOf(false) }

    // The refresh indicator state is rebuilt from loaded.isRefreshing, so the spinner follows the
    // store's flag rather than local state. onRefresh only dispatches and leaves clearing the flag
    // to the next Loaded value.
    SolvatecPullToRefreshes.Primary(
        state = rememberPullToRefreshState(loaded.isRefreshing),
        onRefresh = onRefresh,
    ) {
        // The 16dp spacing between the white sections lets the lightest surface background show
        // through as a gap between them.
        Column(
            modifier = Modifier
                .background(color = DesignSystemTheme.colors.surface.lightest)
                .verticalScroll(state = scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = DesignSystemTheme.colors.surface.white),
                verticalArrangement = Arrangement.Top,
            ) {
                Column(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
                    verticalArrangement = Arrangement.Top,
                ) {
                    val trip = loaded.content.trip
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // weight(1f) gives the name all width left after the menu icon, so a long
                        // name wraps instead of pushing the icon off the row.
                        Text(
                            text = trip.name,
                            modifier = Modifier.weight(1f),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.titleS,
                        )

                        Box(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                painter = painterResource(id = CoreR.drawable.more),
                                modifier = Modifier.clickable {
                                    // The menu flag is toggled, so tapping the icon while the menu
                                    // is open closes it. onOpenTripContext fires on every tap,
                                    // including the tap that closes the menu.
                                    isOpenedTripContext = !isOpenedTripContext
                                    onOpenTripContext()
                                },
                                contentDescription = null,
                            )

                            // The two download callbacks hide the menu after forwarding the
                            // action, while onRename is passed through as is. Expense and plan
                            // availability come straight from the trip flags.
                            TripContextMenu(
                                isVisible = isOpenedTripContext,
                                onClose = { isOpenedTripContext = false },
                                onRename = onRename,
                                onDownloadExpense = {
                                    onDownloadExpense()
                                    isOpenedTripContext = false
                                },
                                onDownloadPlan = {
                                    onDownloadPlan()
                                    isOpenedTripContext = false
                                },
                                isExpenseAvailable = trip.isExpenseAvailable,
                                isPlanAvailable = trip.isPlanAvailable,
                            )
                        }
                    }

                    // ServiceChipsContent(trip) yields a composable function, and the trailing ()
                    // invokes it inside the flow row.
                    SolvatecFlowLayouts.Row(
                        modifier = Modifier.padding(
                            top = 12.dp,
                            bottom = 8.dp,
                        ),
                    ) { ServiceChipsContent(trip)() }

                    Status(
                        status = trip.status,
                        modifier = Modifier.padding(top = 8.dp),
                    )

                    Column(
                        modifier = Modifier.padding(vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Each ItemRow shows a localized label on the left and the trip's
                        // ready-made string value on the right. Only the price row uses the
                        // highlighted style.
                        ItemRow(
                            label = stringResource(id = R.string.sw_trips_details_dates),
                            value = trip.dates,
                        )

                        ItemRow(
                            label = stringResource(id = R.string.sw_trips_details_employees),
                            value = trip.employeesCount,
                        )

                        ItemRow(
                            label = stringResource(id = R.string.sw_trips_details_trip_price),
                            value = trip.price,
                            highlighted = true,
                        )
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = DesignSystemTheme.colors.surface.white)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Draws one card per service in list order, and an empty list leaves this
                    // column empty. Tapping a card calls onService with that service's id and
                    // type. Tapping its status calls onOpenEmployees with only the id.
                    loaded.content.services.forEach { info ->
                        TripUniversalCard(
                            service = info.service,
                            modifier = Modifier.clickable { onService(info.service.id, info.type) },
                            content = {
                                ServiceInfoMenu(
                                    info = info,
                                    onOpenServiceContext = onOpenServiceContext,
                                    onShare = onShare,
                                    onDownload = onDownload,
                                    onRefund = onRefund,
                                    onAddService = onAddService,
                                    onChange = onChange,
                                    onService = onService,
                                    onShowDetailsContext = onShowDetailsContext,
                                )()
                            },
                            onStatus = { onOpenEmployees(info.service.id) },
                        )
                    }
                }

                // The whole analytics block, header included, is skipped when the trip has no
                // analytics entries.
                if (loaded.content.analytics.isNotEmpty()) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // Shows the up icon while the section is expanded and the down icon while
                        // it is collapsed, so the icon reflects the current state. Tapping it
                        // flips isInfoOpened.
                        val icon = when (isInfoOpened) {
                            true -> CoreR.drawable.up
                            false -> CoreR.drawable.down
                        }
                        SolvatecMenu.CellRowUniversal(
                            CellRowUniversal.Padding.NONE,
                            CellRowUniversal.BackgroundColor.TRANSPARENT,
                            true,
                            singleLineText = stringResource(id = R.string.sw_trips_details_trip_info),
                            endIcon = CellRowUniversal.Icon(
                                id = icon,
                                tint = DesignSystemTheme.colors.surface.black,
                                onClick = { isInfoOpened = !isInfoOpened },
                            ),
                        )

                        // AnimatedVisibility animates the section in and out, and its receiver
                        // scope is passed explicitly to the function returned by
                        // TripDetailAnalyticsContent.
                        AnimatedVisibility(isInfoOpened) {
                            TripDetailAnalyticsContent(
                                loaded = loaded,
                                onOpenAnalytics = onOpenAnalytics,
                            )(this)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a label and value row. The highlighted flag switches the shared text style for both texts
 * and the label colour, while the value always uses the highest-contrast colour. For example,
 * highlighted = true gives subtitleM and highest contrast for both texts, and false gives bodyM
 * with a medium-contrast label.
 */
@Composable
private fun ItemRow(
    label: String,
    value: String,
    highlighted: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val style = when (highlighted) {
        true -> DesignSystemTheme.typography.subtitleM
        false -> DesignSystemTheme.typography.bodyM
    }
    val color = when (highlighted) {
        true -> DesignSystemTheme.colors.text.highestContrast
        false -> DesignSystemTheme.colors.text.mediumContrast
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The label takes the remaining width, which keeps the value aligned to the end of the row
        // with at least 16dp between them.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = color,
            style = style,
        )

        Text(
            text = value,
            color = DesignSystemTheme.colors.text.highestContrast,
            style = style,
        )
    }
}

// PREVIEW
@Preview
@Composable
private fun TripDetailPreview() {
    SolvatecTheme {
    }
}
