/*
 * Renders the transfer search result screen from a store. SearchResultUi collects the store's
 * state and maps each user action to a SearchResultExternalMsg dispatch. Main lays out a scaffold
 * with a top bar, a pull-to-refresh body and an optional loading overlay. The top bar's filter,
 * table-option and sort controls are disabled while a refresh runs or no transfers have arrived.
 * The sort sheet's open flag lives only in Main's composition: the sort chip sets it and
 * MainContent receives it. Loading, Content and TransferItem are public pieces that render
 * skeletons, the list and a single card.
 */
package com.solvatec.feature.transfer.search_result.ui

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.network.common.dto.TransferTypeDto
import com.solvatec.feature.transfer.R
import com.solvatec.feature.transfer.common.Favorite
import com.solvatec.feature.transfer.common.Places
import com.solvatec.feature.transfer.common.Refreshable.Companion.loaded
import com.solvatec.feature.transfer.common.Transfer
import com.solvatec.feature.transfer.common.TransferCoordinates
import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferSearchPlace
import com.solvatec.feature.transfer.common.TransferType
import com.solvatec.feature.transfer.common.TravelPolicy
import com.solvatec.feature.transfer.search_result.store.SearchResultExternalMsg
import com.solvatec.feature.transfer.search_result.store.SearchResultState
import com.solvatec.feature.transfer.search_result.store.SortType
import com.solvatec.feature.transfer.search_result.store.TransferResult

import io.github.quarito.keemun.core.store.Store
import io.github.quarito.monadic.lce.LCE

import stg.design.components.components.building_blocks.SolvatecBuildingBlocks
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point that binds the store to the stateless Main. Every callback only dispatches a message
 * and holds no logic of its own, so behaviour changes belong in the store. Retry and swipe both
 * send OnRefresh and differ only in the flag: false for the retry action, true for the pull
 * gesture.
 */
@Composable
internal fun SearchResultUi(store: Store<SearchResultState, SearchResultExternalMsg>) {
    // Collecting the store's state flow here recomposes the whole screen on every new state. Main
    // therefore always receives a complete snapshot.
    val state = store.state.collectAsState().value
    Main(
        state = state,
        onAddToCart = { store.dispatch(SearchResultExternalMsg.OnAddToCart(it)) },
        onFavoriteToggleClick = { store.dispatch(SearchResultExternalMsg.OnFavoriteToggleClicked(it)) },
        onSortTypeChange = { store.dispatch(SearchResultExternalMsg.OnSortTypeChanged(it)) },
        onFilter = { store.dispatch(SearchResultExternalMsg.OnFilter) },
        onRetry = { store.dispatch(SearchResultExternalMsg.OnRefresh(false)) },
        onSwipeRefresh = { store.dispatch(SearchResultExternalMsg.OnRefresh(true)) },
        onIncludeTableOptionClick = { store.dispatch(SearchResultExternalMsg.OnIncludeTableOptionClicked) },
        onBack = { store.dispatch(SearchResultExternalMsg.OnBack) }
    )
}


/**
 * Stateless screen body. Apart from the remembered sort-sheet flag, everything it shows comes from
 * state, and every action goes out through the callbacks.
 */
