/*
 * Renders the aeroexpress search result screen from a Store's ResultViewState and turns user
 * actions into messages dispatched back to that store. SearchResultUI collects the state and picks
 * a screen. It chooses first by the operation status and then, on success, by the pricing status.
 * The selection callbacks it hands to SearchResultSuccess dispatch in a fixed order: an internal
 * message, its Output counterpart, and for most of them an analytics event. SearchResultProgress
 * and SearchResultFailure keep no state of their own beyond animation and only invoke the
 * callbacks given to them. SearchResultSuccess keeps one local flag, topBarExpanded. The route
 * field toggles it, CollapsingToolbar uses it to show the search parameters, and the bottom row
 * uses it to hide the buy button.
 */
package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.PricingStatus
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.common.AeroExpressAnalyticEvent
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import com.solvatec.feature.aeroexpress_search.internal.search.feature.OperationStatus
import io.github.quarito.keemun.core.store.Store
import kotlinx.datetime.LocalDateTime
import stg.design.theme.DesignSystemScaffold

@Composable
internal fun SearchResultUI(
    component: Store<ResultViewState, ResultExternalMsg>,
) {
    // collectAsState subscribes to component.state, so each ResultViewState the store emits
    // recomposes this function and re-evaluates the branches below.
    val state by component.state.collectAsState()
    // Keyed on Unit, so OpenedResults is sent once when SearchResultUI enters composition, not on
    // every recomposition caused by state changes; leaving and re-entering the composition sends
    // it again.
    LaunchedEffect(Unit) {
        component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.OpenedResults(TripServiceType.AEROEXPRESS)))
    }
    // The operation status is checked before the pricing status, and state.status is consulted
    // only after the operation succeeded; a pricing error and a failed operation both end on
    // SearchResultFailure, but only the Failure branch sends NoSearchResults.
    when(state.statusOperation) {
        OperationStatus.Preparing -> {
            SearchResultProgress(
                onCancel = { component.dispatch(ResultExternalMsg.Cancel) },
            )
        }
        OperationStatus.Success -> when(state.status) {
            // Each selection callback dispatches its Select message first, then the matching
            // Output message, then analytics, so the store always receives the internal change
            // before the outward one for the same user action.
            PricingStatus.SUCCESS -> {
                // onSelectInDate forwards only date.date, the LocalDate part, to the Output
                // message, while SelectInDate and the analytics event get the full LocalDateTime;
                // onSelectOutDate accepts null for a cleared return date, sending a null Output
                // date and skipping analytics then; onCleanCalendarBack sends no analytics and
                // onSearchTickets has no Output message.
                SearchResultSuccess(
                    state = state,
                    onSelectRoute = { event ->
                        component.dispatch(ResultExternalMsg.SelectRoute(event))
                        component.dispatch(ResultExternalMsg.OutputSelectRoute(event))
                        component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(AeroExpressAnalyticEvent.Search.RoutChosen))
                    },
                    onSelectInDate = { date ->
                        component.dispatch(ResultExternalMsg.SelectInDate(date))
                        component.dispatch(ResultExternalMsg.OutputSelectInDate(date.date))
                        component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(AeroExpressAnalyticEvent.Search.DateChosen(SearchEvent.Companion.DateAnalytic.There(date))))
                    },
                    onSelectOutDate = { date ->
                        component.dispatch(ResultExternalMsg.SelectOutDate(date))
                        component.dispatch(ResultExternalMsg.OutputSelectOutDate(date?.date))
                        date?.let { component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(AeroExpressAnalyticEvent.Search.DateChosen(SearchEvent.Companion.DateAnalytic.Back(it)))) }
                    },
                    onCleanCalendarBack = {
                        component.dispatch(ResultExternalMsg.CleanCalendarBack)
                        component.dispatch(ResultExternalMsg.OutputCleanCalendarBack)
                    },
                    onSelectEmployeesCount = { count ->
                        component.dispatch(ResultExternalMsg.SelectEmployeesCount(count))
                        component.dispatch(ResultExternalMsg.OutputSelectEmployeesCount(count))
                        component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.PassangerNumberChosen(count)))
                    },
                    onSelectTariffType = { event ->
                        component.dispatch(ResultExternalMsg.SelectTariffType(event))
                        component.dispatch(ResultExternalMsg.OutputSelectTariffType(event))
                        component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(AeroExpressAnalyticEvent.Search.ClassChosen(event)))
                    },
                    onSearchTickets = {
                        component.dispatch(ResultExternalMsg.SearchTickets)
                        component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.SearchFindPressed(TripServiceType.AEROEXPRESS)))
                    },
                    onToCart = {
                        component.dispatch(ResultExternalMsg.OutputToCart)
                        component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.AddToCartPressed(TripServiceType.AEROEXPRESS)))
                    },
                    onCancel = { component.dispatch(ResultExternalMsg.Cancel) }
                )
            }
            // A pricing error reuses the failure screen, but its search button dispatches
            // SearchTickets without the SearchFindPressed event sent from the success screen, and
            // no NoSearchResults event is sent here.
            PricingStatus.ERROR -> {
                SearchResultFailure(
                    onSearchTickets = {
                        component.dispatch(ResultExternalMsg.SearchTickets)
                    },
                    onCancel = { component.dispatch(ResultExternalMsg.Cancel) },
                )
            }
        }
        OperationStatus.Failure -> {
            // Keyed on Unit inside this branch, so NoSearchResults is sent once each time the
            // Failure branch enters composition; recompositions while it stays on screen do not
            // repeat it.
            LaunchedEffect(Unit) {
                component.dispatch(ResultExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.NoSearchResults(TripServiceType.AEROEXPRESS)))
            }
            SearchResultFailure(
                onSearchTickets = {
                    component.dispatch(ResultExternalMsg.SearchTickets)
                },
                onCancel = { component.dispatch(ResultExternalMsg.Cancel) },
            )
        }
    }
}

