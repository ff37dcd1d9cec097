/*
 * Turns search-result messages into a new state plus a set of effects. External messages (back,
 * refresh, filter, favorite toggle, add to cart) come from the user; internal messages replace the
 * loaded results, the filter or a favorite's outcome, and never emit effects. Whenever the results
 * or the filter change, visibleTransfers is rebuilt from allTransfers through applyFilter and then
 * applySort, so allTransfers stays the unfiltered source. Favorite changes are matched by rateId
 * and applied to both lists alike. Only loaded content is changed: loading and error content pass
 * through updateContent untouched.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.Transfer
import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TransferType
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.lce.LCE

/**
 * Handles external messages; each branch returns the new state paired with the effects to emit, or
 * an empty set when there are none.
 */
val searchResultExternalUpdate: Update<SearchResultState, SearchResultExternalMsg, SearchResultEffect> = Update { msg, state ->
    when (msg) {
        SearchResultExternalMsg.OnBack -> {
            state to setOf(
                SearchResultEffect.SendOutputEvent(event = SearchResultOutputEvent.OnBack)
            )
        }

        is SearchResultExternalMsg.OnRefresh -> {
            // The refreshing copy of the content is stored at once, while the reload itself is
            // left to the OnRefresh effect, which carries whether a swipe started it.
            val content = state.content.getRefreshing()
            val effects = setOf(SearchResultEffect.OnRefresh(swipeRefreshing = msg.swipeRefreshing))

            state.copy(content = content) to effects
        }

        is SearchResultExternalMsg.OnFilter -> {
            // Filter options are derived from loaded results only; without loaded content the
            // message changes nothing and emits nothing.
            if (state.content.content is LCE.Content) {
                val content = state.content.content.content

                var minPrice = Float.MAX_VALUE
                var maxPrice = Float.MIN_VALUE
                val transferTypes = mutableSetOf<TransferType>()
                val unacceptableTravelPolicyIds = mutableSetOf<String>()
                // One pass collects the types, the lowest and highest price and the id of every
                // policy some transfer breaks; for example, prices 30, 12 and 45 give the range
                // 12..45.
                content.allTransfers.forEach { transfer ->
                    transferTypes.add(transfer.type)

                    if (transfer.priceValue <= minPrice) minPrice = transfer.priceValue
                    if (transfer.priceValue >= maxPrice) maxPrice = transfer.priceValue

                    unacceptableTravelPolicyIds.addAll(transfer.unacceptableTravelPolicies.keys)
                }
                // Only policies that at least one transfer is unacceptable for are offered, and
                // null is sent instead of an empty list.
                val outputEvent = SearchResultOutputEvent.OnFilter(
                    filter = state.filter,
                    selfTravelPolicy = state.selfTravelPolicy,
                    possibleTransferTypes = transferTypes.toList(),
                    possiblePriceRange = minPrice..maxPrice,
                    possibleTravelPolicies = content.travelPolicies?.filter { it.id in unacceptableTravelPolicyIds }?.takeIf { it.isNotEmpty() }
                )
                state to setOf(SearchResultEffect.SendOutputEvent(outputEvent))
            } else state to emptySet()
        }

        is SearchResultExternalMsg.OnIncludeTableOptionClicked -> {
            // Flipping the option refilters allTransfers rather than visibleTransfers, because
            // items hidden under the old value must be able to come back.
            val filter = state.filter.copy(includeTableOption = !state.filter.includeTableOption)

            state.copy(
                filterBadgeCount = badgeCount(filter = filter, selfTravelPolicy = state.selfTravelPolicy != null),
                filter = filter,
                content = state.content.updateContent {
                    it.copy(visibleTransfers = applySort(transfers = applyFilter(allTransfers = it.allTransfers, filter = filter), sortType = state.sortType))
                },
            ) to emptySet()
        }

        is SearchResultExternalMsg.OnSortTypeChanged -> {
            state.copy(
                sortType = msg.sortType,
                content = state.content.updateContent {
                    // A sort change does not alter which items pass the filter, so the already
                    // filtered visibleTransfers is only re-sorted.
                    it.copy(visibleTransfers = applySort(transfers = it.visibleTransfers, sortType = msg.sortType))
                },
            ) to emptySet()
        }

        is SearchResultExternalMsg.OnFavoriteToggleClicked -> {
            // Loading is set in both lists so the flag is correct whether or not the item is
            // currently visible; the toggle itself is left to the effect, and
            // FavoriteToggleSwitched or StopFavoriteLoading clear the flag again.
            state.copy(
                content = state.content.updateContent { result ->
                    result.copy(
                        allTransfers = result.allTransfers.map { item ->
                            if (item.rateId == msg.transfer.rateId) item.copy(favorite = item.favorite.copy(loading = true)) else item
                        },
                        visibleTransfers = result.visibleTransfers.map { item ->
                            if (item.rateId == msg.transfer.rateId) item.copy(favorite = item.favorite.copy(loading = true)) else item
                        },
                    )
                },
            ) to setOf(
                SearchResultEffect.OnFavoriteToggleClicked(msg.transfer)
            )
        }

        is SearchResultExternalMsg.OnAddToCart -> {
            // The screen stays blocked until UnlockScreen arrives; the cart request and its
            // analytics event are emitted together.
            state.copy(blockScreenUntilLoaded = true) to mutableSetOf<SearchResultEffect>().apply {
                add(SearchResultEffect.AddToCart(searchId = msg.transfer.searchId, rateId = msg.transfer.rateId))
                add(SearchResultEffect.SendAnalyticEvent(SearchEvent.Common.AddToCartPressed(service = TripServiceType.TRANSFER)))
            }
        }
    }
}

