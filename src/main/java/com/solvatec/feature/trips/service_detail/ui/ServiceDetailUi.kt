/*
 * Renders the service detail screen from a store's view state and turns each user action into a
 * message dispatched back to that store. ServiceDetailUi collects the state and hands plain
 * callbacks to DetailsContent, which shows a loading, failure or content body according to the
 * state's viewState. The content body is a pull-to-refresh scrolling column holding an optional
 * cancellation notice, a card for the service type, a mini card of sections and an optional S7
 * notice. Below it sits a pinned bottom with either a plain sum or taxi price info. The top bar's
 * menu keeps its open flag locally; everything else is read from the store's state.
 */
package com.solvatec.feature.trips.service_detail.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.PreparingState
import com.solvatec.feature.trips.service_detail.store.FileAction
import com.solvatec.feature.trips.service_detail.store.ServiceDetailExternalMsg
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.store.buildAnnotatedLinkString
import com.solvatec.feature.trips.service_detail.ui.cards.TaxiPriceInfo

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import com.solvatec.feature.trips.service_detail.ui.cards.CustomCard
import com.solvatec.feature.trips.service_detail.ui.cards.AirAdditionalServiceCard
import com.solvatec.feature.trips.service_detail.ui.cards.MiceCard
import com.solvatec.feature.trips.service_detail.ui.cards.VipHallCard
import com.solvatec.feature.trips.service_detail.ui.cards.TransferCard
import com.solvatec.feature.trips.service_detail.ui.cards.TrainCard
import com.solvatec.feature.trips.service_detail.ui.cards.TaxiCard
import com.solvatec.feature.trips.service_detail.ui.cards.HotelCard
import com.solvatec.feature.trips.service_detail.ui.cards.AirCard
import com.solvatec.feature.trips.service_detail.ui.cards.AeroExpressCard
import com.solvatec.feature.trips.service_detail.store.toMiniDetail
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuWrapper
import stg.design.components.components.cards.MiniCardModel
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Entry point that binds the store to the stateless screen: each callback dispatches exactly one
 * message. Download and share both send GetVoucher and differ only in the FileAction they carry.
 */
@Composable
fun ServiceDetailUi(
    store: Store<ServiceDetailViewState, ServiceDetailExternalMsg>,
) {
    // collectAsState is called without an initial value, so store.state is a StateFlow; every
    // emission triggers recomposition and the delegate reads the latest value.
    val state by store.state.collectAsState()

    DetailsContent(
        state = state,
        onEmployee = {
            store.dispatch(ServiceDetailExternalMsg.OpenEmployees)
        },
        onReload = {
            store.dispatch(ServiceDetailExternalMsg.Reload)
        },
        onAnalytics = {
            store.dispatch(ServiceDetailExternalMsg.OpenAnalyticSelect)
        },
        onDetails = {
            store.dispatch(ServiceDetailExternalMsg.OpenDetails)
        },
        onRefresh = {
            store.dispatch(ServiceDetailExternalMsg.Refresh)
        },
        onClose = {
            store.dispatch(ServiceDetailExternalMsg.Close)
        },
        onVoucher = {
            store.dispatch(ServiceDetailExternalMsg.OpenTaxiTrips)
        },
        onDownload = {
            store.dispatch(ServiceDetailExternalMsg.GetVoucher(FileAction.DOWNLOAD))
        },
        onShare = {
            store.dispatch(ServiceDetailExternalMsg.GetVoucher(FileAction.SHARE))
        },
        onRefund = {
            store.dispatch(ServiceDetailExternalMsg.Refund)
        },
        onAddServiceAir = {
            store.dispatch(ServiceDetailExternalMsg.OnAddAirService)
        },
        onChange = {
            store.dispatch(ServiceDetailExternalMsg.OnChangeService)
        },
        onHotelMapScreen = {
            store.dispatch(ServiceDetailExternalMsg.OpenMapScreen)
        },
        onMap = {
            store.dispatch(ServiceDetailExternalMsg.OpenMap)
        },
        onInfo = {
            store.dispatch(ServiceDetailExternalMsg.OpenHotelInfo)
        },
        onOpenContext = {
            store.dispatch(ServiceDetailExternalMsg.OpenContext)
        },
        onInfoClick = {
            store.dispatch(ServiceDetailExternalMsg.OnInfoClick)
        },
        onCopyClick = {
            store.dispatch(ServiceDetailExternalMsg.OnCopy)
        }
    )

    // Keyed on Unit, so OnOpened is sent once each time this composable enters composition, not on
    // recomposition. The effect runs after the first composition is applied, so the first frame is
    // drawn from whatever state the store already holds.
    LaunchedEffect(Unit) {
        store.dispatch(ServiceDetailExternalMsg.OnOpened)
    }
}