@Composable
private fun Main(
    state: SearchResultState,
    onAddToCart: (Transfer) -> Unit,
    onFavoriteToggleClick: (Transfer) -> Unit,
    onSortTypeChange: (SortType) -> Unit,
    onFilter: () -> Unit,
    onRetry: () -> Unit,
    onSwipeRefresh: () -> Unit,
    onIncludeTableOptionClick: () -> Unit,
    onBack: () -> Unit,
) {
    // state.content wraps the load result together with a refreshing flag. The result feeds the
    // body, and the flag drives both the pull indicator and the top-bar disabling.
    val content = state.content.content
    val refreshing = state.content.refreshing
    // Held in composition rather than in the store, so the open sort sheet is not part of
    // SearchResultState. The top bar's sort chip sets it to true, and MainContent receives the
    // same holder.
    val sortBottomSheetOpened = remember { mutableStateOf(false) }

    // The top-bar controls are disabled when refreshing is true or when the result has no
    // transfers. When contentOrNull yields null, isNullOrEmpty is true, so the controls are also
    // off before any content exists. For example, if refreshing is false and allTransfers is
    // empty, the controls are disabled. The test uses allTransfers rather than visibleTransfers,
    // so filters that hide every item still leave the controls usable.
    DesignSystemScaffold(
        topBar = {
            val result = content.contentOrNull()
            TopBar(
                stringResource(R.string.sw_transfer_transfers),
                state.topBarDescription,
                state.filterBadgeCount,
                refreshing || result?.allTransfers.isNullOrEmpty(),
                state.filter.includeTableOption,
                onIncludeTableOptionClick,
                { sortBottomSheetOpened.value = true },
                onFilter,
                onBack
            )
        }
    ) { padding ->
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(DesignSystemTheme.colors.surface.highLight),
            state = rememberPullToRefreshState(refreshing),
            onRefresh = onSwipeRefresh
        ) {
            // MainContent returns a composable lambda, which the trailing () invokes immediately
            // inside the pull-to-refresh content.
            MainContent(
                content,
                onAddToCart,
                onFavoriteToggleClick,
                onRetry,
                sortBottomSheetOpened,
                state,
                onSortTypeChange
            )()
        }
    }
    // This Box comes after the scaffold in the same composition, so it is drawn on top of it. It
    // paints the highlight surface colour at 0.4 alpha over the whole screen.
    if (state.blockScreenUntilLoaded) {
        // Полупрозрачный слой с индикатором загрузки поверх экрана
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    DesignSystemTheme.colors.surface.highLight.copy(0.4f),
                )
                .clickable(enabled = false) {}
        ) {
            // The spinner is centred in the full-screen box, independent of the scaffold padding.
            SolvatecLoaderes.Circular(Modifier.align(Alignment.Center))
        }
    }
}


/**
 * Skeleton placeholder made of four empty cards. It uses the same 8 dp vertical padding and
 * spacing as the list in Content, so the switch from placeholder to results keeps the same rhythm.
 */
@Composable
fun Loading() {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SkeletonItem()
        SkeletonItem()
        SkeletonItem()
        SkeletonItem()
    }
}

/**
 * Shows the given transfers as cards, or an empty message when the list has none. Each card's
 * callbacks capture that card's own Transfer, so the list callbacks receive the tapped item.
 */
@Composable
fun Content(
    list: List<Transfer>,
    onAddToCart: (Transfer) -> Unit,
    onFavoriteToggleClick: (Transfer) -> Unit
) {
    if (list.isNotEmpty()) {
        LazyColumn(
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are addressed by index into list. A recomposition with a new list rebuilds the
            // rows from the current indices.
            items(list.size) {
                val item = list[it]
                TransferItem(
                    item,
                    { onAddToCart(item) },
                    { onFavoriteToggleClick(item) }
                )
            }
        }
    } else {
        // The verticalScroll modifier makes the empty box a scrollable child. This gives the
        // surrounding pull-to-refresh a nested-scroll source, so the empty state can still be
        // pulled to refresh.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            SolvatecInformers.EmptyMessage(
                Modifier.align(Alignment.Center),
                icon = InformationIcon.EmptyMessage.NO_FIND,
                title = stringResource(com.solvatec.core.presentation.R.string.nothing_found),
                text = stringResource(R.string.sw_transfer_try_change_search_params)
            )
        }
    }
}

/**
 * Single transfer card. It has an image with a favourite toggle overlaid at the top end, followed
 * by type, models, options, price, the add-to-cart button and an optional travel policy warning.
 */
