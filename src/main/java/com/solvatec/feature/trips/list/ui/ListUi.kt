/*
 * Renders the trips list screen with Jetpack Compose from a ListViewState held in a Store. ListUi
 * collects the store's state and turns each user action into a ListExternalMsg dispatch, so the
 * composables below it work only from parameters and lambdas. Main picks a loading, empty, failure
 * or loaded body and places it under a filter header. The loaded body is a paged LazyColumn that
 * asks for the next page as the user nears its end and shows a skeleton or retry row for each page
 * still loading or failed. Previews build ListViewState values directly to show three of these
 * cases.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.ui.Loading
import com.solvatec.feature.trips.list.store.ListExternalMsg
import com.solvatec.feature.trips.list.store.ListViewState
import com.solvatec.feature.trips.list.store.ListViewState.Content.Loaded.Page
import com.solvatec.feature.trips.list.store.ListViewState.Content.Loaded.Page.Content.Loaded.TripView
import com.solvatec.feature.trips.list.store.ListViewState.Filter

import io.github.quarito.keemun.core.store.Store

import kotlinx.collections.immutable.persistentListOf

import stg.design.components.components.badges.SolvatecBadges
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import androidx.compose.ui.tooling.preview.Preview
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked
import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.context_menu.TripContextMenu
import com.solvatec.feature.trips.common.ui.TripUniversalCard
import stg.design.components.components.informers.InformationIcon
import androidx.compose.material.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height

/**
 * Entry point for the screen. It binds the store to Main and maps each callback to exactly one
 * ListExternalMsg, so Main itself can be previewed with plain lambdas.
 */
@Composable
fun ListUi(store: Store<ListViewState, ListExternalMsg>) {
    // collectAsState subscribes to the store's state and recomposes on every new ListViewState,
    // and `by` unwraps the State so viewState is always the current value.
    val viewState by store.state.collectAsState()
    // Lambdas that take an argument pass it on unchanged: a trip id, a page number, a TripStatus,
    // or an id and name pair for Rename.
    Main(
        state = viewState,
        onFilterOpen = { store.dispatch(ListExternalMsg.OpenFilter) },
        onFilter = { store.dispatch(ListExternalMsg.SelectFilter(it)) },
        onRefresh = { store.dispatch(ListExternalMsg.Refresh) },
        onReload = { store.dispatch(ListExternalMsg.Reload) },
        onLoadRequest = { store.dispatch(ListExternalMsg.Paginate) },
        onCardClick = { store.dispatch(ListExternalMsg.OpenInfo(it)) },
        onReloadPage = { store.dispatch(ListExternalMsg.ReloadPage(it)) },
        onRename = { id, name -> store.dispatch(ListExternalMsg.Rename(id, name)) },
        onDownloadExpense = { store.dispatch(ListExternalMsg.GetCheckLink(it)) },
        onDownloadPlan = { store.dispatch(ListExternalMsg.DownloadPlan(it)) },
        onCloseContext = { store.dispatch(ListExternalMsg.CloseContext) },
        onOpenContext = { store.dispatch(ListExternalMsg.OpenContext(it)) },
    )
    // Keyed on Unit, so the Opened analytics event is dispatched once each time ListUi enters
    // composition and not on recompositions; leaving composition and coming back sends it again.
    LaunchedEffect(Unit) {
        store.dispatch(ListExternalMsg.SendAnalytics(TripsAnalytics.Trips.Opened))
    }
}

/**
 * Stateless screen body. Everything it shows comes from state, and every interaction leaves
 * through one of the callbacks, which lets the previews below call it directly.
 */
