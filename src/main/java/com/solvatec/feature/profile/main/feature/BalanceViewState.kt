/*
 * Models the balance screen as loaded, failed or loading, with a shared refresh flag that loaded
 * and failed set themselves and loading fixes to false.
 */
package com.solvatec.feature.profile.main.feature

import stg.design.components.components.balance.BalanceSegment

sealed class BalanceViewState(
    open val isRefreshing: Boolean,
) {
    data class Loaded(
        override val isRefreshing: Boolean,
        val isBalanceVisible: Boolean,
        val isAvailable: Boolean,
        val bookingAmount: String,
        val finances: List<BalanceState>,
    ) : BalanceViewState(isRefreshing) {
        /**
         * One entry of the finances list, carrying display strings and the BalanceSegment values
         * for its diagram.
         */
        data class BalanceState(
            val name: String,
            val isDiagramVisible: Boolean,
            val balanceTextValue: String,
            val balanceDescription: String,
            val balanceItems: List<BalanceSegment>,
            val totalDebt: String,
        )
    }

    data class Failure(
        override val isRefreshing: Boolean,
    ) : BalanceViewState(isRefreshing)

    data object Loading : BalanceViewState(isRefreshing = false)
}
