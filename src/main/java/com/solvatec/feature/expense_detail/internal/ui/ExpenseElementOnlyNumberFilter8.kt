package com.solvatec.feature.expense_detail.internal.ui

/** Function reference to [filterOnlyNumber] used by the expense element. */
internal object ExpenseElementOnlyNumberFilter8 : (String) -> String {
    /**
     * Stateless singleton; output always matches filterOnlyNumber for the same input.
     */
    override fun invoke(value: String): String {
        return filterOnlyNumber(value)
    }
}
