/*
 * Renders the employee search screen from a store's view state and turns user actions into store
 * messages. SearchEmployeesUi collects the store's state and hands it to Main, together with
 * callbacks that each dispatch one SearchEmployeesExternalMsg. Main lays out a top bar with a
 * search field and filter chip, an optional add button, and a pull-to-refresh body. The body picks
 * a loading, failure or loaded view from state.content. The loaded view shows either an empty
 * message or a list grouped by first letter, ending in a paging footer. The text typed in the
 * field is held locally in Main and passed down, both for choosing the empty message and for
 * annotating names.
 */
package com.solvatec.feature.employees.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.search.store.Content
import com.solvatec.feature.employees.search.store.EmployeeItem
import com.solvatec.feature.employees.search.store.LoadMoreState
import com.solvatec.feature.employees.search.store.SearchEmployeesExternalMsg
import com.solvatec.feature.employees.search.store.SearchEmployeesViewState
import com.valentinilk.shimmer.shimmer
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.Spacer
import stg.design.components.layouts.PagingColumn
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import com.solvatec.core.presentation.R as CoreR
import stg.design.components.R as DesignR

/**
 * Entry point bound to the store; it recomposes whenever the collected state changes.
 * onLoadRequest and onRetry both dispatch LoadMoreEmployees, so the paging trigger and both retry
 * buttons send the same message. Adding an employee reuses EmployeeDetails with a null id and name
 * rather than a separate message.
 */
@Composable
fun SearchEmployeesUi(
    store: Store<SearchEmployeesViewState, SearchEmployeesExternalMsg>,
) {
    val state = store.state.collectAsState().value

    Main(
        state = state,
        onQueryChange = { store.dispatch(SearchEmployeesExternalMsg.SearchQueryChanged(it)) },
        onEmployeeClick = { id, name ->
            store.dispatch(SearchEmployeesExternalMsg.EmployeeDetails(id, name))
        },
        onAddEmployeeClick = {
            store.dispatch(SearchEmployeesExternalMsg.EmployeeDetails(null, null))
        },
        onFiltersClick = { store.dispatch(SearchEmployeesExternalMsg.Filters) },
        onBackClick = { store.dispatch(SearchEmployeesExternalMsg.Close) },
        onLoadRequest = { store.dispatch(SearchEmployeesExternalMsg.LoadMoreEmployees) },
        onRetry = { store.dispatch(SearchEmployeesExternalMsg.LoadMoreEmployees) },
        onSwipeRefresh = { store.dispatch(SearchEmployeesExternalMsg.SwipeRefreshEmployees) }
    )

    // Keyed on Unit, so the Opened event is sent once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        store.dispatch(SearchEmployeesExternalMsg.ProcessAnalyticEvent(EmployeesAnalytics.Employees.Opened))
    }
}

/**
 * Stateless layout driven only by the given state and callbacks, which lets the previews below
 * call it with hand-built states.
 */
