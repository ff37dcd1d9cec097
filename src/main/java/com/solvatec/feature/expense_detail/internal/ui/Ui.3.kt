package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecTextButton
import com.solvatec.feature.expense_detail.R

/**
 * Emits two rows and an optional dialog with no container of its own, so the caller's layout
 * decides how they stack.
 */
@Composable
private fun HeaderUi(
    title: String,
    date: String,
    amount: String,
    category: String,
    status: Pair<String, Color>?,
    canCancel: Boolean,
    canDelete: Boolean,
    shouldShowStatusHistory: Boolean,
    onDeleteClick: () -> Unit,
    onHistoryClick: () -> Unit
) {
    // These flags live only in this composition; remember does not keep them when the activity is
    // recreated, so an open dialog closes then.
    var showRemoveDialog by remember { mutableStateOf(false) }
    var showCancelDialog by remember { mutableStateOf(false) }

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Weight takes the leftover width, keeping the action buttons at the trailing edge even
        // with a long title.
        Text(
            title,
            modifier = Modifier.weight(1f),
            style = SolvatecTheme.typography.h3,
            color = SolvatecTheme.colors.text.primary
        )

        // The button only opens the confirmation; nothing runs until the dialog's action is
        // pressed.
        if (canCancel) {
            SolvatecTextButton(
                text = stringResource(R.string.expense_detail_cancel_report_action),
                onClick = {
                    showCancelDialog = true
                }
            )
        }

        if (canDelete) {
            IconButton(
                onClick = {
                    showRemoveDialog = true
                }
            ) {
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = null
                )
            }
        }
    }

    // Bottom alignment lines the history button up with the last text line rather than the date.
    Row(verticalAlignment = Alignment.Bottom, modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                date,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary,
            )

            Text(
                amount,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary
            )

            Text(
                category,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary
            )

            // A null status hides the whole row; first is the label and second the dot color.
            if (status != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(8.dp)
                            .background(color = status.second, shape = CircleShape)
                    )

                    Text(
                        status.first,
                        style = SolvatecTheme.typography.body,
                        color = SolvatecTheme.colors.text.primary
                    )
                }
            }
        }

        if (shouldShowStatusHistory) {
            SolvatecTextButton(
                text = stringResource(R.string.expense_detail_history_action),
                onClick = onHistoryClick
            )
        }
    }

    // One confirmation dialog serves both actions; its wording follows the requested one.
    if (showRemoveDialog || showCancelDialog) {
        // If both flags are set, the cancel wording wins.
        val isCancel = showCancelDialog
        val title = stringResource(
            if (isCancel) R.string.expense_detail_cancel_title
            else R.string.expense_detail_remove_title
        )
        val description = stringResource(
            if (isCancel) R.string.expense_detail_cancel_description
            else R.string.expense_detail_remove_description
        )
        val actionText = stringResource(
            if (isCancel) R.string.expense_detail_cancel_action
            else R.string.expense_detail_remove_delete_action
        )

        // Confirming runs onDeleteClick whichever flag opened the dialog. Both flags are cleared
        // after confirming or dismissing, so the dialog cannot reopen with the other action's
        // wording.
        RemoveReportDialog(
            title = title,
            description = description,
            actionText = actionText,
            onRemoveClick = {
                onDeleteClick()
                showRemoveDialog = false
                showCancelDialog = false
            },
            onDismissClick = {
                showRemoveDialog = false
                showCancelDialog = false
            }
        )
    }
}
