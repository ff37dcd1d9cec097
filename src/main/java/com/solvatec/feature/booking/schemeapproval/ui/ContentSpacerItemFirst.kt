/*
 * A lazy list entry that draws only an 8 dp vertical gap. The gap is called through the captured
 * column scope, and the entry holds no index or other state.
 */
package com.solvatec.feature.booking.schemeapproval.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import stg.design.components.extensions.Spacer

private class ContentSpacerItemFirst(
    private val columnScope: ColumnScope,
) : LazyItemContent {
    @Composable
    override fun LazyItemScope.invoke() {
        with(columnScope) { Spacer(height = 8.dp) }
    }
}
