/*
 * Builds the Compose screen for choosing train seats. TrainPlaceUI collects the component's state
 * and picks one of three views by operation status: a progress screen, a failure screen with
 * retry, or the seat scheme inside a modal bottom sheet layout. Every user action leaves as a
 * PlaceExternalMsg through component.dispatch, and the views only read the next state back. A
 * remembered InfoType in TrainPlaceUI decides what the sheet shows, so each opener sets it before
 * calling show(). The scheme is drawn from pixel coordinates in the view state as dp spacers over
 * a car bitmap. A tapped seat travels up as its number, type, section index and level page.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.feature.train_place.internal.feature.InfoType
import com.solvatec.feature.train_place.internal.feature.OperationStatus
import com.solvatec.feature.train_place.internal.feature.PlaceExternalMsg
import com.solvatec.feature.train_place.internal.feature.PlaceType
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_place.R
import stg.design.theme.DesignSystemScaffold
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.clip
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.SolvatecSwitch
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowLeft
import com.solvatec.core.design_system.common.background
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.feature.train_place.internal.feature.Tab
import android.graphics.Bitmap
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.FilterQuality
import coil.compose.rememberAsyncImagePainter
import androidx.compose.runtime.setValue
import com.solvatec.core.design_system.common.subTitle4
import com.solvatec.feature.train_place.internal.feature.Validate
import com.solvatec.core.design_system.common.placeBottom
import com.solvatec.feature.train_place.internal.feature.GenderType
import kotlin.math.max
import com.solvatec.core.design_system.common.caption
import com.solvatec.core.design_system.common.notification
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ExperimentalMaterialApi
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.button4
import com.solvatec.core.design_system.common.placeDefault
import java.util.Locale
import stg.presentation.business.Checkable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.mark
import com.solvatec.core.design_system.common.placeUp
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.solvatec.feature.train_place.internal.feature.OfRoute

// Top-level composable of the train place screen: picks the failure, progress or success view
// from the operation status and wires the user actions back to the component.
@Composable
internal fun TrainPlaceUI(
    component: Component,
) {
    // Collected as Compose state, so each new PlaceViewState recomposes the screen. Callbacks
    // below read state.value when they run, not when they were created, so they always see the
    // newest state.
    val state = component.state.collectAsState()

    // Hoisted here rather than inside the Success branch. It survives that branch leaving and
    // re-entering composition when the status changes. It starts hidden and is opened only by the
    // info, coupe and travel policy callbacks below.
    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)

    // show() and hide() on the sheet state are suspend functions, so every callback launches them
    // in this scope, which is tied to this composable's lifetime.
    val coroutineScope = rememberCoroutineScope()

    // Selects which block the sheet content renders. Each opener assigns it before launching
    // show(), so the content matches the control that opened the sheet. Train is only the starting
    // value.
    val reason = remember { mutableStateOf<InfoType>(InfoType.Train) }

    Box(modifier = Modifier.fillMaxSize()) {

        // Only the Success branch hosts the bottom sheet. Preparing and Failure draw plain
        // full-screen views whose buttons only dispatch; leaving either status depends on the
        // component emitting a new statusOperation.
        when (state.value.statusOperation) {
            // remember keyed on component keeps the same lambda instance across recompositions
            // while the component stays the same, so children get stable parameters. The same
            // pattern is used for every callback below, keyed on whatever the lambda captures.
            OperationStatus.Preparing -> SearchPlaceProgress(onClose = remember(component) { { component.dispatch(PlaceExternalMsg.Close) } })
            // Sheet content and main content share reason and bottomSheetState. Main-screen
            // callbacks set reason and show the sheet; sheet callbacks dispatch a message and hide
            // it again.
            OperationStatus.Success -> ModalBottomSheetLayout(
                modifier = Modifier.fillMaxSize(),
                sheetState = bottomSheetState,
                sheetContent = {
                    IndirectRouteContent(
                        state = state.value,
                        type = reason.value,
                        onBuyClick = remember(component, coroutineScope, bottomSheetState) {
                            { wagonId: Int, x: Int, y: Int ->
                                component.dispatch(PlaceExternalMsg.SelectPlace(wagonId, x, y))
                                // Reached from the AllCoupe branch of IndirectRouteContent with
                                // the place, section and level stored in that InfoType value. The
                                // coupe confirmed in the sheet is therefore selected with the
                                // values recorded at tap time, and the sheet then closes.
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                        onChooseCoupe = remember(component, coroutineScope, bottomSheetState) {
                            {
                                // Used as the coupe sheet's cancel action. It drops the current
                                // selection and closes the sheet, so an unconfirmed coupe leaves
                                // nothing selected.
                                component.dispatch(PlaceExternalMsg.ClearSelectPlace)
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                        onRefundInfo = remember(component, coroutineScope, bottomSheetState) {
                            {
                                // Continue action of the travel policy warning. It sends ToCart
                                // despite the warning and then closes the sheet. This is the only
                                // way ToCart is sent while the warning is non-blank.
                                component.dispatch(PlaceExternalMsg.ToCart)
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                        onFindOther = remember(coroutineScope, bottomSheetState) {
                            {
                                // Cancel path of the travel policy warning. It only closes the
                                // sheet and sends no message, so the selection stays as it was.
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                    )
                },
                sheetShape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp
                ),
            ) {
                // SearchPlaceSuccess receives only plain callbacks and the state value. It never
                // touches the sheet state, so all sheet opening and closing stays in this
                // function.
                SearchPlaceSuccess(
                    viewState = state.value,
                    onTrainInformationShow = remember(coroutineScope, bottomSheetState) {
                        {
                            // Content is set first, then the sheet is opened. The service and
                            // refund openers below follow the same order with their own InfoType.
                            reason.value = InfoType.Train
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    onServiceInformationShow = remember(coroutineScope, bottomSheetState) {
                        {
                            // Shows the car services block built by ServiceInformation from
                            // state.services.
                            reason.value = InfoType.Service
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    onRefundInformationShow = remember(coroutineScope, bottomSheetState) {
                        {
                            // Opens the refund information block chosen in IndirectRouteContent
                            // for InfoType.Refund.
                            reason.value = InfoType.Refund
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    onSelectPlace = remember(coroutineScope, bottomSheetState, component) { { place, type, x, y ->
                        if (type == PlaceType.ALL) {
                            // A place of type ALL is not selected at once. The sheet opens with
                            // the place and coordinates, and selection happens through
                            // onBuyClick.
                            reason.value = InfoType.AllCoupe(place.toInt(), x, y)
                            coroutineScope.launch { bottomSheetState.show() }
                        } else {
                            // Any other type selects at once. That includes the null type
                            // PlaceView sends for an already selected coupe place. place is the
                            // seat number as a String; toInt() throws NumberFormatException if it
                            // is not a plain integer. x and y arrive from TrainSchemeView as the
                            // section index and the pager page.
                            component.dispatch(PlaceExternalMsg.SelectPlace(place.toInt(), x, y))
                        }
                    }
                    },
                    onSelectListPlaces = remember(component) { { component.dispatch(PlaceExternalMsg.SelectListPlace) } },
                    onPreSelectListPlace = remember(component) { { place -> component.dispatch(PlaceExternalMsg.PreSelectListPlace(place)) } },
                    onSelectEnableRefund = remember(component) { { enable -> component.dispatch(PlaceExternalMsg.SelectEnableRefund(enable)) } },
                    onClearSelectPlace = remember(component) { { component.dispatch(PlaceExternalMsg.ClearSelectPlace) } },
                    onToCart = remember(state, coroutineScope, bottomSheetState, component) {
                        {
                            // The State object is the remember key and its value is read at click
                            // time, so the latest warning is used. A non-blank warning opens the
                            // sheet instead of going to the cart; ToCart then comes from the
                            // sheet's own onRefundInfo.
                            if (state.value.travelPolicyWarning.isNotBlank()) {
                                reason.value = InfoType.TravelPolicy
                                coroutineScope.launch { bottomSheetState.show() }
                            } else {
                                // Reached only when the warning is blank, so the cart is entered
                                // without any sheet.
                                component.dispatch(PlaceExternalMsg.ToCart)
                            }
                        }
                    },
                    onClose = remember(component) { { component.dispatch(PlaceExternalMsg.Close) } },
                )
            }
            // Retry and Close only dispatch. Both callbacks are remembered on component like the
            // others.
            OperationStatus.Failure -> SearchPlaceFailure(
                onRetry = remember(component) { { component.dispatch(PlaceExternalMsg.Retry) } },
                onClose = remember(component) { { component.dispatch(PlaceExternalMsg.Close) } })
        }
    }
}

/**
 * Failure screen with an illustration, a message and two 150dp buttons side by side. Close is the
 * outlined button on the left and retry the filled one on the right. Neither button changes any
 * local state; the screen stays until the component leaves the Failure status.
 */
