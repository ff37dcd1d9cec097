/*
 * Events sent outward: a close signal, or a boolean cart outcome.
 */
package com.solvatec.feature.train_place.internal.feature

sealed class PlaceOutputEvent {
    object Close : PlaceOutputEvent()

    data class ToCartResult(val value: Boolean) : PlaceOutputEvent()
}
