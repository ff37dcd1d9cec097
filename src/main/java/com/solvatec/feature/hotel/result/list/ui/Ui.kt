/*
 * Renders the hotel results-by-region screen from a Store's view state and turns user actions into
 * Store messages. ListResultByRegionUi collects the store state, passes it to Main with callbacks
 * that each dispatch one external message, and sends analytic events when the screen opens and
 * when content turns Empty or Failure. Main builds a scaffold whose top bar holds navigation plus
 * a filter, map and sort panel. It picks one of four content composables by the Content variant,
 * layers a spinner over it during additional loading, and keeps the sorting modal's visibility as
 * local state. The previews render each piece with sample data and no-op callbacks.
 */
package com.solvatec.feature.hotel.result.list.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionExternalMsg
import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.badges.SolvatecBadges
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import com.solvatec.core.presentation.R as PresentationR
import stg.design.components.R as DesignR

@Composable
fun ListResultByRegionUi(
    store: Store<ListResultByRegionViewState, ListResultByRegionExternalMsg>,
) {
    // Each new state emitted by the store recomposes the screen; collectAsState starts from the
    // flow's current value.
    val state by store.state.collectAsState()

    Main(
        state = state,
        onBackClick = { store.dispatch(ListResultByRegionExternalMsg.Close) },
        onFilterClick = { store.dispatch(ListResultByRegionExternalMsg.OpenFilter) },
        onMapClick = { store.dispatch(ListResultByRegionExternalMsg.OpenMap) },
        onRefreshClick = { store.dispatch(ListResultByRegionExternalMsg.Refresh) },
        onOpenHotel = { hotelId -> store.dispatch(ListResultByRegionExternalMsg.OpenHotel(hotelId)) },
        onFavoriteClick = { hotelId, favoriteId -> store.dispatch(ListResultByRegionExternalMsg.ClickFavorite(hotelId, favoriteId)) },
        onChangeSortingType = { sortType -> store.dispatch(ListResultByRegionExternalMsg.ChangeSortingType(sortType)) }
    )

    // The Unit key makes this effect run once each time the screen enters composition, so
    // recomposition does not resend the Opened event.
    LaunchedEffect(Unit) {
        store.dispatch(ListResultByRegionExternalMsg.ProcessAnalyticEvent(HotelAnalyticEvents.ResultList.Opened))
    }
    // The key is a Boolean, so the effect restarts only when it flips; e.g. Loading to Empty fires
    // NoResultsOpened once, further Empty states fire nothing, and Empty to Loading to Empty fires
    // it twice. On a flip back to false the if skips the dispatch.
    LaunchedEffect(state.content is ListResultByRegionViewState.Content.Empty) {
        if (state.content is ListResultByRegionViewState.Content.Empty) {
            store.dispatch(ListResultByRegionExternalMsg.ProcessAnalyticEvent(HotelAnalyticEvents.ResultList.NoResultsOpened))
        }
    }
    // Same rule as the Empty effect; a new Failure with a different title keeps the key true and
    // sends no second NoConnectionOpened event.
    LaunchedEffect(state.content is ListResultByRegionViewState.Content.Failure) {
        if (state.content is ListResultByRegionViewState.Content.Failure) {
            store.dispatch(ListResultByRegionExternalMsg.ProcessAnalyticEvent(HotelAnalyticEvents.ResultList.NoConnectionOpened))
        }
    }
}

/**
 * Stateless apart from the sorting modal flag; every other action goes straight to the callbacks,
 * which lets the previews drive it without a store.
 */
@Composable
private fun Main(
    state: ListResultByRegionViewState,
    onBackClick: () -> Unit,
    onFilterClick: () -> Unit,
    onMapClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onOpenHotel: (id: Long) -> Unit,
    onFavoriteClick: (id: Long, favoriteId: String?) -> Unit,
    onChangeSortingType: (sortType: SearchByRegionRequest.SortType) -> Unit,
) {
    // Plain remember is not kept across configuration changes, so an open sorting modal closes
    // after, for example, a rotation.
    var isSortingModalVisible by remember { mutableStateOf(false) }

    DesignSystemScaffold(
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The back arrow dispatches Close through onBackClick; the loading screen's cancel
                // button reuses the same callback.
                SolvatecTopBars.TopNavigationLeft(
                    title = state.title,
                    subtitle = state.subTitle,
                    onClick = onBackClick
                )

                // The sort chip only opens the local modal; the store hears nothing until a sort
                // type is actually chosen.
                Header(
                    settings = state.settings,
                    onFilterClick = onFilterClick,
                    onMapClick = onMapClick,
                    onSortClick = { isSortingModalVisible = true }
                )
                // Separates the header panel from the content area below it.
                SolvatecOthers.Divider()
            }
        },
        content = { values ->
            when (val contentState = state.content) {
                // Empty and Loading are matched by value, Failure and Loaded by type so their data
                // can be passed on.
                ListResultByRegionViewState.Content.Empty -> EmptyContent(values)
                is ListResultByRegionViewState.Content.Failure -> Failure(
                    failure = contentState,
                    values = values,
                    onClick = onRefreshClick
                )

                is ListResultByRegionViewState.Content.Loaded -> Loaded(
                    loaded = contentState,
                    values = values,
                    onClick = onOpenHotel,
                    onFavorite = onFavoriteClick
                )

                // Loading gets onBackClick, so cancelling a search leaves the screen rather than
                // dispatching a separate message.
                ListResultByRegionViewState.Content.Loading -> Loading(values, onBackClick)
            }

            AnimatedVisibility (
                visible = state.isAdditionalLoading,
                content = {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Drawn after the content inside the same content slot, so the spinner
                        // sits on top of whichever content variant is shown; unlike the card
                        // overlay it adds no pointerInput.
                        CircularProgressIndicator()
                    }
                }
            )

            if (isSortingModalVisible) {
                // Picking a type hides the modal before dispatching ChangeSortingType; dismissing
                // only hides it and sends nothing.
                ListResultByRegionSortingUi(
                    items = state.settings.sortingItems,
                    onChange = { newSortType ->
                        isSortingModalVisible = false
                        onChangeSortingType(newSortType)
                    },
                    onDismissRequest = { isSortingModalVisible = false }
                )
            }
        }
    )
}

