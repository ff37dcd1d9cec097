/*
 * Renders the booking order screen in Compose, choosing a body from the component's OrderViewState
 * and sending each user action back to the component as an OrderExternalMsg. OrderUi collects the
 * state, wraps it in a scaffold with a pull-to-refresh area, and picks between loading, failure,
 * empty and loaded content. The loaded content is OrderState, which lays out the banner, service
 * cards, trip details, approval history and the Pay block. Dialog and expansion flags live in
 * remembered local state: removing a service passes through a confirmation sheet before the
 * message is dispatched, and a demo overlay on the pay button opens a demo sheet instead of
 * paying. LinkedText underlines one substring of the terms line and reacts to taps only inside it.
 */
package com.solvatec.feature.booking.order.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.order.feature.OrderExternalMsg
import com.solvatec.feature.booking.order.feature.OrderViewState

import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.components.text.SolvatecText
import stg.design.components.extensions.Spacer
import stg.design.components.templates.bottomsheet.SmartwayTemplatesBottomSheet
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point of the screen; it only reads state from the component and dispatches messages to it,
 * and never changes the order data itself.
 */
@Composable
fun OrderUi(component: BookingFeatureApi.Order) {
    // collectAsState recomposes the screen each time the component emits a new OrderViewState, so
    // every branch below always reflects the latest state.
    val viewState by component.state.collectAsState()

    // The top bar is hidden while the state is BookingLoading. In every other state its navigation
    // click dispatches Close.
    DesignSystemScaffold(
        topBar = {
            if (viewState !is OrderViewState.BookingLoading) {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_booking_approval_recipient_title),
                    modifier = Modifier,
                    actions = {},
                    onClick = { component.dispatch(OrderExternalMsg.Close) },
                )
            }
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) { paddingValues ->
        var isRefreshing by remember { mutableStateOf(viewState.isRefreshing) }
        // The dialog flag and the service it refers to are separate pieces of state.
        // onServiceRemove below sets the service first and the flag second, so the data is already
        // present when the dialog is shown.
        var showRemoveServiceDialog by remember { mutableStateOf(false) }
        // This value is not cleared when the dialog is dismissed. It keeps the last service chosen
        // for removal until another remove click replaces it.
        var removeServiceData by remember { mutableStateOf<OrderViewState.Loaded.Service?>(null) }

        // The focus manager is read once per composition and captured by the tap handler below.
        // Any tap on the column that no child consumes clears focus.
        val focusManager = LocalFocusManager.current

        // pointerInput is keyed on Unit, so the tap detector is installed once and is not
        // restarted when the state changes.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues)
                .pointerInput(Unit) {
                    // Tapping outside of inputs drops the focus
                    detectTapGestures(
                        onTap = { focusManager.clearFocus() }
                    )
                }
        ) {
            // The divider appears only for Loaded, the one state that renders OrderState.
            if (viewState is OrderViewState.Loaded) {
                SolvatecOthers.Divider()
            }

            // weight(1f) lets the refresh area fill the height left below the optional divider.
            // Refresh availability and the spinner both come from the view state, and a pull also
            // dispatches Refresh.
            SolvatecPullToRefreshes.Primary(
                modifier = Modifier.weight(1f),
                enabled = viewState.isRefreshEnabled,
                state = rememberPullToRefreshState(viewState.isRefreshing),
                onRefresh = {
                    isRefreshing = true
                    component.dispatch(OrderExternalMsg.Refresh)
                },
            ) {
                // BookingLoading draws nothing here, and the top bar is hidden too, so that state
                // shows only the empty scaffold. The failure state's button refreshes the order.
                when (val state = viewState) {
                    is OrderViewState.BookingLoading -> {}
                    // Loading is matched as a single object, while the other states are matched by
                    // type because they carry data.
                    OrderViewState.Loading -> LoadingState()
                    is OrderViewState.Failure -> FailureState { component.dispatch(OrderExternalMsg.Refresh) }

                    // The banner action opens the travel chat and its close button drops the banner.
                    is OrderViewState.Empty -> EmptyStateOrder(
                        state.bookingInfoBanner,
                        { component.dispatch(OrderExternalMsg.OpenTravelChat) }
                    ) { component.dispatch(OrderExternalMsg.CloseBookingInfoBanner) }

                    is OrderViewState.Loaded -> OrderState(
                        title = state.title,
                        subtitle = state.dateInterval,
                        showOverlay = state.isDemoMode,
                        services = state.services,
                        tripAnalytics = state.tripAnalytics,
                        schemeApprove = state.schemeApprove,
                        amount = state.price,
                        payButtonText = state.payText,
                        payEnabled = state.isPayButtonAvailable,
                        selectedBid = state.selectedBid,
                        showTripInfo = state.canSetTripInfo,
                        showApprovalHistory = state.canSchemeApprove,
                        needsTravelPolicyComment = state.needsTravelPolicyComment,
                        travelPolicyReason = state.travelPolicyReason,
                        showBidSelection = state.showBidSelection,
                        showPayActions = state.isPayment,
                        warnings = state.errors,
                        banner = state.bookingInfoBanner,
                        isSelectedBidValid = state.isSelectedBidValid,
                        onServiceDetails = { component.dispatch(OrderExternalMsg.ServiceDetails(it)) },
                        onServiceRemove = {
                            removeServiceData = it
                            showRemoveServiceDialog = true
                        },
                        onServiceTripDetail = { component.dispatch(OrderExternalMsg.ServiceTripDetail(it)) },
                        onServiceAnalytics = { component.dispatch(OrderExternalMsg.ServiceAnalytics(it)) },
                        onServiceEmployees = { component.dispatch(OrderExternalMsg.ServiceEmployees(it)) },
                        onServiceTravelPolicy = { component.dispatch(OrderExternalMsg.OpenTravelPolicy(it)) },
                        onAnalyticClick = { component.dispatch(OrderExternalMsg.OpenAddCartAnalytics(it)) },
                        onPay = { component.dispatch(OrderExternalMsg.PayOrder) },
                        onOpenBidSelect = { component.dispatch(OrderExternalMsg.OpenBidSelect) },
                        onTermsClick = { component.dispatch(OrderExternalMsg.OpenCartAnnulation) },
                        onBannerAction = { component.dispatch(OrderExternalMsg.OpenTravelChat) },
                        onBannerClose = { component.dispatch(OrderExternalMsg.CloseBookingInfoBanner) },
                    )
                }

                // The confirmation sheet is composed inside the refresh content and only while the
                // flag is true. The non-null assertion relies on onServiceRemove having set
                // removeServiceData before the flag.
                if (showRemoveServiceDialog) {
                    // The positive action dispatches RemoveService with the stored service id. If
                    // removeServiceData were null at that moment, nothing would be dispatched.
                    RemoveServiceModalDialog(
                        data = removeServiceData!!,
                        onDismissRequest = { showRemoveServiceDialog = false },
                        onPositiveClick = { removeServiceData?.id?.let { component.dispatch(OrderExternalMsg.RemoveService(it)) } },
                    )
                }

                // Keyed on viewState.isRefreshing, so the effect runs again only when that value
                // changes. It copies the value into the local flag, which resets the true value
                // that onRefresh sets when the user pulls.
                LaunchedEffect(viewState.isRefreshing) {
                    isRefreshing = viewState.isRefreshing
                }
            }
        }
    }
}

