/*
 * Renders the air ticket screen from a store's state and turns user actions into TicketExternalMsg
 * dispatches back to that store. AirTicketUI collects the store state and passes it down to
 * AirView, the scrolling ticket body. A local flag opens TariffView in a dialog, and a modal sheet
 * shows the indirect-route notice when a segment asks for information. TariffView holds the
 * selected fare id in a MutableState that it shares with its dialog contents. Its cart button
 * checks for transfer segments first, then for a travel-policy ban on the chosen fare, and only
 * then hands the fare id to the cart. Analytics events go through the same dispatch call: one when
 * the screen opens, one when a tariff is selected and one when the sheet is confirmed.
 */
package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.ticket.feature.TicketExternalMsg
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import stg.design.theme.DesignSystemScaffold
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subTitle3
import com.solvatec.core.design_system.common.h4
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconToggleButton
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import com.solvatec.core.design_system.common.body2
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecSwitch
import com.solvatec.core.design_system.common.tertiary

// Ticket screen: hosts the ticket content inside a modal bottom sheet and wires its actions to the store.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AirTicketUI(
    component: Store<TicketViewState, TicketExternalMsg>,
) {
    // collectAsState subscribes to the store's state flow, so every new TicketViewState recomposes
    // this screen. The lambdas below read state.value when they run, so they see the latest state
    // and not the state from when they were created.
    val state = component.state.collectAsState()
    // The sheet starts Hidden. In this code show() is called only from onInformationShow and
    // hide() only from the sheet's onConfirm. Swipes and scrim taps are handled by the sheet state
    // itself.
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // show() and hide() are suspend functions that animate the sheet, so they must run in a
    // coroutine. This scope belongs to the composition, and its jobs are cancelled when
    // AirTicketUI leaves.
    val scope = rememberCoroutineScope()
    // Converts the screen height from dp to pixels because the slide offset lambdas expect pixels.
    // For example, 800 dp at a density of 2.625 gives 2100 px, which places the start and end of
    // the slide a full screen height away.
    val screenHeight = with(LocalDensity.current) {
        LocalConfiguration.current.screenHeightDp.dp.roundToPx()
    }
    // The tariff dialog is shown while this is true. It becomes true on tariff selection and
    // returns to false on dialog dismissal. remember keeps it across recompositions, but not
    // across a configuration change.
    var showAnim by remember { mutableStateOf(false) }

    // The body is drawn under the sheet, and the sheet slides over it with 12 dp rounded top
    // corners. Its content is IndirectRouteContent with the default showSuccess value.
    ModalBottomSheetLayout(
        sheetContent = {
            IndirectRouteContent(
                onClose = { },
                onConfirm = {
                    component.dispatch(TicketExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Ticket.Close))
                    scope.launch { bottomSheetState.hide() }
                })
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    ) {
        // Box stacks its children in declaration order: AirView at the bottom, then the tariff
        // dialog and the animated layer on top, all aligned to the top centre.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // Back dispatches Close to the store. Selecting a tariff first raises showAnim and
            // then reports the TicketRate analytic event. An information request opens the modal
            // sheet from the coroutine scope.
            AirView(
                viewState = state.value,
                onClose = { component.dispatch(TicketExternalMsg.Close) },
                onSelectTariff = {
                    showAnim = true
                    component.dispatch(
                        TicketExternalMsg.ProcessAnalyticEvent(
                            AirAnalyticEvent.Ticket.TicketRate,
                        ),
                    )
                },
                onInformationShow = {
                    scope.launch { bottomSheetState.show() }
                })
            // The dialog is composed only while showAnim is true. onDismissRequest clears the
            // flag, which removes the dialog and starts the exit slide below. TariffView passes
            // the chosen fare id string to onToCart, and that id becomes the OutputToCart message.
            if (showAnim) {
                BottomSheetDialog(
                    bottomSheetType = BottomSheetType.WRAP,
                    onDismissRequest = { showAnim = false },
                    shape = RoundedCornerShape(0.dp),
                    padding = PaddingValues(0.dp),
                    content = {
                        TariffView(
                            state = state.value,
                            onClose = { onDismiss() },
                            onToCart = { component.dispatch(TicketExternalMsg.OutputToCart(it)) },
                        )
                    },
                )
            }
            // Follows showAnim. Entry slides up from screenHeight pixels below, over 300 ms after
            // a 150 ms delay (tween takes duration first and delay second). Exit slides back down
            // over 300 ms with no delay.
            AnimatedVisibility(
                visible = showAnim,
                enter = slideInVertically(tween(300, 150)) { screenHeight },
                exit = slideOutVertically(tween(300, 0)) { screenHeight },
                content = { },
            )
        }
    }
    // LaunchedEffect keyed on Unit runs once each time AirTicketUI enters composition, not on
    // recomposition. So Opened is dispatched once per appearance of the screen, and again only if
    // the screen leaves and returns.
    LaunchedEffect(Unit) {
        component.dispatch(TicketExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Ticket.Opened))
    }
}

