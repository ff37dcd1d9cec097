/*
 * Renders the trips filter screen from a store's view state and turns every user action into a
 * store message. TripsFilterUi collects the store's state and hands Main a set of callbacks, each
 * of which dispatches one TripsFilterExternalMsg. Main picks a loading, error or loaded body from
 * the state's content. The loaded body is built from which filters the state marks as available.
 * The only state kept in the UI itself is the search field's text and whether the date calendar
 * modal is open; all other choices go back to the store and return as new state.
 */
package com.solvatec.feature.trips.new_filter.filter.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.ErrorState
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import com.solvatec.feature.trips.new_filter.filter.store.DatePeriodFilter
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterExternalMsg
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import stg.datetime.datetime.YearMonth
import stg.datetime.datetime.now
import stg.design.components.R as DesignR
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarIntervalOrOneState
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.menu.CellRowUniversal
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.modal.SolvatecModal
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.Spacer
import stg.design.components.layouts.SolvatecFlowLayouts
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

/**
 * Entry point bound to a store. Each callback is wrapped in remember(store) so the lambdas keep
 * their identity across recompositions and are rebuilt only when a different store is passed. The
 * switch callback's Boolean is ignored: ShowOnlyMine is dispatched without the new value, so the
 * store alone decides the result. A null date pair from the calendar becomes SelectDate(start =
 * null, end = null).
 */
@Composable
fun TripsFilterUi(store: Store<TripsFilterViewState, TripsFilterExternalMsg>) {
	// Reading value here subscribes this composable, so every new state recomposes the whole
	// screen.
	val state = store.state.collectAsState().value
	Main(
		state = state,
		onBack = remember(store) { { store.dispatch(TripsFilterExternalMsg.Back) } },
		onChangeQuery = remember(store) {
			{ query -> store.dispatch(TripsFilterExternalMsg.ChangeSearchQuery(query = query)) }
		},
		onCheckOnlyMine = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.ShowOnlyMine) }
		},
		onSelectService = remember(store) {
			{ type -> store.dispatch(TripsFilterExternalMsg.SelectService(service = type)) }
		},
		onSelectStatus = remember(store) {
			{ type -> store.dispatch(TripsFilterExternalMsg.SelectStatus(status = type)) }
		},
		onShowAll = remember(store) {
			{ -> store.dispatch(TripsFilterExternalMsg.ShowAll) }
		},

		onAnalyticClick = remember(store) {
			{ id -> store.dispatch(TripsFilterExternalMsg.OpenAnalytic(id = id)) }
		},

		onSelectDate = remember(store) {
			{ value ->
				store.dispatch(TripsFilterExternalMsg.SelectDate(start = value?.first, end = value?.second))
			}
		},

		onMonthClick = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.SelectMonthDate) }
		},

		onYearClick = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.SelectYearDate) }
		},

		onTagsClick = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.OpenTags) }
		},
		onProjectsClick = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.OpenProjects) }
		},
		onCitiesClick = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.OpenCities) }
		},
		onEmployeesClick = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.OpenEmployees) }
		},
		onCompaniesClick = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.OpenCompanies) }
		},
		onApplyFilters = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.Save) }
		},
		onClear = remember(store) {
			{ store.dispatch(TripsFilterExternalMsg.Clear) }
		},
		onReload = remember(store) {
			{
				store.dispatch(TripsFilterExternalMsg.Reload)
			}
		},
		onLoaded = remember(store){
			{ store.dispatch(TripsFilterExternalMsg.SendOpenAnalytic)}
		}
	)
}

/**
 * Stateless screen layout driven only by its arguments. The top bar's back action calls onBack,
 * and its trailing actions show the clear control from MainClearRowContent. The apply button in
 * the bottom bar appears only while state.isSaveAvailable is true and dispatches Save through
 * onApplyFilters.
 */
