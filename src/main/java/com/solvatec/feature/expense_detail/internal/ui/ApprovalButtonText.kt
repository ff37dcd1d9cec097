package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.text

/** Button content of the approval confirmation dialog: the action label in white button typography. */
internal fun ApprovalButtonText(actionText: String): @Composable RowScope.() -> Unit = {
    Text(
        text = actionText,
        color = SolvatecTheme.colors.text.white,
        style = SolvatecTheme.typography.button1,
    )
}
