/*
 * External RatesMsg inputs: close, or add the rate with rateId.
 */
package com.solvatec.feature.hotel.rates.store

sealed class RatesExternalMsg : RatesMsg {
    data object Close : RatesExternalMsg()
    data class AddToCard(val rateId: String) : RatesExternalMsg()
}
