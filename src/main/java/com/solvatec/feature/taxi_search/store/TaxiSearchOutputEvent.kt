/*
 * Signals the store emits outward; each is a singleton carrying no data.
 */
package com.solvatec.feature.taxi_search.store

sealed class TaxiSearchOutputEvent {
    data object UpdateCart : TaxiSearchOutputEvent()
    data object Close : TaxiSearchOutputEvent()
    data object OpenInfo : TaxiSearchOutputEvent()
}