@Composable
fun Main(
    state: ListViewState,
    onFilterOpen: () -> Unit,
    onFilter: (type: TripStatus) -> Unit,
    onRefresh: () -> Unit,
    onReload: () -> Unit,
    onLoadRequest: () -> Unit,
    onCardClick: (id: Long) -> Unit,
    onReloadPage: (number: Int) -> Unit,
    onRename: (id: Long, name: String) -> Unit,
    onDownloadExpense: (id: Long) -> Unit,
    onDownloadPlan: (id: Long) -> Unit,
    onCloseContext: () -> Unit,
    onOpenContext: (id: Long) -> Unit,
) {
    // The header sits in the scaffold's top bar, so it stays on screen in every content state;
    // innerPaddings keeps the body below it.
    DesignSystemScaffold(
        modifier = Modifier.background(DesignSystemTheme.colors.surface.white),
        topBar = {
            Header(
                isEnable = state.isEnableHeader,
                isFilterSelected = state.isFilterSelected,
                filters = state.filters,
                onFilterOpen = onFilterOpen,
                onFilter = onFilter
            )
        },
        content = { innerPaddings ->
            Box(
                modifier = Modifier.padding(innerPaddings),
                contentAlignment = Alignment.TopStart,
            ) {
                // Binding `val content` reads state.content once, so each branch smart-casts a
                // stable value; Loaded, Loading, Empty and Failure are handled here.
                when (val content = state.content) {
                    is ListViewState.Content.Loaded -> {
                        // Refresh state comes from the top-level state, while the context menu
                        // flag, paging flag and opened-menu id come from the Loaded content, so
                        // they only exist once trips are loaded.
                        Content(
                            list = content.trips,
                            isRefreshing = state.isRefreshing,
                            isShowContextMenu = content.isContextEnable,
                            canPaging = content.canPaging,
                            contextOpenedId = content.contextMenuOpenedId,
                            onClick = onCardClick,
                            onLoadRequest = onLoadRequest,
                            onReloadPage = onReloadPage,
                            onRefresh = onRefresh,
                            onRename = onRename,
                            onDownloadExpense = onDownloadExpense,
                            onDownloadPlan = onDownloadPlan,
                            onOpenContext = onOpenContext,
                            onCloseContext = onCloseContext,
                        )
                        // Placed after Content inside the Box, so whatever Loading draws for
                        // isActionLoading is layered on top of the list instead of replacing it.
                        Loading(isLoading = content.isActionLoading)
                    }
                    // The first load shows skeletons with no pull-to-refresh, so isRefreshing has
                    // no effect in this state.
                    ListViewState.Content.Loading -> LoadingState()
                    // Empty shows its message inside pull-to-refresh, which is wired to onReload
                    // rather than onRefresh.
                    ListViewState.Content.Empty -> EmptyState(
                        isRefreshing = state.isRefreshing,
                        onReload = onReload
                    )
                    is ListViewState.Content.Failure -> ErrorState(
                        failure = content.error,
                        onReload = onReload,
                    )
                }
            }
        }
    )
}

/**
 * Draws the title, the filter row and a divider. isEnable gates every click in the row and picks
 * the disabled colours, while isFilterSelected only controls the badge.
 */
@Composable
private fun Header(
    isEnable: Boolean,
    isFilterSelected: Boolean,
    filters: List<Checkable<Filter>>,
    onFilterOpen: () -> Unit,
    onFilter: (type: TripStatus) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(16.dp),
            text = stringResource(id = R.string.sw_trips_header),
            style = DesignSystemTheme.typography.titleM,
            color = DesignSystemTheme.colors.text.highestContrast
        )
        // The chips slot holds the filter-opening chip first, then one chip per entry of filters
        // in list order, spaced 8dp apart.
        SolvatecTopBars.FilterSortPanel(
            chips = {
                // чтобы бейджик был за чипами
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopEnd,
                ) {
                    if (isFilterSelected) {
                        SolvatecBadges.Badge(count = 100) // это значит что есть фильтры
                    }
                    // Icon-only chip. When isEnable is false its click is turned off and it
                    // switches to the disabled colour, so both settings follow the same flag.
                    SolvatecChips.Primary(
                        modifier = Modifier.clickable(
                            enabled = isEnable,
                            onClick = onFilterOpen,
                        ),
                        colors = if (isEnable) ChipColors.mediumGray() else ChipColors.mediumGrayDisable(),
                        sizes = ChipSizes.big(),
                        type = ChipTypes.round(),
                        icon = painterResource(stg.design.components.R.drawable.filter)
                    )
                }
                filters.forEach { filter ->
                    SolvatecChips.Primary(
                        modifier = Modifier.clickable(
                            enabled = isEnable,
                            onClick = { onFilter.invoke(filter.value.type) },
                        ),
                        text = filter.value.name,
                        colors = when {
                            // Checked is tested before enabled, so a selected filter keeps the
                            // deep colour even while the header is disabled and only its click is
                            // off. Example: isChecked true with isEnable false gives deep();
                            // isChecked false with isEnable false gives mediumGrayDisable().
                            filter.isChecked -> ChipColors.deep()
                            isEnable.not() -> ChipColors.mediumGrayDisable()
                            else -> ChipColors.mediumGray()
                        },
                        sizes = ChipSizes.big(),
                        type = ChipTypes.round()
                    )
                }
            },
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        )
        SolvatecOthers.Divider()
    }
}