@Composable
fun Main(
	state: TripsFilterViewState,
	onBack: () -> Unit,
	onCheckOnlyMine: (Boolean) -> Unit,
	onSelectService: (TripServicePartResponse.Type) -> Unit,
	onSelectStatus: (TripStatus) -> Unit,
	onShowAll: () -> Unit,
	onAnalyticClick: (Long) -> Unit,
	onMonthClick: () -> Unit,
	onYearClick: () -> Unit,
	onSelectDate: (Pair<LocalDate, LocalDate>?) -> Unit,
	onTagsClick: () -> Unit,
	onProjectsClick: () -> Unit,
	onCitiesClick: () -> Unit,
	onEmployeesClick: () -> Unit,
	onApplyFilters: () -> Unit,
	onClear: () -> Unit,
	onCompaniesClick: () -> Unit,
	onReload: () -> Unit,
	onLoaded: () -> Unit,
	onChangeQuery : (String) -> Unit,

	) {
	DesignSystemScaffold(
		modifier = Modifier.background(DesignSystemTheme.colors.surface.white),
		topBar = {
			SolvatecTopBars.TopNavigationLeft(
				title = stringResource(R.string.sw_trips_filters_title),
				onClick = onBack,
				actions = {
					MainClearRowContent(
						state = state,
						onClear = onClear
					)
				}
			)
		},
		bottomBar = {
			if (state.isSaveAvailable) {
				BottomControlPanel(
					text = stringResource(R.string.sw_trips_filters_apply),
					onClick = onApplyFilters
				)
			}
		},
		content = { paddingValues ->
			val modifier = Modifier.padding(paddingValues)
			Box(modifier = modifier) {
				// Content decides the body. Failure shows a retry screen wired to onReload, Loaded
				// shows the filter form, and Loading shows a spinner.
				when (val content = state.content) {
					is TripsFilterViewState.Content.Failure -> Error(
						onRetry = onReload,
						failure = content.error
					)
					is TripsFilterViewState.Content.Loaded -> {
						Loaded(
							state = content,
							onCheckOnlyMine = onCheckOnlyMine,
							onSelectService = onSelectService,
							onSelectStatus = onSelectStatus,
							onShowAll = onShowAll,
							onAnalyticClick = onAnalyticClick,
							onMonthClick = onMonthClick,
							onYearClick = onYearClick,
							onSelectDate = onSelectDate,
							onTagsClick = onTagsClick,
							onProjectsClick = onProjectsClick,
							onCitiesClick = onCitiesClick,
							onEmployeesClick = onEmployeesClick,
							onCompaniesClick = onCompaniesClick,
							onChangeQuery = onChangeQuery,
						)
						// Keyed on Unit, this effect runs once when the Loaded branch enters
						// composition, not on every state update. If content leaves Loaded (for
						// example to Loading after a reload) and later comes back, the branch
						// re-enters composition and onLoaded fires again.
						LaunchedEffect(Unit) {
							onLoaded()
						}
					}
					TripsFilterViewState.Content.Loading -> Loading()
				}
			}
		}
	)

}

/**
 * Full-size white box with a centred circular loader, covering the whole content area while
 * filters load.
 */
@Composable
private fun Loading() {
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(DesignSystemTheme.colors.surface.white),
		contentAlignment = Alignment.Center
	) {
		SolvatecLoaderes.Circular()
	}
}

/**
 * Shows the shared network error state; its update action is the retry callback, which Main wires
 * to Reload.
 */
@Composable
private fun Error(
	onRetry: () -> Unit,
	failure: NetworkFailure,
	) {
	ErrorState(
		error = failure,
		onUpdateState = onRetry
	)
}

/**
 * Builds the scrollable filter form. Every optional section depends on a flag or a nullable entry
 * in state.filtersAvailable, or on state.userAnalytics, so a missing entry simply removes that
 * section.
 */
