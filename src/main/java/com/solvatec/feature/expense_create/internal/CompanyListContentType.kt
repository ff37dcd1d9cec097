package com.solvatec.feature.expense_create.internal

import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

/**
 * Content-type lookup for the company list; every valid index maps to null.
 */
internal class CompanyListContentType(
    private val items: List<ExpenseCreateViewState.CompanyViewState.Company>,
) : Function1<Int, Any?> {

    // Items share no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here rather than returning null.
        items[index]
        return null
    }
}
