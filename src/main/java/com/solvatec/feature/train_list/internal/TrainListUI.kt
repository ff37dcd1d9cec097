/*
 * Renders the train search results screen and turns user actions into messages for a Component.
 * TrainListUI collects the component's state and picks a screen by operation status: a progress
 * screen, a failure screen, or the results inside a modal bottom sheet layout. The results screen
 * stacks a route header that toggles a collapsible search form, a filter chip row, a lazy list of
 * train cards and a floating filter button. Callbacks flow back up as ListExternalMsg values,
 * usually a selection message, then its Output message, then an analytics event. Train cards fit
 * their station and time texts by repeated onTextLayout passes that write shared remembered state,
 * and a card's info button opens the sheet with that train's route.
 */
package com.solvatec.feature.train_list.internal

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
import androidx.compose.ui.graphics.Color
import com.solvatec.core.design_system.components.SolvatecCard
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.train_list.TrainListAnalytics
import com.solvatec.feature.train_list.internal.feature.ListExternalMsg
import com.solvatec.feature.train_list.internal.feature.ListViewState
import com.solvatec.feature.train_list.internal.feature.OperationStatus
import kotlinx.coroutines.launch
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R
import stg.design.theme.DesignSystemScaffold
import androidx.compose.material.Scaffold
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.ui.res.painterResource
import com.solvatec.core.design_system.common.background
import androidx.compose.foundation.clickable
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.ui.draw.drawWithContent
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.h7
import com.solvatec.core.design_system.common.stroke
import kotlinx.datetime.LocalDateTime
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import com.solvatec.core.design_system.common.body2
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.saveable.rememberSaveable
import com.solvatec.core.design_system.common.h5
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.AlertDialog
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.card
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.caption
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.common.body
import com.solvatec.feature.train_list.internal.feature.OfRoute

// Main screen composable: picks progress, failure or success content from the operation status
// and hosts the bottom sheet with the selected train's route.
@Composable
internal fun TrainListUI(component: Component) {
    // state is a Compose State fed from the component's state, so each new ListViewState
    // recomposes this screen and may switch to another status branch below.
    val state by component.state.collectAsState()
    // The sheet starts hidden and is opened only from onInformationShow. Its visibility is watched
    // below so the chosen train is dropped once the user dismisses it.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    // Holds the train whose route the sheet shows. While it is null, IndirectRouteContent composes
    // only its padded empty Box, so the sheet has no route text.
    var trainInfo by remember { mutableStateOf<ListViewState.Train?>(null) }
    // Forget the selected train once the sheet is hidden
    LaunchedEffect(sheetState.isVisible) {
        // The effect restarts on each change of isVisible, including the first composition with
        // the sheet hidden, where clearing an already null value changes nothing.
        if (sheetState.isVisible.not()) {
            trainInfo = null
        }
    }
    // Each status branch fills this Box with its own full-size screen. Leaving Success removes the
    // ModalBottomSheetLayout, its sheet state use and the list from composition.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (state.statusOperation) {
            OperationStatus.Preparing -> SearchResultProgress(
                onClose = { component.dispatch(ListExternalMsg.Close) }
            )
            OperationStatus.Failure -> {
                SearchResultFailure(
                    onSearchTickets = { component.dispatch(ListExternalMsg.SearchTickets) },
                    onClose = { component.dispatch(ListExternalMsg.Close) }
                )
                // Keyed on Unit, the NoConnection event is sent once each time the Failure branch
                // enters composition, not on every recomposition. A later return to Failure from
                // another status sends it again.
                LaunchedEffect(Unit) {
                    component.dispatch(
                        ListExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.NoConnection
                        )
                    )
                }
            }

            OperationStatus.Success -> {
                // The sheet content reads trainInfo, and onInformationShow sets it before
                // launching show(), so the route is already composed when the sheet starts to
                // slide up.
                ModalBottomSheetLayout(
                    sheetContent = { IndirectRouteContent(train = trainInfo) },
                    modifier = Modifier.fillMaxSize(),
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                ) {
                    // Most callbacks dispatch in a fixed order: the Select message first, then its
                    // paired Output message, then any analytics event. onInformationShow is the
                    // only one that dispatches nothing and stays local, setting trainInfo and
                    // opening the sheet in the remembered coroutine scope. onEmpty sends only the
                    // NoSearchResults analytics event.
                    SearchResultSuccess(
                        viewState = state,
                        onSelectStationFrom = {
                            component.dispatch(ListExternalMsg.SelectStationFrom(it))
                            component.dispatch(ListExternalMsg.OutputStationFrom(it))
                        },
                        onSelectStationTo = {
                            component.dispatch(ListExternalMsg.SelectStationTo(it))
                            component.dispatch(ListExternalMsg.OutputStationTo(it))
                        },
                        onSelectInDate = {
                            component.dispatch(ListExternalMsg.SelectInDate(it))
                            component.dispatch(ListExternalMsg.OutputInDate(it))
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    TrainListAnalytics.DateChosen(SearchEvent.Companion.DateAnalytic.There(it))
                                )
                            )
                        },
                        onSelectEmployeesCount = {
                            component.dispatch(ListExternalMsg.SelectEmployeesCount(it))
                            component.dispatch(ListExternalMsg.OutputEmployeesCount(it))
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.PassangerNumberChosen(it)
                                )
                            )
                        },
                        onRequestStations = {
                            component.dispatch(ListExternalMsg.RequestStations(it))
                            component.dispatch(ListExternalMsg.OutputRequestStations(it))
                        },
                        onExchangeSelectStations = {
                            component.dispatch(ListExternalMsg.ExchangeSelectStations)
                            component.dispatch(ListExternalMsg.OutputExchangeStations)
                        },
                        onSearchTickets = {
                            component.dispatch(ListExternalMsg.SearchTickets)
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.SearchFindPressed(TripServiceType.TRAIN)
                                )
                            )
                        },
                        onInformationShow = { trainInfo = it; scope.launch { sheetState.show() } },
                        onDetail = { id, train ->
                            component.dispatch(
                                ListExternalMsg.Detail(
                                    id,
                                    train
                                )
                            )
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    TrainListAnalytics.ChooseCar
                                )
                            )
                        },
                        onFilter = {
                            component.dispatch(ListExternalMsg.Filter)
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    TrainListAnalytics.TrainFiltersPressed
                                )
                            )
                        },
                        onFilterClear = {
                            component.dispatch(ListExternalMsg.FilterClear)
                            component.dispatch(ListExternalMsg.ProcessAnalyticEvent(TrainListAnalytics.ResetFilter))
                        },
                        onClose = { component.dispatch(ListExternalMsg.Close) },
                        onEmpty = {
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.NoSearchResults(TripServiceType.TRAIN))
                            )
                        }
                    )
                }
            }
        }
    }
}

