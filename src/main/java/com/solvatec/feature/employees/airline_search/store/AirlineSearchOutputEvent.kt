/*
 * Events the airline search reports to its caller: a selected airline together with an index, or a
 * back navigation.
 */
package com.solvatec.feature.employees.airline_search.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

public sealed class AirlineSearchOutputEvent {
    public data class OnSelected(val index: Int, val airline: BonusDto) : AirlineSearchOutputEvent()
    public data object OnBack : AirlineSearchOutputEvent()
}
