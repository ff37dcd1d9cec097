/*
 * Side-effect requests, each carrying its own inputs: place lookup ids, a schema body, cart items
 * or an outward event.
 */
package com.solvatec.feature.train_place.internal.feature

import com.solvatec.core.network.specs.train.bodyes.TrainSchemaBody
import com.solvatec.core.network.specs.train.bodyes.TrainToCartBodyItem

sealed class PlaceEffect {
    data class Places(
        val searchId: String,
        val trainId: String,
        val carNum: String,
        val carId: String
    ) : PlaceEffect()

    data class Schema(
        val body: TrainSchemaBody,
    ) : PlaceEffect()

    data class ToCart(
        val body: List<TrainToCartBodyItem>
    ) : PlaceEffect()

    /**
     * Wraps a PlaceOutputEvent, so emitting an event is expressed as one more effect.
     */
    data class SendOutputEvent(val event: PlaceOutputEvent) : PlaceEffect()
}
