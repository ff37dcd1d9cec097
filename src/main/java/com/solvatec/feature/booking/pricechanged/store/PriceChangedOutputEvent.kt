/*
 * Events the store sends outward, carried by the SendOutputEvent effect.
 */
package com.solvatec.feature.booking.pricechanged.store

sealed class PriceChangedOutputEvent {
    data object Back : PriceChangedOutputEvent()
    data object Pay  : PriceChangedOutputEvent()
}
