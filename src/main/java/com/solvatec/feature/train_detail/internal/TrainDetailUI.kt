/*
 * Renders the train detail screen in Compose from the component's state and switches on its
 * operation status between a failure screen, an animated progress screen and a success screen.
 * User actions go back to the component only as DetailExternalMsg values passed to dispatch. The
 * one exception is opening the bottom sheet, which stays local to this UI. On the success screen a
 * top bar, the train title block, a filter row and a car list are shown. A modal bottom sheet
 * shows either one car's services or the whole train's times and route, chosen by a local car
 * value that must be set before the sheet is shown. The filter row and the car list each scroll
 * back to their first item when their checked-filter count or car count changes.
 */
package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.feature.train_detail.internal.feature.DetailExternalMsg
import com.solvatec.feature.train_detail.internal.feature.DetailViewState
import com.solvatec.feature.train_detail.internal.feature.OperationStatus
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.res.painterResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.R
import stg.design.theme.DesignSystemScaffold
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import java.util.Locale
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.common.h6
import com.solvatec.feature.train_detail.internal.feature.OfRoute
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.saveable.rememberSaveable
import stg.presentation.business.Checkable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import com.solvatec.core.design_system.common.background
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.ui.draw.clip
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.card
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton

// Entry composable: collects the detail state and switches between the failure,
// progress and success screens.
@Composable
internal fun TrainDetailUI(component: Component) {
    // collectAsState is called without an initial value, so component.state must be a StateFlow.
    // Each new state recomposes this function, and every branch below reads this one snapshot.
    val state by component.state.collectAsState()
    // Starts hidden and is remembered above the when, so it keeps its value across recompositions.
    // Showing it is a suspend, animated call, which is why the callbacks below wrap show() in
    // scope.launch.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Provides the scope for the sheet's suspend calls. It is tied to this composable, so a
    // pending show() is cancelled when TrainDetailUI leaves composition.
    val scope = rememberCoroutineScope()
    // Null means the sheet shows the train information, and a car means it shows that car's
    // services. It uses plain remember, not rememberSaveable, so after the activity is recreated
    // it starts as null again.
    var carView by remember { mutableStateOf<DetailViewState.Car?>(null) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each status draws a whole screen on its own, and only one of them is in composition at a
        // time.
        when (state.statusOperation) {
            OperationStatus.Failure -> {
                // Retry dispatches DetailRequest and cancel dispatches Close. The status that
                // follows is decided by the component, and this screen only reacts to the next
                // state.
                SearchDetailFailure(
                    onTrainDetail = { component.dispatch(DetailExternalMsg.DetailRequest) },
                    onClose = { component.dispatch(DetailExternalMsg.Close) },
                )
                // Keyed on Unit, the effect runs once each time the Failure branch enters
                // composition. Recompositions while still failing send nothing more. Going to
                // another status and then back to Failure sends the NoConnection event again.
                LaunchedEffect(Unit) {
                    component.dispatch(
                        DetailExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.NoConnection,
                        ),
                    )
                }
            }

            // While preparing, Close is the only action offered, and the progress bar does not
            // depend on the state.
            OperationStatus.Preparing -> {
                SearchDetailProgress(onClose = { component.dispatch(DetailExternalMsg.Close) })
            }

            // Both the sheet and the screen behind it read the same state snapshot, so the train
            // information in the sheet updates together with the list.
            OperationStatus.Success -> {
                // Car selection sets carView before opening the sheet, so the sheet opens with
                // that car. The train information clears it before opening, so the sheet shows
                // the train instead.
                ModalBottomSheetLayout(
                    sheetContent = {
                        IndirectRouteContent(
                            state = state,
                            car = carView,
                        )
                    },
                    modifier = Modifier.fillMaxSize(),
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                    ),
                    content = {
                        SearchDetailSuccess(
                            viewState = state,
                            onTrainInformationShow = {
                                carView = null
                                scope.launch { sheetState.show() }
                            },
                            onCarInformationShow = {
                                carView = it
                                scope.launch { sheetState.show() }
                            },
                            onFilterType = { component.dispatch(DetailExternalMsg.Filter(it)) },
                            onSelectCar = { tariffId, num, type, carClass, details ->
                                component.dispatch(
                                    DetailExternalMsg.Place(
                                        tariffId,
                                        num,
                                        type,
                                        carClass,
                                        details,
                                    ),
                                )
                            },
                            onClose = { component.dispatch(DetailExternalMsg.Close) },
                        )
                    },
                )
            }
        }
    }
}