@Preview
@Composable
private fun MainPreview() {
    // Wraps the preview in the theme so the design-system colors and typography resolve.
    SolvatecTheme {
        // A sample view state with empty content and no-op callbacks.
        Main(
            state = ListResultByRegionViewState(
                title = "Петропавловск-Камчатский",
                subTitle = "26 — 29 июл, 2 гостя",
                settings = ListResultByRegionViewState.Settings(
                    isFilterAvailable = false,
                    filterCount = null,
                    isSortingAvailable = false,
                    sortingItems = emptyList(),
                ),
                isAdditionalLoading = false,
                content = ListResultByRegionViewState.Content.Empty,
            ),
            onBackClick = {},
            onFilterClick = {},
            onMapClick = {},
            onRefreshClick = {},
            onOpenHotel = {},
            onFavoriteClick = { _, _ -> },
            onChangeSortingType = {},
        )
    }
}

@Composable
private fun Header(
    settings: ListResultByRegionViewState.Settings,
    onFilterClick: () -> Unit,
    onMapClick: () -> Unit,
    onSortClick: () -> Unit
) {
    // Every chip here is wrapped in a clickable modifier, so the panel itself handles no input.
    SolvatecTopBars.FilterSortPanel(
        chips = {
            Box(
                contentAlignment = Alignment.TopEnd
            ) {
                // When isFilterAvailable is false the chip is both non-clickable and drawn with
                // disable colors; the end and vertical padding leave room for the badge in the
                // Box's top-end corner.
                SolvatecChips.Primary(
                    modifier = Modifier
                        .padding(end = 4.dp, top = 2.dp, bottom = 2.dp)
                        .clickable(enabled = settings.isFilterAvailable, onClick = onFilterClick),
                    icon = painterResource(DesignR.drawable.filter),
                    type = ChipTypes.round(),
                    sizes = ChipSizes.big(),
                    colors = if (settings.isFilterAvailable) ChipColors.mediumGray()
                    else ChipColors.disable(),
                )
                // Shown whenever filterCount is non-null, so a count of 0 still draws a badge with
                // 0; only null hides it.
                settings.filterCount?.let {
                    SolvatecBadges.Badge(it)
                }
            }
            SolvatecChips.Primary(
                modifier = Modifier.clickable(onClick = onMapClick),
                startIcon = painterResource(DesignR.drawable.map),
                text = stringResource(R.string.sw_hotel_list_by_region_on_map),
                type = ChipTypes.round(),
                sizes = ChipSizes.big(),
                colors = ChipColors.mediumGray(),
            )
            SolvatecChips.Primary(
                modifier = Modifier.clickable(enabled = settings.isSortingAvailable, onClick = onSortClick),
                icon = painterResource(DesignR.drawable.sort_arrow),
                type = ChipTypes.round(),
                sizes = ChipSizes.big(),
                colors = if (settings.isSortingAvailable) ChipColors.mediumGray()
                else ChipColors.disable(),
            )
        },
        modifier = Modifier.fillMaxWidth(),
    )
}

@Preview
@Composable
private fun HeaderPreview() {
    SolvatecTheme {
        // filterCount 4 with both options enabled shows the badge and active colors together.
        Header(
            settings = ListResultByRegionViewState.Settings(
                isFilterAvailable = true,
                filterCount = 4,
                isSortingAvailable = true,
                sortingItems = emptyList(),
            ),
            onFilterClick = {},
            onMapClick = {},
            onSortClick = {}
        )
    }
}

/**
 * The cancel button runs onBackClick, the same action as the top bar's back arrow.
 */
