/*
 * Builds a Compose screen where the user picks a travel date, toggles business class and sets a
 * ticket count, then adds the tickets to a cart. AeroexpressSearchUi collects the store's
 * SearchViewState as Compose state and wraps each user action in a remembered lambda that
 * dispatches a SearchExternalMsg, usually followed by a ProcessAnalyticEvent message. Main chooses
 * between an error view, a loader and the form based on operationStatus. SuccessState keeps two
 * values of its own, calendar visibility and a local ticket counter, and sends the user's choices
 * back through the callbacks.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.core.presentation.ErrorState
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.sw_aeroexpress_search.R
import com.solvatec.feature.sw_aeroexpress_search.common.AeroexpressAnalytics
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import stg.datetime.datetime.now
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.list_select.SolvatecListSelect
import stg.design.components.components.modal.SolvatecModal
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.switch_.SolvatecSwitch
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point bound to a store, and the only composable here that dispatches messages; everything
 * below it receives plain callbacks.
 */
@Composable
public fun AeroexpressSearchUi(store: Store<SearchViewState, SearchExternalMsg>) {
    // The delegate keeps the store's current state and triggers recomposition on each new
    // emission; the lambdas below read it through the delegate when they run.
    val state by store.state.collectAsState()

    // Each handler is remembered with the store as key, so recompositions pass the same lambda
    // instances down and new ones are built only when the store changes.
    val onBackClick = remember(store) { { store.dispatch(SearchExternalMsg.Close) } }
    val onTariffChange = remember(store) {
        {
            store.dispatch(SearchExternalMsg.ChangeTariff)
            // The logged tariff is the opposite of state.isBusiness as read when the click runs:
            // with isBusiness false it logs BUSINESS, and with true it logs STANDARD.
            store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(
                AeroexpressAnalytics.Search.ClassChosen(
                    if (state.isBusiness) TariffType.STANDARD else TariffType.BUSINESS
                )
            ))
        }
    }
    // Receives the counter value that SuccessState has already changed, and sends that same number
    // both to the store and to the passenger-count event.
    val onTicketChange = remember(store) {
        { count: Int ->
            store.dispatch(SearchExternalMsg.SelectEmployeesCount(count))
            store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(
                SearchEvent.Common.PassangerNumberChosen(count)
            ))
        }
    }
    val onOpenInfo = remember(store) { {
        store.dispatch(SearchExternalMsg.AeroexpressInformation)
        store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(
            AeroexpressAnalytics.Search.OpenedRouteInfo
        ))
    } }
    val onAddToCart = remember(store) {
        {
            store.dispatch(SearchExternalMsg.AddToCart)
            store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(
                SearchEvent.Common.AddToCartPressed(TripServiceType.AEROEXPRESS)
            ))
        }
    }
    // The picked LocalDate is converted with toLocalDateTime before it is dispatched, and the same
    // conversion feeds the DateChosen analytics event.
    val onDateSelected = remember(store) { { date: LocalDate ->
        store.dispatch(SearchExternalMsg.SelectDate(date.toLocalDateTime()))
        store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(
            AeroexpressAnalytics.Search.DateChosen(
                SearchEvent.Companion.DateAnalytic.There(date.toLocalDateTime())
            )
        ))
    } }
    // Only logs the screen-opened event; Main calls it once through its LaunchedEffect.
    val onOpened = remember(store) { {
        store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(AeroexpressAnalytics.Search.Opened))
    } }
    // Retry is the only message the error view can send back.
    val onReload = remember(store) { { store.dispatch(SearchExternalMsg.Retry) } }
    // Dispatches only an analytics event; Main calls it when the failure branch enters
    // composition.
    val onError = remember(store) { {
        store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.NoConnection))
    } }
    Main(
        state = state,
        onBackClick = onBackClick,
        onTariffChange = onTariffChange,
        onTicketChange = onTicketChange,
        onOpenInfo = onOpenInfo,
        onAddToCart = onAddToCart,
        onDateSelected = onDateSelected,
        onOpened = onOpened,
        onReload = onReload,
        onError = onError,
    )
}

/**
 * Stateless layout that the preview can drive with no-op callbacks; it takes the state and all
 * callbacks as parameters.
 */