/**
 * A bottom sheet showing the demo informer. Both the sheet's own dismiss and the informer's click
 * call the same onDismissRequest, so either one closes it.
 */
@Composable
internal fun DemoModalDialog(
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

/**
 * A confirmation sheet for removing one service. Its title and subtitle come from the service
 * itself, and the button labels are shared string resources.
 */
@Composable
internal fun RemoveServiceModalDialog(
    data: OrderViewState.Loaded.Service,
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Only the end and bottom padding are set here, so the text keeps the sheet's own
            // start inset.
            Column(
                modifier = Modifier
                    .padding(
                        end = 24.dp,
                        bottom = 8.dp
                    )
            ) {
                Text(
                    text = data.removeTitle,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
                Spacer(8.dp)
                Text(
                    text = data.removeSubTitle,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyM,
                )
            }
            Spacer(16.dp)
            // spacedBy keeps 16dp between the two buttons. weight(1f) on each gives them equal
            // widths.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SolvatecButtons.Outline(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sw_booking_clear_all_services_dialog_negative_action),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onDismissRequest,
                )
                // onPositiveClick runs before onDismissRequest. The caller's removal is therefore
                // dispatched while the dialog state still holds the service, and only then is the
                // sheet closed.
                SolvatecButtons.Primary(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sw_booking_clear_all_services_dialog_positive_action),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = {
                        onPositiveClick()
                        onDismissRequest()
                    },
                )
            }
        }
    }
}

