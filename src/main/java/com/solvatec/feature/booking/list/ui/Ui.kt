/*
 * Renders the booking cart list screen in Jetpack Compose from the ListViewState that ListUi
 * collects from services.state, and turns each user action into a ListExternalMsg sent back
 * through services.dispatch. Main picks one body per state (loading, empty, failure, waiting for
 * approval, loaded, booking loading) inside a pull-to-refresh container, and keeps local state for
 * the remove-service confirmation. For a loaded cart, ListState lays out the banner, title row,
 * service cards, optional trip details and the Pay block in one LazyColumn, and owns the flags for
 * the demo sheet and the composite-route sheet. Pay decides which callback a tap on the main
 * button triggers from payAvailable, demoMode and the operation type, and LinkedText makes only
 * the link part of the terms text clickable. Removing a service takes two steps: a card's remove
 * request only opens RemoveServiceModalDialog, and RemoveService is dispatched when its positive
 * button is pressed.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.R as DesignRes
import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.extensions.Spacer
import stg.design.components.templates.bottomsheet.SmartwayTemplatesBottomSheet
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import com.solvatec.core.presentation.R as CoreRes
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.ui.BookingLoadingUi
import com.solvatec.feature.booking.list.ListBookingAnalytics
import com.solvatec.feature.booking.list.feature.ListExternalMsg
import com.solvatec.feature.booking.list.feature.ListViewState

/**
 * Wires each callback to exactly one ListExternalMsg dispatch. Every lambda is remembered with
 * services as its key, so Main receives the same instances across recompositions until the
 * services object itself changes, which keeps those parameters stable for skipping.
 */
@Composable
fun ListUi(services: BookingFeatureApi.ListServices) {
    // collectAsState recomposes this function whenever services.state emits a new ListViewState.
    val state by services.state.collectAsState()

    // Callbacks that receive a whole Service send only service.id in their message. onEmptyOpen is
    // not a navigation event: it dispatches the NoServices analytic.
    Main(
        state = state,
        onRefresh = remember(services) { { services.dispatch(ListExternalMsg.Refresh) } },
        onServiceDetails = remember(services) { { id -> services.dispatch(ListExternalMsg.ServiceDetails(id)) } },
        onServiceRemove = remember(services) { { service -> services.dispatch(ListExternalMsg.RemoveService(service.id)) } },
        onServiceAddTripDetail = remember(services) { { service -> services.dispatch(ListExternalMsg.ServiceAddTripDetail(service.id)) } },
        onServiceAddAnalytics = remember(services) { { service -> services.dispatch(ListExternalMsg.ServiceAddAnalytics(service.id)) } },
        onServiceAddEmployees = remember(services) { { service -> services.dispatch(ListExternalMsg.ServiceAddEmployees(service.id)) } },
        onPayOrder = remember(services) { { services.dispatch(ListExternalMsg.PayOrder) } },
        onApproveOrder = remember(services) { { services.dispatch(ListExternalMsg.ApproveOrder) } },
        setTravelPolicyReason = remember(services) { { id -> services.dispatch(ListExternalMsg.SetTravelPolicyReason(id)) } },
        onEditNameClick = remember(services) { { services.dispatch(ListExternalMsg.EditName) } },
        onOpenBidSelect = remember(services) { { services.dispatch(ListExternalMsg.OpenBidSelect) } },
        onAnalyticClick = remember(services) { { id -> services.dispatch(ListExternalMsg.OpenAddCartAnalytics(id)) } },
        onCancellationInfoClick = remember(services) { { services.dispatch(ListExternalMsg.OpenCartAnnulation) } },
        onCloseApproveBanner = remember(services) { { services.dispatch(ListExternalMsg.CloseApproveBanner) } },
        onShowErrors = remember(services) { { services.dispatch(ListExternalMsg.ShowErrors) } },
        onOpenTravelChatClick = remember(services) { { services.dispatch(ListExternalMsg.OpenTravelChat) } },
        onCloseBookingInfoBannerClick = remember(services) { { services.dispatch(ListExternalMsg.CloseBookingInfoBanner) } },
        onEmptyOpen = remember(services) { { services.dispatch(ListExternalMsg.SendAnalytic(ListBookingAnalytics.NoServices)) } },
        onOpenBooking = remember(services) { { services.dispatch(ListExternalMsg.BookingOpened) } },
        onViolationOpened = remember(services) { { ruleId -> services.dispatch(ListExternalMsg.ViolationOpened(ruleId)) } },
    )
}