@Composable
fun TransferItem(
    transfer: Transfer,
    onAddToCart: () -> Unit,
    onFavoriteToggleClick: () -> Unit
) {
    SolvatecCards.Primary(
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        start = 4.dp,
                        top = 4.dp,
                        end = 4.dp
                    )
            ) {
                Image(
                    painterResource(transfer.imageResId),
                    contentDescription = null,
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(DesignSystemTheme.radius.radius16))
                )
                // Taps are ignored while favorite.loading is true. This stops a second toggle from
                // being dispatched before the first one settles.
                IconButton(
                    onClick = { if (!transfer.favorite.loading) onFavoriteToggleClick() },
                    modifier = Modifier.align(Alignment.TopEnd)
                ) {
                    FavoriteIcon(
                        transfer.favorite.loading,
                        transfer.favorite
                    )
                }
            }
            Spacer(12.dp)
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The type title is rendered only when a name is present. When the name is null,
                // the 12 dp spacer after it still applies.
                transfer.type.name?.let {
                    Text(
                        text = it,
                        style = DesignSystemTheme.typography.titleXS
                    )
                }
                Spacer(12.dp)
                Text(
                    text = transfer.carModels,
                    style = DesignSystemTheme.typography.bodyM
                )
                Spacer(8.dp)
                Text(
                    text = transfer.options,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyM
                )
                Spacer(16.dp)
                Text(
                    text = transfer.price,
                    style = DesignSystemTheme.typography.titleXS
                )
                Spacer(12.dp)
                SolvatecButtons.Primary(
                    Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_transfer_add_to_cart),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onAddToCart
                )
                // The warning block appears only for a non-null travelPolicyError, and it passes
                // that single message as the informer's list.
                transfer.travelPolicyError?.let {
                    // The expanded flag is remembered inside the let branch. If the error
                    // disappears and later returns, the informer starts collapsed again.
                    val isShownOverlay = remember { mutableStateOf(false) }
                    Spacer(12.dp)
                    SolvatecInformers.Attention(
                        Modifier.fillMaxWidth(),
                        listOf(it),
                        title = stringResource(R.string.sw_transfer_travel_policy_error),
                        expanded = isShownOverlay.value
                    ) {
                        // The callback flips the flag, so each tap alternates between expanded and
                        // collapsed.
                        isShownOverlay.value = !isShownOverlay.value
                    }
                }
                Spacer(16.dp)
            }
        }
    }
}


/**
 * Top bar with a back-navigating title row and a filter/sort panel. A single disableFilterButtons
 * flag switches all three panel controls between their enabled and disabled looks and behaviour.
 */
@Composable
private fun TopBar(
    title: String,
    topBarDescription: String,
    filterBadgeCount: Int?,
    disableFilterButtons: Boolean,
    includeTableOptionSelected: Boolean,
    onIncludeTableOptionClick: () -> Unit,
    onSortClick: () -> Unit,
    onFilter: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SolvatecTopBars.TopNavigationLeft(
            title,
            subtitle = topBarDescription,
            onClick = onBack
        )
        // The chip background and icon tint are chosen together. When disabled, the chip uses
        // highLight with a dark tint; otherwise it uses light with a deep tint. The sort chip
        // shares both values.
        val filterBadgeColor = if (disableFilterButtons) {
            DesignSystemTheme.colors.surface.highLight
        } else {
            DesignSystemTheme.colors.surface.light
        }
        val iconsColor = if (disableFilterButtons) {
            DesignSystemTheme.colors.surface.dark
        } else {
            DesignSystemTheme.colors.surface.deep
        }
        SolvatecTopBars.FilterSortPanel({
            // The filter chip with a counter takes filterBadgeCount as given, including null. Here
            // the disable rule is enforced inside onClick rather than through a modifier.
            SolvatecBuildingBlocks.ChipsWithCounter(
                filterBadgeCount,
                onClick = {
                    if (!disableFilterButtons) {
                        onFilter()
                    }
                },
                deepColor = iconsColor,
                mediumColor = filterBadgeColor
            )
            SolvatecChips.Primary(
                text = stringResource(R.string.sw_transfer_with_table_filter),
                modifier = Modifier.clickable(
                    enabled = !disableFilterButtons
                ) { onIncludeTableOptionClick() },
                colors = if (disableFilterButtons) {
                    ChipColors.disable()
                } else {
                    if (includeTableOptionSelected) {
                        ChipColors.deep()
                    } else {
                        ChipColors.mediumGray()
                    }
                },
                sizes = ChipSizes.big(),
                type = ChipTypes.round()
            )
            // The sort chip only opens the sort sheet through onSortClick. Choosing a sort type
            // goes out later through onSortTypeChange from MainContent.
            SolvatecChips.Primary(
                image = painterResource(stg.design.components.R.drawable.sort_arrow),
                modifier = Modifier.clickable(
                    enabled = !disableFilterButtons
                ) {
                    onSortClick()
                },
                iconTint = iconsColor,
                background = filterBadgeColor
            )
        })
    }
}


