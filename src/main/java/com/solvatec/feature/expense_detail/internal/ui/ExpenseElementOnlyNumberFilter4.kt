package com.solvatec.feature.expense_detail.internal.ui

/** Function reference to [filterOnlyNumber] used by the expense element. */
internal object ExpenseElementOnlyNumberFilter4 : (String) -> String {
    /**
     * Stateless singleton, so every caller shares one instance of this filter.
     */
    override fun invoke(value: String): String {
        return filterOnlyNumber(value)
    }
}