/**
 * Chooses the body for the current ListViewState and holds UI state that is not part of the
 * feature state: a refresh flag and the pending remove confirmation. Every callback is passed
 * through unchanged except onServiceRemove, which is reached only after the user confirms in
 * RemoveServiceModalDialog.
 */
@Composable
private fun Main(
    state: ListViewState,
    onRefresh: () -> Unit,
    onServiceDetails: (Long) -> Unit,
    onServiceRemove: (ListViewState.Loaded.Service) -> Unit,
    onServiceAddTripDetail: (ListViewState.Loaded.Service) -> Unit,
    onServiceAddAnalytics: (ListViewState.Loaded.Service) -> Unit,
    onServiceAddEmployees: (ListViewState.Loaded.Service) -> Unit,
    onPayOrder: () -> Unit,
    onApproveOrder: () -> Unit,
    setTravelPolicyReason: (Long) -> Unit,
    onEditNameClick: () -> Unit,
    onOpenBidSelect: () -> Unit,
    onAnalyticClick: (Long) -> Unit,
    onCancellationInfoClick: () -> Unit,
    onCloseApproveBanner: () -> Unit,
    onShowErrors: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
    onCloseBookingInfoBannerClick: () -> Unit,
    onEmptyOpen: () -> Unit,
    onOpenBooking: () -> Unit,
    onViolationOpened: (Long) -> Unit,
) {
    // Seeded once from state.isRefreshing. Because remember has no key, later changes to
    // state.isRefreshing do not reset this value.
    var isRefreshing by remember { mutableStateOf(state.isRefreshing) }
    // The confirmation uses two pieces of state. This flag decides whether the dialog is visible,
    // and removeDialogData holds the service to remove.
    var isRemoveDialogShow by remember { mutableStateOf(false) }
    // Dismissing the dialog clears only the flag, so the last service stays stored here until the
    // next remove request replaces it.
    var removeDialogData: ListViewState.Loaded.Service? by remember { mutableStateOf(null) }

    // A tap anywhere in the column clears keyboard focus, for example from a focused input.
    val focusManager = LocalFocusManager.current
    // pointerInput(Unit) installs the tap detector once. Its key never changes, so the gesture
    // coroutine is not restarted on recomposition.
    Column(modifier = Modifier.fillMaxWidth().pointerInput(Unit) {
        this.detectTapGestures {
            focusManager.clearFocus()
        }
    }) {

        // The divider above the refresh area is drawn only for the Loaded state.
        if (state is ListViewState.Loaded) {
            SolvatecOthers.Divider()
        }
        // weight(1f) gives the refresh container all the height left in the Column below the
        // optional divider. Its state is built from state.isRefreshing in the feature state, not
        // from the local flag.
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier.weight(1f),
            state = rememberPullToRefreshState(state.isRefreshing),
            onRefresh = remember(onRefresh) {
                {
                    // Marks the refresh locally and then dispatches Refresh through onRefresh.
                    // remember(onRefresh) rebuilds this lambda only when onRefresh changes.
                    isRefreshing = true
                    onRefresh()
                }
            },
        ) {
            // Each case renders a different body inside the same refresh container, so
            // pull-to-refresh is available in every state, including Failure and Empty.
            when (state) {
                // Loading is matched by equality rather than with is, so it is handled as a single
                // value. The other cases carry data and are matched by type.
                ListViewState.Loading -> LoadingState()

                is ListViewState.Empty -> EmptyState(
                    state = state.bookingInfoBanner,
                    onOpenTravelChatClick = onOpenTravelChatClick,
                    onCloseBookingInfoBannerClick = onCloseBookingInfoBannerClick,
                    onEmptyOpen = onEmptyOpen
                )

                is ListViewState.Failure -> {
                    // Retry does the same work as pull-to-refresh: it sets the local flag and
                    // dispatches Refresh.
                    FailureState(
                        onRetry = remember(onRefresh) {
                            {
                                isRefreshing = true
                                onRefresh()
                            }
                        },
                    )
                }

                is ListViewState.WaitingApprove -> WaitingState(onClose = onCloseApproveBanner)

                is ListViewState.Loaded -> {
                    // dateInterval may be null in the state and reaches ListState as an empty
                    // string through orEmpty(). onServiceRemove is replaced here by a lambda that
                    // only stores the service and opens the confirmation, so nothing is dispatched
                    // until the positive action.
                    ListState(
                        title = state.title,
                        demoMode = state.isDemoMode,
                        dateInterval = state.dateInterval.orEmpty(),
                        services = state.services,
                        tripAnalytics = state.tripAnalytics,
                        price = state.price,
                        type = state.cartOperationType,
                        payAvailable = state.isPayButtonAvailable,
                        bid = state.bid,
                        canSetTripInfo = state.canSetTripInfo,
                        payErrors = state.cartErrors,
                        errorsVisible = state.cartErrorsVisible,
                        onPayOrder = onPayOrder,
                        onApprovalClick = onApproveOrder,
                        banner = state.bookingInfoBanner,
                        onServiceDetails = onServiceDetails,
                        onServiceRemove = remember {
                            { service ->
                                removeDialogData = service
                                // The lambda is remembered without keys. It writes only to
                                // removeDialogData and isRemoveDialogShow, whose holders are
                                // remembered in Main and stay the same across recompositions.
                                isRemoveDialogShow = true
                            }
                        },
                        onServiceAddTripDetail = onServiceAddTripDetail,
                        onServiceAddAnalytics = onServiceAddAnalytics,
                        onServiceAddEmployees = onServiceAddEmployees,
                        onEditNameClick = onEditNameClick,
                        onOpenBidSelect = onOpenBidSelect,
                        onAnalyticClick = onAnalyticClick,
                        onCancellationInfoClick = onCancellationInfoClick,
                        onShowErrors = onShowErrors,
                        onOpenTravelChatClick = onOpenTravelChatClick,
                        onCloseBookingInfoBannerClick = onCloseBookingInfoBannerClick,
                        setTravelPolicyReason = setTravelPolicyReason,
                        onViolationOpened = onViolationOpened,
                    )
                    // The dialog appears only while the flag is set and a service is stored. With
                    // a null removeDialogData nothing is drawn, even if the flag is true.
                    if (isRemoveDialogShow) {
                        removeDialogData?.let {
                            // The dialog is composed inside the Loaded branch, so it disappears if
                            // the state leaves Loaded. The flag lives in Main and keeps its value
                            // if the state returns to Loaded.
                            RemoveServiceModalDialog(
                                onDismissRequest = remember {
                                    {
                                        // Closing lowers only the flag. RemoveServiceModalDialog
                                        // also calls this after its positive action, which closes
                                        // the sheet after the removal.
                                        isRemoveDialogShow = false
                                    }
                                },
                                data = it,
                                onPositiveClick = remember(onServiceRemove, it) {
                                    { onServiceRemove(it) }
                                },
                            )
                        }
                    }
                }

                is ListViewState.BookingLoading -> {
                    // Fills the refresh area and receives onOpenBooking, which dispatches
                    // BookingOpened when it is invoked.
                    BookingLoadingUi(
                        onOpen = onOpenBooking,
                        modifier = Modifier.fillMaxSize(),
                        availableServicesInOrder = state.availableServicesInOrder,
                    )
                }

            }
        }

    }
}