/**
 * Placeholder for the first load: three skeleton cards in a padded column, no matter how many
 * trips later arrive.
 */
@Composable
private fun LoadingState() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        repeat(3) {
            SkeletonCard()
        }
    }
}

/**
 * Paged trips list with pull-to-refresh. Each Page adds its own rows in page order, so one page
 * can still be loading or failed while earlier pages stay visible.
 */
@Composable
fun Content(
    list: List<Page>,
    isRefreshing: Boolean,
    isShowContextMenu: Boolean,
    canPaging: Boolean,
    contextOpenedId: Long?,
    onClick: (id: Long) -> Unit,
    onLoadRequest: () -> Unit,
    onReloadPage: (number: Int) -> Unit,
    onRefresh: () -> Unit,
    onRename: (id: Long, name: String) -> Unit,
    onDownloadExpense: (id: Long) -> Unit,
    onDownloadPlan: (id: Long) -> Unit,
    onOpenContext: (id: Long) -> Unit,
    onCloseContext: () -> Unit,
) {
    // This one scroll state is read by the paging check below and also passed to the LazyColumn,
    // so both see the same layout info.
    val state = rememberLazyListState()
    // Next page is requested once the last visible item is within 5 items of the end
    val shouldStartPaginate by remember(canPaging) {
        // derivedStateOf reads layoutInfo during scroll but only notifies readers when the Boolean
        // result changes, not on every frame. The surrounding remember is keyed on canPaging
        // because that is a plain parameter; without the key the block would keep the first value
        // it captured.
        derivedStateOf {
            // Before the first layout there are no visible items, so the index falls back to -9
            // while totalItemsCount is 0. The threshold is then -5, and -9 >= -5 is false, so
            // nothing is requested.
            val lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -9
            // totalItemsCount counts every LazyColumn item, including both spacers and any
            // skeleton or retry rows. Example: spacer, 20 trips and spacer make 22 items, so the
            // threshold is 17 and paging starts once index 17, the 17th trip, is laid out.
            val threshold = state.layoutInfo.totalItemsCount - 5
            // canPaging is checked first, so the result stays false at any scroll position while
            // the state forbids paging.
            canPaging && lastVisibleIndex >= threshold
        }
    }
    // The effect restarts only when the Boolean changes. Each change from false to true sends one
    // Paginate, and staying true sends nothing more.
    LaunchedEffect(key1 = shouldStartPaginate) {
        if (shouldStartPaginate) {
            onLoadRequest()
        }
    }

    // Pulling dispatches onRefresh, and the indicator state is built from the store's isRefreshing
    // rather than from anything held locally.
    SolvatecPullToRefreshes.Primary(
        modifier = Modifier,
        onRefresh = onRefresh,
        state = rememberPullToRefreshState(isRefreshing),
    ) {
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp),
            state = state,
        ) {
            // The leading and trailing 16dp spacers are real items. They shift trip indices up by
            // one, and the threshold above already counts them.
            item { androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp)) }
            // This forEach runs in the LazyListScope builder, so it declares items instead of
            // composing them; rows are composed lazily as they scroll into view.
            list.forEach { page ->
                when (val content = page.content) {
                    is Page.Content.Loaded -> {
                        // Keys join trip id and page number, so the same trip id in two pages
                        // still gets distinct keys. A repeated id within one page would produce
                        // duplicate keys, which LazyColumn does not accept.
                        items(
                            items = content.trips,
                            key = { "${it.data.id}_${page.number}" }
                        ) { trip ->
                            TripListItem(
                                trip = trip,
                                onClick = onClick,
                                isShowContextMenu = isShowContextMenu,
                                onOpenContext = onOpenContext,
                                contextOpenedId = contextOpenedId,
                                onCloseContext = onCloseContext,
                                onRename = onRename,
                                onDownloadExpense = onDownloadExpense,
                                onDownloadPlan = onDownloadPlan,
                            )
                        }
                    }
                    // A page that is still loading adds a single skeleton row at its place in the
                    // list.
                    Page.Content.Loading -> {
                        item { SkeletonCard() }
                    }
                    is Page.Content.Failure -> {
                        // A failed page adds one retry row. Its lambda captures page.number, so
                        // the retry reloads only that page.
                        item {
                            LoadMoreFailure(onRetry = { onReloadPage(page.number) })
                        }
                    }
                }
            }
            item { androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp)) }
        }

    }
}

