/*
 * Holds everything the hotel list-by-region screen shows: header texts, toolbar settings, an
 * extra-loading flag and one content variant. Content is a sealed hierarchy, so a renderer handles
 * one of Loading, Empty, Failure or Loaded at a time. Only Loaded carries hotel cards.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

data class ListResultByRegionViewState(
    val title: String,
    val subTitle: String,
    val settings: Settings,
    val isAdditionalLoading: Boolean,
    val content: Content,
) {
    data class Settings(
        val isFilterAvailable: Boolean,
        val filterCount: Int?,
        val isSortingAvailable: Boolean,
        val sortingItems: List<DisplayElement<Checkable<String>, SearchByRegionRequest.SortType>>,
    )

    sealed class Content {

        data object Loading : Content()

        data object Empty : Content()

        data class Failure(val title: String, val description: String) : Content()

        data class Loaded(val cards: List<Card>) : Content() {

            data class Card(
                val id: Long,
                val imageUrl: String,
                val hotelName: String,
                val hotelStars: String?,
                val rating: Float?,
                val numberOfReviews: String,
                val distanceToCenter: String,
                val price: String,
                val details: String,
                val isTravelPolicyAttentionsVisible: Boolean,
                val travelPolicyAttentions: List<String>,
                val favoriteId: String?,
                val redesignEnable: Boolean,
                val loading: Boolean
            )
        }
    }
}