// Search-in-progress screen: an animated linear progress bar, a caption and a close button.
@Composable
private fun SearchResultProgress(
    onClose: () -> Unit,
) {
    // The bar follows elapsed time only: no value from the search or the state feeds this
    // transition.
    val transition = rememberInfiniteTransition()
    // With durationMillis 100000 the value runs from 0 to 1 over 100 seconds, shaped by the cubic
    // easing. infiniteRepeatable then restarts it at 0, so a search that lasts longer than 100
    // seconds sees the bar jump back to empty and fill again.
    val progressAnimationValue by transition.animateFloat(
        initialValue = 0F,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                delayMillis = 0,
                easing = CubicBezierEasing(
                    0.1F,
                    0.69F,
                    0.9F,
                    0.69F,
                ),
            )
        )
    )
    // The scaffold's paddingValues are applied to the centred Box, so the column is centred in the
    // space the scaffold leaves for content.
    DesignSystemScaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center,
        ) {
            Column (
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.find_train_1),
                    contentDescription = null,
                )
                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.train_list_searching),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4,
                    textAlign = TextAlign.Center,
                )
                Spacer(32.dp)
                // progress is a fraction in the range 0 to 1 taken from the animation above. The
                // 240 by 6 dp track is clipped to solvatecShapes.small, with the accent colour for
                // the filled part and secondary for the rest.
                LinearProgressIndicator(
                    progress = progressAnimationValue,
                    modifier = Modifier
                        .height(6.dp)
                        .width(240.dp)
                        .clip(solvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary,
                )
                Spacer(32.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The single action here calls onClose, which TrainListUI maps to
                    // ListExternalMsg.Close; the 150 dp button is centred by SpaceEvenly in a
                    // full-width row.
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent,
                        )
                    ) {Text("Просмотр")}
                }
            }
        }
    }
}

@Preview
@Composable
internal fun SearchResultProgressPreview() {
    // Renders the progress screen in the IDE preview with a no-op close callback.
    SearchResultProgress(
        onClose = {},
    )
}

/**
 * Empty-date message: fills its parent, centres an image, a title, a description and a button, and
 * hands the button tap to onChooseDate without any state of its own.
 */
@Composable
private fun NoTrainsForDate(
    onChooseDate: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column (
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.find_train_2),
                contentDescription = null,
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_list_no_trains_for_date),
                style = SolvatecTheme.typography.h3,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center,
            )
            Spacer(28.dp)
            Text(
                text = stringResource(R.string.train_list_no_trains_for_date_desc),
                style = SolvatecTheme.typography.subTitle1,
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
            )
            Spacer(16.dp)
            // The button keeps the 180 dp width rather than filling the row.
            SolvatecButtons.Secondary(
                text = stringResource(R.string.train_list_choose_date),
                sizes = ButtonSizes.Primary.Medium,
                onClick = onChooseDate,
                modifier = Modifier.width(180.dp),
            )
        }
    }
}

/**
 * When layout is true, rotating by 180 degrees and then mirroring horizontally leaves the content
 * flipped top to bottom only; when false, the modifier is returned unchanged.
 */