@Composable
// This part of TrainPlaceUI shows the search-place failure screen: a message with an
// illustration and two buttons, one to close and one to retry.
private fun SearchPlaceFailure(
    onRetry: () -> Unit,
    onClose: () -> Unit
) {
    DesignSystemScaffold {
        // padding(it) applies the inner padding the scaffold passes to its content, so the centred
        // column is not placed under the scaffold's own bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                    contentDescription = null
                )

                Spacer(height = 16.dp)

                Text(
                    text = stringResource(id = R.string.train_place_404),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h6
                )

                Spacer(height = 32.dp)

                // SpaceEvenly with two fixed 150dp buttons. On a 360dp-wide row the 60dp left over
                // is split into three equal 20dp gaps: before, between and after the buttons.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier
                            .width(150.dp)
                    ) {
                        Text(text = stringResource(id = R.string.train_place_close))
                    }
                    SolvatecUnelevatedButton(
                        onClick = onRetry,
                        modifier = Modifier
                            .width(150.dp)
                    ) {
                        Text(text = stringResource(id = R.string.train_place_retry))
                    }
                }
            }
        }
    }
}

// Search progress screen: a looping progress bar, a seat information caption and a close button.
@Composable
private fun SearchPlaceProgress(onClose: () -> Unit) {

    // The bar shows no real search progress; it is driven by this infinite transition while the
    // status is Preparing.
    val infiniteTransition = rememberInfiniteTransition()

    // Animates from 0 to 1 over 100 000 ms and then starts again from 0, the restart mode
    // infiniteRepeatable uses by default. The easing makes the bar move quickly at first and then
    // slowly, so on a normal search it keeps moving without reaching the end.
    val progressAnimationValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                easing = CubicBezierEasing(0.1f, 0.69f, 0.90f, 0.69f),
                delayMillis = 0
            )
        )
    )

    DesignSystemScaffold {
        Box(
            modifier = Modifier.fillMaxSize().padding(it),
            contentAlignment = Alignment.Center
        ) {

            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(imageVector = ImageVector.vectorResource(R.drawable.find_train_1), contentDescription = null)

                Spacer(16.dp)

                Text(
                    text = stringResource(id = R.string.train_place_seat_info),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4
                )

                Spacer(32.dp)

                // The progress argument takes the animated fraction. The clip to the small shape
                // gives both the track and the fill rounded ends at 240 by 6dp.
                LinearProgressIndicator(
                    progress = progressAnimationValue,
                    modifier = Modifier.height(6.dp).width(240.dp)
                        .clip(SolvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary
                )

                Spacer(32.dp)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A text button given a filled look through buttonColors: primary background
                    // and accent content. It only calls onClose, which TrainPlaceUI turns into a
                    // Close message.
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent
                        ),
                    ) {
                        Text(
                            text = stringResource(R.string.common_close),
                            color = SolvatecTheme.colors.text.accent,
                            style = SolvatecTheme.typography.button1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Search place success screen: the train title, the seat selection lists,
 * the non-refundable option and the cart button.
 */
@Composable
private fun SearchPlaceSuccess(
    viewState: PlaceViewState,
    onTrainInformationShow: () -> Unit,
    onServiceInformationShow: () -> Unit,
    onRefundInformationShow: () -> Unit,
    onSelectPlace: (String, PlaceType?, Int, Int) -> Unit,
    onSelectListPlaces: () -> Unit,
    onPreSelectListPlace: (Int) -> Unit,
    onSelectEnableRefund: (Boolean) -> Unit,
    onClearSelectPlace: () -> Unit,
    onToCart: () -> Unit,
    onClose: () -> Unit,
) {
    // Remembered so the upper content's scroll position survives recompositions caused by state
    // updates, such as a new selection.
    val scrollState = rememberScrollState()
    // Local flag, not part of PlaceViewState. The scheme card sets it on tap and the dialog's
    // dismiss clears it; the component never sees it. It is keyed to this composable, so it resets
    // only when SearchPlaceSuccess leaves composition.
    val placesInformation = remember { mutableStateOf(false) }
    DesignSystemScaffold(
        topBar = {
            TopAppBarUi(onClose)
        },
        content = {
            if (placesInformation.value) {
                // Full-height dialog drawn while the flag is true. It hosts the scheme a second
                // time, wired to pre-selection and list confirmation instead of direct selection,
                // so taps there do not go through onSelectPlace.
                BottomSheetDialog(
                    bottomSheetType = BottomSheetType.FULL,
                    onDismissRequest = {
                        placesInformation.value = false
                    },
                    shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp),
                    padding = PaddingValues(0.dp)
                ) {
                    // Passed positionally in the order SearchPlaceSuccessSheet declares them:
                    // refund switch, list confirmation, pre-selection, clear.
                    SearchPlaceSuccessSheet(
                        viewState,
                        onSelectEnableRefund,
                        onSelectListPlaces,
                        onPreSelectListPlace,
                        onClearSelectPlace
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp, 0.dp)
            ) {
                // weight(1f, fill = false) lets this scrolling part take only the height it needs,
                // up to what is left after the bottom block. The refund switch and cart button
                // stay pinned at the bottom while this part scrolls under them.
                Column(
                    Modifier
                        .weight(1f, false)
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    // Title and info icon row. Its inner rows use weights 7 and 1, so the title
                    // gets seven eighths of the width and the icon the last eighth; on 320dp that
                    // is 280dp and 40dp.
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Long titles wrap inside their seven-eighths share instead of pushing the
                        // icon off the row.
                        Row(
                            modifier = Modifier
                                .weight(7f),
                            verticalAlignment = Alignment.Top
                        ) {

                            Text(
                                text = viewState.trainTitle,
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                        Row(
                            modifier = Modifier
                                .weight(1f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            Icon(
                                modifier = Modifier
                                    .clickable { onTrainInformationShow() },
                                painter = painterResource(R.drawable.dialog_info_1),
                                contentDescription = null,
                                tint = SolvatecTheme.colors.icons
                            )
                        }
                    }
                    Spacer(8.dp)
                    Text(
                        text = viewState.travellersInfo,
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.body2
                    )
                    Spacer(8.dp)
                    Divider(
                        color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                    Spacer(16.dp)
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = solvatecShapes.large,
                        border = BorderStroke(1.dp, SolvatecTheme.colors.tertiary)
                    ) {
                        SearchPlaceSuccessCard(
                            viewState,
                            onSelectPlace,
                            onServiceInformationShow,
                            placesInformation
                        )
                    }
                    Spacer(14.dp)
                    Column(Modifier.fillMaxWidth()) {
                        // Labeled rows are used when at least one group's type is not DEFAULT.
                        // Example: [(UP, [5]), (DEFAULT, [1])] takes this branch and labels both
                        // rows, DEFAULT included. [(DEFAULT, [1, 2])] takes the else branch and
                        // shows the boxes with no type label. An empty list also goes to the else
                        // branch.
                        if (viewState.scheme.select.places.isNotEmpty() && viewState.scheme.select.places.any { it.first != PlaceType.DEFAULT }) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.train_place_select_seats),
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.h7
                                )
                            }
                            Spacer(8.dp)
                            // One row per (type, places) pair, in list order. Each row scrolls
                            // horizontally by itself with its own remembered scroll state, so long
                            // selections do not widen the screen.
                            viewState.scheme.select.places.forEach {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.Top) {
                                        Text(
                                            text = when (it.first) {
                                                PlaceType.UP -> stringResource(R.string.train_place_seat_up)
                                                PlaceType.BOTTOM -> stringResource(R.string.train_place_seat_bottom)
                                                PlaceType.ALL -> stringResource(R.string.train_place_seat_all)
                                                PlaceType.DEFAULT -> stringResource(R.string.train_place_seat_default)
                                            }, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.body
                                        )
                                    }
                                    Spacer(12.dp)
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .horizontalScroll(rememberScrollState()),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Each box shows the seat number in white on the colour
                                        // the state gives that place.
                                        it.second.forEachIndexed { index, place ->
                                            Box(
                                                modifier = Modifier
                                                    .size(30.dp, 20.dp)
                                                    .background(place.color),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = place.number,
                                                    color = SolvatecTheme.colors.text.white,
                                                    style = SolvatecTheme.typography.body2
                                                )
                                            }
                                            // The 4dp gap is added only between boxes, never after
                                            // the last, so with End arrangement the last box sits
                                            // flush at the right edge.
                                            if (index < it.second.lastIndex) {
                                                Spacer(4.dp)
                                            }
                                        }
                                    }
                                }
                                Spacer(4.dp)
                            }
                        } else {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row {
                                    Text(
                                        text = stringResource(R.string.train_place_select_seats),
                                        color = SolvatecTheme.colors.text.primary,
                                        style = SolvatecTheme.typography.h7
                                    )
                                }
                                // An empty list shows the no-seats note beside the header.
                                // Otherwise the groups, all DEFAULT here, are drawn as bare rows
                                // with no type label.
                                if (viewState.scheme.select.places.isEmpty()) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Text(
                                            text = stringResource(R.string.train_place_no_seats),
                                            color = SolvatecTheme.colors.text.accent,
                                            style = SolvatecTheme.typography.body2
                                        )
                                    }
                                } else {
                                    // Same box drawing as the labeled branch, without the type
                                    // text, and again with one independent horizontal scroll per
                                    // pair.
                                    viewState.scheme.select.places.forEach { pair ->
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .horizontalScroll(rememberScrollState()),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            pair.second.forEachIndexed { index, place ->
                                                Box(
                                                    modifier = Modifier
                                                        .size(30.dp, 20.dp)
                                                        .background(place.color),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    Text(
                                                        text = place.number,
                                                        color = SolvatecTheme.colors.text.white,
                                                        style = SolvatecTheme.typography.body2
                                                    )
                                                }
                                                if (index < pair.second.lastIndex) {
                                                    Spacer(4.dp)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            Spacer(8.dp)
                        }
                    }
                }
                Column {
                    Spacer(4.dp)
                    Divider(
                        color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                    Spacer(8.dp)
                    // nonRefundable decides whether the row exists at all. enableNonRefundable is
                    // the switch's current value. Both come from the scheme in the view state.
                    if (viewState.scheme.nonRefundable) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.train_place_non_refund),
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.h7
                                )
                                Spacer(8.dp)
                                Icon(
                                    modifier = Modifier
                                        .clickable { onRefundInformationShow() },
                                    painter = painterResource(R.drawable.dialog_info_1),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.icons
                                )
                            }
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A controlled switch: checked comes from the view state, so a
                                // toggle shows only after the component emits state with the new
                                // value. The switch itself only forwards the requested value.
                                SolvatecSwitch(
                                    checked = viewState.scheme.enableNonRefundable,
                                    onSelectEnable = {
                                        onSelectEnableRefund(it)
                                    }
                                )
                                Spacer(10.dp)
                            }
                        }
                        Spacer(8.dp)
                    }
                    // Enabled only when something is selected, the same condition that greys the
                    // price label. A tap goes through onToCart, which may open the travel policy
                    // warning instead of dispatching ToCart.
                    SolvatecUnelevatedButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onToCart() },
                        colors = accentButtonColors(
                            backgroundColor = SolvatecTheme.colors.accent,
                            disabledBackgroundColor = Color(240, 133, 127)
                        ),
                        enabled = viewState.scheme.select.places.isNotEmpty(),
                        content = {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Grey when nothing is selected, white otherwise. This mirrors
                                    // the button's enabled condition. The label carries the price
                                    // of the selected seats once there is one.
                                    Text(
                                        text = viewState.scheme.select.priceSelect,
                                        style = SolvatecTheme.typography.h7,
                                        color = if (viewState.scheme.select.places.isEmpty()) SolvatecTheme.colors.text.secondary else SolvatecTheme.colors.text.white
                                    )
                                }
                            }
                        }
                    )
                    Spacer(8.dp)
                }
            }
        }
    )
}

