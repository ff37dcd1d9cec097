/*
 * Messages sent into the airline search store from outside: typed query text, a chosen airline,
 * and a back press.
 */
package com.solvatec.feature.employees.airline_search.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

sealed class AirlineSearchExternalMsg : AirlineSearchMsg {
    data class OnQueryChanged(val query: String) : AirlineSearchExternalMsg()
    data class OnSelect(val airline: BonusDto) : AirlineSearchExternalMsg()
    data object OnBack : AirlineSearchExternalMsg()
}
