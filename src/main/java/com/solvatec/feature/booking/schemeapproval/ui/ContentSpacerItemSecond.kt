/*
 * A lazy list entry whose output matches ContentSpacerItemFirst. It draws an 8 dp gap through the
 * captured column scope and has no index or state of its own.
 */
package com.solvatec.feature.booking.schemeapproval.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import stg.design.components.extensions.Spacer

private class ContentSpacerItemSecond(
    private val columnScope: ColumnScope,
) : LazyItemContent {
    @Composable
    override fun LazyItemScope.invoke() {
        with(columnScope) { Spacer(height = 8.dp) }
    }
}
