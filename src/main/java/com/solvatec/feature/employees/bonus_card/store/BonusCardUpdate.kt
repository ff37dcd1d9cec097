/*
 * Turns bonus-card screen messages into a new state plus a set of effects. External messages edit,
 * add, clear or remove entries of state.bonusCards by list index and emit analytics or output
 * events, while the internal message fills in an airline card's code and name. An index that
 * matches no card leaves the list unchanged. Back, airline click and completion never change the
 * state.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update

val bonusCardExternalUpdate = Update<BonusCardState, BonusCardExternalMsg, BonusCardEffect> { msg, state ->
   when (msg) {
      is BonusCardExternalMsg.OnBack -> state to setOf(BonusCardEffect.SendOutputEvent(BonusCardOutputEvent.OnBack))
      is BonusCardExternalMsg.OnAirlineClick -> state to setOf(BonusCardEffect.SendOutputEvent(BonusCardOutputEvent.OnAirline(msg.bonusCardIndex)))
      is BonusCardExternalMsg.OnCardNumberChanged -> {
         // Only the card at msg.cardIndex is replaced, and both card kinds take the new number
         // while keeping their other fields.
         val bonusCards = state.bonusCards.mapIndexed { index, bonusCard ->
            if (index != msg.cardIndex) return@mapIndexed bonusCard
            when (bonusCard) {
               is BonusCardModel.Avia -> bonusCard.copy(number = msg.value)
               is BonusCardModel.Train -> bonusCard.copy(number = msg.value)
            }
         }
         state.copy(bonusCards = bonusCards) to emptySet()
      }
      is BonusCardExternalMsg.OnCardDelete -> {
         // This stays AIRLINE_CARD when no card matches msg.cardIndex, so the Delete event is
         // still sent even though the list is unchanged.
         var changedCardType = EmployeesAnalytics.BonusCard.BonusCardType.AIRLINE_CARD
         // Returning null removes the card, and the size check counts cards of both kinds:
         // deleting index 0 of [Avia, Train, Avia] gives [Train, Avia], but in [Avia, Train] the
         // Avia stays with its name and number emptied.
         val bonusCards = state.bonusCards.mapIndexedNotNull { index, bonusCard ->
            if (index != msg.cardIndex) return@mapIndexedNotNull bonusCard
            when (bonusCard) {
               is BonusCardModel.Avia -> {
                  changedCardType = EmployeesAnalytics.BonusCard.BonusCardType.AIRLINE_CARD
                  // With two cards or fewer the airline card is cleared instead of removed
                  if (state.bonusCards.size <= 2) bonusCard.copy(name = "", number = "") else null
               }
               is BonusCardModel.Train -> {
                  // Train cards are never removed; only their number is cleared.
                  changedCardType = EmployeesAnalytics.BonusCard.BonusCardType.RUSSIAN_RAILWAYS_BONUS
                  bonusCard.copy(number = "")
               }
            }
         }
         state.copy(bonusCards = bonusCards) to setOf(BonusCardEffect.SendAnalytics(EmployeesAnalytics.BonusCard.Delete(state.detailsType, changedCardType)))
      }
      // The new blank airline card keeps the view's canComplete false until it is filled.
      BonusCardExternalMsg.OnCardAdd -> state.copy(bonusCards = state.bonusCards + BonusCardModel.Avia(0L, "", "", "")) to emptySet()
      BonusCardExternalMsg.OnComplete -> {
         // Only cards with a non-empty number go to the output, and cardTypes gets one entry for
         // each of them, in the same order.
         val fillCards = mutableListOf<BonusCardModel>()
         val cardTypes = mutableListOf<EmployeesAnalytics.BonusCard.BonusCardType>()
         for (item in state.bonusCards) {
            if (item.number.isNotEmpty()) {
               when (item) {
                  is BonusCardModel.Avia -> cardTypes.add(EmployeesAnalytics.BonusCard.BonusCardType.AIRLINE_CARD)
                  is BonusCardModel.Train -> cardTypes.add(EmployeesAnalytics.BonusCard.BonusCardType.RUSSIAN_RAILWAYS_BONUS)
               }
               fillCards.add(item)
            }
         }
         state to setOf(
            BonusCardEffect.SendAnalytics(EmployeesAnalytics.BonusCard.Complete(state.detailsType, cardTypes)),
            BonusCardEffect.SendOutputEvent(BonusCardOutputEvent.OnComplete(fillCards))
         )
      }
   }
}

val bonusCardInternalUpdate = Update<BonusCardState, BonusCardInternalMsg, BonusCardEffect> { msg, state ->
   when (msg) {
      is BonusCardInternalMsg.UpdateCardAirline -> {
         val bonusCards = state.bonusCards.mapIndexed { index, bonusCard ->
            if (index != msg.cardIndex) return@mapIndexed bonusCard
            // Train cards at the index are returned unchanged.
            when (bonusCard) {
               is BonusCardModel.Avia -> bonusCard.copy(code = msg.airline.code, name = msg.airline.name)
               else -> bonusCard
            }
         }
         state.copy(bonusCards = bonusCards) to emptySet()
      }
   }
}
