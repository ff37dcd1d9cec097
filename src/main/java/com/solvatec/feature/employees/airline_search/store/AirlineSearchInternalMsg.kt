/*
 * Internal message that the effect handler dispatches with the air bonus list on each enums
 * emission.
 */
package com.solvatec.feature.employees.airline_search.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

internal sealed class AirlineSearchInternalMsg : AirlineSearchMsg {
    data class OnAirlinesUpdated(val airlines: List<BonusDto>) : AirlineSearchInternalMsg()
}