private fun Modifier.reverted(layout: Boolean) = if (layout) {
    this
        .rotate(180f)
        .scale(-1f, 1f)
} else this

// Search failure screen: an icon, a message and two buttons.
@Composable
private fun SearchResultFailure(onSearchTickets: () -> Unit, onClose: () -> Unit) {
    // The Scaffold has no bars; its content padding is still applied to the Box so the centred
    // column stays inside the area the scaffold gives it.
    Scaffold {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                    contentDescription = null
                )

                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.train_list_404),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h6
                )

                Spacer(32.dp)
                // The left outlined button calls onClose, which leads back with
                // ListExternalMsg.Close, and the right button calls onSearchTickets to repeat the
                // search. Both are fixed at 150 dp and spread evenly across the full-width row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {

                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                    ) {
                        Text(text = stringResource(R.string.train_list_modify_condition))
                    }

                    SolvatecUnelevatedButton(
                        onClick = onSearchTickets,
                        modifier = Modifier.width(150.dp)
                    ) {
                        Text(text = stringResource(R.string.train_list_search))
                    }
                }
            }
        }
    }
}

// Top app bar with a navigation button and a centred title.
@Composable
private fun TopAppBarUi(onNavigationClick: () -> Unit) {
    // Zero elevation and the screen's primary background colour make the bar blend into the
    // content below it.
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp,
    ) {

        // The three inner parts are weighted 1, 4 and 1. The trailing Spacer mirrors the
        // navigation slot, so the title, centred in the middle slot, sits at the centre of the
        // whole bar; on a 360 dp wide bar each side slot gets 60 dp and the title 240 dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // NAV
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // onNavigationClick is the screen's onClose, which dispatches
                // ListExternalMsg.Close in TrainListUI.
                IconButton(onClick = onNavigationClick) {
                    Icon(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .size(24.dp),
                        painter = painterResource(id = R.drawable.ic_arrow_back),
                        contentDescription = null,
                        tint = SolvatecTheme.colors.text.accent,
                    )
                }
            }

            // TITLE
            Row(
                modifier = Modifier.weight(4f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.train_list_search_select),
                    modifier = Modifier

                        .fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4,
                )
            }

            // MENU
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

// Toolbar whose content expands and shrinks vertically as visibility changes.
@Composable
private fun CollapsingToolbar(isVisible: Boolean, content: @Composable () -> Unit) {
    // state starts false and is assigned isVisible only after AnimatedVisibility has read it, so
    // the first composition always shows nothing and a following recomposition animates the
    // content in if isVisible was true.
    var state = remember {
        mutableStateOf(false)
    }
    // Both directions take 350 ms. While shrinking, AnimatedVisibility keeps the content composed
    // until the exit animation ends, so the form's callbacks stay live during the collapse.
    AnimatedVisibility(
        visible = state.value,
        enter = expandVertically(animationSpec = tween(350)),
        exit = shrinkVertically(animationSpec = tween(350))
    ) {
        content()
    }
    state.value = isVisible
}

