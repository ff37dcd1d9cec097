/*
 * Renders the booking feature's order-statuses screen in Compose from a view state that the
 * component exposes as a flow. OrderStatusesUi collects that state, turns user actions into
 * ExternalMsg values dispatched to the component, and sends Opened once it enters composition.
 * Main chooses a loading, failure, empty or loaded body inside a pull-to-refresh container and
 * keeps local state for the remove confirmation. A remove request from the list first opens a
 * bottom-sheet dialog whose texts depend on the order's status, and only that dialog's positive
 * button dispatches Remove.
 */
package com.solvatec.feature.booking.orderstatuses.ui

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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.orderstatuses.feature.ExternalMsg
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState

import stg.design.components.components.banners.SolvatecBanners
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * Binds the component to the stateless Main. Every callback here only dispatches an ExternalMsg to
 * the component and holds no logic of its own.
 */
@Composable
internal fun OrderStatusesUi(
    component: BookingFeatureApi.OrderStatuses,
) {
    // collectAsState recomposes this function each time the component emits a new view state, and
    // Main receives the current snapshot.
    val state by component.state.collectAsState()

    Main(
        state = state,
        onRefresh = { component.dispatch(ExternalMsg.Refresh) },
        onRemove = { id -> component.dispatch(ExternalMsg.Remove(id)) },
        onOrderDetails = { id -> component.dispatch(ExternalMsg.OrderDetail(id)) },
        onPayment = { id -> component.dispatch(ExternalMsg.OrderDetail(id)) },
        onCloseBookingInfoBannerClick = {
            component.dispatch(ExternalMsg.CloseBookingBanner)
        },
        onOpenTravelChatClick = {
            component.dispatch(ExternalMsg.OpenTravelChat)
        },
    )

    // Because the effect is keyed on Unit, Opened is dispatched once each time this composable
    // enters composition and is not sent again on recomposition.
    LaunchedEffect(Unit) {
        component.dispatch(ExternalMsg.Opened)
    }
}

/**
 * Holds the screen layout and the only local UI state. All data comes from state, and every
 * outward action leaves through the callback parameters.
 */