/**
 * Card with the car header and a fixed 250dp scheme preview. It receives placesInformation as a
 * MutableState so it can open the dialog owned by SearchPlaceSuccess, and it forwards scheme taps
 * unchanged to onSelectPlace.
 */
@Composable
private fun SearchPlaceSuccessCard(
    viewState: PlaceViewState,
    onSelectPlace: (String, PlaceType?, Int, Int) -> Unit,
    onServiceInformationShow: () -> Unit,
    placesInformation: MutableState<Boolean>,
) {
    // 16dp inner padding keeps the header and scheme clear of the border drawn by the surrounding
    // Surface.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The car number follows the seat label after a single space. The same text is built
            // again as the dialog's title in SearchPlaceSuccessSheet.
            Text(
                text = "${stringResource(R.string.train_place_seat)} ${viewState.carNumber}",
                style = SolvatecTheme.typography.h7,
                color = SolvatecTheme.colors.text.primary
            )
            Spacer(10.dp)
            // The empty weighted Box and the weighted icon row split the leftover width equally,
            // with the icon end-aligned in the second half. This pushes the info icon to the right
            // edge whatever the label's length.
            Box(
                modifier = Modifier.weight(1f)
            )
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.End) {
                Icon(
                    modifier = Modifier
                        .clickable { onServiceInformationShow() },
                    painter = painterResource(R.drawable.dialog_info_1),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.icons
                )
            }
        }
        Spacer(16.dp)
        // Tapping the scheme opens the full seat list in the bottom sheet.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .clickable { placesInformation.value = true },
            shape = RoundedCornerShape(8.dp)
        ) {
            // The scheme shows the selected seats from the view state. Taps on this grid go to
            // onSelectPlace, while the sheet wires the same grid to onPreSelectListPlace.
            TrainSchemeView(
                viewState,
                onSelectPlace
            )
        }
    }
}

/**
 * Content of the full-height dialog: the same scheme, where a tap only pre-selects a seat number;
 * the selected seats with a clear icon; a label that confirms the list selection; and the
 * non-refundable switch. Every change leaves as a callback, and the dialog shows whatever the next
 * view state holds. It never closes itself; that is left to the dialog's dismiss.
 */