/**
 * Draws the stateless ticket body. A top bar holds the back target, a lazy list holds the title
 * and the trips, and a footer that does not scroll shows the price and the select button. All
 * actions are forwarded through the three callbacks.
 */
@Composable
internal fun AirView(
    viewState: TicketViewState,
    onClose: () -> Unit,
    onSelectTariff: () -> Unit,
    onInformationShow: () -> Unit,
) {
    DesignSystemScaffold {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            Column {
                // A 1 dp elevation separates the bar from the scrolling list under it. The bar's
                // only content is the clickable back box.
                TopAppBar(
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = SolvatecTheme.colors.background.secondary,
                    elevation = 1.dp,
                ) {
                    // back button
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(24.dp)
                            .clickable(onClick = onClose),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Icon(
                            painterResource(R.drawable.arrow_back),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                // weight(1f, false) lets the list take only the height it needs, up to the space
                // left over. The footer column after it therefore stays on screen. With fill set
                // to true, a short list would still stretch to push the footer to the bottom.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f, false)
                        .fillMaxSize()
                ) {
                    // The title is the first lazy item, so it scrolls away together with the trips
                    // instead of staying pinned.
                    item {
                        TicketItemUI(viewState)
                    }

                    // Each trip becomes one lazy item with no key, so item identity follows
                    // position in the list. ItemContentLambda gets a single-element list, the
                    // outer Column scope and onInformationShow. Its returned function is then
                    // invoked with the item scope and 0.
                    items(viewState.trips) { trip ->
                        ItemContentLambda(listOf(trip), this@Column, onInformationShow)(this, 0)
                    }
                } // LazyColumn

                // This footer sits outside the LazyColumn, so the price and button stay visible
                // while the trips scroll. A 1 dp stroke divider separates it from the list.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                ) {
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp
                    )
                    // The outer row puts the price label on the left. The inner row fills the rest
                    // of the width and uses End arrangement, so the optional icon and the price
                    // sit at the right edge.
                    Row(modifier = Modifier.padding(8.dp)) {
                        Row {
                            Text(
                                text = stringResource(R.string.air_filter_price),
                                style = SolvatecTheme.typography.h5,
                                color = SolvatecTheme.colors.text.primary
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Both flags must be true. For example, travelPolicyApply = true with
                            // travelPolicyBan = false shows no icon and leaves the price in the
                            // primary colour. The same condition picks the accent colour for the
                            // price below.
                            if (viewState.travelPolicyApply && viewState.travelPolicyBan) {
                                Icon(
                                    painterResource(id = R.drawable.attention_travel_policy_02),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent,
                                )
                            }
                            Spacer(4.dp)
                            Text(
                                text = viewState.price,
                                style = SolvatecTheme.typography.h3,
                                color = if (viewState.travelPolicyApply && viewState.travelPolicyBan) {
                                    SolvatecTheme.colors.text.accent
                                } else {
                                    SolvatecTheme.colors.text.primary
                                }
                            )
                        }
                    }
                    // The button calls onSelectTariff directly. In AirTicketUI that opens the
                    // tariff dialog and reports the selection event.
                    SolvatecUnelevatedButton(
                        onClick = onSelectTariff,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(text = stringResource(R.string.select))
                    }
                } // Container
            }
        } // Screen
    }
}

