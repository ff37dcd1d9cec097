/*
 * Renders the booking approval-recipient screen from a store's view state and turns every user
 * action into a store message. ApprovalRecipientUi collects the state, wraps each dispatch in a
 * lambda remembered per store, and hands both to the stateless Main. Main draws a scaffold with a
 * pull-to-refresh container and picks Loading, Failure, EmptyContent or Loaded by the content
 * variant. Main also holds local state for the service-removal confirmation dialog. Loaded lays
 * out a lazy list of banner, header, services, trip info, approval history and actions, plus a
 * shared composite-route sheet flag and the id of the last banner it scrolled to.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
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
import com.solvatec.core.presentation.R as RCP
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import com.solvatec.feature.booking.list.feature.ListViewState
import com.solvatec.feature.booking.list.ui.RemoveServiceModalDialog
import io.github.quarito.keemun.core.store.Store
import java.util.UUID
import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.extensions.plus
import stg.design.components.extensions.spacedByWithFooter
import stg.design.components.templates.bottomsheet.SmartwayTemplatesBottomSheet
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Binds the store to Main. The state is read as Compose state, so each new view state recomposes
 * the screen, and every callback does nothing but dispatch one ApprovalRecipientExternalMsg.
 */
@Composable
fun ApprovalRecipientUi(
    store: Store<ApprovalRecipientViewState, ApprovalRecipientExternalMsg>
) {
    val state by store.state.collectAsState()
    // Keying remember on store keeps the same lambda instances across recompositions; they are
    // rebuilt only when a different store instance is passed in.
    val onClose: () -> Unit = remember(store) { { store.dispatch(ApprovalRecipientExternalMsg.Close) } }
    val onRefresh: () -> Unit = remember(store) { { store.dispatch(ApprovalRecipientExternalMsg.Refresh) } }
    // Service-level callbacks take the service id as a Long and forward it unchanged inside the
    // message.
    val onServiceOpen: (Long) -> Unit = remember(store) {
        { serviceId -> store.dispatch(ApprovalRecipientExternalMsg.OpenService(serviceId)) }
    }
    val onServiceRemove: (Long) -> Unit = remember(store) {
        { serviceId -> store.dispatch(ApprovalRecipientExternalMsg.RemoveService(serviceId)) }
    }
    val onServiceTripDetail: (Long) -> Unit = remember(store) {
        { serviceId -> store.dispatch(ApprovalRecipientExternalMsg.OpenServiceTripDetail(serviceId)) }
    }
    val onServiceAnalytics: (Long) -> Unit = remember(store) {
        { serviceId -> store.dispatch(ApprovalRecipientExternalMsg.OpenServiceAnalytics(serviceId)) }
    }
    val onServiceEmployees: (Long) -> Unit = remember(store) {
        { serviceId -> store.dispatch(ApprovalRecipientExternalMsg.OpenServiceEmployees(serviceId)) }
    }
    val onAddAnalytic: (Long) -> Unit = remember(store) {
        { serviceId -> store.dispatch(ApprovalRecipientExternalMsg.OpenAddAnalytics(serviceId)) }
    }
    val onTravelViolation: (Long) -> Unit = remember(store) {
        { serviceId -> store.dispatch(ApprovalRecipientExternalMsg.OpenTravelViolation(serviceId)) }
    }
    val onApprove: () -> Unit = remember(store) { { store.dispatch(ApprovalRecipientExternalMsg.Approve) } }
    val onReject: () -> Unit = remember(store) { { store.dispatch(ApprovalRecipientExternalMsg.Reject) } }
    val onCloseBookingBanner: () -> Unit = remember(store) { { store.dispatch(ApprovalRecipientExternalMsg.CloseBookingBanner) } }
    val onOpenTravelChat: () -> Unit = remember(store) { { store.dispatch(ApprovalRecipientExternalMsg.OpenTravelChat) } }
    Main(
        state = state,
        onBackClick = onClose,
        onRefreshClick = onRefresh,
        onServiceClick = onServiceOpen,
        onServiceRemoveClick = onServiceRemove,
        onServiceTripDetailClick = onServiceTripDetail,
        onServiceAnalyticsClick = onServiceAnalytics,
        onServiceEmployeesClick = onServiceEmployees,
        onAddAnalyticClick = onAddAnalytic,
        onTravelViolationClick = onTravelViolation,
        onApproveClick = onApprove,
        onRejectClick = onReject,
        onCloseBookingBannerClick = onCloseBookingBanner,
        onOpenTravelChatClick = onOpenTravelChat,
    )
}

