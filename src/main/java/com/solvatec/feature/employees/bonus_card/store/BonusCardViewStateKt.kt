/*
 * Builds the view state from BonusCardState in one pass that counts airline cards and checks that
 * each one has a code, a name and a number.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.feature.employees.common.BonusCardModel
import io.github.quarito.keemun.core.StateTransform

fun bonusCardStateTransform() = StateTransform<BonusCardState, BonusCardViewState> { state ->
   var canComplete: Boolean = true
   var airlineBonusCardsCount = 0

   state.bonusCards.forEach {
      if (it is BonusCardModel.Avia) {
         airlineBonusCardsCount++
         canComplete = canComplete && it.code.isNotEmpty() && it.name.isNotEmpty() && it.number.isNotEmpty()
      }
   }

   BonusCardViewState(
      bonusCards = state.bonusCards,
      airlineBonusCardsCount = airlineBonusCardsCount,
      addCardButtonVisible = canComplete,
      completeButtonVisible = state.initialBonusCardsHashcode != state.bonusCards.hashCode(),
      completeButtonEnabled = if (canComplete.not() && airlineBonusCardsCount == 1) {
         // first never fails here because exactly one Avia exists, so a single blank airline card
         // still allows completion.
         val card = state.bonusCards.first { it is BonusCardModel.Avia }
         card.number.isEmpty() && card.name.isEmpty()
      } else {
         canComplete
      }
   )
}