// Search results screen: route header with a collapsible search form, filter row and the train list.
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SearchResultSuccess(
    viewState: ListViewState,

    onSelectStationFrom: (String) -> Unit,
    onSelectStationTo: (String) -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onRequestStations: (String) -> Unit,
    onExchangeSelectStations: () -> Unit,
    onSearchTickets: () -> Unit,

    onInformationShow: (ListViewState.Train) -> Unit,
    onDetail: (trainId: Int, typeIndex: Int?) -> Unit,

    onFilter: () -> Unit,
    onFilterClear: () -> Unit,

    onClose: () -> Unit,

    onEmpty: () -> Unit,
) {
    // One flag drives the header arrow, the collapsible search form, the empty-result branch and
    // the floating filter button. When true the form is open, EmptyTrainsView is not composed and
    // the filter button is hidden; it starts false, so the screen opens with the form collapsed.
    var topBarExpanded by remember {
        mutableStateOf(false)
    }

    // The Scaffold places TopAppBarUi above the content and passes the space it takes in
    // paddingValues, which the Box applies so the header starts below the bar.
    Scaffold(
        topBar = {
            TopAppBarUi(onClose)
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)

                , contentAlignment = Alignment.TopCenter,
            ) {
                // The 16 dp horizontal padding applies to the header, form, filter row and list
                // alike; the filter button sits outside this Column and keeps its own 16 dp
                // padding.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp)
                ) {

                    // A click anywhere on the header row toggles the form, the same as a click on
                    // the trailing arrow, so both share one flag and can never disagree.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { topBarExpanded = !topBarExpanded },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The route text gets six parts of the row's width and the arrow one, so
                        // the route wraps long before it reaches the arrow.
                        Row(
                            modifier = Modifier
                                .weight(6f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            val h2Style = SolvatecTheme.typography.h2
                            // The remembered style starts at h2 and keeps any shrinking it
                            // receives. remember has no key, so after the route changes the new
                            // route starts from the shrunk size and showContent stays true.
                            val textStyle = remember {
                                mutableStateOf(h2Style)
                            }
                            val showContent = remember {
                                mutableStateOf(false)
                            }
                            // Shrinks the font until the route fits in two lines; drawn only once it fits
                            Text(
                                modifier = Modifier.drawWithContent {
                                    if (showContent.value)
                                        drawContent()
                                }, text = "${viewState.header.checkStationFrom} - ${viewState.header.checkStationTo}",
                                color = SolvatecTheme.colors.text.primary,
                                style = textStyle.value,
                                onTextLayout = { textLayoutResult ->
                                    if (textLayoutResult.lineCount > 2) {
                                        // Each pass with more than two lines multiplies the size
                                        // by 0.9 and triggers a new layout: 24 sp becomes 21.6,
                                        // then 19.44, and so on until the route fits in two lines.
                                        // A route that fits at h2 is shown on the first pass with
                                        // no shrinking.
                                        textStyle.value =
                                            textStyle.value.copy(fontSize = textStyle.value.fontSize * 0.9)
                                    } else {
                                        showContent.value = true
                                    }
                                }
                            )
                        }

                        Row(
                            modifier = Modifier
                                .weight(1f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {


                            // The trailing icon only reflects expanded in its arrow; its click
                            // toggles the same flag as the row click above.
                            ExposedDropdownMenuDefaults.TrailingIcon(
                                expanded = topBarExpanded,
                                onIconClick = { topBarExpanded = !topBarExpanded }
                            )
                        }
                    }
                    Spacer(height = 12.dp)
                    Text(
                        text = viewState.travellersInfo,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h7, )

                    Spacer(height = 16.dp)
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke
                    )

                    Spacer(height = 12.dp)

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The form receives the same station, date, count, exchange and search
                        // callbacks that TrainListUI built, so edits made in it dispatch straight
                        // to the component with their Output and analytics messages.
                        CollapsingToolbar(
                            isVisible = topBarExpanded,
                            content = {
                                TopBarUI(
                                    viewState = viewState,

                                    onSelectStationFrom = onSelectStationFrom,
                                    onSelectStationTo = onSelectStationTo,
                                    onSelectInDate = onSelectInDate,
                                    onSelectEmployeesCount = onSelectEmployeesCount,
                                    onRequestStations = onRequestStations,
                                    onExchangeSelectStations = onExchangeSelectStations,
                                    onSearchTickets = onSearchTickets,
                                )
                            }
                        )
                    }

                    // filter.apply shows the applied filter's text and the reset action. The 8 dp
                    // Spacer belongs to this branch, so without an applied filter the list starts
                    // right after the form.
                    if (viewState.filter.apply) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                            , horizontalArrangement = Arrangement.Start
                            , verticalAlignment = Alignment.Bottom
                        ) {

                            Row(
                                horizontalArrangement = Arrangement.Start
                                , verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = viewState.filter.text,
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.button3
                                )
                            }

                            Row(
                                modifier = Modifier.fillMaxWidth()
                                , horizontalArrangement = Arrangement.End
                                , verticalAlignment = Alignment.Top
                            ) {
                                // Tapping the upper-cased reset label calls onFilterClear, which
                                // dispatches FilterClear followed by the ResetFilter analytics
                                // event.
                                Text(
                                    modifier = Modifier.clickable {
                                        onFilterClear()
                                    }
                                    ,text = stringResource(R.string.train_list_reset).uppercase()
                                    , color = SolvatecTheme.colors.accent
                                    , style = SolvatecTheme.typography.button2
                                )
                            }

                        }
                        Spacer(height = 8.dp)
                    }

                    // A non-empty list is always shown, even while the form is open; an empty list
                    // shows EmptyTrainsView only while the form is collapsed, and shows nothing
                    // below the form otherwise.
                    if (viewState.trains.isNotEmpty()) {
                        TrainsView(viewState.trains, viewState.filter, onDetail, onInformationShow)
                    } else {
                        if (!topBarExpanded) {
                            // Keyed on Unit, onEmpty runs once each time this branch enters
                            // composition, so opening and closing the form over an empty result
                            // reports NoSearchResults again.
                            LaunchedEffect(Unit) {
                                onEmpty()
                            }
                            EmptyTrainsView()
                        } }
                }

                // Composed after the Column in the same Box, the button overlays the list at the
                // bottom end. When a filter is applied it gets filter.count as text, for example 3
                // becomes "3"; otherwise null makes FilterButtonUi draw the settings icon.
                if (viewState.filter.available && !topBarExpanded) {
                    FilterButtonUi(
                        if (viewState.filter.apply) viewState.filter.count.toString() else null,
                        onFilter
                    )
                }
            } }) }