@Composable
private fun Loaded(
	state: TripsFilterViewState.Content.Loaded,
	onCheckOnlyMine: (Boolean) -> Unit,
	onSelectService: (TripServicePartResponse.Type) -> Unit,
	onSelectStatus: (TripStatus) -> Unit,
	onShowAll: () -> Unit,
	onAnalyticClick: (Long) -> Unit,
	onMonthClick: () -> Unit,
	onYearClick: () -> Unit,
	onSelectDate: (Pair<LocalDate, LocalDate>?) -> Unit,
	onTagsClick: () -> Unit,
	onProjectsClick: () -> Unit,
	onCitiesClick: () -> Unit,
	onEmployeesClick: () -> Unit,
	onCompaniesClick: () -> Unit,
	onChangeQuery: (String) -> Unit,

	) {
	// Local copy of the query, re-created whenever the store's query changes. It lets the field
	// show the validated text at once while the store receives the same value.
	var tripFilterQuery by remember(state.query) { mutableStateOf(state.query) }
	val scrollState = rememberScrollState()
	val focusManager = LocalFocusManager.current
	// The tap detector clears focus, which hides the keyboard when the user taps the form outside
	// the search field. Horizontal padding is applied before verticalScroll, so it stays outside
	// the scrolling area.
	val customModifier = Modifier
		.padding(PaddingValues(horizontal = 16.dp))
		.verticalScroll(scrollState)
		.pointerInput(Unit) {
			detectTapGestures { focusManager.clearFocus() }
		}

	Column(
		modifier = customModifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Spacer(16.dp)
		// The only-mine switch shows state.isOnlyMine. It is hidden entirely when the filter is
		// not available.
		if (state.filtersAvailable.isOnlyMine) {
			SolvatecListItem.Switch(
				title = stringResource(R.string.sw_trips_filters_only_mine),
				checked = state.isOnlyMine,
				onClick = onCheckOnlyMine
			)
			SolvatecOthers.Divider()
		}

		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// The period section is always shown, unlike the other sections.
			SolvatecMenu.CellRowUniversal(
				padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
				backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
				true,
				singleLineText = stringResource(R.string.sw_trips_filters_period)
			)

			ChipsDate(
				state = state,
				onMonthClick = onMonthClick,
				onYearClick = onYearClick,
				onSelectDate = onSelectDate,
			)
			SolvatecOthers.Divider()
		}


		// The row appears only when employees data exists; its badge is the count text passed
		// straight to the chip.
		state.filtersAvailable.employees?.let { employees ->
			CellRowWithBadge(
				title = stringResource(R.string.sw_trips_filters_employees),
				badge = employees.count,
				onClick = onEmployeesClick
			)
		}


		state.filtersAvailable.cities?.let { cities ->
			CellRowWithBadge(
				title = stringResource(R.string.sw_trips_filters_cities),
				badge = cities.count,
				onClick = onCitiesClick
			)
		}

		// Each edit is validated before use, so both the store and the field get the filtered
		// text. Clearing sets the local text and sends an empty query in the same step.
		if (state.tripSearchQueryEnable) {
			SolvatecSearch.SearchInput(
				modifier = Modifier.padding(
					top = DesignSystemTheme.spaces.space16,
					bottom = DesignSystemTheme.spaces.space4
				),
				query = tripFilterQuery,
				placeholder = stringResource(R.string.sw_trips_ticket_number_pnr),
				onChangeQuery = { query ->
					val validatedQuery = query.validateString()
					onChangeQuery(validatedQuery)
					tripFilterQuery = validatedQuery
				},
				onClear = {
					tripFilterQuery = ""
					onChangeQuery("")
				}
			)
		}

		if (state.filtersAvailable.services) {
			SolvatecMenu.CellRowUniversal(
				padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
				backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
				true,
				singleLineText = stringResource(R.string.sw_trips_filters_services)
			)
			Column {
				// Each checkbox sends the service type, not the checked state. The store toggles
				// it, and the box then reflects service.isChecked from the next state.
				state.services.forEach { service ->
					SolvatecListItem.Checkbox(
						title = service.value.name,
						isChecked = service.isChecked,
						onClick = {
							onSelectService(service.value.type)
						}
					)
				}
			}
		}

		if (state.filtersAvailable.statuses) {
			SolvatecMenu.CellRowUniversal(
				padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
				backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
				true,
				singleLineText = stringResource(R.string.sw_trips_filter_status)
			)
			Column {
				// Same toggle pattern as services, keyed by status type.
				state.statuses.forEach { status ->
					SolvatecListItem.Checkbox(
						title = status.value.name,
						isChecked = status.isChecked,
						onClick = {
							onSelectStatus(status.value.type)
						}
					)
				}
			}
		}

		// Departments use the name supplied in the data as the title and open the companies screen
		// through onCompaniesClick.
		state.filtersAvailable.departments?.let { departments ->
			CellRowWithBadge(
				title = departments.name,
				badge = departments.count,
				onClick = onCompaniesClick
			)
		}

		state.filtersAvailable.projects?.let { projects ->
			CellRowWithBadge(
				title = stringResource(R.string.sw_trips_filters_projects),
				badge = projects.count,
				onClick = onProjectsClick,
			)
		}

		state.filtersAvailable.tags?.let { tags ->
			CellRowWithBadge(
				title = stringResource(R.string.sw_trips_filter_tags),
				badge = tags.count,
				onClick = onTagsClick,
			)
		}


		// Analytics block: a divider, a header, then one row per item. Both the row click and its
		// arrow icon call onAnalyticClick with the item id. The show-all button is rendered only
		// inside this block, and only when state.showAll text is non-null.
		state.userAnalytics?.let { analytics ->
			SolvatecOthers.Divider()
			Spacer(8.dp)
			SolvatecMenu.CellRowUniversal(
				padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
				backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
				true,
				singleLineText = stringResource(R.string.sw_trips_filter_user_analytics),
			)
			analytics.forEach { item ->
				SolvatecMenu.CellRowUniversal(
					padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
					backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
					false,
					singleLineText = item.name,
					modifier = Modifier.clickable { onAnalyticClick(item.id) },
					chipText = item.count,
					endIcon = CellRowUniversal.Icon(
						id = DesignR.drawable.right,
						tint = DesignSystemTheme.colors.surface.black,
						onClick = { onAnalyticClick(item.id) },
					)
				)
			}
			state.showAll?.let { showAll ->
				SolvatecButtons.Text(
					text = showAll,
					sizes = ButtonSizes.Text.Large,
					onClick = onShowAll
				)
			}
		}
	}
}