/**
 * One trip of the list: its card, with the trip menu when the menu is enabled, and a 16dp gap
 * below. At most one menu is open: the one of the trip whose id is contextOpenedId.
 */
@Composable
private fun TripListItem(
    trip: Page.Content.Loaded.TripView,
    onClick: (id: Long) -> Unit,
    isShowContextMenu: Boolean,
    onOpenContext: (id: Long) -> Unit,
    contextOpenedId: Long?,
    onCloseContext: () -> Unit,
    onRename: (id: Long, name: String) -> Unit,
    onDownloadExpense: (id: Long) -> Unit,
    onDownloadPlan: (id: Long) -> Unit,
) {
    // data is the Service the card shows, and its id is what every callback below sends to the
    // store.
    val data = trip.data
    // The whole card is clickable to open the trip. When isShowContextMenu is false no menu slot
    // is passed, so neither the more icon nor the menu appears.
    TripUniversalCard(
        service = data,
        modifier = Modifier.clickable { onClick(data.id) },
        contextMenu = if (isShowContextMenu) {
            {
                // The more icon only reports its trip id. Whether the menu shows is decided by
                // contextOpenedId coming back through state.
                Box {
                    Icon(
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onOpenContext(data.id) },
                        painter = painterResource(stg.design.components.R.drawable.more),
                        contentDescription = null,
                    )
                    // Visibility is not held locally: closing goes through onCloseContext, and
                    // rename sends the trip id together with its current title.
                    TripContextMenu(
                        isVisible = contextOpenedId == data.id,
                        onClose = onCloseContext,
                        onRename = { onRename(data.id, data.title) },
                        onDownloadExpense = { onDownloadExpense(data.id) },
                        onDownloadPlan = { onDownloadPlan(data.id) },
                        isExpenseAvailable = trip.isExpenseAvailable,
                        isPlanAvailable = trip.isPlanAvailable,
                    )
                }
            }
        } else null,
    )
    // The gap is emitted inside the item content, so each trip row carries its own 16dp gap below
    // the card.
    androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp))
}

/**
 * Retry row for a page that failed to load: a message with an alert icon, then a full-width text
 * button that calls onRetry.
 */
@Composable
fun LoadMoreFailure(
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SolvatecInformers.CompactEmptyMessage(
            painter = painterResource(id = stg.design.components.R.drawable.alert_80),
            text = stringResource(id = com.solvatec.core.presentation.R.string.loading_failed_title),
        )
        Spacer(16.dp)
        SolvatecButtons.Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = com.solvatec.core.presentation.R.string.retry),
            sizes = ButtonSizes.Text.Medium,
            onClick = onRetry,
        )
    }
}

/**
 * Shown when there are no trips. The message sits inside pull-to-refresh so the user can pull to
 * try again, and pulling calls onReload, which Main maps to Reload, rather than onRefresh.
 */
@Composable
private fun EmptyState(isRefreshing: Boolean, onReload: () -> Unit) {
    SolvatecPullToRefreshes.Primary(
        modifier = Modifier,
        onRefresh = onReload,
        state = rememberPullToRefreshState(isRefreshing),
    ) {
        SolvatecInformers.EmptyMessage(
            icon = InformationIcon.EmptyMessage.NO_TRIP,
            title = stringResource(id = R.string.sw_trips_empty_title),
            text = stringResource(id = R.string.sw_trips_empty_description),
        )
    }
}

/**
 * Full-screen failure message, centred with 16dp padding. The button calls onReload in every
 * branch, and only the title and text differ.
 */
@Composable
private fun ErrorState(failure: NetworkFailure, onReload: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        when (failure) {
            // A lost connection gets its own title and description.
            NetworkFailure.NO_CONNECTION -> {
                SolvatecInformers.InternetError(
                    title = stringResource(id = com.solvatec.core.presentation.R.string.no_connection_title),
                    text = stringResource(id = com.solvatec.core.presentation.R.string.no_connection_description),
                    buttonText = stringResource(id = com.solvatec.core.presentation.R.string.update),
                    onButtonClick = onReload
                )
            }
            // ERROR and NO_DATA share one message, so these two failures look the same on screen.
            NetworkFailure.ERROR, NetworkFailure.NO_DATA -> {
                SolvatecInformers.InternetError(
                    title = stringResource(id = com.solvatec.core.presentation.R.string.no_back_title),
                    text = stringResource(id = com.solvatec.core.presentation.R.string.no_back_description),
                    buttonText = stringResource(id = com.solvatec.core.presentation.R.string.update),
                    onButtonClick = onReload
                )
            }
        }
    }
}