/**
 * Success screen with a back button, the train title with an info icon, the travellers line, the
 * filter row, and then either the car list or the empty view. It holds no state of its own, and
 * every user action leaves through its callbacks.
 */
@Composable
private fun SearchDetailSuccess(
    viewState: DetailViewState,
    onTrainInformationShow: () -> Unit,
    onCarInformationShow: (DetailViewState.Car) -> Unit,
    onFilterType: (String) -> Unit,
    onSelectCar: (Int, String, String, String, String) -> Unit,
    onClose: () -> Unit,
) {
    // The scaffold places TopAppBarUi above the content, and contentPadding keeps the content from
    // being drawn under the bar.
    DesignSystemScaffold(
        topBar = { TopAppBarUi(onNavigationClick = onClose) }
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            contentAlignment = Alignment.TopCenter
        ) {
            // The 16 dp side padding applies to everything below the bar, including the filter row
            // and the car list.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The row holds weighted children, so it takes the full available width and splits
                // it by weight.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With weights 7 and 1 the title gets seven eighths of the row. For example,
                    // on a 320 dp row the title gets 280 dp and the icon cell 40 dp.
                    Row(
                        modifier = Modifier.weight(7f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = viewState.trainTitle,
                            style = SolvatecTheme.typography.h5,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    // The icon's cell is pushed to its end, so the icon lines up with the right
                    // edge however long the title is.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A tap calls onTrainInformationShow, which clears the selected car before
                        // opening the sheet, so the sheet shows the train.
                        Icon(
                            modifier = Modifier.clickable { onTrainInformationShow() },
                            painter = painterResource(id = R.drawable.dialog_info_1),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                }

                Spacer(height = 8.dp)

                // This is the second line under the title, drawn in the secondary text colour.
                Text(
                    text = viewState.travellersInfo,
                    style = SolvatecTheme.typography.body2,
                    color = SolvatecTheme.colors.text.secondary
                )

                Spacer(height = 8.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )

                Spacer(height = 8.dp)

                // Each filter button passes its type string to onFilterType, which TrainDetailUI
                // dispatches as DetailExternalMsg.Filter.
                FastButtonMenu(viewState, onFilterType)

                Spacer(height = 8.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )

                // When the car list is empty, EmptyCarsView is shown instead of an empty
                // LazyColumn.
                when {
                    viewState.cars.isNotEmpty() -> CarsView(
                        viewState.cars,
                        onCarInformationShow,
                        onSelectCar
                    )

                    else -> EmptyCarsView()
                }
            }
        }
    }
}

/**
 * Centred image, title and explanation, shown when the state has no cars. fillMaxSize lets it take
 * the space left under the dividers, so the content sits in the middle of that space.
 */
@Composable
internal fun EmptyCarsView() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                contentDescription = null
            )
            Spacer(height = 16.dp)
            Text(
                text = stringResource(id = R.string.train_detail_filter_404),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
                textAlign = TextAlign.Center
            )
            Spacer(height = 16.dp)
            Text(
                text = stringResource(id = R.string.train_detail_404_text),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Chooses the bottom sheet's content from the selected car. When a car is set, its services are
 * shown, and when it is null, the train information is shown.
 */
@Composable
private fun IndirectRouteContent(
    state: DetailViewState,
    car: DetailViewState.Car?
) {
    // The null check also lets Kotlin smart-cast car to non-null for CarInformation.
    if (car != null) {
        CarInformation(car)
    } else {
        TrainInformation(state)
    }
}

/**
 * Sheet content for one car: a heading with the car number, a divider, a services heading, and one
 * line per service with dividers between them.
 */
@Composable
private fun CarInformation(
    car: DetailViewState.Car
) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Информация о вагоне № ${car.number}",
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h4
        )

        Spacer(height = 16.dp)

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = SolvatecTheme.colors.stroke
        )

        Spacer(height = 16.dp)

        Text(
            text = stringResource(id = R.string.train_detail_services),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h7
        )

        Spacer(height = 16.dp)

        // Services are drawn in list order. An empty list leaves only the two headings and the
        // divider.
        car.services.forEach { service ->
            Text(
                text = service.lowercase()
                    .replaceFirstChar {
                        // After lowercase(), only the first character is title-cased, using the
                        // default locale. For example, "WI-FI" becomes "wi-fi" and then "Wi-fi". A
                        // first character that is not lowercase, such as the digit in "3g", is
                        // kept. An empty service stays empty.
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                    },
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2
            )

            // Separator between services, skipped after the last one
            if (service != car.services.lastOrNull()) {
                // The check compares values, not positions, so an earlier service equal to the
                // last one also gets no separator.
                Spacer(height = 8.dp)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )
                Spacer(height = 8.dp)
            }
        }
    }
}