// Floating filter button, which draws a text chip or a settings icon.
@Composable
private fun FilterButtonUi(text: String?, onClick: () -> Unit) {
    // The Box fills the available size only to place the floating button in the bottom end corner,
    // 16 dp in from the edges.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(16.dp),
            backgroundColor = SolvatecTheme.colors.accent,
            contentColor = SolvatecTheme.colors.primary
        ) {
            // A non-null text is drawn in a 24 dp circle clipped to CircleShape with maxLines 1,
            // so a long count is cut by the circle instead of widening the button.
            if (text != null) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(SolvatecTheme.colors.primary),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text,
                        color = SolvatecTheme.colors.text.accent,
                        maxLines = 1,
                        style = SolvatecTheme.typography.body2
                    )
                }
            } else {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_settings),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Lists trains lazily, keyed by trainId so items keep their state when the list is reordered or
 * filtered; trainId must be unique within the list because LazyColumn rejects duplicate keys. It
 * scrolls back to the top when the list's size or sorting changes.
 */
@Composable
internal fun TrainsView(
    trains: List<ListViewState.Train>,
    filter: ListViewState.Filter,
    onTrainDetail: (Int, Int?) -> Unit,
    onInformationShow: (ListViewState.Train) -> Unit
) {
    val state = rememberLazyListState()
    // Recreated as true whenever the list size or the sorting changes
    val resetScrollPosition = rememberSaveable(trains.size, filter.sorting) { mutableStateOf(true) }

    LazyColumn(state = state) {
        items(
            trains,
            key = { train -> train.trainId }
        ) { train -> TrainItem(train, onTrainDetail, onInformationShow) }
    }
    // The effect restarts on the same keys as the flag. After a change of size or sorting the
    // fresh flag is true, so the list animates to item 0 and clears it. rememberSaveable keeps the
    // cleared flag across recreation, so the relaunched effect does not scroll again. Filtering 20
    // trains down to 12 changes the size once and scrolls to the top once.
    LaunchedEffect(state, trains.size, filter.sorting) {
        // An empty list has no item 0 to scroll to, so the scroll is skipped and the flag is left
        // true.
        if (resetScrollPosition.value && trains.isNotEmpty()) {
            state.animateScrollToItem(0)
            resetScrollPosition.value = false
        }
    }
}

/**
 * Centred empty-result message. SearchResultSuccess composes it only for an empty list with the
 * form collapsed; the NoSearchResults event is sent by that caller, not here.
 */
@Composable
fun EmptyTrainsView() {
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
            Image(imageVector = ImageVector.vectorResource(R.drawable.no_find_1), contentDescription = null)
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_list_filter_404),
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.train_list_404_text),
                style = SolvatecTheme.typography.body2,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center
            )
        }
    }
}

// One train of the list: a card that opens the train's detail on a tap, holding the train's
// cart. A tap on a car opens the detail with that car's type, and the info button shows the
// train's route.
@Composable
private fun TrainItem(
    train: ListViewState.Train,
    onTrainDetail: (Int, Int?) -> Unit,
    onInformationShow: (ListViewState.Train) -> Unit,
) {
    // The click handlers are remembered per callback and train, so a recomposition with the same
    // train reuses the same handler instances instead of building new ones.
    SolvatecCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        onClick = remember(onTrainDetail, train) { TrainDetailClick(onTrainDetail, train) },
    ) {
        // TrainCart gets a no-argument info handler built from onInformationShow and this train,
        // and a handler taking a car's typeIndex built from onTrainDetail and this train.
        TrainCart(
            Modifier.fillMaxWidth(),
            train,
            remember(onInformationShow, train) { TrainInformationClick(onInformationShow, train) },
            remember(onTrainDetail, train) { TrainDetailIndexClick(onTrainDetail, train) },
        )
    }
}

// State accessors used by TrainCart.
private fun MutableState<String>.readFromText(): String = value

private fun MutableState<String>.writeFromText(text: String) {
    value = text
}

private fun MutableState<Boolean>.readFromFlag(): Boolean = value

private fun MutableState<Boolean>.writeFromFlag(flag: Boolean) {
    value = flag
}

private fun MutableState<String>.readToText(): String = value

private fun MutableState<String>.writeToText(text: String) {
    value = text
}

private fun MutableState<Boolean>.readToFlag(): Boolean = value

private fun MutableState<Boolean>.writeToFlag(flag: Boolean) {
    value = flag
}

/**
 * The departure flag accessors are called by both the departure and the arrival time texts on one
 * shared state, so they gate the whole time row together.
 */
private fun MutableState<Boolean>.readDepartureFlag(): Boolean = value

private fun MutableState<Boolean>.writeDepartureFlag(flag: Boolean) {
    value = flag
}

/**
 * Writing the style makes the texts that read it lay out again.
 */
private fun MutableState<TextStyle>.readTextStyle(): TextStyle = value

private fun MutableState<TextStyle>.writeTextStyle(style: TextStyle) {
    value = style
}