/**
 * Confirmation bottom sheet for removing one service, with its title and subtitle taken from the
 * service itself (removeTitle, removeSubTitle). The negative button only dismisses. The positive
 * button runs onPositiveClick and then onDismissRequest, so the sheet closes in the same click
 * that dispatches the removal.
 */
@Composable
fun RemoveServiceModalDialog(
    data: ListViewState.Loaded.Service,
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 24.dp, bottom = 8.dp)) {
                Text(
                    text = data.removeTitle,
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
                Spacer(8.dp)
                Text(
                    text = data.removeSubTitle,
                    style = DesignSystemTheme.typography.bodyM,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            Spacer(16.dp)
            // Two buttons of equal width: each has weight(1f), with a 16.dp gap between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The button labels reuse the string resources named for the clear-all-services
                // dialog.
                SolvatecButtons.Outline(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sw_booking_clear_all_services_dialog_negative_action),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onDismissRequest,
                )

                SolvatecButtons.Primary(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sw_booking_clear_all_services_dialog_positive_action),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = remember(onPositiveClick, onDismissRequest) {
                        {
                            // Order matters: the removal callback runs first, and the sheet is
                            // dismissed afterwards in the same click.
                            onPositiveClick()
                            onDismissRequest()
                        }
                    },
                )
            }
        }
    }
}