@Composable
private fun Main(
    state: SearchViewState,
    onBackClick: () -> Unit,
    onTariffChange: () -> Unit,
    onTicketChange: (Int) -> Unit,
    onOpenInfo: () -> Unit,
    onAddToCart: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    onOpened: () -> Unit,
    onReload: () -> Unit,
    onError: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so the opened event fires once when Main enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) { onOpened() }
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_aeroexpress_title),
                onClick = onBackClick
            )
        },
    ) { innerPaddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Tapping outside an input drops the focus
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Only the success branch applies the scaffold's inner padding, so the error and
            // loading views fill the whole Box under the top bar area.
            when (val status = state.operationStatus) {
                is SearchViewState.OperationStatus.Failure -> {
                    ErrorViewState(status.networkFailure, onReload)
                    // Runs each time the failure branch enters composition: going Failure to
                    // Preparing and back to Failure logs NoConnection again, while a new failure
                    // value that stays in this branch does not.
                    LaunchedEffect(Unit) {
                        onError()
                    }
                }
                // While preparing, SuccessState is not in composition, so its remembered calendar
                // flag and ticket counter are dropped and rebuilt from state on the next success.
                SearchViewState.OperationStatus.Preparing -> LoadingState()
                SearchViewState.OperationStatus.Success -> SuccessState(
                    state = state,
                    onTariffChange = onTariffChange,
                    onTicketChange = onTicketChange,
                    onOpenInfo = onOpenInfo,
                    onAddToCart = onAddToCart,
                    onDateSelected = onDateSelected,
                    modifier = Modifier.padding(innerPaddings)
                )
            }
        }
    }
}

/**
 * Shows the form and, once a date exists, a bottom panel with price and add-to-cart; all changes
 * leave through the callbacks and never modify state directly.
 */
