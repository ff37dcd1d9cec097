/*
 * Holds an immutable snapshot of token and account data, either of which may be null, with each
 * account right stored as a display string and a code string.
 */
package com.solvatec.feature.debug_panel.account.store

/**
 * As data classes, states with equal field values compare equal.
 */
data class AccountViewState (
    val token: Token?,
    val account: Account?,
) {
    data class Token(
        val access: String,
        val refresh: String,
        val userId: String
    )

    data class Account(
        val userName: String,
        val email: String,
        val accountId: String,
        val employeeId: String,
        val companyId: String,
        val companyName: String,
        val rights: Rights,
        val travelPolicy: String?
    ) {
        data class Rights(
            val approveExpenseReports: Right,
            val createExpenseReports: Right,
            val buyTripPersonal: Right,
            val buyTripAccount: Right,
            val finance: Right,
            val editEmployee: Right
        ) {
            data class Right(
                val displayValue: String,
                val codeValue: String
            )
        }
    }
}