/**
 * A centered circular loader with 16.dp padding that fills the refresh area.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier.padding(16.dp).fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * Preview of the loading body in the app theme.
 */
@Preview
@Composable
private fun LoadingStatePreview() {
    SolvatecTheme {
        LoadingState()
    }
}

/**
 * A network-error informer that fills the area. Its button calls onRetry, which in Main refreshes
 * the screen.
 */
@Composable
private fun FailureState(onRetry: () -> Unit) {
    Box(
        modifier = Modifier.padding(16.dp).fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecInformers.InternetError(
            title = stringResource(CoreRes.string.loading_failed_title),
            text = stringResource(CoreRes.string.loading_failed_description),
            buttonText = stringResource(CoreRes.string.update),
            onButtonClick = onRetry,
        )
    }
}

/**
 * Preview of the failure body, with a no-op retry.
 */
@Preview
@Composable
private fun FailureStatePreview() {
    SolvatecTheme {
        FailureState(onRetry = {})
    }
}

/**
 * Body for an empty cart. With a banner state it shows only the banner; without one it shows the
 * empty-trip message.
 */
@Composable
private fun EmptyState(
    state: BookingInfoBanner.State?,
    onOpenTravelChatClick: () -> Unit,
    onCloseBookingInfoBannerClick: () -> Unit,
    onEmptyOpen: () -> Unit,
) {
    // With Unit as the key, the effect runs once each time EmptyState enters the composition, not
    // on every recomposition. Leaving the Empty state and coming back sends the analytic again.
    LaunchedEffect(Unit) {
        onEmptyOpen()
    }
    Column(
        modifier = Modifier.padding(16.dp).fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
    ) {
        // When a banner is present, the empty message is not shown. The banner's action opens the
        // travel chat, and its close icon dispatches CloseBookingInfoBanner.
        if (state != null) {
            SolvatecBanners.Banner(
                title = state.title,
                text = state.text,
                iconFrame = painterResource(state.icon),
                actionText = state.buttonText,
                icon = painterResource(DesignRes.drawable.close),
                onActionClick = onOpenTravelChatClick,
                onIconClick = onCloseBookingInfoBannerClick
            )
        } else {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                SolvatecInformers.EmptyMessage(
                    icon = InformationIcon.EmptyMessage.NO_TRIP,
                    title = stringResource(R.string.sw_booking_list_empty_title),
                    text = stringResource(R.string.sw_booking_list_empty_description),
                )
            }
        }
    }
}

/**
 * With a null banner state, the preview shows the empty-trip message.
 */