/**
 * Sheet content for the whole train: a short bar, the title, departure and arrival times, each
 * with an optional second row, and then the route.
 */
@Composable
private fun TrainInformation(state: DetailViewState) {
    // wrapContentSize with padding makes the sheet's height follow its content.
    Box(
            modifier = Modifier
                    .wrapContentSize()
                    .padding(16.dp),
            contentAlignment = Alignment.TopStart,
            content = {
                Column {
                    // A short 30 by 3 dp bar centred at the top of the sheet content.
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top,
                            content = {
                                Divider(
                                        modifier = Modifier
                                                .width(30.dp)
                                                .height(3.dp),
                                        color = SolvatecTheme.colors.stroke
                                )

                            }
                    )
                    Spacer(4.dp)
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            content = {
                                Text(
                                        text = state.trainTitle,
                                        color = SolvatecTheme.colors.text.primary,
                                        style = SolvatecTheme.typography.h6
                                )
                            }
                    )
                    Spacer(16.dp)
                    Divider(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp),
                            color = SolvatecTheme.colors.stroke
                    )
                    Spacer(16.dp)
                    // The label sits on the left, and the value's row fills the remaining width,
                    // which pushes the value to the right edge.
                    Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = stringResource(id = R.string.train_detail_departure),
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.h7,
                                            )
                                        }
                                )
                                Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = state.departureDateLocal,
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.body2
                                            )
                                        }
                                )
                            }
                    )
                    // Shown only when departureDate has non-blank text. An empty or
                    // whitespace-only value hides both the label and the value, while
                    // departureDateLocal above is always shown.
                    if (state.departureDate.isNotBlank()) {
                        Spacer(6.dp)
                        Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = stringResource(id = R.string.train_detail_departure_msk),
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.h7,
                                                )
                                            }
                                    )
                                    Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = state.departureDate,
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.body2
                                                )
                                            }
                                    )
                                }
                        )
                    }
                    Spacer(16.dp)
                    Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = stringResource(id = R.string.train_detail_arrival),
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.h7,
                                            )
                                        }
                                )
                                Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            Text(
                                                    text = state.arrivalDateLocal,
                                                    color = SolvatecTheme.colors.text.primary,
                                                    style = SolvatecTheme.typography.body2
                                            )
                                        }
                                )
                            }
                    )
                    // Shown only when arrivalDate has non-blank text. A blank value hides the
                    // whole row, label included, while arrivalDateLocal is always shown.
                    if (state.arrivalDate.isNotBlank()) {
                        Spacer(6.dp)
                        Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                                content = {
                                    Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = stringResource(id = R.string.train_detail_arrival_msk),
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.h7,
                                                )
                                            }
                                    )
                                    Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.End,
                                            verticalAlignment = Alignment.Top,
                                            content = {
                                                Text(
                                                        text = state.arrivalDate,
                                                        color = SolvatecTheme.colors.text.secondary,
                                                        style = SolvatecTheme.typography.body2
                                                )
                                            }
                                    )
                                }
                        )
                    }

                    Spacer(16.dp)
                    Divider(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp),
                            color = SolvatecTheme.colors.stroke
                    )
                    Spacer(16.dp)


                    // The route heading sits above the styled station text built below.
                    Text(
                            text = stringResource(id = R.string.train_detail_route),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h7,
                    )

                    Spacer(8.dp)


                    // Stations on the train's own route are shown in bold.
                    val annotatedString = buildAnnotatedString {
                        // Values are appended back to back with nothing inserted between them, so
                        // any separator or spacing has to be part of each value already. An empty
                        // route gives an empty text under the heading.
                        state.route.forEach {
                            when (it) {
                                is OfRoute.InOfRoute -> {

                                    // Both branches use 14 sp, so stations on and off the route
                                    // differ only in font weight.
                                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold, fontSize = 14.sp)) {
                                        append(it.value)
                                    }
                                }
                                is OfRoute.OutOfRoute -> {
                                    withStyle(style = SpanStyle(fontSize = 14.sp)) {
                                        append(it.value)
                                    }
                                }
                            }
                        }
                    }
                    // The colour applies to the whole text, while the spans set only weight and
                    // size.
                    Text(
                            text = annotatedString,
                            color = SolvatecTheme.colors.text.primary
                    )

                }

            }
    )
}