// Draws one flight segment: the airline and aircraft, the departure and arrival times,
// cities and airports, and the airline logo.
@Composable
internal fun AirSegmentView(segment: TicketViewState.Trip.Route.Segment) {
    // Each segment is a bordered card with a 1 dp stroke and no elevation. The 4 dp vertical
    // padding keeps neighbouring segment cards apart.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp),
        shape = solvatecShapes.medium,
        border = BorderStroke(1.dp, SolvatecTheme.colors.stroke),
        elevation = 0.dp,
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
            ) {
                // The row is bottom-aligned, so the larger airline code and the smaller aircraft
                // name line up at their lower edges. The code's own 16 dp padding provides the
                // gap, so the aircraft name only adds vertical padding.
                Text(
                    text = segment.airlineCode,
                    style = SolvatecTheme.typography.h6,
                    modifier = Modifier.padding(16.dp),
                )

                // aircraftName is nullable. When it is null, the header shows the airline code
                // alone and composes no empty Text.
                segment.aircraftName?.let {
                    Text(
                        text = it,
                        style = SolvatecTheme.typography.subTitle3,
                        modifier = Modifier.padding(vertical = 16.dp),
                    )
                }
            }

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )

            Column(
                modifier = Modifier.padding(16.dp),
            ) {
                // The departure row has a 20 dp icon, a 20 dp gap, then two columns weighted 2 to
                // 5 around a 10 dp gap. For example, a 330 dp row leaves 280 dp after the fixed 50
                // dp, giving 80 dp for time and date and 200 dp for city and airport.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_up),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )

                    Spacer(modifier = Modifier.width(20.dp))

                    Column(
                        modifier = Modifier.weight(2f),
                    ) {
                        Text(
                            text = segment.departureTime,
                            style = SolvatecTheme.typography.h6,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = segment.departureDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary,
                        )
                    }

                    Spacer(modifier = Modifier.width(10.dp))

                    Column(
                        modifier = Modifier.weight(5f),
                    ) {
                        Text(
                            text = segment.departureCity,
                            style = SolvatecTheme.typography.h6,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        // The departure airport turns to the accent colour when
                        // replaceDepartureAirport is true. Otherwise it uses the secondary colour
                        // like the date.
                        Text(
                            text = segment.departureAirport,
                            style = SolvatecTheme.typography.body,
                            color = if (segment.replaceDepartureAirport) {
                                SolvatecTheme.colors.text.accent
                            } else {
                                SolvatecTheme.colors.text.secondary
                            },
                        )
                    }
                }

                // A 20 dp gap separates the departure row from the arrival row.
                Spacer(modifier = Modifier.height(20.dp))

                // The arrival row uses the same icon size, gaps and 2 to 5 weights as the
                // departure row, so the two rows' columns line up vertically.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_down),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )

                    Spacer(modifier = Modifier.width(20.dp))

                    Column(
                        modifier = Modifier.weight(2f),
                    ) {
                        Text(
                            text = segment.arrivalTime,
                            style = SolvatecTheme.typography.h6,
                            color = SolvatecTheme.colors.text.primary,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        Text(
                            text = segment.arrivalDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary,
                        )
                    }

                    Spacer(modifier = Modifier.width(10.dp))

                    Column(
                        modifier = Modifier.weight(5f),
                    ) {
                        Text(
                            text = segment.arrivalCity,
                            style = SolvatecTheme.typography.h6,
                            color = SolvatecTheme.colors.text.primary,
                        )

                        Spacer(modifier = Modifier.height(10.dp))

                        // This uses the same colour rule as the departure airport, driven by
                        // replaceArrivalAirport.
                        Text(
                            text = segment.arrivalAirport,
                            style = SolvatecTheme.typography.body,
                            color = if (segment.replaceArrivalAirport) {
                                SolvatecTheme.colors.text.accent
                            } else {
                                SolvatecTheme.colors.text.secondary
                            },
                        )
                    }
                }
            }

            // A divider closes the time block before the footer row with the logo.
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )

            Row(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Coil loads airlineLogo asynchronously, fitted inside 35 dp. airline404 is shown
                // both as the placeholder during loading and as the error image when loading
                // fails. crossfade blends the placeholder into the loaded image.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(segment.airlineLogo)
                        .crossfade(true)
                        .placeholder(R.drawable.airline404)
                        .error(R.drawable.airline404)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.size(35.dp),
                    contentScale = ContentScale.Fit,
                )

                // The column takes the rest of the row and aligns its content to the end, so the
                // airline name sits at the right edge, opposite the logo.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.End,
                ) {
                    Text(
                        text = segment.airlineName,
                        style = SolvatecTheme.typography.h6,
                    )
                }
            }
        }
    }
}

