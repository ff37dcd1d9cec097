/*
 * Internal store messages; UpdateCardAirline carries the airline chosen for the card at cardIndex.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

sealed class BonusCardInternalMsg : BonusCardMsg {
    data class UpdateCardAirline(
        val cardIndex: Int,
        val airline: BonusDto,
    ) : BonusCardInternalMsg()
}