/**
 * Stateless screen body that receives only state and lambdas, so it can be driven without a store.
 */
@Composable
internal fun DetailsContent(
    state: ServiceDetailViewState,
    onEmployee: () -> Unit,
    onReload: () -> Unit,
    onAnalytics: () -> Unit,
    onDetails: () -> Unit,
    onRefresh: () -> Unit,
    onClose: () -> Unit,
    onVoucher: () -> Unit,
    onDownload: () -> Unit,
    onShare: () -> Unit,
    onRefund: () -> Unit,
    onAddServiceAir: () -> Unit,
    onChange: () -> Unit,
    onHotelMapScreen: () -> Unit,
    onMap: () -> Unit,
    onInfo: () -> Unit,
    onOpenContext: () -> Unit,
    onInfoClick: () -> Unit,
    onCopyClick: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // The tap detector clears focus on any tap that reaches the scaffold, dropping focus from a
    // focused field when the user taps elsewhere.
    DesignSystemScaffold(
        modifier = Modifier.pointerInput(Unit) {
            detectTapGestures {
                focusManager.clearFocus()
            }
        },
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                modifier = Modifier,
                title = state.title,
                onClick = onClose,
                actions = {
                    serviceDetailTopBarActions(
                        state = state,
                        onOpenContext = onOpenContext,
                        onShare = onShare,
                        onDownload = onDownload,
                        onRefund = onRefund,
                        onAddServiceAir = onAddServiceAir,
                        onChange = onChange
                    )
                }
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
        content = { paddings ->
            Box(modifier = Modifier.padding(paddings)) {
                // Binding viewState to a local lets each branch smart-cast it, so the failure
                // branch can read its error and the content branch its fields.
                when (val viewState = state.viewState) {
                    is ServiceDetailViewState.ViewState.Loading -> {
                        PreparingState()
                    }

                    is ServiceDetailViewState.ViewState.Failure -> {
                        // The retry button sends Reload, a different message from the Refresh that
                        // pull-to-refresh sends on loaded content.
                        ErrorState(
                            error = viewState.error,
                            onUpdateState = onReload,
                        )
                    }

                    is ServiceDetailViewState.ViewState.ContentViewState -> {
                        // The type-specific card is passed as a composable slot, so MainContent
                        // places it inside its scrolling column while its callbacks stay wired
                        // here.
                        MainContent(
                            state = viewState,
                            onRefresh = onRefresh,
                            onAnalytics = onAnalytics,
                            onEmployee = onEmployee,
                            onDetails = onDetails,
                            onVoucher = onVoucher,
                            contextCard = {
                                serviceDetailContextCard(
                                    state = viewState,
                                    onInfoClick = onInfoClick,
                                    onCopyClick = onCopyClick,
                                    onInfo = onInfo,
                                    onMap = onMap,
                                    onHotelMapScreen = onHotelMapScreen
                                )
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Lays out the loaded screen as two stacked regions: a refreshable scrolling area and a fixed
 * bottom chosen by state.price.
 */
@Composable
private fun MainContent(
    state: ServiceDetailViewState.ViewState.ContentViewState,
    onRefresh: () -> Unit,
    onAnalytics: () -> Unit,
    onEmployee: () -> Unit,
    onDetails: () -> Unit,
    onVoucher: () -> Unit,
    contextCard: @Composable () -> Unit
) {
    // Remembered here so the scroll position survives recompositions while the content state stays
    // on screen.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the refresh area all the height left over after the divider and the
        // bottom block, which keeps the price pinned at the bottom. The indicator follows the
        // store's isRefreshing flag passed into the remembered state.
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier.weight(1f),
            state = rememberPullToRefreshState(state.isRefreshing),
            onRefresh = onRefresh
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // verticalScroll comes before padding, so the 16dp inset scrolls with the content
                // rather than staying fixed at the edges.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                        .padding(DesignSystemTheme.spaces.space16),
                    verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
                    horizontalAlignment = Alignment.Start
                ) {
                    // isCancelled is nullable text, not a flag: when it is present the text itself
                    // becomes the attention title; when it is null no informer is drawn.
                    state.isCancelled?.let { error ->
                        SolvatecInformers.Attention(
                            title = error,)
                    }
                    // Draws the service-type card, or nothing when the state holds no service
                    // data.
                    contextCard()
                    SolvatecCards.Primary(
                        values = PaddingValues(0.dp),
                        content = {
                            serviceItemContent(
                                item = state.item,
                                onDetails = onDetails,
                                onVoucher = onVoucher,
                                onAnalytics = onAnalytics,
                                onEmployee = onEmployee
                            )
                        }
                    )
                    // The S7 notice combines three string resources, the body, the link title and
                    // the URL, into one annotated text with a link.
                    if (state.showS7Attention) {
                        SolvatecInformers.Information(
                            leadingIcon = painterResource(id = stg.design.components.R.drawable.information),
                            text = buildAnnotatedLinkString(
                                text = stringResource(R.string.sw_trips_s7_solvatec),
                                linkText = stringResource(R.string.sw_trips_s7_link_title),
                                url = stringResource(R.string.sw_trips_s7_link)
                            )
                        )
                    }
                }
            }
        }
        // The divider sits outside the refresh area, so it stays fixed between the scrolling
        // content and the bottom block.
        SolvatecOthers.Divider()
        // The bottom variant decides the footer: Price shows a label and a preformatted price
        // string, and Taxi delegates to TaxiPriceInfo with its own fields.
        when (val bottom = state.price) {
            is ServiceDetailViewState.ViewState.ContentViewState.Bottom.Price -> {
                Column(
                    modifier = Modifier
                        .background(color = DesignSystemTheme.colors.surface.white)
                        .padding(DesignSystemTheme.spaces.space16),
                    verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) on the label takes the free width of the row, which pushes
                        // the price text to the right edge.
                        Text(
                            text = stringResource(R.string.sw_trips_sum),
                            modifier = Modifier.weight(1f),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL
                        )
                        Text(
                            text = bottom.price,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL
                        )
                    }
                }
            }

            is ServiceDetailViewState.ViewState.ContentViewState.Bottom.Taxi -> {
                // The taxi fields are renamed on the way in: amount becomes sum and spent becomes
                // description, while vat and tariff pass through unchanged.
                TaxiPriceInfo(
                    sum = bottom.amount,
                    description = bottom.spent,
                    vat = bottom.vat,
                    tariff = bottom.tariff,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = DesignSystemTheme.colors.surface.white)
                )
            }
        }
    }
}

/**
 * Top bar actions: the service menu, shown only when the state has menu values. Every menu action
 * closes the menu before running its callback; the menu button flips it before calling
 * onOpenContext.
 */
@Composable
private fun serviceDetailTopBarActions(
    state: ServiceDetailViewState,
    onOpenContext: () -> Unit,
    onShare: () -> Unit,
    onDownload: () -> Unit,
    onRefund: () -> Unit,
    onAddServiceAir: () -> Unit,
    onChange: () -> Unit,
) {
    // The open flag lives in composition, not in the store, so it resets whenever this composable
    // leaves composition. It is declared before the early return, so it stays allocated even while
    // the state has no menu values.
    var menuOpen by remember { mutableStateOf(false) }
    // A null contextMenuValues returns before the wrapper is called, so no menu button appears in
    // the top bar at all.
    val values = state.contextMenuValues ?: return
    // onOpen toggles the flag instead of setting it, so tapping the button while the menu is open
    // closes it, yet onOpenContext is still called on both the opening and the closing tap.
    ServiceContextMenuWrapper(
        values = values,
        expanded = menuOpen,
        onOpen = {
            menuOpen = !menuOpen
            onOpenContext()
        },
        onClose = { menuOpen = false },
        onShare = {
            menuOpen = false
            onShare()
        },
        onDownload = {
            menuOpen = false
            onDownload()
        },
        onRefund = {
            menuOpen = false
            onRefund()
        },
        onAddService = {
            menuOpen = false
            onAddServiceAir()
        },
        onChange = {
            menuOpen = false
            onChange()
        },
    )
}

/**
 * The detail card of the loaded service type. Only the hotel card gets the copy, info and map
 * callbacks; onInfoClick goes to the air card alone. Null data draws nothing.
 */
@Composable
private fun serviceDetailContextCard(
    state: ServiceDetailViewState.ViewState.ContentViewState,
    onInfoClick: () -> Unit,
    onCopyClick: () -> Unit,
    onInfo: () -> Unit,
    onMap: () -> Unit,
    onHotelMapScreen: () -> Unit,
) {
    // Dispatches on the runtime type of state.data; each branch passes only the callbacks that its
    // card accepts.
    when (val data = state.data) {
        is ServiceDetailViewState.ViewState.ServiceData.AeroExpressData -> AeroExpressCard(data)
        is ServiceDetailViewState.ViewState.ServiceData.AirData -> AirCard(data, onInfoClick)
        is ServiceDetailViewState.ViewState.ServiceData.HotelData -> HotelCard(data, onCopyClick, onInfo, onMap, onHotelMapScreen)
        is ServiceDetailViewState.ViewState.ServiceData.TaxiData -> TaxiCard(data)
        is ServiceDetailViewState.ViewState.ServiceData.TrainData -> TrainCard(data)
        is ServiceDetailViewState.ViewState.ServiceData.TransferData -> TransferCard(data)
        is ServiceDetailViewState.ViewState.ServiceData.VipHall -> VipHallCard(data)
        is ServiceDetailViewState.ViewState.ServiceData.MiceData -> MiceCard(data)
        is ServiceDetailViewState.ViewState.ServiceData.AirAdditionalData -> AirAdditionalServiceCard(data)
        is ServiceDetailViewState.ViewState.ServiceData.Custom -> CustomCard(data)
        null -> Unit
    }
}

/**
 * The mini card lists only the present sections, in a fixed order: trip details, voucher trips,
 * analytics, employees. Each section is bound to its own callback.
 */
@Composable
private fun serviceItemContent(
    item: ServiceDetailViewState.ViewState.ContentViewState.ServiceItem,
    onDetails: () -> Unit,
    onVoucher: () -> Unit,
    onAnalytics: () -> Unit,
    onEmployee: () -> Unit,
) {
    // The employees list goes to the mini card separately from the section items built by
    // listOfNotNull, so it is passed even when the employees section itself is null.
    SolvatecCards.Minicard(
        itemsList = MiniCardModel.ItemsList(
            listOfNotNull(
                item.tripDetails?.toMiniDetail(onDetails),
                item.tripsByVoucher?.toMiniDetail(onVoucher),
                item.analytics?.toMiniDetail(onAnalytics),
                item.employees?.toMiniDetail(onEmployee),
            )
        ),
        employees = item.employeesList,
    )
}

/**
 * The preview shows only the loading placeholder under the Russian locale, so it needs neither a
 * store nor sample state.
 */
@Preview(locale = "ru")
@Composable
private fun MainPreview() {
    SolvatecTheme {
        PreparingState()
    }
}
