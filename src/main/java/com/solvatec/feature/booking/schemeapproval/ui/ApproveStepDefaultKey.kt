package com.solvatec.feature.booking.schemeapproval.ui

// Default per-item lambda that yields no value for any item.
private object ApproveStepDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every item, null items included.
     */
    override fun invoke(item: Any?): Any? = null
}