@Composable
private fun SearchPlaceSuccessSheet(
    viewState: PlaceViewState,
    onSelectEnableRefund: (Boolean) -> Unit,
    onSelectListPlaces: () -> Unit,
    onPreSelectListPlace: (Int) -> Unit,
    onClearSelectPlace: () -> Unit,
) {
    // fillMaxSize lets the weighted scheme box below take the height left after the fixed rows.
    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier,
                text = "${stringResource(R.string.train_place_seat)} ${viewState.carNumber}",
                style = SolvatecTheme.typography.h7,
                color = SolvatecTheme.colors.text.primary
            )
        }
        Spacer(8.dp)
        Divider(
            color = SolvatecTheme.colors.stroke, modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
        Spacer(16.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // weight(1f) gives the scheme the height left in this column once the selection row,
            // the confirm label and the spacers are measured.
            Box(modifier = Modifier.weight(1f)) {
                // Type, section and level index are dropped, so only the seat number reaches
                // onPreSelectListPlace. toInt() throws NumberFormatException on a number that is
                // not a plain integer, as in the main screen.
                TrainSchemeView(
                    viewState,
                    onSelectPlace = { place, _, _, _ -> onPreSelectListPlace(place.toInt()) }
                )
            }
            Spacer(10.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                    shape = solvatecShapes.large,
                    elevation = 0.dp
                ) {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp, end = 10.dp, top = 10.dp, bottom = 10.dp
                        )
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_seat) + ":",
                            maxLines = 1,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                        Spacer(4.dp)
                        Row(
                            modifier = Modifier.horizontalScroll(rememberScrollState()),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only non-DEFAULT groups are listed here, unlike the main screen,
                            // which also shows DEFAULT groups. Every box is followed by a 4dp gap,
                            // the last one included.
                            viewState.scheme.select.places.forEach { type ->
                                if (type.first != PlaceType.DEFAULT) {
                                    type.second.forEach { place ->
                                        Box(
                                            modifier = Modifier
                                                .size(30.dp, 20.dp)
                                                .background(place.color),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = place.number,
                                                style = SolvatecTheme.typography.body2,
                                                color = SolvatecTheme.colors.text.white
                                            )
                                        }
                                        Spacer(4.dp)
                                    }
                                }
                            }
                        }
                    }
                }
                // In TrainPlaceUI this callback sends ClearSelectPlace, clearing the whole
                // selection, not a single seat.
                Icon(
                    modifier = Modifier
                        .clickable { onClearSelectPlace() },
                    painter = painterResource(R.drawable.bag_delete),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.accent
                )
            }
            Spacer(16.dp)
            // The whole row is the tap target. TrainPlaceUI turns it into SelectListPlace.
            // placesInformation is not reset here, so the dialog stays open until it is dismissed.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelectListPlaces() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.train_place_select_seats),
                    style = SolvatecTheme.typography.h7,
                    color = SolvatecTheme.colors.text.primary
                )
            }
            Spacer(16.dp)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same controlled switch as on the main screen, with the label to its right; both read
            // and write enableNonRefundable through the same callback.
            SolvatecSwitch(
                checked = viewState.scheme.enableNonRefundable,
                onSelectEnable = {
                    onSelectEnableRefund(it)
                }
            )
            Spacer(10.dp)
            Text(
                text = stringResource(R.string.train_place_non_refund),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body
            )
            Spacer(10.dp)
        }
        Spacer(10.dp)
    }
}

// Top app bar of the train place screen, with its navigation button and a centered title.
@Composable
private fun TopAppBarUi(
    onNavigationClick: () -> Unit
) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weights 1, 4 and 1, the last taken by an empty Spacer, keep the title centred in the
            // bar whatever the back icon's width. On a 360dp bar the slots are 60, 240 and 60dp.
            Row(
                modifier = Modifier.weight(1F),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                IconButton(
                    onClick = onNavigationClick
                ) {
                    Icon(
                        imageVector = Icons.Outlined.KeyboardArrowLeft,
                        contentDescription = null
                    )
                }
            }
            Row(
                modifier = Modifier.weight(4F),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(id = R.string.train_place_select_seat),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = SolvatecTheme.typography.h4,
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(
                modifier = Modifier.weight(1F)
            )
        }
    }
}

// Draws the level tabs and the scheme pager, and hands a picked place to the caller.
@Composable
internal fun TrainSchemeView(
    viewState: PlaceViewState,
    onSelectPlace: (placeNumber: String, placeType: PlaceType?, typeId: Int, levelIndex: Int) -> Unit,
) {
    // The same pager state is given to the tabs and to the pager, so a tab tap and a swipe act on
    // the same page. It starts on the first level.
    val pagerState = rememberPagerState(initialPage = 0)
    // Tabs and their divider appear only with at least two levels. With one level the pager still
    // shows its single page, with no tabs above it.
    if (viewState.levelTab.size > 1) {
        Spacer(Modifier.height(4.dp))
        SolvatecTabs(
            items = viewState.levelTab.map { it.second },
            pagerState = pagerState,
            style = SolvatecTheme.typography.button3
        )
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
        )
    }

    Spacer(modifier = Modifier.height(12.dp))

    // One page per levelTab entry. An empty levelTab gives zero pages, and nothing is drawn under
    // the top spacer.
    HorizontalPager(
        count = viewState.levelTab.size,
        modifier = Modifier.fillMaxWidth(),
        state = pagerState,
        verticalAlignment = Alignment.Top
    ) { page ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_nav_left),
                        null,
                        tint = SolvatecTheme.colors.icons
                    )

                    Spacer(8.dp)

                    // weight(1f, false) lets the hint text shrink and wrap between the two arrow
                    // icons instead of pushing the right arrow out of the row.
                    Row(
                        modifier = Modifier.weight(1F, false),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_scheme_move),
                            textAlign = TextAlign.Center,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body
                        )
                    }

                    Spacer(8.dp)

                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_nav_right),
                        null,
                        tint = SolvatecTheme.colors.icons
                    )
                }
            }
            Spacer(16.dp)
            // The tab kind, not the page number, picks the data: FIRST uses the first image and
            // level, SECOND the last. With one level, first and last are the same element. first()
            // and last() throw NoSuchElementException on an empty list, so carImage and
            // carInfo.levels must not be empty whenever a tab exists.
            when (viewState.levelTab[page].first) {
                Tab.FIRST -> SchemeView(
                    bitmap = viewState.scheme.carImage.first(),
                    level = viewState.scheme.carInfo.levels.first(),
                    onPlaceClick = { book: String, type: PlaceType?, typeId: Int ->
                        onSelectPlace(book, type, typeId, page)
                    }
                )
                // In both branches the page index, not the tab kind, goes on as the level index.
                // SchemeView's third value, the section index, passes through as typeId.
                Tab.SECOND -> SchemeView(
                    bitmap = viewState.scheme.carImage.last(),
                    level = viewState.scheme.carInfo.levels.last(),
                    onPlaceClick = { book: String, type: PlaceType?, typeId: Int ->
                        onSelectPlace(book, type, typeId, page)
                    }
                )
            }
        }
    }
}

// Draws the scheme image at its pixel size in a horizontally scrollable row.
@Composable
private fun SchemeImageView(state: ScrollState, bitmap: Bitmap) {
    // Scrolls with the state handed in by SchemeView, the same state as the seat overlay drawn
    // over it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Bitmap pixels are used directly as dp, the same unit the section css values are used in.
        // The seat overlay therefore lines up with the picture at any screen density.
        // FilterQuality.None scales the bitmap without smoothing.
        Image(
            modifier = Modifier
                .size(width = bitmap.width.dp, height = bitmap.height.dp),
            painter = rememberAsyncImagePainter(
                model = bitmap,
                filterQuality = FilterQuality.None,
            ),
            contentDescription = null,
        )
    }
}

