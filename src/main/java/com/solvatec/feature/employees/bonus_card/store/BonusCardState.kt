/*
 * Serializable store state holding the analytics details type, the starting cards' hash and the
 * current cards.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.EmployeesAnalytics

import kotlinx.serialization.Serializable

@Serializable
data class BonusCardState(
    val detailsType: EmployeesAnalytics.DetailsType,
    val initialBonusCardsHashcode: Int,
    val bonusCards: List<BonusCardModel>,
)