val searchResultInternalUpdate: Update<SearchResultState, SearchResultInternalMsg, SearchResultEffect> = Update { msg, state ->
    when (msg) {
        is SearchResultInternalMsg.UpdateContent -> {
            // These are vars because the updateContent lambda may overwrite them; when the content
            // is not loaded they keep the state's values.
            var filter = state.filter
            var selfTravelPolicy = state.selfTravelPolicy
            val content = msg.result.updateContent { result ->
                if (msg.applyInitialTravelPolicyFilter) {
                    // With the initial flag, the first travel policy becomes both the own policy
                    // and the active filter; with no policies, both become null.
                    selfTravelPolicy = result.travelPolicies?.firstOrNull().also { filter = filter.copy(travelPolicy = it) }
                }

                result.copy(
                    visibleTransfers = applySort(
                        transfers = applyFilter(result.allTransfers, filter),
                        sortType = state.sortType
                    )
                )
            }

            // The badge is counted with the policy chosen above, so an automatically applied own
            // policy does not count as a user filter.
            state.copy(
                filterBadgeCount = badgeCount(filter = filter, selfTravelPolicy = selfTravelPolicy != null),
                filter = filter,
                selfTravelPolicy = selfTravelPolicy,
                content = content,
            ) to emptySet()
        }

        is SearchResultInternalMsg.UpdateFilter -> {
            state.copy(
                filterBadgeCount = badgeCount(filter = msg.filter, selfTravelPolicy = state.selfTravelPolicy != null),
                filter = msg.filter,
                content = state.content.updateContent {
                    it.copy(visibleTransfers = applySort(transfers = applyFilter(allTransfers = it.allTransfers, filter = msg.filter), sortType = state.sortType))
                },
            ) to emptySet()
        }

        SearchResultInternalMsg.UnlockScreen -> {
            state.copy(blockScreenUntilLoaded = false) to emptySet()
        }

        is SearchResultInternalMsg.FavoriteToggleSwitched -> {
            state.copy(
                content = state.content.updateContent { riskData ->
                    riskData.copy(
                        allTransfers = riskData.allTransfers.map { item ->
                            if (item.rateId == msg.rateId) {
                                // The favorite flag is inverted from its current value, not taken
                                // from the message, and favoriteId is replaced with the message's
                                // value.
                                item.copy(favorite = item.favorite.copy(loading = false, favoriteId = msg.favoriteId, favorite = !item.favorite.favorite))
                            } else item
                        },
                        visibleTransfers = riskData.visibleTransfers.map { item ->
                            if (item.rateId == msg.rateId) {
                                item.copy(favorite = item.favorite.copy(loading = false, favoriteId = msg.favoriteId, favorite = !item.favorite.favorite))
                            } else item
                        }
                    )
                }
            ) to emptySet()
        }

        is SearchResultInternalMsg.StopFavoriteLoading -> {
            // Only the loading flag is cleared; favorite and favoriteId stay as they were.
            state.copy(
                content = state.content.updateContent { riskData ->
                    riskData.copy(
                        allTransfers = riskData.allTransfers.map { item ->
                            if (item.rateId == msg.rateId) item.copy(favorite = item.favorite.copy(loading = false)) else item
                        },
                        visibleTransfers = riskData.visibleTransfers.map { item ->
                            if (item.rateId == msg.rateId) item.copy(favorite = item.favorite.copy(loading = false)) else item
                        }
                    )
                }
            ) to emptySet()
        }
    }
}

