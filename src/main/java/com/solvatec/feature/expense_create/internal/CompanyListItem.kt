/*
 * Draws one company row of a lazy list, found by index in items, and makes its click pass the
 * company's id on, then run the completion callback, then close the selector, in that order. Rows
 * are separated by a spaced divider, and the last row gets none.
 */
package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

internal class CompanyListItem(
    private val items: List<ExpenseCreateViewState.CompanyViewState.Company>,
    private val onSelectCompany: (Long) -> Unit,
    private val onCompletedSelect: () -> Unit,
    private val onClose: () -> Unit,
    private val viewState: ExpenseCreateViewState,
    private val thisColumn: ColumnScope,
) {

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        CompanyUi(
            company = item.name,
            openCompaniesSelector = remember(onSelectCompany, item, onCompletedSelect, onClose) {
                {
                    onSelectCompany(item.id)
                    onCompletedSelect()
                    onClose()
                }
            },
        )

        // With three items, indices 0 and 1 get a divider and index 2 does not.
        if (index < items.size - 1) {

            with(thisColumn) {
                Spacer(4.dp)
                Divider()
                Spacer(4.dp)
            }

        }
    }
}