/**
 * Centres a circular loader in the space it is given, with a 16dp inset.
 */
@Composable
internal fun LoadingState() {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular(
        )
    }
}

/**
 * A preview of the loading body inside the app theme.
 */
@Preview
@Composable
private fun LoadingStatePreview() {
    SolvatecTheme {
        LoadingState()
    }
}

/**
 * Shows the network error informer with shared title, text and button strings. The button calls
 * reload, which OrderUi wires to a Refresh dispatch.
 */
@Composable
internal fun FailureState(
    reload: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.InternetError(
            title = stringResource(com.solvatec.core.presentation.R.string.loading_failed_title),
            text = stringResource(com.solvatec.core.presentation.R.string.loading_failed_description),
            buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
            onButtonClick = reload
        )
    }
}

/**
 * A preview of the failure body with a no-op reload.
 */
@Preview
@Composable
private fun FailureStatePreview() {
    SolvatecTheme {
        FailureState { }
    }
}

/**
 * The body for an order with no services. An optional info banner is shown at the top, and the
 * empty-trip message sits below it.
 */
@Composable
internal fun EmptyStateOrder(
    banner: BookingInfoBanner.State?,
    onBannerActionButtonClick: () -> Unit,
    onBannerCloseButtonClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The banner appears only when a banner state is present. Its icon resource comes from the
        // state, and its close icon is a fixed design-system drawable.
        if (banner != null) {
            with(banner) {
                SolvatecBanners.Banner(
                    title = title,
                    text = text,
                    iconFrame = painterResource(icon),
                    actionText = buttonText,
                    icon = painterResource(stg.design.components.R.drawable.close),
                    onActionClick = onBannerActionButtonClick,
                    onIconClick = onBannerCloseButtonClick,
                )
            }
        }

        // weight(1f) gives the empty message the height left under the banner, and
        // contentAlignment centres it within that space.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            SolvatecInformers.EmptyMessage(
                icon = InformationIcon.EmptyMessage.NO_TRIP,
                title = stringResource(R.string.sw_booking_order_empty_title),
                text = stringResource(R.string.sw_booking_order_empty_description),
            )
        }
    }
}

/**
 * A preview of the empty body without a banner.
 */
@Preview
@Composable
private fun EmptyStatePreview() {
    SolvatecTheme {
        EmptyStateOrder(
            banner = null,
            onBannerActionButtonClick = {},
            onBannerCloseButtonClick = {},
        )
    }
}

/**
 * Lays out a loaded order in one vertical scroll. Every card and field calls back with an id or a
 * service, and OrderUi turns those callbacks into messages. The demo and composite-route sheets
 * are owned here, not by OrderUi.
 */
