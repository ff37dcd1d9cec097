package com.solvatec.feature.booking.schemeapproval.ui

import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState

// Resolves the content type of the step at the given index.
private class ApproveStepContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<SchemeApprovalViewState.Loaded.ApproveStep>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, and contentType receives the step itself rather than its
     * index.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
