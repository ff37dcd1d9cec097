/*
 * Draws one trip row of a lazy list, found by index in items, with its title and selection mark
 * taken from the item. Clicks go to an ExpenseTripSelectAction built from onSelectTrip and that
 * item. Spaced dividers go between rows, judged by the trip count in viewState.
 */
package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

internal class ExpenseTripItem(
    private val items: List<ExpenseCreateViewState.ExpenseTrip>,
    private val onSelectTrip: (tripId: Long) -> Unit,
    private val viewState: ExpenseCreateViewState,
) {

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        TripUi(
            text = item.title,
            isSelected = item.checkable,
            onClick = remember(onSelectTrip, item) {
                ExpenseTripSelectAction(
                    onSelectTrip = onSelectTrip,
                    item = item
                )
            },
        )

        if (index < viewState.expenseTrips.size - 1) {
            Spacer(modifier = Modifier.height(4.dp))
            Divider()
            Spacer(modifier = Modifier.height(4.dp))
        }
    }

}