@Composable
internal fun OrderState(
    title: String,
    showOverlay: Boolean,
    subtitle: String?,
    services: List<OrderViewState.Loaded.Service>,
    tripAnalytics: List<OrderViewState.Loaded.Analytic>,
    schemeApprove: List<OrderViewState.Loaded.Phase>,
    amount: String,
    payButtonText: String,
    payEnabled: Boolean,
    selectedBid: String,
    showTripInfo: Boolean,
    showApprovalHistory: Boolean,
    needsTravelPolicyComment: Boolean,
    travelPolicyReason: String,
    onPay: () -> Unit,
    showBidSelection: Boolean,
    isSelectedBidValid: Boolean?,
    showPayActions: Boolean,
    warnings: List<String>,
    banner: BookingInfoBanner.State?,
    onServiceDetails: (Long) -> Unit,
    onServiceRemove: (OrderViewState.Loaded.Service) -> Unit,
    onServiceTripDetail: (Long) -> Unit,
    onServiceAnalytics: (Long) -> Unit,
    onServiceEmployees: (Long) -> Unit,
    onServiceTravelPolicy: (Long) -> Unit,
    onOpenBidSelect: () -> Unit,
    onAnalyticClick: (Long) -> Unit,
    onTermsClick: () -> Unit,
    onBannerAction: () -> Unit,
    onBannerClose: () -> Unit,
) {
    // Set to true only by the demo overlay in Pay, and reset to false when the demo sheet is
    // dismissed.
    var showDemoDialog by remember { mutableStateOf(false) }
    // Shared by all service cards: any card's composite-route click opens the same sheet, and no
    // route data is passed to it.
    var showCompositeRouteSheet by remember { mutableStateOf(false) }

    // Both sections start expanded.
    var isTripExpanded by remember { mutableStateOf(true) }
    // This is remembered per composition of OrderState. Leaving the Loaded state and coming back
    // creates it again, so it starts expanded.
    var isHistoryExpanded by remember { mutableStateOf(true) }

    // The banner, header, services, optional sections and Pay block all scroll together. The
    // sheets below sit outside this column.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // The action opens the travel chat and the close button drops the banner.
        if (banner != null) {
            with(banner) {
                SolvatecBanners.Banner(
                    title = banner.title,
                    text = text,
                    iconFrame = painterResource(icon),
                    actionText = buttonText,
                    icon = painterResource(stg.design.components.R.drawable.close),
                    onActionClick = onBannerAction,
                    onIconClick = onBannerClose,
                )
            }
        }

        // The header. The title is always shown, and the subtitle row is added only when a date
        // interval is present.
        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 0.dp
            ),
        ) {
            Row {
                Text(
                    text = title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleS,
                )
            }
            subtitle?.let {
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.paragraphS,
                )
            }
        }

        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
        ) {
            // Each card's callbacks capture that card's own service, so ids never mix between
            // cards. Remove opens the confirmation dialog with the whole service; the others pass
            // only the id.
            services.forEach {
                // The composite-route flag comes from the service itself. Its click only opens the
                // local sheet and dispatches nothing.
                ServiceCard(
                    service = it,
                    isCompositeRoute = it.isCompositeRoute,
                    onCompositeRouteClick = { showCompositeRouteSheet = true },
                    onServiceDetails = { onServiceDetails(it.id) },
                    onRemoveClick = { onServiceRemove(it) },
                    onTripDetail = { onServiceTripDetail(it.id) },
                    onAnalytics = { onServiceAnalytics(it.id) },
                    onEmployees = { onServiceEmployees(it.id) },
                    onAddTravelReason = { onServiceTravelPolicy(it.id) },
                )
            }
        }

        // The trip information section is composed only when the order allows trip info to be set.
        // Its body can then be folded with the arrow icon.
        if (showTripInfo) {
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 8.dp
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Row {
                    Text(
                        text = stringResource(R.string.sw_booking_order_information_trip),
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleL,
                    )
                    Spacer(8.dp)
                    // The icon is rotated 180 degrees when expanded. When collapsed it is rotated
                    // 360 degrees, which looks the same as no rotation. Clicking it toggles only
                    // the trip section.
                    Icon(
                        painter = painterResource(R.drawable.down),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { isTripExpanded = !isTripExpanded }
                            .rotate(if (isTripExpanded) 180f else 360f),
                        tint = DesignSystemTheme.colors.surface.black
                    )
                }
                // The section expands and shrinks vertically over 350 ms. The approval history
                // below uses the same timing.
                AnimatedVisibility(
                    visible = isTripExpanded,
                    enter = expandVertically(
                        animationSpec = tween(durationMillis = 350)
                    ),
                    exit = shrinkVertically(
                        animationSpec = tween(durationMillis = 350)
                    )
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // The bid field is read-only and its change callback does nothing, so its
                        // text always equals selectedBid. Tapping it opens bid selection through
                        // onOpenBidSelect.
                        if (showBidSelection) {
                            // The leading attention icon appears only when isSelectedBidValid is
                            // exactly false. Both null and true show no icon, so an unknown
                            // validity is not flagged.
                            SolvatecInputs.Input(
                                value = selectedBid,
                                label = stringResource(R.string.sw_booking_bid),
                                placeholder = stringResource(R.string.sw_booking_chose_bid),
                                leadingIcon = if (isSelectedBidValid != false) null else painterResource(
                                    stg.design.components.R.drawable.attention
                                ),
                                trailingIcon = painterResource(stg.design.components.R.drawable.right),
                                trailingIconColor = DesignSystemTheme.colors.surface.primary,
                                modifier = Modifier.clickable(onClick = onOpenBidSelect),
                                onValueChange = {},
                                isReadOnly = true,
                                isError = false,
                                isPasswordVisible = true,
                            )
                        }

                        // One read-only field per trip analytic. Each field's click passes its own
                        // analytic id, so tapping the second field sends the second id.
                        tripAnalytics.forEach {
                            SolvatecInputs.Input(
                                value = it.value,
                                label = it.label,
                                placeholder = stringResource(R.string.sw_booking_select_button_placeholder),
                                trailingIcon = painterResource(stg.design.components.R.drawable.right),
                                trailingIconColor = DesignSystemTheme.colors.surface.primary,
                                modifier = Modifier.clickable { onAnalyticClick(it.id) },
                                onValueChange = {},
                                isReadOnly = true,
                                isError = false,
                                isPasswordVisible = true,
                            )
                        }

                        // Shown only when a travel policy comment is required. Its change callback
                        // does nothing, so the text shown is always travelPolicyReason from the
                        // state.
                        if (needsTravelPolicyComment) {
                            SolvatecText.TextArea(
                                value = travelPolicyReason,
                                onValueChange = {},
                                placeholder = stringResource(R.string.sw_booking_explain_travel_policy_violation),
                                isError = false,
                                supportingText = null,
                                label = stringResource(R.string.sw_booking_booking_travel_policy_violation),
                            )
                        }
                    }
                }
            }
        }

        // Each phase passes its date and employee to the card's own fields.
        if (showApprovalHistory) {
            // The approval history is composed only when the order can be scheme-approved, and it
            // folds with its own arrow independently of the trip section.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Row {
                    Text(
                        text = stringResource(R.string.sw_booking_approval_recipient_approval_history),
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleL,
                    )
                    Spacer(8.dp)
                    // This arrow toggles only isHistoryExpanded. It uses the same 180 and 360
                    // degree rotation as the trip arrow.
                    Icon(
                        painter = painterResource(R.drawable.down),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { isHistoryExpanded = !isHistoryExpanded }
                            .rotate(if (isHistoryExpanded) 180f else 360f),
                        tint = DesignSystemTheme.colors.surface.black
                    )
                }
                AnimatedVisibility(
                    visible = isHistoryExpanded,
                    enter = expandVertically(
                        animationSpec = tween(durationMillis = 350)
                    ),
                    exit = shrinkVertically(
                        animationSpec = tween(durationMillis = 350)
                    )
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 16.dp),
                    ) {
                        // One phase card per entry, in list order. The index and count are taken
                        // from the phase itself and are not computed from its position in the
                        // list.
                        schemeApprove.forEach {
                            SolvatecCards.Phase(
                                modifier = Modifier.fillMaxWidth(),
                                index = it.index,
                                count = it.count,
                                phaseType = it.type,
                                datePhase = it.date,
                                employee = it.employee,
                                comment = it.message,
                            )
                        }
                    }
                }
            }
        }

        // The first five arguments are positional, in the parameter order of Pay. onOverlayClick
        // is the only place that sets showDemoDialog.
        Pay(
            payButtonText,
            amount,
            showOverlay,
            payEnabled,
            onPay,
            onOverlayClick = { showDemoDialog = true },
            onTermsClick = onTermsClick,
            showPayActions,
            warnings,
        )
    }

    // The composite-route sheet is drawn outside the scroll column, so opening it does not depend
    // on the scroll position. Dismissing it clears the flag.
    if (showCompositeRouteSheet) {
        SmartwayTemplatesBottomSheet.CompositeRoute(
            onDismissRequest = { showCompositeRouteSheet = false },
        )
    }

    // The demo sheet is composed only after the overlay has been tapped, and its dismiss sets the
    // flag back to false.
    if (showDemoDialog) {
        DemoModalDialog(
            onDismissRequest = { showDemoDialog = false }
        )
    }
}