/**
 * Preview of the first load: Loading content with the header disabled and the filter badge shown.
 */
@Preview
@Composable
private fun LoadingPreview() {
    SolvatecTheme {
        Main(
            state = ListViewState(
                isEnableHeader = false,
                isFilterSelected = true,
                isRefreshing = true,
                content = ListViewState.Content.Loading,
                filters = persistentListOf(
                    Checkable(
                        isChecked = false,
                        value = Filter(
                            type = TripStatus.BOOKED,
                            name = "В пути",)
                    ), Checkable(
                        isChecked = false,
                        value = Filter(
                            type = TripStatus.COMPLETED,
                            name = "Завершенные",)
                    )
                )
            ),
            onFilterOpen = {},
            onFilter = {},
            onRefresh = {},
            onReload = {},
            onLoadRequest = {},
            onCardClick = {},
            onReloadPage = {},
            onRename = { _, _ -> },
            onDownloadExpense = { },
            onDownloadPlan = { },
            onCloseContext = {},
            onOpenContext = {},
        )
    }
}

/**
 * Preview of a failed first load with NetworkFailure.ERROR, which shows the shared error message.
 */
@Preview
@Composable
private fun ErrorPreview() {
    SolvatecTheme {
        Main(
            state = ListViewState(
                isEnableHeader = false,
                isFilterSelected = true,
                isRefreshing = true,
                content = ListViewState.Content.Failure(NetworkFailure.ERROR),
                filters = persistentListOf(
                    Checkable(
                        isChecked = false,
                        value = Filter(
                            type = TripStatus.BOOKED,
                            name = "В пути",)
                    ), Checkable(
                        isChecked = false,
                        value = Filter(
                            type = TripStatus.COMPLETED,
                            name = "Завершенные",)
                    )
                )
            ),
            onFilterOpen = {},
            onFilter = {},
            onRefresh = {},
            onReload = {},
            onLoadRequest = {},
            onCardClick = {},
            onReloadPage = {},
            onRename = { _, _ -> },
            onDownloadExpense = { },
            onDownloadPlan = { },
            onCloseContext = {},
            onOpenContext = {},
        )
    }
}

/**
 * Preview of one loaded page with two trips, the first filter checked, context menus off and
 * canPaging false, so scrolling never requests a page.
 */
@Preview
@Composable
private fun LoadedPreview() {
    SolvatecTheme {
        Main(
            state = ListViewState(
                isEnableHeader = true,
                isFilterSelected = false,
                isRefreshing = true,
                content = ListViewState.Content.Loaded(
                    trips = persistentListOf(
                        Page(
                            number = 1,
                            content = Page.Content.Loaded(
                                trips = persistentListOf(
                                    TripView(
                                        data = Service(
                                            id = 2091501L,
                                            title = "Test Trip",
                                            employee = emptyList(),
                                            chips = emptyList(),
                                        ),
                                        isExpenseAvailable = false,
                                        isPlanAvailable = false,
                                    ),
                                    TripView(
                                        data = Service(
                                            id = 2091510L,
                                            title = "Второе путешествие",
                                            employee = emptyList(),
                                            chips = emptyList(),
                                        ),
                                        isExpenseAvailable = false,
                                        isPlanAvailable = false,
                                    ),

                                ),)
                        )
                    ),
                    isActionLoading = false,
                    isContextEnable = false,
                    canPaging = false,
                    contextMenuOpenedId = null,
                ),
                filters = persistentListOf(
                    Checkable(
                        isChecked = true,
                        value = Filter(
                            type = TripStatus.BOOKED,
                            name = "В пути",)
                    ), Checkable(
                        isChecked = false,
                        value = Filter(
                            type = TripStatus.COMPLETED,
                            name = "Завершенные",)
                    )
                )
            ),
            onFilterOpen = {},
            onFilter = {},
            onRefresh = {},
            onReload = {},
            onLoadRequest = {},
            onCardClick = {},
            onReloadPage = {},
            onRename = { _, _ -> },
            onDownloadExpense = { },
            onDownloadPlan = { },
            onCloseContext = {},
            onOpenContext = {},
        )
    }
}