// Draws one transfer segment inside a bordered surface: the connection label, the change
// duration, and either an attention row or the connecting airport and city.
@Composable
internal fun AirTransferView(
    segment: TicketViewState.Trip.Route.Segment,
) = Surface(
    modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp, vertical = 20.dp),
    shape = solvatecShapes.medium,
    border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
) {
    // The function body is the Surface call itself, so the composable returns whatever Surface
    // returns. The 2 dp border and 20 dp vertical padding make the transfer card stand apart from
    // the 1 dp segment cards around it.
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            // The label sits on the left. The duration row fills the remaining width and uses End
            // arrangement to push the change duration to the right edge.
            Row {
                Row {
                    Text(
                        text = stringResource(R.string.air_filter_connection),
                        style = SolvatecTheme.typography.h4
                    )
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    Text(
                        text = segment.changeDuration,
                        style = SolvatecTheme.typography.h4
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
         // When replaceArrivalAirport is true, an accent attention icon and message replace the
         // airport line. Otherwise the airport and city are joined with a comma and space, for
         // example "Airport A, City B".
         if (segment.replaceArrivalAirport) {
             Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                 Icon(
                     painter = painterResource(R.drawable.attention_travel_policy_02),
                     contentDescription = "",
                     tint = SolvatecTheme.colors.accent
                 )
                 Spacer(8.dp)
                 Text(
                     text = stringResource(R.string.air_attetion_changing),
                     color = SolvatecTheme.colors.text.accent,
                     style = SolvatecTheme.typography.h6,
                 )
             }
         } else {
             Text(
                 text = segment.connectionAirport + ", " + segment.connectionCity,
                 color = SolvatecTheme.colors.text.secondary,
                 style = SolvatecTheme.typography.body
             )
         }
        }
    }
}