// Scheme view of the train place screen: the car image with the section spacers and the tariff rows.
@Composable
private fun SchemeView(
    bitmap: Bitmap,
    level: PlaceViewState.Scheme.CarInfo.Level,
    onPlaceClick: (String, PlaceType?, Int) -> Unit
) {

    // One scroll state for both the image row and the overlay row. Scrolling either one moves both
    // by the same offset, so the seats stay over their spots in the picture.
    val scrollState = rememberScrollState()
    // Remembered without a key, so the width and height read on first composition are kept at this
    // call site, even if a later bitmap of another size is passed in.
    var sizeBitmap by remember { mutableStateOf(bitmap.width to bitmap.height) }

    Column {
        // Height equals the bitmap height in dp. The image row and the overlay row are both placed
        // at TopStart inside it, the overlay drawn on top.
        Box(
            Modifier
                .height(sizeBitmap.second.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            SchemeImageView(
                scrollState,
                bitmap
            )

            // The overlay row's total width is built to equal the bitmap width, so the shared
            // scroll state has the same range on both rows.
            Row(
                modifier = Modifier.horizontalScroll(
                    scrollState,
                    reverseScrolling = false
                ),
                verticalAlignment = Alignment.Top
            ) {
                // Horizontal layout is rebuilt from spacers. Example with bitmap width 600 and
                // sections (left 20, width 100), (left 130, width 100), (left 500, width 80):
                // spacer 20, section, spacer 10, section, spacer 270, section, spacer 20, for 600
                // in total. An empty sections list draws nothing.
                level.sections.forEachIndexed { index, item ->
                    when (index) {
                        // Index 0 is matched before lastIndex, so a single section always takes
                        // this branch. That is why the trailing spacer for one section has to be
                        // added here.
                        0 -> {
                            Spacer(Modifier.width(item.value.css.left.dp))
                            // The section's index in level.sections is attached to every tap from
                            // it and later arrives upstream as typeId.
                            SectionUI(item) { place, type -> onPlaceClick(place, type, index) }
                            // With one section the row is closed by the remaining width: bitmap
                            // width 600, left 20, width 100 gives a 480dp trailing spacer.
                            if (level.sections.size == 1) {
                                Spacer(
                                    Modifier.width(
                                        (sizeBitmap.first - item.value.css.left - item.value.css.width).dp
                                    )
                                )
                            }
                        }

                        // Last of two or more sections: the gap after the previous section, the
                        // section itself, then the rest of the bitmap width.
                        level.sections.lastIndex -> {
                            // The gap is this left minus the previous section's left and width.
                            // Example: previous left 20, width 100, this left 130 gives 10dp.
                            val before = level.sections[index - 1]
                            Spacer(
                                Modifier.width(
                                    (item.value.css.left - before.value.css.left - before.value.css.width).dp
                                )
                            )
                            SectionUI(item) { place, type -> onPlaceClick(place, type, index) }
                            // Bitmap width 600, last section at left 500 with width 80 gives 20dp.
                            // The row then ends exactly at the image's right edge.
                            Spacer(
                                Modifier.width(
                                    (sizeBitmap.first - item.value.css.left - item.value.css.width).dp
                                )
                            )
                        }

                        else -> {
                            val before = level.sections[index - 1]
                            Spacer(
                                Modifier.width(
                                    (item.value.css.left - before.value.css.left - before.value.css.width).dp
                                )
                            )
                            SectionUI(item) { place, type -> onPlaceClick(place, type, index) }
                        }
                    }
                }
            }
        }

        Spacer(16.dp)

        Column(modifier = Modifier.fillMaxWidth()) {
            // Tariff legend, two entries per row, each with weight 0.5 and a 16dp spacer after it.
            // With an odd count the last row holds a single entry.
            level.tariff.chunked(2).forEach {
                Row(verticalAlignment = Alignment.Top) {
                    it.forEach {
                        Row(
                            modifier = Modifier.weight(0.5f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                Modifier
                                    .background(it.typeColor)
                                    .size(12.dp)
                                    .clip(RoundedCornerShape(2.dp))
                            )

                            Spacer(4.dp)

                            Text(
                                it.typeText,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.body2
                            )

                            Spacer(4.dp)

                            // Invalid travel policy values are shown in accent colour and followed
                            // by a warning icon; Valid values use the secondary text colour and no
                            // icon.
                            Text(
                                it.travelPolicy.value,
                                color = when (it.travelPolicy) {
                                    is Validate.Invalid -> SolvatecTheme.colors.text.accent
                                    is Validate.Valid -> SolvatecTheme.colors.text.secondary
                                },
                                style = SolvatecTheme.typography.subTitle4
                            )

                            // Only Invalid adds the icon, so the row's width differs between the
                            // two cases.
                            if (it.travelPolicy is Validate.Invalid) {
                                Spacer(8.dp)

                                Icon(
                                    painter = painterResource(id = R.drawable.attention_travel_policy_02),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent
                                )
                            }
                        }

                        Spacer(16.dp)
                    }
                }
            }
        }
    }
}

// Lays out one train section: its stacked place layers and the gender icon.
@Composable
private fun SectionUI(
    type: GenderType<PlaceViewState.Scheme.CarInfo.Level.Section>,
    onPlaceClick: (String, PlaceType?) -> Unit
) {
    // Inside this block css and layers refer to the section itself, not to the GenderType wrapper.
    with(type.value) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The section's own top offset pushes it down inside the overlay row, which is
            // top-aligned.
            Spacer(modifier = Modifier.height(css.top.dp))

            Row(verticalAlignment = Alignment.Top) {
                Spacer(modifier = Modifier.height(css.left.dp))

                // Sized to the section's css box. The seat column and the gender icon column are
                // both drawn inside it, stacked; the Box's centre alignment centres the icon
                // column.
                Box(modifier = Modifier.size(css.width.dp, css.height.dp), Alignment.Center) {
                    // A plain local var mutated during composition. This works because Column and
                    // Row run their content inline, in order, within the same composition. It
                    // holds the lowest bottom edge, top plus height, of the previous layer in
                    // section coordinates, starting at 0.
                    var offset = 0
                    Column(modifier = Modifier.fillMaxSize()) {
                        // Layers are drawn top to bottom; each layer is one row of places.
                        layers.indices.forEach { index ->
                            Row(modifier = Modifier.fillMaxWidth()) {
                                layers[index].apply {
                                    // The first place's left value indents the whole layer.
                                    // first() throws on an empty layer.
                                    Spacer(modifier = Modifier.width(first().css.left.dp))

                                    // Keys keep the order in which each height first appears in
                                    // the layer, so the columns below follow that order.
                                    val groupsList = groupBy { it.css.height }

                                    // Places of different heights are drawn as separate columns,
                                    // each split into rows by their top offset.
                                    if (groupsList.size > 1) {
                                        // Each height group is split again by top, so every inner
                                        // group is one horizontal row inside that height's column.
                                        val innerOffset = groupsList.values.map { place ->
                                            place.groupBy { it.css.top }
                                        }

                                        // Right edge, left plus width, of the last place in the
                                        // most recently drawn row. It measures the gap to the next
                                        // column.
                                        var maxLeft = 0
                                        // Saved so that every column of this layer starts from the
                                        // previous layer's bottom.
                                        val layerOffset = offset

                                        innerOffset.indices.forEach { j ->
                                            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                                innerOffset[j].values.forEach { places ->
                                                    Row(verticalAlignment = Alignment.Top) {
                                                        // The running offset positions each place
                                                        // vertically; PlaceView subtracts it from the
                                                        // place's top.
                                                        places.indices.forEach { index ->
                                                            PlaceView(places[index], offset, onPlaceClick)

                                                            if (index != places.lastIndex) {
                                                                // Horizontal gap to the next place, clamped at zero.
                                                                // Example: left 10, width 30, next left 45 gives
                                                                // 5dp; overlapping places give 0.
                                                                Spacer(modifier = Modifier.width(max(0, places[index + 1].css.left - places[index].css.left - places[index].css.width).dp))
                                                            } else {
                                                                // Recorded only for the last place of a row, so
                                                                // after the last row maxLeft is that row's right
                                                                // edge.
                                                                maxLeft = places[index].css.left + places[index].css.width
                                                            }
                                                        }
                                                    }

                                                    // After each row the offset moves to that row's
                                                    // lowest bottom, so the next row is measured from
                                                    // it. Example: a row at top 0 with height 40, then a
                                                    // row at top 50, gives the second row a 10dp spacer.
                                                    offset = places.maxOf { it.css.top + it.css.height }
                                                }

                                                // The next column's first row starts again from
                                                // the previous layer's bottom.
                                                offset = layerOffset
                                            }

                                            if (j != innerOffset.lastIndex) {
                                                // The gap between columns is the next column's first
                                                // place's left minus maxLeft. Example: maxLeft 70
                                                // and next left 80 give 10dp. The value is not
                                                // clamped.
                                                Spacer(modifier = Modifier.width((innerOffset[j + 1].values.first().first().css.left - maxLeft).dp))
                                            }
                                        }
                                    } else {
                                        // Single-height layer: the same placement in one row with
                                        // the clamped gaps.
                                        indices.forEach { index ->
                                            PlaceView(get(index), offset, onPlaceClick)

                                            if (index != lastIndex) {
                                                Spacer(modifier = Modifier.width(max(0, get(index + 1).css.left - get(index).css.left - get(index).css.width).dp))
                                            }
                                        }
                                    }

                                    // After the layer, offset becomes the lowest bottom of any
                                    // place in it, ready for the next layer. In the grouped branch
                                    // offset was reset to layerOffset, so this line is what moves
                                    // it forward.
                                    offset = maxOf { it.css.top + it.css.height }
                                }
                            }
                        }
                    }

                    // Width left after the first layer's first and last places. Example: section
                    // width 120 with two 40dp places gives 40dp for the gender icon column.
                    // layers.first().first() throws when there are no layers or the first one is
                    // empty.
                    val extraSpace = css.width - layers.first().first().css.width - layers.first().last().css.width

                    // Man shows the boy icon, Women the girl icon, Mixed both one above the other;
                    // Indefinite and Common draw nothing. Each icon column is extraSpace wide and
                    // as tall as the section.
                    when (type) {
                        is GenderType.Man -> {
                            Column(
                                modifier = Modifier.size(extraSpace.dp, css.height.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment =
                                Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_boy),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.placeBottom
                                )
                            }
                        }

                        is GenderType.Indefinite -> {}
                        is GenderType.Women -> {
                            Column(
                                modifier = Modifier.size(extraSpace.dp, css.height.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_girl),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent
                                )
                            }
                        }

                        is GenderType.Mixed -> {
                            Column(
                                modifier = Modifier.size(extraSpace.dp, css.height.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_boy),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.placeBottom
                                )

                                Spacer(4.dp)

                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_girl),
                                    contentDescription = null,
                                    tint = SolvatecTheme.colors.accent
                                )
                            }
                        }

                        is GenderType.Common -> {}
                    }
                }
            }
        }
    }
}

