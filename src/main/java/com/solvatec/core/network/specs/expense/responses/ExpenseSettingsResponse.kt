/*
 * Holds expense settings decoded with kotlinx.serialization, plus a fallback instance built from
 * fixed values.
 */
package com.solvatec.core.network.specs.expense.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExpenseSettingsResponse(
    val ruDailyExpenses: Float,
    val overseasDailyExpenses: Float,
    @SerialName("rewritable") val isRewritable: Boolean
) {
    companion object {
        /**
         * Returns a fresh instance each call.
         */
        fun default() = ExpenseSettingsResponse(
            ruDailyExpenses = 700f,
            overseasDailyExpenses = 2500f,
            isRewritable = true
        )
    }
}
