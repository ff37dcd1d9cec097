package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.text

/** Button content of the remove report dialog: the upper-cased action label in white button typography. */
internal fun RemoveReportButtonText(actionText: String): @Composable RowScope.() -> Unit = {
    Text(
        text = actionText.uppercase(),
        color = SolvatecTheme.colors.text.white,
        style = SolvatecTheme.typography.button1,
    )
}
