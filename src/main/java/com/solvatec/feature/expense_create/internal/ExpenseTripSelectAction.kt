/*
 * Binds one trip to a selection callback, making a no-argument action that passes that trip's
 * tripId when invoked.
 */
package com.solvatec.feature.expense_create.internal

import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

internal class ExpenseTripSelectAction(
    private val onSelectTrip: (tripId: Long) -> Unit,
    private val item: ExpenseCreateViewState.ExpenseTrip,
) : () -> Unit {
    override fun invoke() {
        onSelectTrip(item.tripId)
    }
}