@Preview
@Composable
private fun EmptyStatePreview() {
    SolvatecTheme {
        EmptyState(
            state = null,
            onOpenTravelChatClick = {},
            onCloseBookingInfoBannerClick = {},
            onEmptyOpen = {},
        )
    }
}

/**
 * Shown after the cart was sent for approval: a fixed banner with no action text. Its close icon
 * calls onClose, which ListUi maps to CloseApproveBanner.
 */
@Composable
private fun WaitingState(onClose: () -> Unit) {
    Column(
        modifier = Modifier.padding(16.dp).fillMaxSize(),
        horizontalAlignment = Alignment.Start,
    ) {
        SolvatecBanners.Banner(
            title = stringResource(R.string.sw_booking_scheme_approve_sent),
            text = stringResource(R.string.sw_booking_scheme_approve_sent_description),
            iconFrame = painterResource(R.drawable.ok),
            actionText = null,
            icon = painterResource(R.drawable.close),
            onIconClick = onClose,
        )
    }
}

/**
 * Lays out the loaded cart as one LazyColumn. The order is: optional banner, title row, one card
 * per service, then the trip-info block when canSetTripInfo is true, and the Pay block last. It
 * keeps two sheet flags of its own: the demo sheet opens from Pay when the action is blocked, and
 * the composite-route sheet opens from a service card.
 */
