/*
 * Messages that come from outside the store; as PriceChangedMsg subtypes they share one message
 * type with the internal results.
 */
package com.solvatec.feature.booking.pricechanged.store

sealed class PriceChangedExternalMsg : PriceChangedMsg {
    data object Opened : PriceChangedExternalMsg()
    data object Back : PriceChangedExternalMsg()
    data object Pay  : PriceChangedExternalMsg()
    data object CloseBanner : PriceChangedExternalMsg()
    data class AcceptService(val id: Long) : PriceChangedExternalMsg()
    data class RemoveService(val id: Long) : PriceChangedExternalMsg()
}
