package com.solvatec.feature.booking.schemeapproval.ui

import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState

// Resolves the key of the step at the given index.
private class ApproveStepKey(
    private val key: (Any) -> Any?,
    private val items: List<SchemeApprovalViewState.Loaded.ApproveStep>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, and the key function receives the step rather than the index.
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}