// Keeps '#' or '№' only in the first position, dashes only after it, letters and digits anywhere,
// and drops every character past index 30.
private fun String.validateString(): String {
	// Indexes come from the input before filtering, so dropped characters still count toward the
	// limit. Example: "-#AB-12" keeps nothing at index 0 ('-'), drops '#' at index 1, and yields
	// "AB-12". A '—' at index 0 is dropped, while one later in the string is kept.
	return filterIndexed { index, char -> ((index == 0 && (char == '#' || char == '№')) || char.isDigit() || char.isLetter() || (index != 0 && (char == '-' || char == '—'))) && index <= 30 }
}

/**
 * Shared navigation row with a count chip. The whole row and the trailing arrow icon both call the
 * same onClick, and a null badge passes a null chip text.
 */
@Composable
private fun CellRowWithBadge(
	title: String,
	badge: String?,
	onClick: () -> Unit
) {
	SolvatecMenu.CellRowUniversal(
		padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
		backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
		true,
		modifier = Modifier.clickable(onClick = onClick),
		singleLineText = title,
		chipText = badge,
		endIcon = CellRowUniversal.Icon(
			id = DesignR.drawable.right,
			tint = DesignSystemTheme.colors.surface.black,
			onClick = onClick,
		)
	)
}

/**
 * Period chips plus the custom range calendar. Month and Year dispatch directly, and each chip is
 * highlighted when the state reports that period as active. The calendar modal's visibility is
 * plain remembered UI state that the store never sees.
 */