@Composable
internal fun Main(
    state: SearchEmployeesViewState,
    onQueryChange: (String) -> Unit,
    onEmployeeClick: (Long, String) -> Unit,
    onAddEmployeeClick: () -> Unit,
    onFiltersClick: () -> Unit,
    onBackClick: () -> Unit,
    onLoadRequest: () -> Unit,
    onRetry: () -> Unit,
    onSwipeRefresh: () -> Unit,
) {
    // Seeded from state.query only on first composition. After that the field drives it, and later
    // changes to state.query do not reset it.
    var uiQuery by remember { mutableStateOf(state.query) }

    DesignSystemScaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When singleOrEmptyList is true, the search and filter panel is left out and the
                // top bar draws its own divider. When it is false, the panel is shown below the
                // bar and the bar has no divider.
                val singleOrEmpty = state.singleOrEmptyList

                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(id = R.string.sw_employees_employees),
                    showDivider = singleOrEmpty,
                    onClick = onBackClick
                )
                if (!singleOrEmpty) {
                    // Each edit is written into uiQuery first, so the field shows it at once, and
                    // is then forwarded to the store.
                    SolvatecTopBars.FilterSearchPanel(
                        search = {
                            SearchFilterField(
                                onQueryChange = {
                                    uiQuery = it
                                    onQueryChange(it)
                                },
                                uiQuery = uiQuery
                            )
                        },
                        chips = { FilterButton(onFiltersClick, state) }
                    )
                }
            }
        },
        bottomBar = {
            if (state.allRights) {
                // Present only while state.allRights is true; otherwise the bottom bar slot stays
                // empty.
                BottomBarButton(
                    text = stringResource(id = R.string.sw_employees_add_employee),
                    onClick = onAddEmployeeClick,
                )
            }
        },
        content = { paddingValues ->
            SolvatecPullToRefreshes.Primary(
                state = rememberPullToRefreshState(refreshing = state.refreshing),
                onRefresh = onSwipeRefresh,
                content = {
                    Box(modifier = Modifier.padding(paddingValues)) {
                        // Any content other than Loaded or Failure, such as the FirstTimeLoading
                        // used by the first preview, falls to the centred loading dots.
                        // ContentLoaded gets uiQuery rather than state.query, so the empty message
                        // follows what is shown in the field.
                        when (val content = state.content) {
                            is Content.Loaded -> ContentLoaded(
                                loaded = content,
                                query = uiQuery,
                                statusInt = state.filter,
                                onEmployeeClick = onEmployeeClick,
                                onLoadRequest = onLoadRequest,
                                onRetry = onRetry
                            )
                            is Content.Failure -> ContentFailure(content, onRetry)
                            else -> ContentLoading()
                        }
                    }
                },
            )
        }
    )
}

/**
 * Search field of the filter panel. The field shows uiQuery, and every edit, clearing included,
 * is reported through onQueryChange.
 */
@Composable
private fun SearchFilterField(
    onQueryChange: (String) -> Unit,
    uiQuery: String,
) {
    // Clearing sends an empty string through the same callback, so clearing takes the same path to
    // the store as typing.
    SolvatecSearch.SearchInput(
        query = uiQuery,
        placeholder = stringResource(CoreR.string.search),
        onChangeQuery = onQueryChange,
        onClear = { onQueryChange("") },
    )
}

/**
 * Filter chip of the filter panel; it is drawn as active while a status filter is applied.
 */
@Composable
private fun FilterButton(
    onFiltersClick: () -> Unit,
    state: SearchEmployeesViewState,
) {
    // The colour is the only sign of an active filter: primary when state.filter is non-null,
    // medium gray when it is null. A tap goes through the clickable modifier and dispatches
    // Filters.
    SolvatecChips.Primary(
        modifier = Modifier.clickable(onClick = onFiltersClick),
        icon = painterResource(DesignR.drawable.filter),
        colors = if (state.filter != null) ChipColors.primary() else ChipColors.mediumGray(),
        sizes = ChipSizes.big(),
        type = ChipTypes.round(),
    )
}

/**
 * Declared on BoxScope so it can centre itself with align; it is only called inside the Box in
 * Main's content.
 */
@Composable
private fun BoxScope.ContentLoading() = SolvatecLoaderes.Dots(Modifier.align(Alignment.Center))

/**
 * statusInt is the active filter from state.filter, and query is the locally held field text.
 * Together they decide which empty message appears and whether the archived tip is shown.
 */