/**
 * The bottom block of the order. It shows optional warnings, the amount row, and, only when
 * showPayActions is true, the pay button and the terms line.
 */
@Composable
private fun Pay(
    buttonText: String,
    amount: String,
    showOverlay: Boolean,
    payEnabled: Boolean,
    onPay: () -> Unit,
    onOverlayClick: () -> Unit,
    onTermsClick: () -> Unit,
    showPayActions: Boolean,
    warnings: List<String>,
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(DesignSystemTheme.colors.surface.white),
    ) {
        // The warnings informer and its 16dp spacer are added together, so an empty list leaves no
        // gap above the amount.
        if (warnings.isNotEmpty()) {
            SolvatecInformers.Attention(
                modifier = Modifier.fillMaxWidth(),
                items = warnings,
                showArrow = true,
                expanded = false,
            )
            Spacer(16.dp)
        }
        // weight(1f) on the label pushes the amount text to the end of the row.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.sw_booking_order_amount),
                modifier = Modifier.weight(1f),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL,
            )
            Text(
                text = amount,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL,
            )
        }

        // The Box stacks the optional overlay on top of the pay button. Without showPayActions
        // neither of them is composed.
        if (showPayActions) {
            Box(contentAlignment = Alignment.TopStart) {
                // The button's own enabled flag comes from payEnabled. onPay dispatches PayOrder
                // in OrderUi.
                SolvatecButtons.Primary(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 16.dp,
                            bottom = 8.dp,
                        ),
                    text = buttonText,
                    sizes = ButtonSizes.Primary.Large,
                    enabled = payEnabled,
                    onClick = onPay
                )
                // The overlay is the Box's later child, so it is drawn above the button.
                // matchParentSize makes it cover the button together with its padding.
                if (showOverlay) {
                    // Covers the pay button so a tap opens the demo dialog instead
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clickable { onOverlayClick() }
                    )
                }
            }
        }

        // The terms line is shown under the same condition as the pay button.
        if (showPayActions) {
            // The link text is appended to the end of the confirmation sentence. For example, a
            // 40-character sentence and a 25-character link give a full string of 65 characters
            // with the link spanning 40 to 65. That holds as long as the sentence does not already
            // contain the link text, because indexOf finds the first occurrence.
            val policies = stringResource(
                R.string.sw_booking_confirm_last_step
            ) + stringResource(R.string.sw_booking_terms_tariffs_and_cancellations)
            LinkedText(
                text = policies,
                linkText = stringResource(R.string.sw_booking_terms_tariffs_and_cancellations),
                onLinkClick = onTermsClick,
            )
        }
    }
}