/**
 * Draws one seat: a top spacer that places it below the running offset, then a coloured box with
 * its number. Selected seats are accent, enabled ones use their own colour, disabled ones the
 * notification colour. Only enabled seats are clickable. A tap reports ALL only for an unselected
 * ALL seat, which makes TrainPlaceUI open the coupe sheet; every other tap reports null and is
 * selected at once.
 */
@Composable
private fun PlaceView(
    place: PlaceViewState.Scheme.CarInfo.Level.Section.Place,
    offset: Int,
    onClick: (number: String, type: PlaceType?) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        // The seat's top minus the bottom of the row or layer above. Example: top 50 with offset
        // 40 gives 10dp.
        Spacer(modifier = Modifier.height((place.css.top - offset).dp))

        // Branch order sets priority: a seat that is both selected and disabled is still drawn in
        // accent.
        val resolvePlaceColor = when {
            place.selected -> SolvatecTheme.colors.accent
            !place.disabled -> place.color
            else -> SolvatecTheme.colors.notification
        }

        Box(modifier = Modifier
            .size(
                width = place.css.width.dp,
                height = place.css.height.dp
            )
            .background(resolvePlaceColor)
            .clickable(place.disabled.not()) {
                // A second tap on a selected ALL seat sends null, so it goes straight to
                // SelectPlace instead of reopening the coupe sheet.
                if (place.type == PlaceType.ALL && !place.selected) {
                    onClick(place.number, PlaceType.ALL)
                } else {
                    onClick(place.number, null)
                }
            },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = place.number,
                color = SolvatecTheme.colors.text.white,
                style = SolvatecTheme.typography.caption
            )
        }
    }
}

/**
 * List view for choosing seats by tariff, with its own hidden bottom sheet that holds only the
 * non-refundable title. Items pre-select through onPreSelectListPlace, the button confirms through
 * onSelectListPlace, and the cancel row calls onClose. It reads the list, the non-refundable flag
 * and the pre-selection from state.places, and the switch value from state.scheme.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun PlacesInformation(
    state: PlaceViewState,
    onSelectEnableRefund: (Boolean) -> Unit,
    onSelectListPlace: () -> Unit,
    onPreSelectListPlace: (Int) -> Unit,
    onClearSelectPlace: () -> Unit,
    onClose: () -> Unit,
) {
    // A sheet state of its own, separate from TrainPlaceUI's. Only the info icon opens it; closing
    // it is left to the sheet layout's built-in dismissal.
    val bottomState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    val coroutineScope = rememberCoroutineScope()

    ModalBottomSheetLayout(
        modifier = Modifier.fillMaxSize(),
        sheetState = bottomState,
        sheetShape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp),
        sheetContent = {
            Text(
                text = stringResource(id = R.string.train_place_non_refund),
                style = SolvatecTheme.typography.h7,
                color = SolvatecTheme.colors.text.primary,
                modifier = Modifier.padding(16.dp)
            )
        },
        content = {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Column {
                        // A short 30 by 3dp divider centred at the top acts as the drag handle.
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                            Divider(
                                color = SolvatecTheme.colors.stroke,
                                modifier = Modifier
                                    .width(30.dp)
                                    .height(3.dp)
                            )
                        }

                        Spacer(height = 8.dp)

                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Row(verticalAlignment = Alignment.Top) {
                                Text(
                                    text = stringResource(id = R.string.train_place_choose_seats),
                                    style = SolvatecTheme.typography.h4,
                                    color = SolvatecTheme.colors.text.primary,
                                    modifier = Modifier
                                )
                            }

                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                                // This header button calls onClearSelectPlace.
                                TextButton(
                                    onClick = onClearSelectPlace,
                                    modifier = Modifier.wrapContentSize(),
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = SolvatecTheme.colors.primary,
                                        contentColor = SolvatecTheme.colors.accent
                                    )
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.train_place_choose_seats)
                                    )
                                }
                            }
                        }

                        Spacer(height = 8.dp)

                        Divider(color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp))
                    }

                    // Same weight(1f, fill = false) pattern as the success screen: the tariff list
                    // scrolls while the bottom block stays in place.
                    Column(
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())) {
                        // The checked look comes from the Checkable wrapper: Checked draws
                        // checked, any other form unchecked. A tap sends the item's number whether
                        // or not it is checked, so toggling is left to the component.
                        state.places.placeTariff.forEachIndexed { index, tariff ->
                            ItemView(tariff.value, tariff is Checkable.Checked) {
                                onPreSelectListPlace(tariff.value.number)
                            }

                            // Dividers go only between items, none after the last.
                            if (index < state.places.placeTariff.lastIndex)
                                Divider(color = SolvatecTheme.colors.stroke, thickness = 1.dp, modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp))
                        }
                    }

                    Column {
                        Divider(color = SolvatecTheme.colors.stroke, modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp))

                        Spacer(height = 14.dp)

                        Column(verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                            // The non-refundable row appears only when state.places.nonRefundable
                            // is true.
                            if (state.places.nonRefundable) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            text = stringResource(id = R.string.train_place_non_refund),
                                            style = SolvatecTheme.typography.h7,
                                            color = SolvatecTheme.colors.text.primary
                                        )

                                        Spacer(width = 8.dp)

                                        // Opens the bottom sheet
                                        Icon(
                                            painter = painterResource(id = R.drawable.dialog_info_1), contentDescription = null,
                                            tint = SolvatecTheme.colors.icons,
                                            modifier = Modifier
                                                .clickable {
                                                    // show() is a suspend call, so it runs in the
                                                    // remembered coroutine scope.
                                                    coroutineScope.launch {
                                                        bottomState.show()
                                                    }
                                                },
                                        )
                                    }

                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // A controlled switch reading
                                        // state.scheme.enableNonRefundable; the new value appears
                                        // only after the component emits it.
                                        SolvatecSwitch(checked = state.scheme.enableNonRefundable, onSelectEnable = { onSelectEnableRefund(it) })

                                        Spacer(width = 10.dp)
                                    }
                                }

                                Spacer(height = 14.dp)
                            }

                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Row(verticalAlignment = Alignment.Top) {
                                    Text(
                                        text = stringResource(id = R.string.train_place_select_seats),
                                        style = SolvatecTheme.typography.h7,
                                        color = SolvatecTheme.colors.text.primary,
                                        modifier = Modifier
                                    )
                                }

                                Spacer(width = 12.dp)

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // Pre-selected seat numbers are shown in placeDefault boxes
                                    // with 4dp gaps between them. An empty pre-selection shows the
                                    // no-seats note instead.
                                    if (state.places.select.preSelect.isEmpty()) {
                                        Text(
                                            text = stringResource(id = R.string.train_place_no_seats),
                                            style = SolvatecTheme.typography.body2,
                                            color = SolvatecTheme.colors.text.accent,
                                        )
                                    } else {
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .horizontalScroll(rememberScrollState()),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top,
                                        ) {
                                            state.places.select.preSelect.forEachIndexed { index, place ->
                                                Box(
                                                    modifier = Modifier
                                                        .size(width = 30.dp, height = 20.dp)
                                                        .background(color = SolvatecTheme.colors.placeDefault),
                                                    contentAlignment = Alignment.Center,
                                                ) {
                                                    Text(
                                                        text = place.toString(),
                                                        style = SolvatecTheme.typography.body2,
                                                        color = SolvatecTheme.colors.text.white,
                                                    )
                                                }

                                                if (index < state.places.select.preSelect.lastIndex)
                                                    Spacer(width = 4.dp)
                                            }
                                        }
                                    }
                                }
                            }

                            Spacer(height = 8.dp)

                            SolvatecUnelevatedButton(
                                onClick = onSelectListPlace,
                                modifier = Modifier.fillMaxWidth(),
                                colors = accentButtonColors(
                                    backgroundColor = SolvatecTheme.colors.accent,
                                    disabledBackgroundColor = Color(0xFFF0857F)
                                )
                            ) {
                                // Example: three pre-selected seats give the select label followed
                                // by " (3)"; with none, the label is followed by a single space.
                                // The text is uppercased with Locale.ROOT.
                                Text(
                                    text = "${stringResource(id = R.string.train_place_select)} ${if (state.places.select.preSelect.size > 0) { "(${state.places.select.preSelect.size})" } else ""}".uppercase(
                                        locale = Locale.ROOT
                                    ),
                                    style = SolvatecTheme.typography.button1
                                )
                            }

                            // The whole 32dp row is the tap target for onClose.
                            Row(modifier = Modifier
                                .height(32.dp)
                                .fillMaxWidth()
                                .clickable { onClose() }, verticalAlignment = Alignment.CenterVertically) {
                                Text(text = stringResource(id = R.string.train_place_cancel).uppercase(locale = Locale.ROOT), color = SolvatecTheme.colors.text.accent, textAlign = TextAlign.Center, style = SolvatecTheme.typography.button4, modifier = Modifier.fillMaxWidth())
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * A 64dp row with the checkbox and seat number on the left and the price on the right. The row and
 * the checkbox both call onClick, so a tap anywhere goes through the same callback; checked is
 * only displayed and never changed here. When travelPolicy is true, a warning icon comes before
 * the price and the price turns accent.
 */