/**
 * An empty white card used as one skeleton row; the card itself defines its size.
 */
@Composable
private fun SkeletonItem() = SolvatecCards.Primary(
    values = PaddingValues(0.dp),
    color = DesignSystemTheme.colors.surface.white,
    content = {}
)


/**
 * Design-time preview of Main with all callbacks as no-ops and no loading overlay.
 */
@Composable
@Preview
private fun MainPreview() {
    // Two sample transfers that differ only in id and carModels. Both have no travel policy error
    // and a favourite that is neither set nor loading, so neither the warning nor the disabled
    // favourite state appears.
    val transfers = listOf(
        Transfer(
            "1",
            imageResId = R.drawable.minibus,
            searchId = "",
            carModels = "1",
            carModelList = emptyList(),
            options = "Без детского кресла",
            price = "9 999",
            priceValue = 9999f,
            includeTablet = false,
            type = TransferType(TransferTypeDto.COMFORT, "Комфорт(нет)"),
            capacity = 3,
            places = Places(
                startPlace = TransferSearchPlace("Адрес", TransferPlaceType.AIRPORT, TransferCoordinates("asdf", "asdf")),
                finishPlace = TransferSearchPlace("Адрес", TransferPlaceType.AIRPORT, TransferCoordinates("asdf", "asdf"))
            ),
            unacceptableTravelPolicies = mapOf(),
            travelPolicyError = null,
            favorite = Favorite(false, "asdf", false),
        ),
        Transfer(
            "2",
            imageResId = R.drawable.minibus,
            searchId = "",
            carModels = "2",
            carModelList = emptyList(),
            options = "Без детского кресла",
            price = "9 999",
            priceValue = 9999f,
            includeTablet = false,
            type = TransferType(TransferTypeDto.COMFORT, "Комфорт(нет)"),
            capacity = 3,
            places = Places(
                startPlace = TransferSearchPlace("Адрес", TransferPlaceType.AIRPORT, TransferCoordinates("asdf", "asdf")),
                finishPlace = TransferSearchPlace("Адрес", TransferPlaceType.AIRPORT, TransferCoordinates("asdf", "asdf"))
            ),
            unacceptableTravelPolicies = mapOf(),
            travelPolicyError = null,
            favorite = Favorite(false, "asdf", false),
        )
    )
    // The preview wraps Main in SolvatecTheme so that the DesignSystemTheme colours and typography
    // used throughout are available.
    SolvatecTheme {
        Main(
            SearchResultState(
                topBarDescription = "Улица Пушкина Дом Колотушкина",
                filterBadgeCount = null,
                selfTravelPolicy = null,
                sortType = SortType.LOWEST_PRICE_FIRST,
                filter = TransferFilter.default(null),
                blockScreenUntilLoaded = false,
                content = LCE.Content(
                    TransferResult(
                        allTransfers = transfers,
                        visibleTransfers = transfers,
                        travelPolicies = listOf(
                            TravelPolicy(
                                name = "Всё можно",
                                id = "1"
                            )
                        )
                    )
                ).loaded
            ),
            onAddToCart = {},
            onFavoriteToggleClick = {},
            onSortTypeChange = {},
            onFilter = {},
            onRetry = {},
            onSwipeRefresh = {},
            onIncludeTableOptionClick = {},
            onBack = {},
        )
    }
}
