/*
 * Holds what the bonus-card screen renders: the cards, the number of airline cards and the button
 * flags.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.feature.employees.common.BonusCardModel

data class BonusCardViewState(
   val bonusCards: List<BonusCardModel>,
   val airlineBonusCardsCount: Int,
   val addCardButtonVisible: Boolean,
   val completeButtonVisible: Boolean,
   val completeButtonEnabled: Boolean
)
