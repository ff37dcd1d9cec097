/*
 * Renders the badge string as plain Material Text, callable only from inside a RowScope.
 */
package com.solvatec.feature.expense_filter.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.BlockUiBadgeText(
    badgeText: String,
) {
    Text(
        text = badgeText,
    )
}