@Composable
private fun ContentLoaded(
    loaded: Content.Loaded,
    query: String,
    statusInt: StatusInt?,
    onEmployeeClick: (Long, String) -> Unit,
    onLoadRequest: () -> Unit,
    onRetry: () -> Unit,
) {
    val employees = loaded.employees

    // The empty branch fills the space and scrolls vertically, so the message can be centred and
    // the area stays scrollable even when there is nothing to list.
    if (employees.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            // Example: an empty query with a null filter gives NO_USER with the placeholder text.
            // A query such as "ann", or any non-null filter even with an empty query, gives
            // NO_FIND with the not-found title.
            if (query.isEmpty() && statusInt == null) {
                SolvatecInformers.EmptyMessage(
                    modifier = Modifier.align(Alignment.Center),
                    icon = InformationIcon.EmptyMessage.NO_USER,
                    title = stringResource(id = R.string.sw_employees_no_employees),
                    text = stringResource(id = R.string.sw_employees_employees_placeholder)
                )
            } else {
                SolvatecInformers.EmptyMessage(
                    modifier = Modifier.align(Alignment.Center),
                    icon = InformationIcon.EmptyMessage.NO_FIND,
                    title = stringResource(id = R.string.sw_employees_employee_not_found)
                )
            }
        }
    } else {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tip appears only when the filter is ARCHIVED and at least one employee is
            // listed. An empty archived result gets the not-found message instead.
            if (statusInt == StatusInt.ARCHIVED)
                SolvatecInformers.Notification(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 16.dp, 16.dp, 0.dp),
                    text = stringResource(id = R.string.sw_employees_employee_archived_list_tip)
                )

            EmployeeList(
                query,
                employees,
                onLoadRequest,
                loaded.loadMoreState,
                loaded.canPaging,
                onRetry,
                onEmployeeClick
            )
        }
    }
}

/**
 * Builds the lazy list. It holds either a single row, or letter headers each followed by their
 * employees, and in both cases ends with one footer item for paging.
 */
@Composable
private fun EmployeeList(
    query: String,
    employees: List<EmployeeItem>,
    onLoadRequest: () -> Unit,
    loadMoreState: LoadMoreState,
    canPaging: Boolean,
    onRetry: () -> Unit,
    onEmployeeClick: (Long, String) -> Unit,
) {
    // A single employee is shown without letter headers
    val groupedEmployees = remember(employees.hashCode()) {
        // Recomputed only when employees.hashCode() changes. For standard lists that hash is
        // combined from the elements' own hash codes, so new content regroups.
        if (employees.size == 1) {
            null
        } else {
            // groupBy keeps keys in order of first appearance, so headers follow the incoming
            // order. Example: Andreev, Antonova, Belov gives {A=[1,2], B=[3]}. With an unsorted A,
            // B, A input, both A employees still sit under one A header placed first. withDefault
            // only affects lookups of absent keys.
            employees
                .groupBy { it.name.first().uppercaseChar() }
                .withDefault { emptyList() }
        }
    }

    // Example: with canPaging true, Loading gives hasMore false, so no new request is made while
    // one is in flight. Failure also gives false until the retry is pressed, and Loaded gives
    // true.
    val isCanPaging = canPaging && loadMoreState == LoadMoreState.Loaded

    // PagingColumn's own load request is given onRetry, and the footer's retry button gets
    // onLoadRequest. In SearchEmployeesUi both dispatch LoadMoreEmployees.
    PagingColumn(
        hasMore = isCanPaging,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        contentPadding = PaddingValues(16.dp),
        onLoadRequest = onRetry,
        content = {
            if (groupedEmployees == null) {
                // groupedEmployees is null only when the list has exactly one element, so first()
                // always finds one here.
                item {
                    val employee = employees.first()
                    ListItem(employee.name, query) { onEmployeeClick(employee.id, employee.name) }
                }
            } else {
                // Header keys are the Char itself and row keys are Long ids, so the two kinds of
                // key have different types. Lazy list keys must be unique across all items.
                groupedEmployees.keys.forEach { key ->
                    item(key = key, contentType = GroupedListItemType.HEADER) {
                        Text(
                            text = key.toString(),
                            style = DesignSystemTheme.typography.subtitleL,
                            color = DesignSystemTheme.colors.text.highestContrast
                        )
                    }
                    // The key comes from the map's own keys, so getValue always finds a non-empty
                    // list.
                    val employeeList = groupedEmployees.getValue(key)

                    items(
                        items = employeeList,
                        key = { it.id },
                        contentType = { _ -> GroupedListItemType.LIST_ITEM }
                    ) { employee ->
                        ListItem(employee.name, query) { onEmployeeClick(employee.id, employee.name) }
                    }
                }
            }

            item(key = Long.MAX_VALUE, contentType = GroupedListItemType.LOAD_MORE) {
                // A Failure shows the retry block. Otherwise a skeleton is shown while canPaging
                // is true, for both Loading and Loaded, and nothing when it is false. The footer
                // key Long.MAX_VALUE has to differ from every employee id.
                when (loadMoreState) {
                    is LoadMoreState.Failure -> LoadMoreFailure(onRetry = onLoadRequest)
                    else -> if (canPaging) SkeletonItemsPlaceholder()
                }
            }
        }
    )
}

