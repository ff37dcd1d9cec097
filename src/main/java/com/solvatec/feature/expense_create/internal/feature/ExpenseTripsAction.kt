/*
 * Lists the trips list states: selecting, loading, failed, succeeded.
 */
package com.solvatec.feature.expense_create.internal.feature

internal enum class ExpenseTripsAction {

    SELECT,
    LOADING,
    FAILURE,
    SUCCESS
}