// Tariff screen of the ticket flow: a scaffold with a top bar,
// a scrollable list of selectable fares with their conditions, and a button that
// either opens a bottom sheet or continues to the cart.
@Composable
private fun TariffView(
    state: TicketViewState,
    onClose: () -> Unit,
    onToCart: (String) -> Unit
) {
    // Controls the indirect-route dialog. The cart button sets it when any segment is a transfer,
    // and the dialog's dismiss clears it.
    var indirectRouteContent by remember { mutableStateOf(false) }
    // The MutableState object is kept, and not only the delegate, so the same holder can be passed
    // to IndirectRouteDialogContent. The delegate on the next line reads and writes that same
    // state.
    val travelPolicyWarningState = remember { mutableStateOf(false) }
    var travelPolicyWarning by travelPolicyWarningState
    // The initial selection comes from state.fareId once. remember has no key, so later changes to
    // state.fareId do not reset a selection the user made while TariffView stays composed. The
    // holder is shared with both dialog contents.
    val fareIdState = remember { mutableStateOf(state.fareId) }
    var fareId by fareIdState
    val scroll = rememberScrollState()

    // The top bar's back button calls onClose. The body is a Box, so the conditional dialogs are
    // declared alongside the fare column.
    DesignSystemScaffold(topBar = { TariffTopBar(onClick = onClose) }) {
        Box(Modifier.fillMaxSize()) {
            // Each dialog is composed only while its flag is true, and each clears its own flag on
            // dismiss. One press of the cart button sets at most one of the two flags.
            if (indirectRouteContent) {
                BottomSheetDialog(
                    bottomSheetType = BottomSheetType.WRAP,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    padding = PaddingValues(0.dp),
                    onDismissRequest = { indirectRouteContent = false }
                ) {
                    // IndirectRouteDialogContent receives the state, the cart callback and both
                    // shared holders. The function it returns is invoked with the dialog's content
                    // scope.
                    IndirectRouteDialogContent(state, onToCart, travelPolicyWarningState, fareIdState)(this)
                }
            }

            if (travelPolicyWarning) {
                BottomSheetDialog(
                    bottomSheetType = BottomSheetType.WRAP,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    padding = PaddingValues(0.dp),
                    onDismissRequest = { travelPolicyWarning = false }
                ) {
                    // This call receives the fare holder but not the warning flag. Its returned
                    // function is invoked with the dialog scope, the same way as the
                    // indirect-route content.
                    TravelPolicyWarningDialogContent(state, onToCart, fareIdState)(this)
                }
            }

            Column(modifier = Modifier.fillMaxSize()) {
                // verticalScroll together with weight(1f, false) makes the fare list scroll inside
                // the space left above the cart button row. The button therefore stays visible
                // however many fares there are.
                Column(
                    modifier = Modifier
                        .verticalScroll(scroll)
                        .weight(1f, false)
                        .fillMaxSize()
                ) {
                    // The whole fare block is clickable and sets fareId to this fare. Tapping
                    // anywhere on a fare selects it, just like tapping its toggle.
                    state.fares.forEach { fare ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 10.dp)
                                .clickable { fareId = fare.id }
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Checked means this fare's id equals the selected id.
                                // onCheckedChange ignores the new value and always selects this
                                // fare, so tapping a selected fare keeps it selected. Exactly one
                                // fare id stays chosen.
                                IconToggleButton(
                                    checked = fare.id == fareId,
                                    onCheckedChange = { fareId = fare.id },
                                    modifier = Modifier.size(12.dp)
                                ) {
                                    FareToggleIcon(fare, fareId)
                                }
                                Spacer(modifier = Modifier.width(20.dp))
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // weight(1f, false) lets a long fare name wrap within the
                                    // width the price does not use. The price row keeps its
                                    // natural width and is not squeezed.
                                    Row(modifier = Modifier.weight(1f, false)) {
                                        Text(
                                            text = fare.name,
                                            color = SolvatecTheme.colors.text.primary,
                                            style = SolvatecTheme.typography.h5,
                                            modifier = Modifier.fillMaxWidth()
                                        )
                                    }
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // This follows the same two-flag rule as the ticket price,
                                        // but with the fare's own travelPolicy.apply combined with
                                        // the screen-wide travelPolicyBan.
                                        if (fare.travelPolicy.apply && state.travelPolicyBan) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.attention_travel_policy_02),
                                                tint = SolvatecTheme.colors.accent,
                                                contentDescription = null
                                            )
                                        }
                                        Spacer(4.dp)
                                        Text(
                                            text = fare.price,
                                            color = if (fare.travelPolicy.apply && state.travelPolicyBan) {
                                                SolvatecTheme.colors.text.accent
                                            } else {
                                                SolvatecTheme.colors.text.primary
                                            },
                                            style = SolvatecTheme.typography.h4
                                        )
                                    }
                                }
                            }
                            Column(modifier = Modifier.padding(horizontal = 32.dp, vertical = 12.dp)) {
                                // Each condition line is composed only when its text is not blank.
                                // An empty or whitespace-only value adds neither a Text nor the 2
                                // dp spacer after it.
                                if (fare.baggage.isNotBlank()) {
                                    Text(
                                        text = fare.baggage,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                if (fare.carryon.isNotBlank()) {
                                    Text(
                                        text = fare.carryon,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                // ticketRefundable and ticketChangeable are iterated, and each
                                // non-blank entry becomes its own line. An empty collection adds
                                // nothing.
                                fare.ticketRefundable.forEach {
                                    if (it.isNotBlank()) {
                                        Text(
                                            text = it,
                                            color = SolvatecTheme.colors.text.secondary,
                                            style = SolvatecTheme.typography.body2
                                        )
                                        Spacer(2.dp)
                                    }
                                }
                                fare.ticketChangeable.forEach {
                                    if (it.isNotBlank()) {
                                        // Only ticketChangeable entries are parsed with
                                        // AnnotatedString.fromHtml, so their markup becomes styled
                                        // text. The other fields are shown as plain strings, and
                                        // any tags in them would appear literally.
                                        Text(
                                            text = AnnotatedString.fromHtml(it),
                                            color = SolvatecTheme.colors.text.secondary,
                                            style = SolvatecTheme.typography.body2
                                        )
                                        Spacer(2.dp)
                                    }
                                }
                                if (fare.canRegistrationSeat.isNotBlank()) {
                                    Text(
                                        text = fare.canRegistrationSeat,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                }
                                if (fare.ticketRefundableAfterDeparture.isNotBlank()) {
                                    Text(
                                        text = fare.ticketRefundableAfterDeparture,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                if (fare.ticketChangeableAfterDeparture.isNotBlank()) {
                                    Text(
                                        text = fare.ticketChangeableAfterDeparture,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                                if (fare.airlineBonusInformation.isNotBlank()) {
                                    Text(
                                        text = fare.airlineBonusInformation,
                                        color = SolvatecTheme.colors.text.secondary,
                                        style = SolvatecTheme.typography.body2
                                    )
                                    Spacer(2.dp)
                                }
                            }
                        }
                        // Draws a divider after each fare except the last. With three fares,
                        // indices 0 and 1 are less than lastIndex 2 and get a divider, while index
                        // 2 does not.
                        if (state.fares.indexOf(fare) < state.fares.lastIndex) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 52.dp, end = 20.dp, bottom = 14.dp)
                                    .height(1.dp),
                                color = SolvatecTheme.colors.stroke,
                                thickness = 1.dp
                            )
                        }
                    }
                }
                Row(modifier = Modifier.padding(8.dp)) {
                    // The checks run in a fixed order. A transfer anywhere opens the
                    // indirect-route dialog whatever fare is chosen. Failing that, a banned policy
                    // fare opens the warning, and only otherwise is the fare id sent to the cart.
                    SolvatecUnelevatedButton(onClick = {
                        if (state.trips.any { it.routes.any { it.segments.any { it.transferSegment } } }) {
                            indirectRouteContent = true
                        } else {
                            // find returns null when no fare carries the selected id. The safe
                            // calls then make the comparison false, so onToCart receives fareId
                            // unchanged. For example, apply = true with travelPolicyBan = false
                            // also goes straight to the cart.
                            val currentFare = state.fares.find { it.id == fareId }
                            if (currentFare?.travelPolicy?.apply == true && state.travelPolicyBan) {
                                travelPolicyWarning = true
                            } else {
                                onToCart(fareId)
                            }
                        }
                    }, modifier = Modifier.fillMaxWidth()) {
                        Text(text = stringResource(R.string.air_to_cart))
                    }
                }
            }
        }
    }
}