/**
 * Compact failure block for the paging footer. Its button calls the given onRetry, which
 * EmployeeList wires to its onLoadRequest.
 */
@Composable
private fun LoadMoreFailure(
    onRetry: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SolvatecInformers.CompactEmptyMessage(
            painter = painterResource(id = DesignR.drawable.alert_80),
            title = stringResource(id = CoreR.string.loading_failed_title)
        )
        Spacer(height = 16.dp)
        SolvatecButtons.Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = CoreR.string.retry),
            sizes = ButtonSizes.Text.Medium,
            onClick = onRetry
        )
    }
}

@Composable
private fun SkeletonItemsPlaceholder() {
    // Four shimmering bars, 280dp, full width, 180dp and 280dp wide, stand in for rows still
    // loading.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shimmer(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SkeletonTextRow(modifier = Modifier.width(280.dp))
        SkeletonTextRow()
        SkeletonTextRow(modifier = Modifier.width(180.dp))
        SkeletonTextRow(modifier = Modifier.width(280.dp))
    }
}

@Composable
private fun SkeletonTextRow(modifier: Modifier = Modifier) {
    // Size modifiers apply in order, so a width passed in wins over the later fillMaxWidth:
    // Modifier.width(180.dp) gives a 180dp bar, while the default fills the width. Padding comes
    // before height, clip and background, so each bar is 12dp tall inside a 30dp row (5 + 12 +
    // 13).
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 5.dp, bottom = 13.dp)
            .height(12.dp)
            .clip(CircleShape)
            .background(DesignSystemTheme.colors.surface.light)
    )
}

@Composable
private fun ListItem(
    name: String,
    query: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the 8dp bottom padding is part of the tappable area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(bottom = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val subtitleL = DesignSystemTheme.typography.subtitleL
        // The name, the typed query as matchingSubstring, and a subtitleL-based span style in the
        // highest-contrast colour go to annotateString. The result is drawn in bodyL, so any spans
        // it carries stand apart from the rest of the name.
        val annotatedString = SolvatecSearch.annotateString(
            itemText = name,
            matchingSubstring = query,
            spanStyle = subtitleL.toSpanStyle().copy(
                color = DesignSystemTheme.colors.text.highestContrast
            )
        )

        Text(
            text = annotatedString,
            style = DesignSystemTheme.typography.bodyL,
            color = DesignSystemTheme.colors.text.highestContrast
        )
    }
}

@Composable
private fun ContentFailure(
    failure: Content.Failure,
    onRetry: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // NO_CONNECTION gets the no-connection texts; any other error type gets the generic
            // loading-failed texts. Both share the retry button below, which dispatches
            // LoadMoreEmployees through onRetry.
            if (failure.error == Content.ErrorType.NO_CONNECTION) {
                SolvatecInformers.EmptyMessage(
                    icon = InformationIcon.EmptyMessage.ALERT,
                    title = stringResource(id = CoreR.string.no_connection_title),
                    text = stringResource(id = CoreR.string.no_connection_description)
                )
            } else {
                SolvatecInformers.EmptyMessage(
                    icon = InformationIcon.EmptyMessage.ALERT,
                    title = stringResource(id = CoreR.string.loading_failed_title),
                    text = stringResource(id = CoreR.string.loading_failed_description)
                )
            }

            Spacer(height = 32.dp)
            SolvatecButtons.Primary(
                text = stringResource(CoreR.string.retry),
                sizes = ButtonSizes.Primary.Large,
                onClick = onRetry,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
        }
    }
}

