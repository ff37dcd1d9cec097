/*
 * Defines the favorite messages that take part in FavoriteMsg beside the internal ones: choosing a
 * filter, CLose, Refresh, id-based actions and analytics events.
 */
package com.solvatec.feature.favorite.store

import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.feature.favorite.FavoriteAnalytics

/**
 * Being sealed, a when over these cases must handle all seven.
 */
sealed class FavoriteExternalMsg : FavoriteMsg {
    data class FilterSelect(val filter: FavoriteType) : FavoriteExternalMsg()
    data object CLose : FavoriteExternalMsg()
    data object Refresh : FavoriteExternalMsg()
    data class OpenHotelInfo(val id: String) : FavoriteExternalMsg()
    data class ChangeItem(val id: String) : FavoriteExternalMsg()
    data class SearchClick(val id: String) : FavoriteExternalMsg()
    data class SendAnalytic(val event: FavoriteAnalytics) : FavoriteExternalMsg()
}