/**
 * Picks the checked or unchecked box drawable by comparing the fare's id with the selected id.
 * Color.Unspecified keeps the drawable's own colours instead of tinting it.
 */
@Composable
private fun FareToggleIcon(fare: TicketViewState.Fare, fareId: String) {
    when (fare.id) {
        fareId -> {
            Icon(
                painter = painterResource(id = R.drawable.ic_checkbox_on_light_mode_02),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }

        else -> {
            Icon(
                painter = painterResource(id = R.drawable.ic_checkbox_off_light_mode_02),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Returns the holder's current string. A read of value made during composition registers the
 * caller to recompose when that value changes.
 */
internal fun tariffViewText(state: MutableState<String>): String {
    return state.value
}

// Top bar of the tariff view: back button, title and a trailing spacer
@Composable
private fun TariffTopBar(
    onClick: () -> Unit
) {
    // The weights 1, 6 and 1 split the bar width into eighths. For example, a 360 dp bar gives 45
    // dp to the back button, 270 dp to the title and 45 dp to the trailing spacer, which balances
    // the title area.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            IconButton(
                onClick = onClick
            ) {
                Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
            }
        }
        Row(
            modifier = Modifier.weight(6f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ProvideTextStyle(MaterialTheme.typography.h6) {
                Text(stringResource(R.string.ticket_tariff_text))
            }
        }
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Shows the indirect-route notice as fixed text. Only when showSuccess is true does it add the
 * consent switch and the cancel and confirm buttons. isSwitchChecked is local, starts false, and
 * resets whenever this content leaves composition.
 */
@Composable
internal fun IndirectRouteContent(
        showSuccess: Boolean = false,
        onConfirm: () -> Unit,
        onClose: () -> Unit
) {
    var isSwitchChecked by remember { mutableStateOf(false) }
    Box(
            modifier = Modifier.wrapContentSize().padding(12.dp),
            contentAlignment = Alignment.TopStart
    ) {
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            Row(
                    modifier = Modifier.fillMaxWidth().padding(2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
            ) {
                // A short 36 dp bar sits at the top centre, and tapping it calls onClose.
                Divider(
                        modifier =
                                Modifier.width(36.dp).height(4.dp).clickable(onClick = onClose),
                        color = SolvatecTheme.colors.tertiary,
                        thickness = 1.dp,
                        startIndent = 0.dp
                )
            }
            Spacer(8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
            )

            Spacer(8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_description1),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.body,
                    textAlign = TextAlign.Justify
            )
            Spacer(8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_description2),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.body,
                    textAlign = TextAlign.Justify
            )
            // The three bullet rows are indented 8 dp. Each pairs a 4 dp circle icon with a
            // justified text line.
            Column(
                    modifier = Modifier.padding(start = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
            ) {
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painter = painterResource(R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                    )
                    Spacer(8.dp)
                    Text(
                            text = stringResource(R.string.air_indirect_route_description3),
                            modifier = Modifier.fillMaxWidth(),
                            style = SolvatecTheme.typography.body,
                            textAlign = TextAlign.Justify
                    )
                }
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painter = painterResource(R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                    )
                    Spacer(8.dp)
                    Text(
                            text = stringResource(R.string.air_indirect_route_description4),
                            modifier = Modifier.fillMaxWidth(),
                            style = SolvatecTheme.typography.body,
                            textAlign = TextAlign.Justify
                    )
                }
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painter = painterResource(R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                    )
                    Spacer(8.dp)
                    Text(
                            text = stringResource(R.string.air_indirect_route_description5),
                            modifier = Modifier.fillMaxWidth(),
                            style = SolvatecTheme.typography.body,
                            textAlign = TextAlign.Justify
                    )
                }
            }

            Spacer(8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_description6),
                    modifier = Modifier.fillMaxWidth(),
                    style = SolvatecTheme.typography.body,
                    textAlign = TextAlign.Justify
            )
            // The switch row and the button row are composed only when showSuccess is true.
            // Otherwise the content ends after the last description text.
            if (showSuccess) {
                Spacer(20.dp)
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                            text = stringResource(R.string.air_indirect_route_success),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                    )
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                    ) { SolvatecSwitch(checked = isSwitchChecked, onSelectEnable = { isSwitchChecked = it }) }
                }

                Spacer(20.dp)
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                ) {
                    // Cancel calls onClose only. Confirm calls onConfirm and then onClose, so the
                    // confirm action runs before the close action.
                    SolvatecOutlinedButton(
                            onClick = onClose,
                            modifier = Modifier.weight(1f),
                            content = { Text(text = stringResource(R.string.air_indirect_route_cancel)) }
                    )
                    // A 10 dp gap separates the two buttons, which share the width equally through
                    // weight(1f).
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(10.dp))
                    // Confirm is enabled only after the switch is turned on
                    SolvatecUnelevatedButton(
                            onClick = {
                                onConfirm()
                                onClose()
                            },
                            modifier = Modifier.weight(1f),
                            enabled = isSwitchChecked,
                            content = { Text(text = stringResource(R.string.air_indirect_route_confirm)) }
                    )
                }
            }
        }
    }
}