/**
 * Stateless screen body driven only by its arguments. Removal is two-step: Loaded reports the
 * tapped Service, Main keeps it, and only the confirmation dialog's positive click calls
 * onServiceRemoveClick with that service's id.
 */
@Composable
internal fun Main(
    state: ApprovalRecipientViewState,
    onBackClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onServiceClick: (Long) -> Unit,
    onServiceRemoveClick: (Long) -> Unit,
    onServiceTripDetailClick: (Long) -> Unit,
    onServiceAnalyticsClick: (Long) -> Unit,
    onServiceEmployeesClick: (Long) -> Unit,
    onAddAnalyticClick: (Long) -> Unit,
    onTravelViolationClick: (Long) -> Unit,
    onApproveClick: () -> Unit,
    onRejectClick: () -> Unit,
    onCloseBookingBannerClick: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
) {

    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_approval_recipient_title),
                onClick = onBackClick
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white
    ) { innerPaddings ->

        val showDemoDialog = remember { mutableStateOf(false) }
        // The service awaiting removal confirmation; non-null shows RemoveServiceModalDialog. It
        // uses plain remember, so it does not survive the composable leaving composition or the
        // activity being recreated.
        val serviceToRemove = remember { mutableStateOf<ListViewState.Loaded.Service?>(null) }

        // Pull-to-refresh is only available when there is content (or an empty result) to refresh
        val isEnabled = when (state.content) {
            // isEnabled is an expression with no else branch, so adding a Content variant fails to
            // compile here until it is placed in one of the two groups.
            ApprovalRecipientViewState.Content.Empty,
            is ApprovalRecipientViewState.Content.Loaded -> true
            ApprovalRecipientViewState.Content.Loading,
            is ApprovalRecipientViewState.Content.Failure -> false
        }
        // The refresh indicator follows state.isRefreshing from the store rather than the gesture
        // itself; both the pull gesture and Failure's retry button end in the same Refresh
        // message.
        SolvatecPullToRefreshes.Primary(
            state = rememberPullToRefreshState(state.isRefreshing),
            onRefresh = onRefreshClick,
            enabled = isEnabled
        ) {
            // Exactly one of the four content composables fills the area, and each receives the
            // scaffold paddings so content clears the top bar.
            when (val content = state.content) {

                ApprovalRecipientViewState.Content.Empty ->
                    EmptyContent(values = innerPaddings)

                ApprovalRecipientViewState.Content.Loading ->
                    Loading(values = innerPaddings)

                is ApprovalRecipientViewState.Content.Failure -> {
                    Failure(
                        failure = content,
                        values = innerPaddings,
                        onRetryClick = onRefreshClick
                    )
                }

                is ApprovalRecipientViewState.Content.Loaded -> Loaded(
                    loaded = content,
                    values = innerPaddings,
                    onServiceClick = onServiceClick,
                    onServiceRemoveClick = { serviceToRemove.value = it },
                    onServiceTripDetailClick = onServiceTripDetailClick,
                    onServiceAnalyticsClick = onServiceAnalyticsClick,
                    onServiceEmployeesClick = onServiceEmployeesClick,
                    onAddAnalyticClick = onAddAnalyticClick,
                    onTravelViolationClick = onTravelViolationClick,
                    onApproveClick = onApproveClick,
                    onRejectClick = onRejectClick,
                    onCloseBookingBannerClick = onCloseBookingBannerClick,
                    onOpenTravelChatClick = onOpenTravelChatClick
                )
            }
        }

        // Reading into a local lets the null check smart-cast, and the positive-click lambda
        // captures this exact service rather than rereading the state later.
        val removeTarget = serviceToRemove.value
        if (removeTarget != null) {
            // Confirming dispatches removal by service id; within this code serviceToRemove is
            // cleared only through onDismissRequest.
            RemoveServiceModalDialog(
                data = removeTarget,
                onDismissRequest = { serviceToRemove.value = null },
                onPositiveClick = { onServiceRemoveClick(removeTarget.id) },
            )
        }

        if (showDemoDialog.value) {
            DemoModalDialog(
                onDismissRequest = { showDemoDialog.value = false }
            )
        }
    }
}