/**
 * Its only output is onCancel, which SearchResultUI maps to ResultExternalMsg.Cancel; the progress
 * bar is driven purely by the animation below.
 */
@Composable
private fun SearchResultProgress(
    onCancel: () -> Unit,
) {
    val transition = rememberInfiniteTransition(label = "")
    // infiniteRepeatable restarts from 0 after each 6000 ms cycle. CubicBezierEasing(0, 1, 0.37,
    // 1) rises steeply: at curve parameter 0.5 the time fraction is about 0.26 and the value
    // 0.875, so the bar is near 87% full about 1.6 s into a cycle and creeps toward 1 for the
    // rest.
    val progressAnimationValue by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 6000, easing = CubicBezierEasing(0.0f, 1.0f, 0.37f, 1.0f))),
        label = "",
    )
    DesignSystemScaffold {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.find_train_1),
                    contentDescription = null,
                )
                Spacer(16.dp)
                Text(
                    text = stringResource(id = R.string.aeroexpress_searching),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4,
                )
                Spacer(32.dp)
                // The progress value comes from the looping animation, so it never reflects how
                // far the search has actually got; clip with SolvatecShapes.small rounds the 240
                // by 6 dp bar.
                LinearProgressIndicator(
                    modifier = Modifier
                        .height(6.dp)
                        .width(240.dp)
                        .clip(SolvatecShapes.small),
                    progress = progressAnimationValue,
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary,
                )
                Spacer(32.dp)
                // SpaceEvenly with a single 150 dp child centers the cancel button horizontally.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A plain TextButton given explicit buttonColors, primary background and
                    // accent content, unlike the design-system buttons used on the failure screen.
                    TextButton(
                        onClick = onCancel,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = SolvatecTheme.colors.primary, contentColor = SolvatecTheme.colors.accent),
                    ) {
                        Text(text = stringResource(id = R.string.train_cancel))
                    }
                }
            }
        }
    }
}

/**
 * Shared by the Failure branch and the pricing ERROR branch of SearchResultUI; it holds no state
 * and reports only its two button callbacks.
 */
@Composable
private fun SearchResultFailure(
    onSearchTickets: () -> Unit,
    onCancel: () -> Unit,
) = DesignSystemScaffold {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                contentDescription = null,
            )
            Spacer(16.dp)
            Text(
                text = stringResource(id = R.string.aeroexpress_404),
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Center,
                style = SolvatecTheme.typography.h6,
            )
            Spacer(32.dp)
            // Two 150 dp buttons spaced evenly: the outlined one calls onCancel, and the filled
            // one, labeled with aeroexpress_change_params_filters, calls onSearchTickets, which
            // SearchResultUI turns into ResultExternalMsg.SearchTickets.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                SolvatecOutlinedButton(onClick = onCancel, modifier = Modifier.width(150.dp)) {
                    Text(text = stringResource(id = R.string.train_cancel))
                }
                SolvatecUnelevatedButton(onClick = onSearchTickets, modifier = Modifier.width(150.dp)) {
                    Text(text = stringResource(id = R.string.aeroexpress_change_params_filters))
                }
            }
        }
    }
}

/**
 * Shows or hides content with a vertical expand or shrink driven by the expanded argument; enter
 * and exit use the same 350 ms tween.
 */