// Card of one train: title with the travel policy mark and info button,
// stations, times, days and the list of its cars.
@Composable
internal fun TrainCart(
    modifier: Modifier,
    trainView: ListViewState.Train,
    onInformationShow: () -> Unit,
    onTrainFilter: (Int) -> Unit,
) {
    // The outer Column stacks the card body, which takes the caller's modifier and the card
    // background, above the car list, which gets no background of its own.
    Column {
        Column(
            modifier.background(SolvatecTheme.colors.card)
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.weight(7f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = trainView.trainTitle,
                        style = SolvatecTheme.typography.h5,
                        color = SolvatecTheme.colors.text.primary,
                    )

                    // The policy icon and its 8 dp gap appear only when travelPolicy is true; the
                    // title keeps the same start position either way.
                    if (trainView.travelPolicy) {
                        Spacer(8.dp)
                        Icon(
                            painter = painterResource(id = R.drawable.attention_travel_policy_02),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.accent
                        )
                    }
                }
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the info icon calls onInformationShow here; when TrainCart sits inside
                    // TrainItem, a tap elsewhere on the card goes to the card's own click.
                    Icon(
                        painter = painterResource(id = R.drawable.dialog_info_1),
                        contentDescription = null,
                        modifier = Modifier.clickable { onInformationShow() },
                        tint = SolvatecTheme.colors.icons,
                    )
                }
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.tertiary
            )

            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {

                // Texts are drawn only once onTextLayout has settled their final text and style.
                val body2Style = SolvatecTheme.typography.body2
                // One style state is shared by both station texts, so when one name needs a
                // smaller font the other name is shrunk too.
                val textStyleState =
                    remember {
                        mutableStateOf(body2Style)
                    }
                // Both station texts start empty. An empty text lays out as one line, so the else
                // branch writes the real name and sets the draw flag, and the next pass measures
                // the real name.
                val textWidthStationFromState = remember { mutableStateOf("") }
                val textWidthStationToState = remember { mutableStateOf("") }
                // The draw flags start false so nothing is drawn before the first layout pass; no
                // branch writes false, so once set they stay true for the remembered lifetime.
                val wrapContentWidthStationFromState = remember { mutableStateOf(false) }
                val wrapContentWidthStationToState = remember { mutableStateOf(false) }

                Row(
                    modifier = Modifier.padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Row(modifier = Modifier.weight(1f)) {
                        Text(
                            text = textWidthStationFromState.readFromText(),
                            modifier = Modifier
                                .drawWithContent {
                                    val isMultiline = wrapContentWidthStationFromState.readFromFlag()
                                    if (isMultiline) drawContent()
                                },
                            color = SolvatecTheme.colors.text.secondary,
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    // A wrapped name containing a space is accepted as it wraps.
                                    // Writing the same name again leaves the state unchanged, so
                                    // no further pass is triggered and the layout settles.
                                    if (lineCount > 1 && trainView.stationFrom.contains(' ')) {
                                        textWidthStationFromState.writeFromText(trainView.stationFrom)
                                        wrapContentWidthStationFromState.writeFromFlag(true)
                                    } else if (lineCount > 1 && trainView.stationFrom.contains('-')) {
                                        // A wrapped hyphenated name is broken after its first
                                        // hyphen: Upper-Mid-Lower becomes Upper- on one line and
                                        // Mid-Lower on the next. The string is built from
                                        // trainView.stationFrom, not the shown text, so the next
                                        // pass writes the same value and layout stops.
                                        textWidthStationFromState.writeFromText(
                                            trainView.stationFrom.substringBefore('-') + "-" + "\n" + trainView.stationFrom.substringAfter(
                                                '-'
                                            )
                                        )
                                        wrapContentWidthStationFromState.writeFromFlag(true)
                                    } else if (lineCount > 1) {
                                        // A wrapped name with neither a space nor a hyphen shrinks
                                        // the shared style by 0.9 per pass, for example 14 sp to
                                        // 12.6, then 11.34, until it fits on one line and the else
                                        // branch takes over.
                                        textStyleState.writeTextStyle(
                                            textStyleState.readTextStyle().copy(
                                                fontSize = textStyleState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        textWidthStationFromState.writeFromText(trainView.stationFrom)
                                        wrapContentWidthStationFromState.writeFromFlag(true)
                                    }
                                }
                            },
                            style = textStyleState.readTextStyle(),
                        )
                    }

                    Spacer(2.dp)

                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The arrival station follows the same rules as the departure station, on
                        // stationTo with its own text and flag but the same shared style state.
                        Text(
                            text = textWidthStationToState.readToText(),
                            modifier = Modifier.drawWithContent {
                                val isMultiline = wrapContentWidthStationToState.readToFlag()
                                if (isMultiline) drawContent()
                            },
                            color = SolvatecTheme.colors.text.secondary,
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    if (lineCount > 1 && trainView.stationTo.contains(' ')) {
                                        textWidthStationToState.writeToText(trainView.stationTo)
                                        wrapContentWidthStationToState.writeToFlag(true)
                                    } else if (lineCount > 1 && trainView.stationTo.contains('-')) {
                                        textWidthStationToState.writeToText(
                                            trainView.stationTo.substringBefore('-') + "-" + "\n" + trainView.stationTo.substringAfter(
                                                '-'
                                            )
                                        )
                                        wrapContentWidthStationToState.writeToFlag(true)
                                    } else if (lineCount > 1) {
                                        textStyleState.writeTextStyle(
                                            textStyleState.readTextStyle().copy(
                                                fontSize = textStyleState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        textWidthStationToState.writeToText(trainView.stationTo)
                                        wrapContentWidthStationToState.writeToFlag(true)
                                    }
                                }
                            },
                            style = textStyleState.readTextStyle(),
                        )
                    }
                }

                val h2Style = SolvatecTheme.typography.h2
                // The time style starts at h2 and is shared by the departure and arrival times, so
                // a time that wraps shrinks both.
                val textStyleTimeState =
                    remember {
                        mutableStateOf(h2Style)
                    }

                // One draw flag serves both times: the first time text to fit on one line makes
                // both visible, even if the other is still shrinking.
                val wrapContentWidthTimeState = remember { mutableStateOf(false) }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(modifier = Modifier.weight(2f)) {
                        Text(
                            text = trainView.departureTimeLocal,
                            modifier = Modifier.drawWithContent {
                                val isMultiline = wrapContentWidthTimeState.readDepartureFlag()
                                if (isMultiline) drawContent()
                            },
                            color = SolvatecTheme.colors.text.primary,
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    // More than one line scales the shared size by 0.9 and lays
                                    // out again, for example 24 sp to 21.6 sp; a single line opens
                                    // the shared gate.
                                    if (lineCount > 1) {
                                        textStyleTimeState.writeTextStyle(
                                            textStyleTimeState.readTextStyle().copy(
                                                fontSize = textStyleTimeState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        wrapContentWidthTimeState.writeDepartureFlag(true)
                                    }
                                }
                            },
                            style = textStyleTimeState.readTextStyle(),
                        )
                    }

                    // Weights 2, 4 and 2 give each time a quarter of the row and the middle half
                    // to the travel time. The two dividers use weight with fill false, so they
                    // split what the travel time text leaves and the text is never squeezed by
                    // them.
                    Row(
                        modifier = Modifier.weight(4f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .fillMaxWidth()
                        ) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .padding(horizontal = 6.dp),
                                color = SolvatecTheme.colors.tertiary
                            )
                        }

                        Row(horizontalArrangement = Arrangement.Center) {
                            Text(
                                text = trainView.travelTime,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.h6,
                            )
                        }

                        Row(
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .fillMaxWidth()
                        ) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .padding(horizontal = 6.dp),
                                color = SolvatecTheme.colors.tertiary
                            )
                        }
                    }

                    Row(
                        modifier = Modifier.weight(2f),
                        horizontalArrangement = Arrangement.End
                    ) {

                        // TextAlign.End with fillMaxWidth pins the arrival time to the right edge
                        // of its slot, mirroring the departure time on the left.
                        Text(
                            text = trainView.arrivalTimeLocal,
                            color = SolvatecTheme.colors.text.primary,
                            textAlign = TextAlign.End,
                            modifier = Modifier
                                .fillMaxWidth()
                                .drawWithContent {
                                    val isMultiline = wrapContentWidthTimeState.readDepartureFlag()
                                    if (isMultiline) drawContent()
                                },
                            overflow = TextOverflow.Clip,
                            onTextLayout = { textLayoutResult: TextLayoutResult ->
                                textLayoutResult.run {
                                    // Same rule as the departure time, writing the same shared
                                    // style and draw flag.
                                    if (lineCount > 1) {
                                        textStyleTimeState.writeTextStyle(
                                            textStyleTimeState.readTextStyle().copy(
                                                fontSize = textStyleTimeState.readTextStyle().fontSize * 0.9
                                            )
                                        )
                                    } else {
                                        wrapContentWidthTimeState.writeDepartureFlag(true)
                                    }
                                }
                            },
                            style = textStyleTimeState.readTextStyle(),
                        )
                    }
                }

                // The departure day sits on the left and the arrival day is pushed to the right
                // edge by a Row that fills the remaining width.
                Row(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = trainView.departureDayLocal,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.body,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        Text(
                            text = trainView.arrivalDayLocal,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.body,
                        )
                    }
                }
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.tertiary
            )
        }

        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // A divider goes only between cars: with three cars, indices 0 and 1 get one and index
            // 2 does not. An empty car list draws nothing below the card body.
            val carsSize = trainView.cars.size
            trainView.cars.forEachIndexed { index, car ->
                CarView(onClick = onTrainFilter, car = car)
                if (index < carsSize - 1) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.tertiary
                    )
                }
            }
        }
    }
}

