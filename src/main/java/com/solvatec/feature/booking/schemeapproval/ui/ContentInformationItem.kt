/*
 * A lazy list entry that shows the loaded state's comment holder and passes comment text to
 * onComment. It takes no index, so it draws the same content each time it is invoked.
 */
package com.solvatec.feature.booking.schemeapproval.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState

private class ContentInformationItem(
    private val viewState: SchemeApprovalViewState.Loaded,
    private val onComment: (String) -> Unit,
) : LazyItemContent {
    @Composable
    override fun LazyItemScope.invoke() {
        Information(viewState.commentHolder, onComment)
    }
}
