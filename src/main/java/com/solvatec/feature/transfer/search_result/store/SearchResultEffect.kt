package com.solvatec.feature.transfer.search_result.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.feature.transfer.common.Transfer

/**
 * Side effects emitted by the search result update, to be carried out outside it.
 */
internal sealed class SearchResultEffect {

    /**
     * Names the search and the rate to add to the cart.
     */
    data class AddToCart(
        val searchId: String,
        val rateId: String,
    ) : SearchResultEffect()

    data object ObserveInputEvent : SearchResultEffect()

    data object ObserveResult : SearchResultEffect()

    data class OnFavoriteToggleClicked(val transfer: Transfer) : SearchResultEffect()

    data class OnRefresh(val swipeRefreshing: Boolean) : SearchResultEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : SearchResultEffect()

    data class SendOutputEvent(val event: SearchResultOutputEvent) : SearchResultEffect()

}