/**
 * Applies transform to the result when the content is loaded; loading and error content stay as
 * they are, and so does the refreshing flag.
 */
private fun <Loading, Content, Error> Refreshable<LCE<Loading, Content, Error>>.updateContent(
    transform: (Content) -> Content,
): Refreshable<LCE<Loading, Content, Error>> = when (val lce = content) {
    is LCE.Content -> copy(content = LCE.Content(transform(lce.content)))
    else -> this
}

/**
 * Keeps transfers whose includeTablet equals the option and whose price and type pass the optional
 * range and type list, where null means no limit. Each kept item gets travelPolicyError set to its
 * unacceptableTravelPolicies entry for the filter's policy, or null when no policy is set or no
 * entry exists.
 */
private fun applyFilter(allTransfers: List<Transfer>, filter: TransferFilter): List<Transfer> {
    val includeTableOption: Boolean = filter.includeTableOption
    val minMaxPrice: ClosedFloatingPointRange<Float>? = filter.priceRange
    val transferTypes: List<TransferType>? = filter.transferTypes
    val selfTravelPolicyId: String? = filter.travelPolicy?.id

    return allTransfers.mapNotNull { transfer ->
        transfer.takeIf {
            it.includeTablet == includeTableOption &&
            (minMaxPrice == null || it.priceValue in minMaxPrice) &&
            (transferTypes == null || it.type in transferTypes)
        }?.copy(
            travelPolicyError = selfTravelPolicyId?.let { transfer.unacceptableTravelPolicies[it] }
        )
    }
}

private fun applySort(transfers: List<Transfer>, sortType: SortType): List<Transfer> {
    return when (sortType) {
        // sortedBy is stable, so transfers with equal prices keep their previous relative order.
        SortType.LOWEST_PRICE_FIRST -> transfers.sortedBy { it.priceValue }
        SortType.HIGHEST_PRICE_FIRST -> transfers.sortedByDescending { it.priceValue }
    }
}

/**
 * Counts active filter conditions, with the travel policy counted only when there is no own
 * policy; for example, the option plus a price range gives 2, and a count of zero returns null.
 */
private fun badgeCount(filter: TransferFilter, selfTravelPolicy: Boolean): Int? {
    return listOf(
        /* 0 */ filter.includeTableOption,
        /* 1 */ filter.travelPolicy != null && !selfTravelPolicy,
        /* 2 */ filter.priceRange != null,
        /* 3 */ filter.transferTypes != null,
    ).count { it }.takeIf { it != 0 }
}