@Composable
private fun Loading(
    values: PaddingValues,
    onBackClick: () -> Unit,
) {
    // Scaffold insets plus 16 dp via the design system's plus extension keep the informer clear of
    // the top bar and the screen edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values.plus(16.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // HOTEL selects the hotel variant of the loader icon; all texts come from string
        // resources.
        SolvatecInformers.Loader(
            icon = InformationIcon.Loader.HOTEL,
            title = stringResource(R.string.sw_hotel_list_by_region_loading_title),
            text = stringResource(R.string.sw_hotel_list_by_region_loading_subtitle),
            buttonText = stringResource(R.string.sw_hotel_list_by_region_loading_cancel),
            onActionClick = onBackClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Preview
@Composable
private fun LoadingPreview() {
    SolvatecTheme {
        // Empty PaddingValues stand in for the scaffold insets, so only the 16 dp margin applies.
        Loading(
            values = PaddingValues(),
            onBackClick = {},
        )
    }
}

/**
 * Has no action button, so nothing here retries the search; the user can still change filters from
 * the header.
 */
@Composable
private fun EmptyContent(values: PaddingValues) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values.plus(16.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // NO_FIND selects the nothing-found icon; the title and text come from string resources.
        SolvatecInformers.EmptyMessage(
            icon = InformationIcon.EmptyMessage.NO_FIND,
            title = stringResource(R.string.sw_hotel_list_by_region_nothing_found),
            text = stringResource(R.string.sw_hotel_list_by_region_change_search_parameters),
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview
@Composable
private fun EmptyContentPreview() {
    SolvatecTheme {
        // Renders the centered nothing-found message without scaffold insets.
        EmptyContent(
            values = PaddingValues(),
        )
    }
}

/**
 * Title and description come from the Failure state itself; only the button label is a resource,
 * shared from the presentation module.
 */
@Composable
private fun Failure(
    failure: ListResultByRegionViewState.Content.Failure,
    values: PaddingValues,
    onClick: () -> Unit
) {
    // Same centering and 16 dp margin as the Loading and Empty variants.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values.plus(16.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // The button reports refresh through onClick, which ListResultByRegionUi maps to Refresh.
        SolvatecInformers.InternetError(
            title = failure.title,
            text = failure.description,
            buttonText = stringResource(PresentationR.string.update),
            onButtonClick = onClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview
@Composable
private fun FailurePreview() {
    SolvatecTheme {
        // Both texts are set directly on the Failure state, as the store would supply them.
        Failure(
            failure = ListResultByRegionViewState.Content.Failure(
                title = "Что-то пошло не так",
                description = "Подключитесь к интернету, иначе ничего не получится",
            ),
            values = PaddingValues(),
            onClick = {},
        )
    }
}

/**
 * Renders the card list; taps and favorite toggles are forwarded with the card's id.
 */
@Composable
private fun Loaded(
    loaded: ListResultByRegionViewState.Content.Loaded,
    values: PaddingValues,
    onClick: (id: Long) -> Unit,
    onFavorite: (id: Long, favoriteId: String?) -> Unit
) {
    // Padding is applied before background, so the highlight color fills only the area inside the
    // scaffold insets, not behind the top bar.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .background(DesignSystemTheme.colors.surface.highLight),
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keys must be unique within the list: cards are keyed by their hotel id.
        items(
            items = loaded.cards,
            key = { card -> card.id },
            itemContent = { card ->
                Box(modifier = Modifier.fillMaxSize()) {
                    // The lambdas capture this card's id and favoriteId; favoriteId may be null
                    // and is forwarded unchanged to ClickFavorite.
                    ListHotelCard(
                        card,
                        { onClick(card.id) },
                        { onFavorite(card.id, card.favoriteId) },
                    )
                    // Half-transparent overlay with a loader while the card is loading; the empty
                    // pointerInput keeps taps from reaching the card meanwhile.
                    if (card.loading) {
                        // matchParentSize sizes the overlay to the card without changing how the
                        // Box measures; the half-transparent white dims the card beneath.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.5f))
                                .pointerInput(Unit) {},
                            contentAlignment = Alignment.Center
                        ) {
                            // The dots loader marks a per-card loading state, separate from the
                            // screen-wide spinner.
                            SolvatecLoaderes.Dots()
                        }
                    }
                }
            },
        )
    }
}

@Preview
@Composable
private fun LoadedPreview() {
    SolvatecTheme {
        // Empty PaddingValues show the list without scaffold insets.
        Loaded(
            loaded = ListResultByRegionViewState.Content.Loaded(
                List(10) {
                    // Both loading and redesignEnable are false, so the cards render without the
                    // overlay.
                    ListResultByRegionViewState.Content.Loaded.Card(
                        id = it.toLong(),
                        imageUrl = "",
                        hotelName = "Гостиница Советская",
                        hotelStars = "3",
                        rating = 7.9f,
                        numberOfReviews = "101 отзыв",
                        distanceToCenter = "1,5 км от центра г. Петропавловск-Камчатский",
                        price = "от 1\u00a0980 ₽",
                        details = "19 ночей, 2 гостя",
                        isTravelPolicyAttentionsVisible = false,
                        travelPolicyAttentions = emptyList(),
                        favoriteId = null,
                        redesignEnable = false,
                        loading = false,
                    )
                }
            ),
            values = PaddingValues(),
            onClick = {},
            onFavorite = { _, _ -> },
        )
    }
}