/**
 * Modal bottom sheet holding the demo informer; tapping the informer closes it through the same
 * callback as dismissing the sheet.
 */
@Composable
private fun DemoModalDialog(
    onDismissRequest: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest
    ) {
        SolvatecInformers.Demo(
            onClick = { onDismissRequest() }
        )
    }
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
    }
}

/**
 * Centred circular loader; the scaffold paddings are combined with 16.dp through the design-system
 * plus extension before the box fills the remaining space.
 */
@Composable
internal fun Loading(values: PaddingValues) {
    Box(
        modifier = Modifier
            .padding(values + 16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Preview
@Composable
private fun LoadingPreview() {
    SolvatecTheme {
        Loading(values = PaddingValues(0.dp))
    }
}

/**
 * Shows the failure's own title and description in an internet-error informer; its button calls
 * onRetryClick, which Main wires to the refresh callback.
 */
@Composable
internal fun Failure(
    failure: ApprovalRecipientViewState.Content.Failure,
    values: PaddingValues,
    onRetryClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values + 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The button label always comes from the shared update string.
        SolvatecInformers.InternetError(
            modifier = Modifier.fillMaxWidth(),
            title = failure.title,
            text = failure.description,
            buttonText = stringResource(RCP.string.update),
            onButtonClick = onRetryClick,
        )
    }
}

@Preview
@Composable
private fun FailurePreview() {
    // The preview builds a Failure from the shared connection-error strings, the same kind of
    // title and description a real failure carries.
    SolvatecTheme {
        Failure(
            failure = ApprovalRecipientViewState.Content.Failure(
                title = stringResource(RCP.string.connect_error_title),
                description = stringResource(RCP.string.connect_error_description),
            ),
            values = PaddingValues(0.dp),
            onRetryClick = {},
        )
    }
}

/**
 * Empty-result message. verticalScroll gives the pull-to-refresh container, enabled for Empty, a
 * scrollable child to drag even though the message fits. Because scroll comes before padding in
 * the chain, the padding scrolls together with the message.
 */
@Composable
internal fun EmptyContent(values: PaddingValues) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(values + 16.dp),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.EmptyMessage(
            modifier = Modifier.fillMaxWidth(),
            icon = InformationIcon.EmptyMessage.NO_TRIP,
            title = stringResource(R.string.sw_booking_list_empty_title),
            text = stringResource(R.string.sw_booking_list_empty_description)
        )
    }
}

@Preview
@Composable
private fun EmptyContentPreview() {
    SolvatecTheme {
        Column(modifier = Modifier.fillMaxSize()) {
            EmptyContent(values = PaddingValues(0.dp))
        }
    }
}

/**
 * Lazy list of the loaded cart. Removal passes the whole Service up so Main can show it in the
 * confirmation dialog, while every other service callback passes only the id.
 */