// The horizontal filter-button row and the vertical list of cars of the train detail screen.
// Each list scrolls back to the top when its data changes.

@Composable
internal fun FastButtonMenu(
    viewState: DetailViewState,
    onFilterType: (String) -> Unit,
) {
    // rememberLazyListState is saveable, so the row's scroll position survives recreation.
    val lazyListState = rememberLazyListState()
    // Counts the filter types whose state is Checked. Only a change in this number triggers the
    // scroll back. For example, checking a second type takes it from 1 to 2.
    val countChecked: Int = viewState.types.count { it is Checkable.Checked }
    // Keyed on countChecked, rememberSaveable drops the stored flag and starts over at true
    // whenever the count changes, so each change allows one scroll. Because it is saveable, a
    // false flag survives recreation when the count is unchanged, so rotating the screen does not
    // scroll again.
    var shouldResetScroll: Boolean by rememberSaveable(countChecked) { mutableStateOf(true) }

    // Buttons are spaced 8 dp apart, and each one is drawn by FastButtonMenuItem with the same
    // onFilterType callback.
    LazyRow(
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(viewState.types) { type ->
            FastButtonMenuItem(
                type = type,
                onFilterType = onFilterType,
            )
        }
    }

    // The effect restarts when the count changes. For example, when the count goes from 1 to 2,
    // the flag is recreated as true in the same composition, the effect relaunches, scrolls to
    // item 0 and clears the flag.
    LaunchedEffect(lazyListState, countChecked) {
        // With no types there is no item 0, so the scroll is skipped and the flag stays true. The
        // effect only runs again when the count or the list state changes.
        if (shouldResetScroll && viewState.types.isNotEmpty()) {
            lazyListState.animateScrollToItem(0)
            // Cleared only after the animation finishes. If a new count cancels the effect
            // mid-scroll, this line is not reached, and the new key sets the flag to true anyway.
            shouldResetScroll = false
        }
    }
}

/**
 * Vertical list of cars, each drawn by CarsViewItem with both callbacks passed through unchanged.
 */
@Composable
internal fun CarsView(
    cars: List<DetailViewState.Car>,
    onCarInformationShow: (car: DetailViewState.Car) -> Unit,
    onSelectCar: (tariffId: Int, carNumber: String, type: String, classService: String, carDetails: String) -> Unit,
) {
    // rememberLazyListState is saveable, so the list's scroll position survives recreation.
    val lazyListState = rememberLazyListState()

    // Keyed on cars.size, so a new list of a different length allows one scroll to the top. A new
    // list of the same length, such as five cars replaced by five others, keeps the flag false and
    // keeps the position.
    var shouldResetScroll: Boolean by rememberSaveable(cars.size) { mutableStateOf(true) }

    LazyColumn(state = lazyListState) {
        // LazyColumn requires distinct keys, so no two cars in the list may share a hashCode. A
        // car whose data changes gets a new key and is treated as a new item.
        items(cars, key = { car -> car.hashCode() }) { car ->
            CarsViewItem(
                car = car,
                onCarInformationShow = onCarInformationShow,
                onSelectCar = onSelectCar,
            )
        }
    }

    // The effect restarts when the car count changes. For example, going from 8 cars to 3 after a
    // filter recreates the flag as true, scrolls to item 0 and clears the flag.
    LaunchedEffect(key1 = lazyListState, key2 = cars.size) {
        // An empty list has no item 0, so the scroll waits, with the flag still true, until the
        // effect restarts with cars present.
        if (shouldResetScroll && cars.isNotEmpty()) {
            lazyListState.animateScrollToItem(index = 0)
            shouldResetScroll = false
        }
    }
}