@Composable
private fun ListState(
    title: String,
    demoMode: Boolean,
    dateInterval: String,
    services: List<ListViewState.Loaded.Service>,
    tripAnalytics: List<ListViewState.Loaded.Analytic>,
    price: String,
    type: ListViewState.Loaded.CartOperationType,
    payAvailable: Boolean,
    bid: ListViewState.Loaded.Bid?,
    canSetTripInfo: Boolean,
    payErrors: List<String>,
    errorsVisible: Boolean,
    onPayOrder: () -> Unit,
    onApprovalClick: () -> Unit,
    banner: BookingInfoBanner.State?,
    setTravelPolicyReason: (Long) -> Unit,
    onServiceDetails: (Long) -> Unit,
    onServiceRemove: (ListViewState.Loaded.Service) -> Unit,
    onServiceAddTripDetail: (ListViewState.Loaded.Service) -> Unit,
    onServiceAddAnalytics: (ListViewState.Loaded.Service) -> Unit,
    onServiceAddEmployees: (ListViewState.Loaded.Service) -> Unit,
    onEditNameClick: () -> Unit,
    onOpenBidSelect: () -> Unit,
    onAnalyticClick: (Long) -> Unit,
    onCancellationInfoClick: () -> Unit,
    onShowErrors: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
    onCloseBookingInfoBannerClick: () -> Unit,
    onViolationOpened: (Long) -> Unit,
) {
    // Both flags are local to ListState and are reset when it leaves the composition, for example
    // when the state changes away from Loaded.
    var isTemplateSheetVisible by remember { mutableStateOf(false) }
    var isDemoModalDialogVisible by remember { mutableStateOf(false) }
    // The 16.dp content padding and 16.dp spacing apply to every item, including the banner and
    // the Pay block.
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The banner item exists only when banner is non-null, so unkeyed item positions shift by
        // one depending on it.
        if (banner != null) {
            item {
                SolvatecBanners.Banner(
                    title = banner.title,
                    text = banner.text,
                    iconFrame = painterResource(banner.icon),
                    actionText = banner.buttonText,
                    icon = painterResource(R.drawable.close),
                    onActionClick = onOpenTravelChatClick,
                    onIconClick = onCloseBookingInfoBannerClick
                )
            }
        }

        // The title takes the remaining width through weight(1f), so the date interval sits at the
        // right end of the row.
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    modifier = Modifier.weight(1f)
                )
                // Tapping the date interval dispatches EditName. The character offset passed to
                // onClick is ignored.
                ClickableText(text = AnnotatedString(dateInterval), onClick = { onEditNameClick() })
            }
        }

        // Keys must be unique across the whole LazyColumn, not just this list. A duplicate key
        // makes LazyColumn throw. Service ids are Long keys; the analytic keys below are strings.
        items(
            items = services,
            key = { service -> service.id }
        ) { service ->

            // Each card's callbacks capture that card's own service. Remove goes through
            // onServiceRemove, which Main turns into the confirmation dialog.
            ServiceCard(
                service = service,
                isCompositeRoute = service.isCompositeRoute,
                onTravelViolation = { setTravelPolicyReason(service.id) },
                onCompositeRouteClick = { isTemplateSheetVisible = true },
                onServiceDetails = { onServiceDetails(service.id) },
                onRemoveClick = { onServiceRemove(service) },
                onAddTripDetail = { onServiceAddTripDetail(service) },
                onAddAnalytics = { onServiceAddAnalytics(service) },
                onAddEmployees = { onServiceAddEmployees(service) },
                onViolationOpened = { onViolationOpened(service.id) },
            )
        }

        // run only groups the trip-info items and the Pay item. The item and items calls inside
        // still go to the LazyColumn's scope.
        run {
            // The divider, bid row and analytic inputs appear only when canSetTripInfo is true.
            // The Pay item below is added in every case.
            if (canSetTripInfo) {
                item {
                    SolvatecOthers.Divider()
                }

                // With a null bid there is no row at all. Otherwise the row shows the selected bid
                // and opens bid selection on tap.
                if (bid != null) {
                    item {
                        Text(
                            text = bid.selectedBid,
                            modifier = Modifier.clickable { onOpenBidSelect() }
                        )
                    }
                }

                // Keyed by a prefixed string of analytic.id, so it never equals a service id above.
                items(
                    items = tripAnalytics,
                    key = { analytic -> "analytic_${analytic.id}" }
                ) { analytic ->
                    // The input is disabled, so the tap goes to the row; it shows the chosen value.
                    SolvatecInputs.Input(
                        modifier = Modifier.clickable { onAnalyticClick(analytic.id) },
                        value = analytic.value,
                        isPasswordVisible = true,
                        onValueChange = {},
                        placeholder = stringResource(R.string.sw_booking_select_button_placeholder),
                        isError = analytic.isError,
                        isEnabled = false,
                        trailingIcon = painterResource(R.drawable.right),
                        label = analytic.label,
                    )
                }
            }
            // Pay is an ordinary lazy item, so it scrolls with the list instead of staying pinned
            // at the bottom.
            item {
                Pay(
                    payErrors = payErrors,
                    errorsVisible = errorsVisible,
                    type = type,
                    price = price,
                    payAvailable = payAvailable,
                    demoMode = demoMode,
                    onPayClick = onPayOrder,
                    onApprovalClick = onApprovalClick,
                    onBlockedClick = { isDemoModalDialogVisible = true },
                    onDefaultClick = onShowErrors,
                    onLinkClick = onCancellationInfoClick,
                )
            }
        }
    }

    // At most one sheet is shown. If both flags are set, the demo dialog wins, and the
    // composite-route sheet appears only after the demo flag is cleared.
    if (isDemoModalDialogVisible) {
        DemoModalDialog(onDismissRequest = {
            isDemoModalDialogVisible = false
        })
    } else if (isTemplateSheetVisible) {
        // The composite-route sheet closes only through its dismiss request, which clears the
        // flag.
        SmartwayTemplatesBottomSheet.CompositeRoute(
            onDismissRequest = { isTemplateSheetVisible = false },
        )
    }
}

/**
 * Bottom sheet holding the demo informer. The informer's button and the sheet's own dismissal both
 * call onDismissRequest, which in ListState hides the sheet.
 */
@Composable
private fun DemoModalDialog(
    onDismissRequest: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        SolvatecInformers.Demo(
            onClick = remember(onDismissRequest) { { onDismissRequest() } },
        )
    }
}

/**
 * Preview with no services, no banner and canSetTripInfo false, so only the title row and the Pay
 * block are drawn.
 */
