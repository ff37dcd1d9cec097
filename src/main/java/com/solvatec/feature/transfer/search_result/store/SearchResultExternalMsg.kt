/*
 * Messages that enter the search result store from user actions on the screen. They extend
 * SearchResultMsg, so the store handles them alongside its internal messages. Favorite and cart
 * actions carry the whole Transfer rather than an id.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.feature.transfer.common.Transfer

sealed class SearchResultExternalMsg : SearchResultMsg {

    data class OnRefresh(val swipeRefreshing: Boolean) : SearchResultExternalMsg()

    data object OnBack : SearchResultExternalMsg()

    data object OnFilter : SearchResultExternalMsg()

    data object OnIncludeTableOptionClicked : SearchResultExternalMsg()

    data class OnSortTypeChanged(val sortType: SortType) : SearchResultExternalMsg()

    data class OnFavoriteToggleClicked(val transfer: Transfer) : SearchResultExternalMsg()

    data class OnAddToCart(val transfer: Transfer): SearchResultExternalMsg()
}