@Composable
private fun ChipsDate(
	state: TripsFilterViewState.Content.Loaded,
	onMonthClick: () -> Unit,
	onYearClick: () -> Unit,
	onSelectDate: (Pair<LocalDate, LocalDate>?) -> Unit
) {
	var isShowingCalendar by remember { mutableStateOf(false) }
	SolvatecFlowLayouts.Row(
		modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)
	) {
		SolvatecChips.Primary(
			modifier = Modifier.clickable(onClick = onMonthClick),
			colors = if (state.isMonthPeriod) ChipColors.deep() else ChipColors.mediumGray(),
			sizes = ChipSizes.big(),
			type = ChipTypes.round(),
			text = stringResource(R.string.sw_trips_filter_month)
		)
		SolvatecChips.Primary(
			modifier = Modifier.clickable(onClick = onYearClick),
			colors = if (state.isYearPeriod) ChipColors.deep() else ChipColors.mediumGray(),
			sizes = ChipSizes.big(),
			type = ChipTypes.round(),
			text = stringResource(R.string.sw_trips_filter_year)
		)
		val customPeriodText = state.customDatePeriod
		// The custom chip is highlighted and labelled with state.customDatePeriod when that text
		// exists. Otherwise it shows the choose-dates placeholder in gray. Tapping it only opens
		// the modal.
		SolvatecChips.Primary(
			modifier = Modifier.clickable(onClick = { isShowingCalendar = true }),
			colors = if (customPeriodText != null) ChipColors.deep() else ChipColors.mediumGray(),
			sizes = ChipSizes.big(),
			type = ChipTypes.round(),
			text = customPeriodText ?: stringResource(R.string.sw_trips_filter_choose_dates),
			endIcon = painterResource(DesignR.drawable.down)
		)
	}
	if (isShowingCalendar) {
		val currentDate = LocalDate.now()
		// Only a Custom period pre-selects a range in the calendar; Month, Year or no period open
		// it with nothing selected.
		val selectedDates = when (val period = state.datePeriodFilter) {
			is DatePeriodFilter.Custom -> period.start to period.end
			DatePeriodFilter.Month -> null
			DatePeriodFilter.Year -> null
			null -> null
		}
		// The calendar starts three years back in the current month, matching the minimum
		// selectable day of today minus three years. For example, opened in month M of year Y, the
		// first month shown is month M of year Y - 3.
		val startMonth = currentDate.let {
			YearMonth(year = it.year - 3, month = it.month)
		}
		val calendarState = rememberCalendarIntervalOrOneState(
			minimumDay = currentDate.minus(3, DateTimeUnit.YEAR),
			startMonth = startMonth,
			selectedRange = selectedDates,
		)
		// Dismissing the modal only closes it; nothing is dispatched, so an unconfirmed selection
		// is discarded.
		SolvatecModal.Calendar(
			title = stringResource(R.string.sw_trips_filter_dates),
			calendarState = calendarState,
			onDismissRequest = { isShowingCalendar = false },
			bottom = { selected ->
				val buttonXCoors = remember { mutableIntStateOf(0) }
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.onGloballyPositioned {
							buttonXCoors.intValue = (it.boundsInParent().right * 0.5f).toInt()
						},
					horizontalArrangement = Arrangement.spacedBy(16.dp),
					verticalAlignment = Alignment.Top,
				) {
					AnimatedVisibility(
						visible =
							calendarState.selected is CalendarState.Selected.IntervalOrOne.CompleteOne ||
								calendarState.selected is CalendarState.Selected.IntervalOrOne.CompleteInterval
					) {
					}
					// The confirm button maps the calendar selection to a date pair. A full
					// interval passes its start and end, a single day passes that day as both
					// start and end, and Empty passes null to clear the custom period. The modal
					// then closes.
					SolvatecButtons.Primary(
						modifier = Modifier.weight(1f),
						text = stringResource(R.string.sw_trips_filters_calendar_select),
						sizes = ButtonSizes.Primary.Large,
						onClick = {
							when (selected) {
								is CalendarState.Selected.IntervalOrOne.CompleteInterval ->
									onSelectDate(selected.start to selected.end)
								is CalendarState.Selected.IntervalOrOne.CompleteOne ->
									onSelectDate(selected.value to selected.value)
								CalendarState.Selected.IntervalOrOne.Empty ->
									onSelectDate(null)
							}
							isShowingCalendar = false
						}
					)
				}
			}
		)
	}
}

/**
 * Design-time preview showing only the loading state inside the theme.
 */
@Preview
@Composable
private fun FilterPreview() {
	SolvatecTheme {
		Loading()
	}
}