@Preview
@Composable
private fun ListStatePreview() {
    SolvatecTheme {
        ListState(
            title = "",
            demoMode = false,
            dateInterval = "",
            services = listOf(),
            tripAnalytics = listOf(),
            price = "",
            type = ListViewState.Loaded.CartOperationType.Pay,
            payAvailable = false,
            bid = null,
            canSetTripInfo = false,
            payErrors = listOf(),
            errorsVisible = false,
            onPayOrder = {},
            onApprovalClick = {},
            banner = null,
            onServiceDetails = {},
            onServiceRemove = {},
            onServiceAddTripDetail = {},
            onServiceAddAnalytics = {},
            onServiceAddEmployees = {},
            onEditNameClick = {},
            onOpenBidSelect = {},
            onAnalyticClick = {},
            onCancellationInfoClick = {},
            onShowErrors = {},
            onOpenTravelChatClick = {},
            onCloseBookingInfoBannerClick = {},
            setTravelPolicyReason = {},
            onViolationOpened = {},
        )
    }
}

/**
 * The bottom block: optional errors, the order total, the main action button and, for Pay, the
 * terms text. The visible button only supplies the label and the enabled look. A transparent
 * overlay handles every tap, so a tap on a disabled button can still show the errors or the demo
 * sheet.
 */
@Composable
private fun Pay(
    payErrors: List<String>,
    errorsVisible: Boolean,
    type: ListViewState.Loaded.CartOperationType,
    price: String,
    payAvailable: Boolean,
    demoMode: Boolean,
    onPayClick: () -> Unit,
    onApprovalClick: () -> Unit,
    onDefaultClick: () -> Unit,
    onBlockedClick: () -> Unit,
    onLinkClick: () -> Unit,
) {
    // Padding comes before background in the chain, so the white surface is drawn inside the
    // padding, not under it.
    Column(
        modifier = Modifier
            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 4.dp)
            .background(DesignSystemTheme.colors.surface.white),
    ) {
        // The error list animates in and out with errorsVisible. payErrors is shown exactly as
        // given.
        AnimatedVisibility(
            visible = errorsVisible,
        ) {
            SolvatecInformers.Attention(
                modifier = Modifier.padding(bottom = 16.dp),
                items = payErrors
            )
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.sw_booking_order_amount),
                modifier = Modifier.weight(1f),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL,
            )
            Text(
                text = price,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL,
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // enabled only sets the look: the button looks enabled just when payAvailable is true
            // and demoMode is false. onClick is empty because the overlay below receives the taps.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text =
                    when (type) {
                        // The when has no else branch, so CartOperationType has only these two
                        // cases. Adding a case makes this expression fail to compile until a label
                        // is chosen.
                        ListViewState.Loaded.CartOperationType.Pay ->
                            stringResource(R.string.sw_booking_pay_action)
                        ListViewState.Loaded.CartOperationType.Approval ->
                            stringResource(R.string.sw_booking_send_to_approval)
                    },
                sizes = ButtonSizes.Primary.Large,
                enabled = payAvailable && !demoMode,
                onClick = {},

                )

            // Overlay that receives clicks even when the button itself is disabled
            Box(modifier = Modifier.matchParentSize().clickable(onClick = remember(payAvailable, demoMode, type, onPayClick, onApprovalClick, onDefaultClick, onBlockedClick) {
                {
                    // The checks run in order: an available action first, then demo mode, then the
                    // fallback. Example: payAvailable = false, demoMode = true, type = Approval
                    // gives onBlockedClick; payAvailable = false, demoMode = false gives
                    // onDefaultClick, which ListState wires to ShowErrors.
                    if (payAvailable && type == ListViewState.Loaded.CartOperationType.Pay) {
                        onPayClick()
                    } else {
                        if (payAvailable && type == ListViewState.Loaded.CartOperationType.Approval) {
                            onApprovalClick()
                        } else {
                            // Both demo branches call the same callback, so in demo mode without
                            // an available action, the operation type does not change the result.
                            if (demoMode && type == ListViewState.Loaded.CartOperationType.Pay) {
                                onBlockedClick()
                            } else {
                                if (demoMode && type == ListViewState.Loaded.CartOperationType.Approval) {
                                    onBlockedClick()
                                } else onDefaultClick()
                            }
                        }
                    }
                }
            }))
        }

        // The terms text is shown only for Pay, not for Approval.
        if (type == ListViewState.Loaded.CartOperationType.Pay) {
            // The full text is the last-step string followed by the terms string, and the terms
            // string is also passed as the link, so LinkedText always finds the link inside the
            // text.
            LinkedText(
                text = stringResource(R.string.sw_booking_confirm_last_step) + stringResource(R.string.sw_booking_terms_tariffs_and_cancellations),
                link = stringResource(R.string.sw_booking_terms_tariffs_and_cancellations),
                onLinkClick = onLinkClick
            )
        }
    }
}
/**
 * Draws the text in the bodyS style with one underlined linkS span, and calls onLinkClick only for
 * taps inside that span. If the text does not contain the link, no span or annotation is added and
 * taps do nothing.
 */