@Composable
private fun SuccessState(
    state: SearchViewState,
    onTariffChange: () -> Unit,
    onTicketChange: (Int) -> Unit,
    onOpenInfo: () -> Unit,
    onAddToCart: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Local to this composable; the store never learns whether the calendar modal is open.
    var showCalendar by remember { mutableStateOf(false) }
    // Seeded from state.countTicket only when first remembered, with no key, so later changes to
    // countTicket do not reset it while this composable stays in composition.
    var ticketCount by remember { mutableIntStateOf(state.countTicket) }
    val loading = state.isLoading
    Column(modifier = modifier) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = stringResource(R.string.sw_aeroexpress_description),
                color = DesignSystemTheme.colors.text.mediumContrast,
                style = DesignSystemTheme.typography.bodyM,
            )
            // Typing is switched off (read-only and disabled); the clickable modifier is what
            // opens the calendar, and the shown text comes from state.dateText.
            SolvatecInputs.Input(
                modifier = Modifier.clickable { showCalendar = true },
                value = state.dateText,
                isPasswordVisible = true,
                onValueChange = {},
                placeholder = stringResource(R.string.sw_aeroexpress_select_date_aeroexpress),
                isReadOnly = true,
                isEnabled = false,
                leadingIcon = painterResource(stg.design.components.R.drawable.calendar),
            )
            Row(
                modifier = Modifier
                    .padding(
                        top = 16.dp,
                        bottom = 16.dp,
                    )
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.sw_aeroexpress_business_class),
                    modifier = Modifier.weight(1f),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyL,
                )
                // The switch shows state.isBusiness, and a toggle only dispatches ChangeTariff, so
                // its position changes only after the store emits the new state.
                SolvatecSwitch(
                    checked = state.isBusiness,
                    onCheckedChange = onTariffChange
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.sw_aeroexpress_number_of_tickets),
                    modifier = Modifier.weight(1f),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyL,
                )
                // The bounds keep the count within [minCount, maxCount] as long as it starts
                // inside: with minCount 1, maxCount 4 and count 4, increment is disabled and
                // decrement gives 3. Each click changes the local count first and then reports the
                // new value.
                SolvatecListSelect.Counter(
                    value = ticketCount.toString(),
                    decrementEnabled = ticketCount > state.minCount,
                    incrementEnabled = ticketCount < state.maxCount,
                    onDecrementClick = {
                        ticketCount -= 1
                        onTicketChange(ticketCount)
                    },
                    onIncrementClick = {
                        ticketCount += 1
                        onTicketChange(ticketCount)
                    },
                )
            }
            // The whole information row is clickable and opens the route information through
            // onOpenInfo.
            SolvatecInformers.Information(
                modifier = Modifier.clickable { onOpenInfo() },
                title = stringResource(R.string.sw_aeroexpress_information_title),
                leadingIcon = painterResource(stg.design.components.R.drawable.information),
                trailingIcon = painterResource(stg.design.components.R.drawable.right),
            )
        }
        // Takes the free height of the outer column, which pushes the price panel below it to the
        // bottom of the screen.
        Spacer(Modifier.weight(1f))
        // The price and add-to-cart panel appears only after a date is chosen; with date null,
        // only the form is shown.
        if (state.date != null) {
            SolvatecOthers.Divider(Modifier.fillMaxWidth())
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // While state.isLoading is true, the count and price text are dimmed to 0.2
                    // alpha so stale values still show but fade.
                    Text(
                        text = state.countTicketText,
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.colors.text.highestContrast.copy(alpha = if (loading) 0.2f else 1f),
                        style = DesignSystemTheme.typography.subtitleL,
                    )
                    Text(
                        text = state.price,
                        color = DesignSystemTheme.colors.text.highestContrast.copy(alpha = if (loading) 0.2f else 1f),
                        style = DesignSystemTheme.typography.subtitleL,
                    )
                }
                // Clicks during loading are ignored here rather than by disabling the button, so
                // it keeps its normal appearance.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = { if (!loading) onAddToCart() }
                ) {
                    // The label is replaced by a spinner for as long as loading lasts, on the same
                    // white surface colour.
                    if (loading) SolvatecLoaderes.Circular(color = DesignSystemTheme.colors.surface.white)
                    else Text(
                        text = stringResource(R.string.sw_aeroexpress_add_to_cart),
                        color = DesignSystemTheme.colors.text.inverse,
                        style = DesignSystemTheme.typography.paragraphM,
                    )
                }
            }
        }
    }
    // The modal exists only while showCalendar is true; confirming or dismissing sets it false,
    // which removes it.
    if (showCalendar) {
        SolvatecModal.Calendar(
            title = stringResource(R.string.sw_aeroexpress_select_date_aeroexpress),
            calendarState = rememberCalendarOneState(
                maximumDay = LocalDate.now().plus(90, DateTimeUnit.DAY),
                selectedDay = state.date,
            ),
            positiveText = { selectedDateText(it) },
            positiveEnabled = { it is CalendarState.Selected.One.Complete },
            onPositiveClick = { value ->
                if (value is CalendarState.Selected.One.Complete) {
                    // Only a complete single-day selection reaches the store; any other value
                    // still closes the modal without dispatching.
                    onDateSelected(value.value)
                }
                showCalendar = false
            },
            onDismissRequest = { showCalendar = false }
        )
    }
}

/**
 * Full-size light surface with a centred spinner, shown while the status is Preparing.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize().background(DesignSystemTheme.colors.surface.light),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * Centres the shared ErrorState, which gets the failure and the retry callback.
 */
@Composable
private fun ErrorViewState(
    failure: NetworkFailure,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        ErrorState(failure, onRetry)
    }
}

@Preview
@Composable
private fun AeroexpressSearchUIPreview() {
    // Sample success state with a date set, so the preview also shows the bottom price panel;
    // every callback is a no-op.
    val state = SearchViewState(
        date = LocalDate(2024, 12, 1),
        dateText = "15 May",
        isBusiness = false,
        countTicketText = "Количество билетов 2",
        countTicket = 1,
        price = "500 ₽",
        isLoading = false,
        operationStatus = SearchViewState.OperationStatus.Success
    )
    SolvatecTheme {
        Main(
            state = state,
            onBackClick = {},
            onTariffChange = {},
            onTicketChange = {},
            onOpenInfo = {},
            onAddToCart = {},
            onDateSelected = {},
            onOpened = {},
            onReload = {},
            onError = {},
        )
    }
}
