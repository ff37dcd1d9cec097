/*
 * Models what the hotel map screen renders: whether filtering is offered and its count, an
 * additional-loading flag, and one of four content states. Loaded carries the map pins, each
 * implementing PinClusterable with an id, label, pin type and target point, plus an optional card
 * for the selected hotel.
 */
package com.solvatec.feature.hotel.result.map.store

import stg.design.components.components.maps.PinClusterable
import stg.design.components.view.map.MapPinView
import stg.design.yandexmap.entities.Point

data class MapResultByRegionViewState(
    val isFilterAvailable: Boolean,
    val filterCount: Int?,
    val isAdditionalLoading: Boolean,
    val content: Content,
) {
    sealed class Content {
        data object Loading : Content()
        data object Empty : Content()

        data class Loaded(
            val pins: List<PinItem>,
            val selectedCard: Card?,
        ) : Content() {
            data class PinItem(
                override val id: Long,
                override val text: String,
                override val type: MapPinView.Type,
                override val target: Point,
            ) : PinClusterable

            /**
             * Holds display-ready text; star count and rating are nullable, and the travel-policy
             * attention list has its own visibility flag.
             */
            data class Card(
                val imageUrl: String,
                val hotelName: String,
                val hotelStars: Int?,
                val rating: Float?,
                val numberOfReviews: String,
                val price: String,
                val details: String,
                val isTravelPolicyAttentionsVisible: Boolean,
                val travelPolicyAttentions: List<String>,
            )
        }

        data class Failure(
            val title: String,
            val description: String,
        ) : Content()
    }
}
