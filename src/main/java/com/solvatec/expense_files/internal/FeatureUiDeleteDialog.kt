/*
 * Shows a delete confirmation for the file held in a shared mutable state, and draws nothing while
 * that state is null. Confirming dispatches a delete message to the component and then clears the
 * selection. Cancelling only clears it, which removes the dialog on the next recomposition.
 */
package com.solvatec.expense_files.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solvatec.core.design_system.components.DialogState
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.expense_files.internal.feature.ExternalMsg
import com.solvatec.expense_files.internal.feature.ViewState

internal class FeatureUiDeleteDialog(
    private val selectedFile: MutableState<ViewState.File?>,
    private val component: Component,
){
    @Composable
    operator fun invoke(dialogState: DialogState) {
        val file = selectedFile.value ?: return
        // Keyed on file and component so that confirming never dispatches a stale file after the
        // selection changes.
        val delete: () -> Unit = remember(file, component) {
            {
                component.dispatch(
                    ExternalMsg.DeleteFile(
                        value = ExpenseReportPartResponse.File(
                            id = file.id,
                            name = file.name,
                            size = file.sizeString,
                            createOfDate = file.createOfDate,
                        )
                    )
                )
                selectedFile.value = null
            }
        }
        val close = remember { { selectedFile.value = null } }

        DeleteDialogUi(
            file = file,
            onConfirm = delete,
            onCancel = close
        )
    }
}