@Composable
private fun Main(
    state: OrderStatusesViewState,
    onRefresh: () -> Unit,
    onRemove: (Long) -> Unit,
    onOrderDetails: (Long) -> Unit,
    onPayment: (Long) -> Unit,
    onCloseBookingInfoBannerClick: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
) {
    val pullToRefreshVisible = remember { mutableStateOf(state.isRefreshing) }

    // These two remembered values form the remove-confirmation state. The flag says whether the
    // sheet is shown, and the pair holds the order id and status used to pick the texts and to
    // send the final Remove. Dismissing only clears the flag, so the last pair stays until the
    // next remove request overwrites it.
    val visibilityRemoveServiceModalDialog = remember { mutableStateOf(false) }
    val dataRemoveModalDialog = remember {
        mutableStateOf<Pair<Long, BookingResponse.Status?>?>(null)
    }
    val focusManager = LocalFocusManager.current
    // The tap detector covers the whole column, so a tap anywhere on the screen clears the current
    // focus.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                detectTapGestures(onTap = { focusManager.clearFocus() })
            },
    ) {
        // The divider is drawn above the content only in the Loaded state; the other states start
        // directly with the refresh container.
        when (state) {
            is OrderStatusesViewState.Loaded -> {
                SolvatecOthers.Divider()
            }

            else -> Unit
        }

        val pullToRefreshState = rememberPullToRefreshState(state.isRefreshing)
        // weight(1F) gives the refresh container all the height left under the optional divider. A
        // pull sends Refresh through onRefresh, and the indicator state is built from the view
        // state's isRefreshing.
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier
                .weight(1F),
            state = pullToRefreshState,
            onRefresh = {
                pullToRefreshVisible.value = true
                onRefresh.invoke()
            },
        ) {
            // Chooses the body by view-state type. Loading is matched as a single object, and the
            // other cases are matched by type check.
            when (state) {
                is OrderStatusesViewState.Empty -> {
                    EmptyState(
                        empty = state,
                        onCloseBookingInfoBannerClick = onCloseBookingInfoBannerClick,
                        onOpenTravelChatClick = onOpenTravelChatClick,
                    )
                }

                is OrderStatusesViewState.Failure -> {
                    // Retry goes through the same path as a pull and dispatches Refresh.
                    FailureState(
                        onRetry = {
                            pullToRefreshVisible.value = true
                            onRefresh()
                        }
                    )
                }

                OrderStatusesViewState.Loading -> {
                    LoadingState()
                }

                is OrderStatusesViewState.Loaded -> {
                    // The list's remove action dispatches nothing. It stores the id and status and
                    // raises the flag that opens the confirmation sheet below.
                    OrderStatusesState(
                        loaded = state,
                        onRemove = { id, status ->
                            visibilityRemoveServiceModalDialog.value = true
                            dataRemoveModalDialog.value = id to status
                        },
                        onOrderDetails = onOrderDetails,
                        onPayment = onPayment,
                        onCloseBookingInfoBannerClick = onCloseBookingInfoBannerClick,
                        onOpenTravelChatClick = onOpenTravelChatClick,
                    )
                    // The sheet appears only while the flag is set and a pair is stored, and only
                    // inside the Loaded branch. Because both values live in Main, leaving Loaded
                    // hides the sheet without clearing the flag, so the sheet reappears if Loaded
                    // returns before it is dismissed.
                    val confirmVisible = visibilityRemoveServiceModalDialog.value
                    val dataRemoveModal = dataRemoveModalDialog.value
                    if (confirmVisible && dataRemoveModal != null) {
                        // A positive click sends Remove with the stored id. RemoveModalDialog then
                        // calls onDismissRequest itself, which lowers the flag.
                        RemoveModalDialog(
                            title = when (dataRemoveModal.second) {
                                // APPROVED and AUTO_APPROVED get the approve-remove title. Every
                                // other status, including null, gets the plain remove title.
                                BookingResponse.Status.APPROVED,
                                BookingResponse.Status.AUTO_APPROVED,
                                    -> stringResource(
                                    R.string.sw_booking_order_statuses_approve_remove
                                )

                                else -> stringResource(
                                    R.string.sw_booking_order_statuses_remove
                                )
                            },
                            description = when (dataRemoveModal.second) {
                                // WAITING_APPROVE has its own description. APPROVED, AUTO_APPROVED
                                // and NORMAL share the approve description, and any other status
                                // or null falls to the decline description. For example, NORMAL
                                // gets the plain remove title together with the approve
                                // description.
                                BookingResponse.Status.WAITING_APPROVE -> stringResource(
                                    R.string.sw_booking_order_statuses_awaiting_remove_description
                                )

                                BookingResponse.Status.APPROVED,
                                BookingResponse.Status.AUTO_APPROVED,
                                BookingResponse.Status.NORMAL,
                                    -> stringResource(
                                    R.string.sw_booking_order_statuses_approve_remove_description
                                )

                                else -> stringResource(
                                    R.string.sw_booking_order_statuses_decline_remove_description
                                )
                            },
                            onDismissRequest = {
                                visibilityRemoveServiceModalDialog.value = false
                            },
                            onPositiveClick = {
                                onRemove(dataRemoveModal.first)
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a bottom-sheet confirmation with a title and description above two equal-width buttons.
 * The negative button and any outside dismissal both call onDismissRequest. The positive button
 * runs onPositiveClick and then onDismissRequest, so the action is sent before the sheet is
 * hidden.
 */
@Composable
private fun RemoveModalDialog(
    title: String,
    description: String,
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(end = 24.dp, bottom = 8.dp)) {
                Text(
                    text = title,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
                Spacer(8.dp)
                Text(
                    text = description,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyM,
                )
            }
            Spacer(16.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Both button labels come from the clear-all-services dialog string resources,
                // which this remove confirmation reuses.
                SolvatecButtons.Outline(
                    modifier = Modifier
                        .weight(1f),
                    text = stringResource(
                        id = R.string.sw_booking_clear_all_services_dialog_negative_action,
                    ),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onDismissRequest,
                )

                SolvatecButtons.Primary(
                    modifier = Modifier
                        .weight(1f),
                    text = stringResource(
                        id = R.string.sw_booking_clear_all_services_dialog_positive_action,
                    ),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = {
                        onPositiveClick.invoke()
                        onDismissRequest.invoke()
                    },
                )
            }
        }
    }
}

/**
 * Fills the available space with a circular loader centered inside 16.dp padding.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * Shows a centered error informer whose button calls onRetry. All three texts come from the core
 * presentation module's resources.
 */
@Composable
private fun FailureState(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecInformers.InternetError(
            title = stringResource(
                id = com.solvatec.core.presentation.R.string.loading_failed_title,
            ),
            text = stringResource(
                id = com.solvatec.core.presentation.R.string.loading_failed_description,
            ),
            buttonText = stringResource(
                id = com.solvatec.core.presentation.R.string.update,
            ),
            onButtonClick = onRetry,
        )
    }
}

/**
 * Shows either the booking info banner or an empty-trips message in a vertically scrollable
 * column.
 */
@Composable
private fun EmptyState(
    empty: OrderStatusesViewState.Empty,
    onCloseBookingInfoBannerClick: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        // The let block evaluates to Unit rather than null, so the elvis branch runs only when
        // bookingInfoBanner is null. A present banner therefore replaces the empty message instead
        // of sitting above it. The banner's action opens the travel chat, and its close icon sends
        // CloseBookingBanner.
        empty.bookingInfoBanner
            ?.let { banner ->
                SolvatecBanners.Banner(
                    title = banner.title,
                    text = banner.text,
                    iconFrame = painterResource(banner.icon),
                    actionText = banner.buttonText,
                    icon = painterResource(stg.design.components.R.drawable.close),
                    onActionClick = onOpenTravelChatClick,
                    onIconClick = onCloseBookingInfoBannerClick,
                )
            } ?: Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // The box takes the column's remaining height through weight(1f) and centers the empty
            // message in it.
            SolvatecInformers.EmptyMessage(
                icon = InformationIcon.EmptyMessage.NO_TRIP,
                title = stringResource(
                    id = R.string.sw_booking_order_empty_title,
                ),
                text = stringResource(
                    id = R.string.sw_booking_order_empty_description,
                ),
            )
        }
    }
}

/**
 * Lays out the loaded screen as one lazy list with 16.dp padding and 16.dp gaps between items.
 */
@Composable
private fun OrderStatusesState(
    loaded: OrderStatusesViewState.Loaded,
    onRemove: (Long, BookingResponse.Status?) -> Unit,
    onOrderDetails: (Long) -> Unit,
    onPayment: (Long) -> Unit,
    onCloseBookingInfoBannerClick: () -> Unit,
    onOpenTravelChatClick: () -> Unit,
) {
    LazyColumn(
        contentPadding = PaddingValues(all = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // When a banner is present, it is the first lazy item and scrolls away together with the
        // orders.
        loaded.bookingInfoBanner?.let { state ->
            item {
                OrderStatusesBannerItem(
                    state = state,
                    onOpenTravelChatClick = onOpenTravelChatClick,
                    onCloseBookingInfoBannerClick = onCloseBookingInfoBannerClick,
                )
            }
        }

        // Orders are keyed by id, so each item's state stays with its order when the list changes.
        // Ids must be unique, because a lazy list rejects duplicate keys. onRemove here is the
        // Main lambda that opens the confirmation sheet.
        items(
            items = loaded.orders,
            key = { it.id },
        ) { order ->
            OrderStatusItem(
                bookingInfo = order,
                onOrderDetails = onOrderDetails,
                onRemove = onRemove,
                onPayment = onPayment,
            )
        }
    }
}