/**
 * Employees shown by the previews, in two letter groups.
 */
private object PreviewData {
    /**
     * Grouping these gives {A=[1,2], B=[3]}, so the loaded previews show two headers, and with
     * more than one item the single-row path is skipped.
     */
    val employees = listOf(
        EmployeeItem(id = 1, name = "Andreev Anton"),
        EmployeeItem(id = 2, name = "Antonova Anna"),
        EmployeeItem(id = 3, name = "Belov Boris"),
    )
}

@PreviewLightDark
@Composable
private fun MainFirstTimeLoadingPreview() {
    SolvatecTheme {
        // FirstTimeLoading matches neither Loaded nor Failure, so this preview shows the centred
        // loading dots.
        Main(
            state = SearchEmployeesViewState(content = Content.FirstTimeLoading),
            onQueryChange = { },
            onLoadRequest = { },
            onEmployeeClick = { _, _ -> },
            onAddEmployeeClick = { },
            onFiltersClick = { },
            onBackClick = { },
            onRetry = { },
            onSwipeRefresh = { },
        )
    }
}

@PreviewLightDark
@Composable
private fun MainLoadedPreview() {
    SolvatecTheme {
        // Loaded with canPaging true shows headers A and B and a skeleton footer, and PagingColumn
        // gets hasMore true.
        Main(
            state = SearchEmployeesViewState(
                content = Content.Loaded(
                    employees = PreviewData.employees,
                    canPaging = true,
                    loadMoreState = LoadMoreState.Loaded
                )
            ),
            onQueryChange = { },
            onLoadRequest = { },
            onEmployeeClick = { _, _ -> },
            onAddEmployeeClick = { },
            onFiltersClick = { },
            onBackClick = { },
            onRetry = { },
            onSwipeRefresh = { },
        )
    }
}

@PreviewLightDark
@Composable
private fun MainLoadMorePreview() {
    SolvatecTheme {
        // Loading keeps the skeleton footer because canPaging is true, but hasMore becomes false.
        Main(
            state = SearchEmployeesViewState(
                content = Content.Loaded(
                    employees = PreviewData.employees,
                    canPaging = true,
                    loadMoreState = LoadMoreState.Loading
                )
            ),
            onQueryChange = { },
            onLoadRequest = { },
            onEmployeeClick = { _, _ -> },
            onAddEmployeeClick = { },
            onFiltersClick = { },
            onBackClick = { },
            onRetry = { },
            onSwipeRefresh = { },
        )
    }
}

@PreviewLightDark
@Composable
private fun MainErrorPreview() {
    SolvatecTheme {
        // Shows the no-connection texts with the full-width retry button.
        Main(
            state = SearchEmployeesViewState(
                content = Content.Failure(Content.ErrorType.NO_CONNECTION)
            ),
            onQueryChange = { },
            onLoadRequest = { },
            onEmployeeClick = { _, _ -> },
            onAddEmployeeClick = { },
            onFiltersClick = { },
            onBackClick = { },
            onRetry = { },
            onSwipeRefresh = { },
        )
    }
}

@PreviewLightDark
@Composable
private fun MainLoadMoreErrorPreview() {
    SolvatecTheme {
        // A Failure load state replaces the footer skeleton with the compact retry block, while
        // the loaded rows stay visible.
        Main(
            state = SearchEmployeesViewState(
                content = Content.Loaded(
                    employees = PreviewData.employees,
                    canPaging = true,
                    loadMoreState = LoadMoreState.Failure()
                )
            ),
            onQueryChange = { },
            onLoadRequest = { },
            onEmployeeClick = { _, _ -> },
            onAddEmployeeClick = { },
            onFiltersClick = { },
            onBackClick = { },
            onRetry = { },
            onSwipeRefresh = { },
        )
    }
}