@Composable
internal fun ItemView(
    place: PlaceViewState.Places.PlaceTariff,
    checked: Boolean,
    onClick: () -> Unit,
) = Row(
    modifier = Modifier
        .height(64.dp)
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .clickable { onClick() },
    verticalAlignment = Alignment.CenterVertically,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A controlled checkbox: onCheckedChange ignores the new value and just calls onClick.
        Checkbox(
            checked = checked,
            onCheckedChange = { onClick() },
            colors = CheckboxDefaults.colors(checkedColor = SolvatecTheme.colors.accent)
        )
        Spacer(12.dp)
        Text(
            text = place.number.toString(),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h6,
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.End,
    ) {
        // travelPolicy is a plain Boolean here, unlike the Validate wrapper used by the scheme
        // legend.
        if (place.travelPolicy) {
            Icon(
                painter = painterResource(R.drawable.attention_travel_policy_02),
                contentDescription = null,
                tint = SolvatecTheme.colors.accent,
            )
            Spacer(8.dp)
        }
        Text(
            text = place.price,
            color = if (place.travelPolicy) SolvatecTheme.colors.text.accent else SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )
    }
}

/**
 * Tariff legend drawn from state.places.tariff, followed by a full-width outlined button that
 * calls onClick. Each entry is a Validate wrapper whose value pairs a PlaceType with a text;
 * Invalid entries get accent text and a warning icon.
 */
@Composable
internal fun TrainListPlaceView(
    state: PlaceViewState,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(14.dp)
        // Two entries per row, each weighted 0.5 and followed by a 16dp spacer; an odd count
        // leaves a last row with one entry.
        state.places.tariff.chunked(2).forEach { rowPlaces ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                rowPlaces.forEach { place ->
                    Row(
                        modifier = Modifier.weight(.5f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .background(
                                    color = when (place.value.first) {
                                        // Type to swatch colour: UP placeUp, BOTTOM placeBottom,
                                        // ALL mark, DEFAULT placeDefault. The label below uses the
                                        // same four string resources as the main screen.
                                        PlaceType.UP -> SolvatecTheme.colors.placeUp
                                        PlaceType.BOTTOM -> SolvatecTheme.colors.placeBottom
                                        PlaceType.ALL -> SolvatecTheme.colors.mark
                                        PlaceType.DEFAULT -> SolvatecTheme.colors.placeDefault
                                    }
                                )
                                .size(12.dp)
                                .clip(RoundedCornerShape(2.dp))
                        )
                        Spacer(4.dp)
                        Text(
                            text = when (place.value.first) {
                                PlaceType.UP -> stringResource(
                                    R.string.train_place_seat_up
                                )

                                PlaceType.BOTTOM -> stringResource(R.string.train_place_seat_bottom)
                                PlaceType.ALL -> stringResource(R.string.train_place_seat_all)
                                PlaceType.DEFAULT -> stringResource(R.string.train_place_seat_default)
                            },
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body2,
                        )
                        Spacer(4.dp)

                        // Colour and icon depend on the wrapper's form, not on the text.
                        Text(
                            text = place.value.second,
                            color = if (place is Validate.Invalid) SolvatecTheme.colors.text.accent
                            else SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.subTitle4
                        )
                        if (place is Validate.Invalid) {
                            Spacer(8.dp)
                            Icon(
                                painter = painterResource(id = R.drawable.attention_travel_policy_02),
                                contentDescription = null,
                                tint = SolvatecTheme.colors.accent
                            )
                        }
                    }
                    Spacer(16.dp)
                }
            }
        }
        Spacer(16.dp)
        SolvatecOutlinedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.solvatec_train_icon),
                contentDescription = null,
                tint = SolvatecTheme.colors.text.primary
            )
            // Written fully qualified to call the foundation Spacer that takes a modifier; the
            // bare name Spacer here also refers to the design system's Spacer.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(
                    id = R.string.train_place_button_label
                ),
                style = SolvatecTheme.typography.body,
            )
        }
    }
}

