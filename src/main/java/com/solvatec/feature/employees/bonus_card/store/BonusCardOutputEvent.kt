/*
 * Outgoing events: back, airline selection for one card index, and completion carrying the final
 * card list.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.feature.employees.common.BonusCardModel

sealed class BonusCardOutputEvent {
    data object OnBack : BonusCardOutputEvent()
    data class OnAirline(val bonusCardIndex: Int) : BonusCardOutputEvent()
    data class OnComplete(
        val bonusCards: List<BonusCardModel>,
    ) : BonusCardOutputEvent()
}
