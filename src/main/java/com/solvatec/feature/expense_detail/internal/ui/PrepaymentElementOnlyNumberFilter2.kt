package com.solvatec.feature.expense_detail.internal.ui

/** Function reference to [filterOnlyNumber] used by the prepayment element. */
internal object PrepaymentElementOnlyNumberFilter2 : (String) -> String {
    /**
     * Stateless singleton, so every caller shares one instance of this filter.
     */
    override fun invoke(value: String): String {
        return filterOnlyNumber(value)
    }
}