/**
 * Card for one car: a header with the car number, optional info and travel-policy icons and
 * service icons on the right, followed by the car's tariffs separated by dividers.
 */
@Composable
internal fun CarCart(
    modifier: Modifier,
    car: DetailViewState.Car,
    onCarInformationShow: (DetailViewState.Car) -> Unit,
    onSelectCar: (tariffId: Int, carNumber: String, type: String, classService: String, carDetails: String) -> Unit
) {
    Column {
        // Only this header column takes the caller's modifier and the card background, so a
        // caller's modifier does not reach the tariffs below.
        Column(
            modifier.background(color = SolvatecTheme.colors.card)
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.train_detail_car, car.number),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5
                    )
                    // The info icon, and with it this car's bottom sheet, is offered only for cars
                    // with at least one service.
                    if (car.services.isNotEmpty()) {
                        Spacer(width = 8.dp)
                        Icon(
                            painter = painterResource(R.drawable.dialog_info_1),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                onCarInformationShow(car)
                            },
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                    // Marks cars flagged by travelPolicy with an accent-coloured icon that has no
                    // click action.
                    if (car.travelPolicy) {
                        Spacer(width = 8.dp)
                        Icon(
                            painter = painterResource(R.drawable.attention_travel_policy_02),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.accent
                        )
                    }
                }
                // This row fills what the number row leaves and pushes the service icons to the
                // right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each entry is a vector resource id, drawn in list order.
                    car.servicesIcon.forEach {
                        Image(
                            imageVector = ImageVector.vectorResource(it),
                            contentDescription = null
                        )
                        // An 8 dp gap follows every icon except one equal to the last id. A
                        // repeated id that equals the last one therefore also gets no gap.
                        car.servicesIcon.lastOrNull()?.let { last ->
                            if (it != last) {
                                Spacer(width = 8.dp)
                            }
                        }
                    }
                }
            }
            // The divider separates the header from the tariffs, and together they take the
            // caller's modifier.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.tertiary
            )
        }
        Spacer(height = 8.dp)
        Column(modifier = Modifier.padding(16.dp)) {
            // An index loop is used so the divider goes only between tariffs. With 3 tariffs,
            // dividers follow indexes 0 and 1 but not 2, and with no tariffs the column is empty.
            for (i in 0 until car.tariffs.size) {
                // Adds the car number to TariffView's four values, giving the order tariffId,
                // carNumber, type, classService, carDetails that TrainDetailUI passes into
                // DetailExternalMsg.Place. For tariff id 3 in car "05" the call is onSelectCar(3,
                // "05", type, classService, carDetails).
                TariffView(car.tariffs[i]) { tariffId, type, classService, carDetails ->
                    onSelectCar(tariffId, car.number, type, classService, carDetails)
                }
                if (i < car.tariffs.size - 1) {
                    Spacer(height = 16.dp)
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.tertiary
                    )
                    Spacer(height = 16.dp)
                }
            }
        }
    }
}

// Tariff row: type and price on the left, seat pairs on the right; a click reports the tariff.
@Composable
private fun TariffView(
    tariff: DetailViewState.Car.Tariff,
    onSelectTariff: (tariffId: Int, type: String, classService: String, carDetails: String) -> Unit
) {
    // The click reports the tariff's id, type, service class and car details, which the place
    // screen needs to find the tariff and ask for the car's schema.
    Row(
        modifier = Modifier.clickable { onSelectTariff(tariff.id, tariff.type, tariff.classService, tariff.carDetails) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both columns have weight 1, so they share what is left after the 16 dp spacer. For
        // example, a 300 dp row gives each column 142 dp.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = tariff.typeShow,
                style = SolvatecTheme.typography.body2,
                color = SolvatecTheme.colors.text.primary
            )

            Spacer(8.dp)

            Text(
                text = tariff.tariff,
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
        }

        Spacer(16.dp)

        // The seat column is the right half, and its rows stretch to the column's width so the
        // counts align on its right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One line per seat pair: the first value on the left, and the second pushed right by
            // the row that fills the remaining width.
            tariff.seats.forEach { pair ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = pair.first,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = pair.second,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                // A 16 dp gap follows every pair, including the last one.
                Spacer(16.dp)
            }
        }

    }
}