/**
 * One car row: a tap anywhere on it passes car.typeIndex to onClick, and the type, free places and
 * minimum price share the width in a 3 to 3 to 4 ratio.
 */
@Composable
private fun CarView(
  onClick: (Int) -> Unit,
  car: ListViewState.Train.Car,
) {
  Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 18.dp)
        .clickable { onClick(car.typeIndex) },
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Row(
      modifier = Modifier.weight(3.0f),
    ) {
      Text(
        text = car.type,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.caption,
      )
    }
    Row(
      modifier = Modifier.weight(3.0f),
      horizontalArrangement = Arrangement.End,
    ) {
      // The last remaining place is highlighted with the accent color
      val freePlacesColor = if (car.lastPlace) {
        SolvatecTheme.colors.accent
      } else {
        SolvatecTheme.colors.text.secondary
      }
      Text(
        text = car.freePlaces,
        color = freePlacesColor,
        style = SolvatecTheme.typography.caption,
      )
    }
    Row(
      modifier = Modifier.weight(4.0f),
      horizontalArrangement = Arrangement.End,
    ) {
      // minimalCost is inserted into the train_list_price_from format string, so its formatting
      // follows that resource.
      Text(
        text = stringResource(R.string.train_list_price_from, car.minimalCost),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h5,
      )
    }
  }
}