@Composable
private fun CollapsingToolbar(expanded: Boolean, content: @Composable () -> Unit) {
    // Starts false whatever expanded is, so on first composition the content is hidden; if
    // expanded is already true, the assignment below flips it and the content expands in instead
    // of appearing at full size.
    val expandState = remember { mutableStateOf(false) }
    AnimatedVisibility(
        visible = expandState.value,
        enter = expandVertically(animationSpec = tween(350)),
        exit = shrinkVertically(animationSpec = tween(350)),
    ) {
        content()
    }
    // новое значение применяется после AnimatedVisibility, поэтому смена видимости анимируется
    expandState.value = expanded
}

/**
 * Lays out the route header, an optional parameter panel, the scrollable result card and a bottom
 * buy button; every callback is passed straight through to the top bar or a button.
 */
@Composable
private fun SearchResultSuccess(
    state: ResultViewState,
    onSelectRoute: (String) -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectOutDate: (LocalDateTime?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
    onSearchTickets: () -> Unit,
    onToCart: () -> Unit,
    onCancel: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // Local to this composable, not in the store: it starts collapsed each time
    // SearchResultSuccess enters composition and is lost when SearchResultUI switches to another
    // branch.
    val topBarExpanded = remember { mutableStateOf(false) }
    DesignSystemScaffold {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(3.dp))
                // The disabled text, border and trailing icon colors equal the enabled ones, so
                // the route field, which is always disabled below, is drawn in primary colors
                // rather than greyed out.
                val colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = SolvatecTheme.colors.text.primary,
                    disabledTextColor = SolvatecTheme.colors.text.primary,
                    focusedBorderColor = SolvatecTheme.colors.primary,
                    unfocusedBorderColor = SolvatecTheme.colors.primary,
                    disabledBorderColor = SolvatecTheme.colors.primary,
                    disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                    disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
                )
                // enabled = false and a no-op onValueChange keep the route read-only, and the
                // clickable modifier makes a tap toggle topBarExpanded; the same state object is
                // handed to SearchResultTrailingIcon, whose result is invoked as the icon content.
                TextField(
                    value = state.route,
                    enabled = false,
                    onValueChange = {},
                    textStyle = SolvatecTheme.typography.h2,
                    colors = colors,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { topBarExpanded.value = !topBarExpanded.value },
                    trailingIcon = { SearchResultTrailingIcon(topBarExpanded)() }
                )
                // interval and travellersInfo are taken from the state as ready strings and joined
                // with a comma and a space under the route.
                Text(
                    text = "${state.interval}, ${state.travellersInfo}",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )
                Spacer(Modifier.height(26.dp))
                Column(
                    modifier = Modifier.padding(horizontal = 22.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The parameter panel is composed while topBarExpanded is true and during its
                    // 350 ms shrink; SearchResultTopBar gets all selection callbacks and its
                    // result is invoked at once with ().
                    CollapsingToolbar(expanded = topBarExpanded.value) {
                        SearchResultTopBar(
                            viewState = state,
                            onSelectRoute = onSelectRoute,
                            onSearchTickets = onSearchTickets,
                            onSelectInDate = onSelectInDate,
                            onSelectOutDate = onSelectOutDate,
                            onCleanCalendarBack = onCleanCalendarBack,
                            onSelectEmployeesCount = onSelectEmployeesCount,
                            onSelectTariffType = onSelectTariffType,
                        )()
                    }
                }
                // Only this column scrolls; the route header and the parameter panel above it stay
                // in place.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(16.dp))
                    SolvatecCard {
                        CardContent(state)
                    }
                    Spacer(Modifier.height(16.dp))
                }
                // fillMaxSize takes the height left after the earlier children, and
                // Arrangement.Bottom places the buy row at the bottom of that space.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // кнопка скрыта, пока тулбар раскрыт
                        if (!topBarExpanded.value) {
                            // onToCart runs before onCancel, so SearchResultUI dispatches
                            // OutputToCart and the AddToCartPressed event before
                            // ResultExternalMsg.Cancel; weight(1f) stretches the button across the
                            // row inside its 10 dp padding.
                            SolvatecUnelevatedButton(
                                onClick = {
                                    onToCart()
                                    onCancel()
                                },
                                modifier = Modifier
                                    .weight(1f),
                            ) {
                                Text(text = stringResource(id = R.string.aeroexpress_price))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The result card: the tariff with its dates, then the number of tickets and their total price.
 */
@Composable
private fun CardContent(state: ResultViewState) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = state.tariffDescription,
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h4,
        )
        Spacer(Modifier.height(8.dp))
        // SpaceBetween puts the ticket count at the left edge and the total at the right edge of
        // the card, the count in the secondary text color and the total in the primary one.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = state.count,
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h5,
            )
            Text(
                text = state.total,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4,
            )
        }
    }
}