@Composable
fun LinkedText(
    text: String,
    link: String,
    onLinkClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val annotatedString = buildAnnotatedString {
        // Only the first occurrence is styled, because indexOf returns the first match.
        if (text.contains(link)) {
            val start = text.indexOf(link)
            // end is exclusive. Example: the text "Agree to terms" with the link "terms" gives
            // start 9 and end 14.
            val end = start + link.length
            // The style and annotation ranges are added before append. The builder keeps these
            // index ranges, and they apply to the text appended afterwards, which starts at offset
            // 0.
            addStyle(
                style = SpanStyle(
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    fontSize = DesignSystemTheme.typography.linkS.fontSize,
                    fontWeight = DesignSystemTheme.typography.linkS.fontWeight,
                    fontFamily = DesignSystemTheme.typography.linkS.fontFamily,
                    letterSpacing = DesignSystemTheme.typography.linkS.letterSpacing,
                    textDecoration = TextDecoration.Underline
                ),
                start = start,
                end = end
            )
            // The LINK tag marks the clickable range, and the click handler below looks it up by
            // the same tag.
            addStringAnnotation(
                tag = "LINK",
                annotation = link,
                start = start,
                end = end
            )
        }
        append(text)
    }

    // Base style for the text outside the link: lowContrast color with the bodyS font settings.
    // Inside its range, the link span overrides the color and font fields.
    val style = TextStyle(
        color = DesignSystemTheme.colors.text.lowContrast,
        fontSize = DesignSystemTheme.typography.bodyS.fontSize,
        fontWeight = DesignSystemTheme.typography.bodyS.fontWeight,
        fontFamily = DesignSystemTheme.typography.bodyS.fontFamily,
        letterSpacing = DesignSystemTheme.typography.bodyS.letterSpacing
    )

    // ClickableText reports the character offset of the tap. A zero-length query at that offset
    // returns the annotations covering it, so only taps on the link text call onLinkClick.
    ClickableText(
        text = annotatedString,
        onClick = remember(annotatedString, onLinkClick) {
            { offset ->
                if (annotatedString.getStringAnnotations(
                        tag = "LINK",
                        start = offset,
                        end = offset
                    ).firstOrNull() != null
                ) {
                    onLinkClick()
                }
            }
        },
        modifier = modifier.fillMaxWidth(),
        style = style
    )
}

/**
 * Preview with payAvailable false, demoMode false and no errors: a disabled-looking Pay button
 * followed by the terms text.
 */
@Preview
@Composable
private fun PayPreview() {
    SolvatecTheme {
        Pay(
            payErrors = emptyList(),
            errorsVisible = false,
            type = ListViewState.Loaded.CartOperationType.Pay,
            price = "",
            payAvailable = false,
            demoMode = false,
            onPayClick = {},
            onApprovalClick = {},
            onDefaultClick = {},
            onBlockedClick = {},
            onLinkClick = {},
        )
    }
}