/*
 * Indirect route card: the train title, the departure and arrival times
 * (local and, when present, Moscow time), the divider lines and the route
 * with its stops.
 */
@Composable
private fun IndirectRouteContent(
    train: ListViewState.Train?
) {
    // With a null train only the padded empty Box is composed, which is what the sheet shows after
    // trainInfo has been cleared.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (train != null) {
            Column(
                modifier = Modifier,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // A short 30 by 3 dp bar centred at the top of the sheet content.
                    Divider(
                        modifier = Modifier
                            .width(30.dp)
                            .height(3.dp),
                        color = SolvatecTheme.colors.stroke
                    )
                }

                Spacer(4.dp)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = train.trainTitle,
                        style = SolvatecTheme.typography.h6,
                        color = SolvatecTheme.colors.text.primary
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

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = "Отправление",
                            style = SolvatecTheme.typography.h7,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // The local departure and arrival dates are always shown. The extra rows
                        // below appear only when departureDate or arrivalDate is not blank, so an
                        // empty or whitespace-only value hides its row and the 6 dp gap before it.
                        Text(
                            text = train.departureDateLocal,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                if (train.departureDate.isNotBlank()) {
                    Spacer(6.dp)

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row {
                            Text(
                                text = "Отправление по МСК",
                                style = SolvatecTheme.typography.h7,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(
                                text = train.departureDate,
                                style = SolvatecTheme.typography.body2,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }
                    }
                }

                Spacer(16.dp)

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = "Прибытие",
                            style = SolvatecTheme.typography.h7,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        Text(
                            text = train.arrivalDateLocal,
                            style = SolvatecTheme.typography.body2,
                            color = SolvatecTheme.colors.text.primary
                        )
                    }
                }

                if (train.arrivalDate.isNotBlank()) {
                    Spacer(6.dp)

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row {
                            Text(
                                text = "Прибытие по МСК",
                                style = SolvatecTheme.typography.h7,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(
                                text = train.arrivalDate,
                                style = SolvatecTheme.typography.body2,
                                color = SolvatecTheme.colors.text.secondary
                            )
                        }
                    }
                }

                Spacer(16.dp)

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = SolvatecTheme.colors.stroke
                )

                Spacer(16.dp)

                Text(
                    text = "Маршрут",
                    style = SolvatecTheme.typography.h7,
                    color = SolvatecTheme.colors.text.primary
                )

                Spacer(8.dp)

                Text(
                    text = buildAnnotatedString {
                        // Route items are appended in list order with no separator added:
                        // InOfRoute items are bold and OutOfRoute items regular, both at 14 sp, so
                        // any spacing between stops must come from the item values themselves.
                        train.route.forEach { item ->
                            when (item) {
                                is OfRoute.InOfRoute -> {
                                    withStyle(
                                        style = SpanStyle(
                                            fontSize = 14.sp, fontWeight = FontWeight.Bold
                                        )
                                    ) {
                                        append(item.value)
                                    }
                                }

                                is OfRoute.OutOfRoute -> {
                                    withStyle(style = SpanStyle(fontSize = 14.sp)) {
                                        append(item.value)
                                    }
                                }
                            }
                        }
                    },
                    color = SolvatecTheme.colors.text.primary
                )
            }
        }
    }
}

/*
 * Shows a city name inside a colored box, used as the city label on a route card.
 */
@Composable
internal fun CityRibbon(cityName: String) {
    // The ribbon uses a fixed black background with 4 dp rounded corners and white text,
    // independent of the theme's colours.
    Box(
        modifier = Modifier.background(
            color = Color.Black,
            shape = RoundedCornerShape(4.dp) // Закругленные края
        )
    ) {
        // The style is the theme's body style with size and weight overridden. The padding is set
        // on the Text inside the Box, so it lies within the black background.
        Text(
            text = cityName, // Текст названия города
            style = SolvatecTheme.typography.body.copy(
                fontSize = 8.sp,  // Размер текста
                fontWeight = FontWeight.SemiBold,  // Полужирное начертание
            ),
            color = Color.White,  // Цвет текста
            modifier = Modifier
                .padding(
                    horizontal = 4.dp,
                    vertical = 2.dp
                ) // Отступы внутри ленты
        )
    }
}
