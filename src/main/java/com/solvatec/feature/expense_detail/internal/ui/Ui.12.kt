package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.transparent
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.expense_detail.internal.Component
import com.solvatec.feature.expense_detail.internal.feature.ExternalMsg
import com.solvatec.core.presentation.R

/**
 * Asks for a comment before an approval action. The keyboard controller defaults to the
 * composition local read at the call site and may be null, in which case pressing Done does
 * nothing.
 */
@Composable
private fun ApprovalConfirmationDialog(
    actionText: String,
    onConfirm: (String) -> Unit,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    onDismiss: () -> Unit,
) {
    // The comment lives only while the dialog stays in composition, so it starts empty each time
    // the dialog is shown again. If the user never types, onConfirm receives an empty string.
    var commentValue by remember { mutableStateOf("") }
    // Back press or an outside tap calls onDismiss, the same path as Cancel, so the typed comment
    // is dropped without reaching onConfirm.
    Dialog(
        onDismissRequest = onDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        SolvatecTheme.colors.background.primary,
                        RoundedCornerShape(8.dp),
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
                content = {
                    Text(
                        text = stringResource(R.string.approval_confirmation_title),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h2,
                    )
                    SolvatecTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 4.dp),
                        value = commentValue,
                        onValueChange = { commentValue = it },
                        placeholder = {
                            Text(text = stringResource(R.string.approval_confirmation_comment_hint))
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                            }
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = SolvatecTheme.colors.background.tertiary,
                            focusedIndicatorColor = SolvatecTheme.colors.transparent,
                            unfocusedIndicatorColor = SolvatecTheme.colors.transparent,
                            disabledIndicatorColor = SolvatecTheme.colors.transparent,
                            errorIndicatorColor = SolvatecTheme.colors.transparent,
                        ),
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                        content = {
                            SolvatecOutlinedButton(
                                modifier = Modifier
                                    .weight(1f),
                                onClick = onDismiss
                            ) {
                                // Cancel shares onDismiss with the dialog's own dismiss request.
                                Text(text = stringResource(R.string.cancel))
                            }
                            SolvatecUnelevatedButton(
                                modifier = Modifier
                                    .weight(1f),
                                onClick = { onConfirm(commentValue) },
                            ) {
                                // The label comes from the caller, but onConfirm receives only the
                                // comment text and never actionText.
                                Text(text = actionText)
                            }
                        }
                    )
                }
            )
        }
    )
}

/**
 * Turns a typed setter into an (id, value) callback that wraps the value via block and dispatches
 * UpdatePrepayment for that id. block needs crossinline because it runs inside the returned
 * lambda, where a non-local return is not allowed.
 */
private inline fun <reified T> Component.dispatchUpdatePrepayment(
    crossinline block: (T) -> ExternalMsg.UpdatePrepayment.Value,
): (String, T) -> Unit = { id, value ->
    dispatch(
        ExternalMsg.UpdatePrepayment(
            id,
            block(value),
        ),
    )
}

/**
 * Same shape as dispatchUpdatePrepayment, but dispatches UpdateExpense. Each call of the returned
 * lambda sends exactly one message.
 */
private inline fun <reified T> Component.dispatchUpdateExpense(
    crossinline block: (T) -> ExternalMsg.UpdateExpense.Value,
): (String, T) -> Unit = { id, value ->
    dispatch(
        ExternalMsg.UpdateExpense(
            id,
            block(value),
        ),
    )
}
