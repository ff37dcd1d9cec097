/*
 * Renders the booking main screen. MainUi collects the component's state, turns clear-all
 * confirmations into ClearAllServices messages and sends a screen-opened analytics message. Main
 * builds a top bar with an optional clear-all action and tabs. Below it shows either a pager or a
 * single page, using the cart and orderStatuses slots that the caller supplies. The clear-all
 * action only opens a confirmation bottom sheet, and the message is sent from that sheet's
 * positive button. Main keeps the dialog flag, pager state and coroutine scope in its own
 * composition.
 */
package com.solvatec.feature.booking.main.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.launch

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.common.BookingAnalytics
import com.solvatec.feature.booking.main.feature.MainExternalMsg
import com.solvatec.feature.booking.main.feature.MainExternalMsg.ClearAllServices
import com.solvatec.feature.booking.main.feature.MainViewState
import com.solvatec.feature.booking.main.feature.Page
import com.solvatec.feature.booking.main.feature.Page.Cart
import com.solvatec.feature.booking.main.feature.Page.OrderStatuses

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.navigations.TopTitleActionItem
import stg.design.components.components.tabs.SolvatecTabs
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun MainUi(
    component: BookingFeatureApi.Main,
    cart: @Composable () -> Unit,
    orderStatuses: @Composable () -> Unit,
) {
    // collectAsState recomposes this function on each new emission, and Main gets a plain snapshot
    // through state.value.
    val state = component.state.collectAsState()

    Main(
        state = state.value,
        onClearAllClick = { component.dispatch(ClearAllServices) },
        cart = cart,
        orderStatuses = orderStatuses,
    )

    // Because it is keyed on Unit, this runs once each time MainUi enters composition, not on
    // every recomposition, so recomposing from state changes does not resend the analytics
    // message.
    LaunchedEffect(Unit) {
        component.dispatch(MainExternalMsg.SendAnalytics(BookingAnalytics.Main.Opened))
    }
}

@Composable
private fun Main(
    state: MainViewState,
    onClearAllClick: () -> Unit,
    cart: @Composable () -> Unit,
    orderStatuses: @Composable () -> Unit,
) {
    // This uses remember, not rememberSaveable, so an open dialog is not restored after a
    // configuration change.
    var visibilityClearAllServicesDialog by remember { mutableStateOf(false) }

    // The scope is bound to this composition and lets a plain click callback run the suspending
    // pager scroll.
    val coroutineScope = rememberCoroutineScope()

    // pageCount counts every Page entry, not state.pages, and each index is resolved with
    // Page.find. initialPage is only read when the state is first created, which is why the effect
    // below is needed.
    val pagerState = rememberPagerState(
        initialPage = state.indexInitialPage,
        pageCount = { Page.entries.size }
    )

    // This re-runs whenever indexInitialPage changes and animates the existing pager to the new
    // index. On the first composition it targets the page the pager already starts on.
    LaunchedEffect(state.indexInitialPage) {
        pagerState.animateScrollToPage(page = state.indexInitialPage)
    }

    DesignSystemScaffold(
        topBar = {
            val title = stringResource(R.string.sw_booking_main_navigation_title)
            val clearAllServiceItem = TopTitleActionItem.Text(
                text = stringResource(R.string.sw_booking_clear_all_action),
            ) {
                // This only shows the confirmation. Nothing is dispatched until the sheet's
                // positive button is pressed.
                visibilityClearAllServicesDialog = true
            }

            SolvatecTopBars.Large(
                title = title,
                actions = listOfNotNull(
                    if (state.isClearAllAvailable) clearAllServiceItem else null,
                ),
                content = {
                    if (state.pages.size > 1) {
                        // Labels come from the first element of each pages pair. A tapped index
                        // goes straight to the pager, so tab i shows Page.find(i). Because
                        // selectedTabIndex reads currentPage, swiping also moves the highlighted
                        // tab.
                        SolvatecTabs.Primary(
                            tabItems = state.pages.map { (title, _) -> title },
                            selectedTabIndex = pagerState.currentPage,
                            onTabClick = { page ->
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(page)
                                }
                            },
                        )
                    }
                },
            )
        },
        content = {
            if (state.pages.size > 1) {
                // The pager and tabs appear only when there is more than one page. The content for
                // each index comes from Page.find, not from the order of state.pages.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.padding(paddingValues = it),
                ) { page ->
                    when (Page.find(index = page)) {
                        Cart -> cart()
                        OrderStatuses -> orderStatuses()
                    }
                }
            } else if (state.pages.size == 1) {
                // With exactly one page, that page's type (the second element of the pair) is
                // shown directly, with no pager or tabs. With an empty list, no page content is
                // rendered.
                when (state.pages.first().second) {
                    Cart -> cart()
                    OrderStatuses -> orderStatuses()
                }
            }

            if (visibilityClearAllServicesDialog) {
                // Confirming passes onClearAllClick through, and the sheet then closes itself by
                // resetting the flag through onDismissRequest.
                ClearAllServicesModalDialog(
                    onDismissRequest = { visibilityClearAllServicesDialog = false },
                    onPositiveClick = onClearAllClick,
                )
            }
        }
    )
}

@Composable
private fun ClearAllServicesModalDialog(
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    // The same dismiss callback closes the sheet on an outside dismissal and on the negative
    // button.
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismissRequest) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.sw_booking_clear_all_services_dialog_title),
                style = DesignSystemTheme.typography.titleXS,
            )

            Text(
                text = stringResource(R.string.sw_booking_clear_all_services_dialog_description),
                style = DesignSystemTheme.typography.bodyM,
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SolvatecButtons.Outline(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.sw_booking_clear_all_services_dialog_negative_action),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onDismissRequest,
                )

                // The clear action runs first, then the sheet is hidden, so one tap both
                // dispatches and closes.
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

@Preview
@Composable
private fun MainPreview() {
    // Two pages and an available clear-all make the preview show the tabs, the pager and the
    // action, all with empty slots.
    val state = MainViewState(
        isClearAllAvailable = true,
        pages = listOf(
            "Корзина" to Cart,
            "Статусы заказов" to OrderStatuses,
        ),
        indexInitialPage = 0,
    )

    SolvatecTheme {
        Main(
            state = state,
            onClearAllClick = {},
            cart = {},
            orderStatuses = {},
        )
    }
}