/**
 * Renders text in the body style and underlines the first occurrence of linkText in the link
 * style. Only taps that land inside that range call onLinkClick.
 */
@Composable
private fun LinkedText(
    text: String,
    linkText: String,
    onLinkClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The style and the annotation are registered by index range before the text is appended. Both
    // use the same start and end, so the underlined span and the clickable span always match.
    val annotatedString = buildAnnotatedString {
        // When linkText does not occur in text, no style or annotation is added. The text then
        // renders plain and taps do nothing.
        if (text.contains(linkText)) {
            // endIndex is exclusive. With startIndex 40 and a 25-character link, the range is 40
            // until 65.
            val startIndex = text.indexOf(linkText)
            val endIndex = startIndex + linkText.length

            addStyle(
                style = SpanStyle(
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    fontSize = DesignSystemTheme.typography.linkS.fontSize,
                    fontWeight = DesignSystemTheme.typography.linkS.fontWeight,
                    fontFamily = DesignSystemTheme.typography.linkS.fontFamily,
                    letterSpacing = DesignSystemTheme.typography.linkS.letterSpacing,
                    textDecoration = TextDecoration.Underline
                ),
                start = startIndex,
                end = endIndex
            )

            // The LINK tag marks the tappable range. The click handler checks only whether such an
            // annotation exists, not its value.
            addStringAnnotation(
                tag = "LINK",
                annotation = linkText,
                start = startIndex,
                end = endIndex
            )
        }
        // The whole text is appended once, after the ranges have been registered.
        append(text)
    }

    // The base style sets the colour and typography for all characters. The link span overrides
    // them within its range.
    ClickableText(
        text = annotatedString,
        modifier = modifier.fillMaxWidth(),
        style = TextStyle(
            color = DesignSystemTheme.colors.text.lowContrast,
            fontSize = DesignSystemTheme.typography.bodyS.fontSize,
            fontWeight = DesignSystemTheme.typography.bodyS.fontWeight,
            fontFamily = DesignSystemTheme.typography.bodyS.fontFamily,
            letterSpacing = DesignSystemTheme.typography.bodyS.letterSpacing
        ),
        onClick = { offset ->
            annotatedString.getStringAnnotations(
                tag = "LINK",
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                // A query with start and end both equal to the tapped offset returns the
                // annotations whose range covers that character. A tap at offset 39 in the 40 to
                // 65 example finds none, and one at 40 calls onLinkClick.
                onLinkClick()
            }
        }
    )
}