/**
 * Flat top bar with a back button and the screen title. The back button calls onNavigationClick,
 * which TrainDetailUI maps to DetailExternalMsg.Close.
 */
@Composable
private fun TopAppBarUi(onNavigationClick: () -> Unit) {
    // Zero elevation and the primary background colour make the bar draw flat against the screen.
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With weights 1, 4 and 1, the back button's cell gets one sixth of the bar. For
            // example, a 360 dp bar gives it 60 dp.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onNavigationClick,
                    content = {
                        Icon(
                            Icons.Filled.ArrowBack,
                            "arrow back",
                            tint = SolvatecTheme.colors.text.primary
                        )
                    }
                )
            }

            // The title's cell gets four sixths of the bar, 240 dp of 360 dp, and its text is
            // centred within that cell.
            Row(
                modifier = Modifier.weight(4f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.train_detail_select_car),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4,
                    textAlign = TextAlign.Center
                )
            }

            // Balances the navigation button so the title stays centred
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

// Search detail progress screen: an animated progress bar and a close button.
@Composable
private fun SearchDetailProgress(
    onClose: () -> Unit
) {
    // The bar is driven by time alone and does not read any loading progress from the state.
    val transition = rememberInfiniteTransition()
    // Goes from 0 to 1 over 100000 ms, which is 100 seconds, then starts again from 0. Both
    // control points have y 0.69, so the bar fills quickly at first, stays near that level for
    // most of the run, and then reaches 1 at the end.
    val progressAnimationValue by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                easing = CubicBezierEasing(0.1f, 0.69f, 0.9f, 0.69f)
            )
        )
    )

    // This scaffold has no top bar, so the close button below is the screen's only action.
    DesignSystemScaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.find_train_1),
                    contentDescription = null
                )
                Spacer(height = 16.dp)
                Text(
                    text = stringResource(R.string.train_detail_result),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4
                )
                Spacer(height = 32.dp)
                // progress expects a value from 0 to 1, which the animation provides. clip rounds
                // the bar with the small shape.
                LinearProgressIndicator(
                    progress = progressAnimationValue,
                    modifier = Modifier
                        .height(6.dp)
                        .width(240.dp)
                        .clip(solvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary
                )
                Spacer(height = 32.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // A fixed 150 dp width keeps the button's size independent of its label
                    // length.
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent
                        )
                    ) {
                        // The text sets its own colour, card, instead of the content colour from
                        // buttonColors.
                        Text(stringResource(R.string.station_detail_close), color = SolvatecTheme.colors.card)
                    }
                }
            }
        }
    }
}

// Failure screen of the train detail UI: a "not found" image, a message and two buttons,
// one that closes the screen and one that leads back to train detail.
@Composable
private fun SearchDetailFailure(
    onTrainDetail: () -> Unit,
    onClose: () -> Unit,
) {
    // Failure screen. Cancel calls onClose, and the second button calls onTrainDetail, which
    // TrainDetailUI dispatches as DetailExternalMsg.DetailRequest.
    DesignSystemScaffold { scaffoldPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                    contentDescription = null,
                )
                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.train_detail_404),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h6,
                )
                Spacer(32.dp)
                // SpaceEvenly with two fixed 150 dp buttons leaves equal gaps at both sides and
                // between the buttons.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The outlined button closes the screen through onClose.
                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.train_detail_cancel),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6,
                        )
                    }
                    // The unelevated button requests the train detail again through onTrainDetail.
                    SolvatecUnelevatedButton(
                        onClick = onTrainDetail,
                        modifier = Modifier.width(150.dp)
                    ) {
                        // Uses the primary text colour at 0.87 alpha.
                        Text(
                            text = stringResource(R.string.train_detail_back),
                            color = SolvatecTheme.colors.text.primary.copy(alpha = 0.87f),
                            style = SolvatecTheme.typography.h6,
                        )
                    }
                }
            }
        }
    }
}