// Picks the content shown for the selected info type.
@Composable
private fun IndirectRouteContent(
    state: PlaceViewState,
    type: InfoType,
    onBuyClick: (place: Int, section: Int, level: Int) -> Unit,
    onChooseCoupe: () -> Unit,
    onRefundInfo: () -> Unit,
    onFindOther: () -> Unit
) {
    // Maps the InfoType chosen in TrainPlaceUI to a sheet block. Only the AllCoupe and
    // TravelPolicy branches use the action callbacks; the info blocks only read state.
    when (type) {
        InfoType.Train -> TrainInformation(state = state)
        InfoType.Service -> ServiceInformation(state = state)
        InfoType.Refund -> RefundInformation()
        is InfoType.AllCoupe -> {
            // Choose calls onBuyClick with the place, section and level stored in the AllCoupe
            // value, which becomes SelectPlace. Cancel is onChooseCoupe, which becomes
            // ClearSelectPlace.
            AllCoupeInformation(
                type.level,
                type.section,
                state,
                { onBuyClick(type.place, type.section, type.level) },
                onChooseCoupe
            )
        }

        InfoType.TravelPolicy -> {
            // Read from the state current at this composition, so the text follows later updates
            // while the sheet is open.
            val warning = state.travelPolicyWarning
            TravelPolicyWarning(
                warning,
                { onRefundInfo() },
                onFindOther
            )
        }
    }
}

// Train information block: the title, the departure and arrival dates with their
// Moscow times when present, and the route as a styled text.
@Composable
private fun TrainInformation(state: PlaceViewState) {
    // wrapContentSize lets the sheet be only as tall as this block.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Divider(
                    modifier = Modifier
                        .width(30.dp)
                        .height(3.dp),
                    color = SolvatecTheme.colors.stroke
                )
            }
            Spacer(8.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = state.trainTitle,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )
            }
            Spacer(16.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
            )
            Spacer(16.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.train_place_departure),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = state.departureDateLocal,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body2
                    )
                }
            }
            // The secondary departure row appears only for a non-blank departureDate.
            // departureDateLocal is always shown above it.
            if (state.departureDate.isNotBlank()) {
                Spacer(6.dp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_departure_msk),
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h7
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = state.departureDate,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body2
                        )
                    }
                }
            }
            Spacer(16.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.train_place_arrival),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = state.arrivalDateLocal,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body2
                    )
                }
            }
            // Same rule for arrival: the second row appears only when arrivalDate is not blank.
            if (state.arrivalDate.isNotBlank()) {
                Spacer(6.dp)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.train_place_arrival_msk),
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h7
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = state.arrivalDate,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.body2
                        )
                    }
                }
            }
            Spacer(16.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_place_route),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h7
            )
            Spacer(8.dp)
            // Stations on the route are bold, the rest is plain text.
            val annotatedString = buildAnnotatedString {
                // Values are appended back to back with no separators added, so any spacing or
                // punctuation must already be part of each value.
                state.route.forEach { ofRoute ->
                    when (ofRoute) {
                        is OfRoute.InOfRoute -> {
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            ) {
                                append(ofRoute.value)
                            }
                        }

                        is OfRoute.OutOfRoute -> {
                            withStyle(style = SpanStyle(fontSize = 14.sp)) {
                                append(ofRoute.value)
                            }
                        }
                    }
                }
            }
            // The span styles set weight and size; the colour here applies to every span.
            Text(text = annotatedString, color = SolvatecTheme.colors.text.primary)
        }
    }
}

// Service information section of the train place screen: the car number,
// and the list of services with dividers.
@Composable
private fun ServiceInformation(state: PlaceViewState) {
    // Services block: a handle, the car title from a formatted string resource, then each service
    // on its own line with dividers between them.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Divider
            Divider(
                modifier = Modifier
                    .width(30.dp)
                    .height(3.dp),
                color = SolvatecTheme.colors.stroke,
            )
        }

        Spacer(8.dp)

        Text(
            text = stringResource(R.string.train_place_car_info, state.carNumber),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )

        Spacer(16.dp)

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
        )

        Spacer(16.dp)

        Text(
            text = stringResource(R.string.train_place_services),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h7,
        )

        Spacer(16.dp)

        // Each name is lowercased and then its first character is titlecased with the default
        // locale. Example: "WI-FI" becomes "Wi-fi".
        state.services.forEach { service ->
            val serviceName = service.lowercase()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

            Text(
                text = serviceName,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2,
            )

            // Compared by value with the last service, so any service equal to the last one,
            // wherever it is, gets no divider after it.
            if (service != state.services.lastOrNull()) {
                Spacer(8.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke,
                )

                Spacer(8.dp)
            }
        }
    }
}

// Draws the coupe information block: the section price, the
// choose-coupe button and the cancel row, laid out in boxes and columns.
@Composable
private fun AllCoupeInformation(
    carIndex: Int,
    sectionIndex: Int,
    state: PlaceViewState,
    onChooseClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
   // Indexes levels and sections with the level and section carried in the AllCoupe value. An
   // index outside either list throws IndexOutOfBoundsException.
   val price = state.scheme.carInfo.levels[carIndex].sections[sectionIndex].value.price
    Box(modifier = Modifier
        .wrapContentSize()
        .padding(16.dp), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Divider(
                    modifier = Modifier
                        .width(30.dp)
                        .height(3.dp),
                    color = SolvatecTheme.colors.stroke
                )

            }
            Spacer(height = 8.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = stringResource(id = R.string.train_place_sold_coupe),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )

            }
            Spacer(height = 16.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
            Spacer(height = 16.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Justified explanation text between the title and the price row.
                Text(
                    text = stringResource(id = R.string.train_place_all_coupe),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Justify,
                    style = SolvatecTheme.typography.body2
                )
            }
            Spacer(height = 12.dp)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.train_place_price),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = price,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body2
                    )
                }
            }
            Spacer(height = 19.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
            Spacer(height = 16.dp)
            // The price is put into the resource string and the result uppercased. Kotlin's
            // uppercase() with no argument uses the root locale, the same as the explicit
            // Locale.ROOT calls elsewhere.
            SolvatecUnelevatedButton(onClick = { onChooseClick.invoke() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(
                    id = R.string.train_place_choose_coupe,
                    price
                ).uppercase())
            }
            // The whole 32dp row is the cancel target. In IndirectRouteContent it becomes
            // onChooseCoupe, which clears the selection and closes the sheet.
            Row(
                modifier = Modifier
                    .height(32.dp)
                    .fillMaxWidth()
                    .clickable { onCancelClick.invoke() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.train_place_choose_cancel).uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.accent,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.button4
                )
            }
        }
    }


}

// Travel policy warning: a handle bar, the warning text with dividers and
// spacers, a continue button and a cancel row, all laid out in a box.

@Composable
private fun TravelPolicyWarning(message: String, onContinue: () -> Unit, onCancel: () -> Unit) {
    // wrapContentSize keeps the sheet only as tall as the warning.
    Box(modifier = Modifier.wrapContentSize().padding(12.dp),contentAlignment = Alignment.TopStart) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The handle is also a tap target and acts as cancel.
                Divider(
                    modifier = Modifier
                        .width(36.dp)
                        .height(4.dp)
                        .clickable { onCancel() },
                    color = SolvatecTheme.colors.tertiary,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
            }
            Spacer(8.dp)
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.train_place_indirect_route_travel_policy_error),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4
            )
            Spacer(8.dp)
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = message,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body,
                textAlign = TextAlign.Justify
            )
            Spacer(19.dp)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
            Spacer(16.dp)
            // Calls onContinue and then onCancel. From TrainPlaceUI that is ToCart and a hide,
            // then a second hide from the cancel path.
            SolvatecUnelevatedButton(
                onClick = {
                    onContinue()
                    onCancel()
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The label is a literal string, not a resource, and is uppercased before display.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Продолжить бронирование".uppercase(),
                    style = SolvatecTheme.typography.button1,
                    color = SolvatecTheme.colors.background.primary,
                    textAlign = TextAlign.Center,
                )
            }
            Row(
                modifier = Modifier.height(32.dp).fillMaxWidth().clickable { onCancel() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The cancel text is uppercased with Locale.ROOT, like the cancel row in
                // PlacesInformation.
                val cancel = stringResource(R.string.train_place_cancel).uppercase(Locale.ROOT)
                Text(
                    modifier = Modifier.fillMaxWidth(), text = cancel,
                    color = SolvatecTheme.colors.text.accent,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.button4
                )
            }
        }
    }
}