@Composable
internal fun Loaded(
    loaded: ApprovalRecipientViewState.Content.Loaded,
    values: PaddingValues,
    onServiceClick: (Long) -> Unit,
    onServiceRemoveClick: (ListViewState.Loaded.Service) -> Unit,
    onServiceTripDetailClick: (Long) -> Unit,
    onServiceAnalyticsClick: (Long) -> Unit,
    onServiceEmployeesClick: (Long) -> Unit,
    onAddAnalyticClick: (Long) -> Unit,
    onTravelViolationClick: (Long) -> Unit,
    onApproveClick: () -> Unit,
    onRejectClick: () -> Unit,
    onCloseBookingBannerClick: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
) {
    // One flag shared by every ServiceItem, so any row can open the single composite-route sheet
    // drawn below the list.
    val showTripDetail = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // rememberSaveable keeps the id of the banner already scrolled to across configuration
    // changes, so a recreated screen does not scroll again for the same banner.
    val showedBookingBannerId = rememberSaveable { mutableStateOf<UUID?>(null) }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(values),
        state = listState,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedByWithFooter(space = 16.dp)
    ) {
        // When present, the banner is the list's first item, which is why the effect below scrolls
        // to index 0 to reveal it.
        loaded.bookingInfoBanner?.let {
            item {
                BookingBanner(
                    loaded = loaded,
                    onOpenTravelChatClick = onOpenTravelChatClick,
                    onCloseBookingBannerClick = onCloseBookingBannerClick,
                )
            }
        }

        item {
            LoadedHeader(loaded = loaded)
        }

        // Rows are keyed by service id so each row's state stays with its service when the list
        // changes; ids must be unique within services, since LazyColumn rejects duplicate keys.
        items(items = loaded.services, key = { it.id }) { service ->
            ServiceItem(
                service = service,
                onTravelViolationClick = onTravelViolationClick,
                onServiceClick = onServiceClick,
                onServiceRemoveClick = onServiceRemoveClick,
                onServiceTripDetailClick = onServiceTripDetailClick,
                onServiceAnalyticsClick = onServiceAnalyticsClick,
                onServiceEmployeesClick = onServiceEmployeesClick,
                showTripDetail = showTripDetail,
            )
        }

        // Trip info is added after the services only when the state flags it visible.
        if (loaded.isTripInfoVisible) {
            item {
                TripInfo(
                    loaded = loaded,
                    onAddAnalyticClick = onAddAnalyticClick,
                )
            }
        }

        // The approval history item is left out entirely when the history is empty, so it takes no
        // list spacing.
        if (!loaded.approvalHistory.isEmpty()) {
            item {
                ApprovalHistory(loaded = loaded)
            }
        }

        // The approve and reject actions are always the last item, whatever else is shown.
        item {
            ApprovalActions(
                loaded = loaded,
                onRejectClick = onRejectClick,
                onApproveClick = onApproveClick,
            )
        }
    }

    // The composite-route chip of any service opens the same sheet.
    if (showTripDetail.value) {
        SmartwayTemplatesBottomSheet.CompositeRoute(
            onDismissRequest = { showTripDetail.value = false },
        )
    }

    // Scroll to the top once for every newly shown booking banner
    val newBannerId = loaded.bookingInfoBanner?.id
    // The effect restarts only when the banner id changes. Example: banner A appears, the list
    // scrolls to the top and A is stored. If the id then becomes null, nothing scrolls. If A
    // returns, the stored id still equals A, so nothing scrolls. A new banner B scrolls once and
    // replaces the stored id.
    LaunchedEffect(newBannerId) {
        val bannerId = loaded.bookingInfoBanner?.id
        if (bannerId != showedBookingBannerId.value && bannerId != null) {
            listState.scrollToItem(index = 0)
            showedBookingBannerId.value = bannerId
        }
    }
}

/**
 * The booking banner of the loaded cart: its action opens the travel chat and its close icon drops
 * it.
 */
@Composable
private fun BookingBanner(
    loaded: ApprovalRecipientViewState.Content.Loaded,
    onOpenTravelChatClick: () -> Unit,
    onCloseBookingBannerClick: () -> Unit,
) {
    // Draws nothing if there is no banner, although Loaded only adds this item when one exists.
    val banner = loaded.bookingInfoBanner ?: return
    // The frame icon is a drawable resource taken from the banner data, while the close icon is a
    // fixed design-system drawable.
    SolvatecBanners.Banner(
        modifier = Modifier.padding(horizontal = 16.dp),
        title = banner.title,
        text = banner.text,
        iconFrame = painterResource(banner.icon),
        actionText = banner.buttonText,
        icon = painterResource(stg.design.components.R.drawable.close),
        onActionClick = onOpenTravelChatClick,
        onIconClick = onCloseBookingBannerClick,
    )
}

/**
 * The cart's name with its date interval below, when there is one.
 */
@Composable
private fun LoadedHeader(loaded: ApprovalRecipientViewState.Content.Loaded) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = loaded.title,
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.titleS,
        )
        // Without a date interval the header is just the title, because the 4.dp spacing applies
        // only between children that are present.
        loaded.dateInterval?.let {
            Text(
                text = it,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.paragraphS,
            )
        }
    }
}