// Travel policy warning: a boxed column with a clickable handle, the warning title,
// the message and the two action buttons.
@Composable
internal fun TravelPolicyWarning(
    message: String,
    onClose: () -> Unit,
    onConfirm: () -> Unit
) {
    // Every way out calls onConfirm. The handle bar and the go-back button call only onConfirm,
    // while continue calls onClose first and then onConfirm. So onClose runs only on the continue
    // path.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Divider(
                    modifier = Modifier
                        .width(36.dp)
                        .height(4.dp)
                        .clickable { onConfirm() },
                    thickness = 1.dp,
                    color = SolvatecTheme.colors.tertiary
                )
            }
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.air_indirect_route_travel_policy_error),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4
            )
            Spacer(8.dp)
            // The caller's message appears justified under the fixed title, followed by a 20 dp
            // gap before the buttons.
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Justify,
                style = SolvatecTheme.typography.body
            )
            Spacer(20.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take half of the row through weight(1f), with a 10 dp spacer
                // between them.
                SolvatecOutlinedButton(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    content = { Text(text = stringResource(id = R.string.air_go_back)) }
                )

                Spacer(Modifier.width(10.dp))

                SolvatecUnelevatedButton(
                    onClick = { onClose();onConfirm() },
                    modifier = Modifier.weight(1f),
                    content = { Text(text = stringResource(id = R.string.air_continue)) }
                )
            }
        }
    }
}

/**
 * The head of the ticket: its route title over the trips.
 */
@Composable
private fun TicketItemUI(viewState: TicketViewState) {
    // The title is a single Text with 16 dp horizontal and 12 dp vertical padding. AirView adds
    // the trips as separate lazy items after it.
    Text(
        text = viewState.title,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3,
    )
}
