package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.caption
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.subTitle2
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.transparent
import com.solvatec.core.design_system.components.Spacer
import kotlinx.coroutines.launch

@Composable
private fun TextFieldUi(
    label: String,
    placeholder: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    enabled: Boolean = true,
    isError: Boolean = false,
    errorText: () -> String = { "" },
    transform: (text: String) -> String = { text -> text },
    onValueChange: (text: String) -> Unit
) {
    val focusManager = LocalFocusManager.current

    val keyboardController = LocalSoftwareKeyboardController.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()

    // Seeded once from value; later changes to value do not reset the field, because this remember
    // has no key.
    var textFieldValue by remember { mutableStateOf(value) }


    // Scrolls the field into view once it gains focus
    fun onFocus(focusState: FocusState) {
        // onFocusEvent also fires when focus is lost, and that case must not scroll.
        if (!focusState.isFocused) return
        // bringIntoView suspends, so it runs in the composition's scope, which is cancelled when
        // this leaves the composition.
        scope.launch {
            bringIntoViewRequester.bringIntoView()
        }
    }

    fun handleValueChange(value: String) {
        // The field and the caller both get the transformed text, so they stay in step. With an
        // uppercasing transform, typing "ab" shows "AB" and passes "AB" on.
        val updatedValue = transform(value)
        textFieldValue = updatedValue
        onValueChange(updatedValue)
    }


    // The requester sits on the Column, so the label and any error text scroll into view along
    // with the field.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp)
        .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Text(
            text = label.uppercase(),
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.subTitle2
        )
        Spacer(4.dp)
        // Only the keyboard action matching imeAction fires. Done hides the keyboard if a
        // controller exists, and Next moves focus to the field below.
        TextField(
            value = textFieldValue,
            onValueChange = ::handleValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .onFocusEvent(::onFocus),
            textStyle = SolvatecTheme.typography.h4,
            placeholder = { Text(placeholder) },
            isError = isError,
            keyboardOptions =

            KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = keyboardType,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() },
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            ),
            enabled = enabled,
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = SolvatecTheme.colors.transparent
            )
        )

        // errorText is only called while isError is true.
        if (isError) {
            Text(
                text = errorText(),
                modifier = Modifier.padding(start = 8.dp),
                color = SolvatecTheme.colors.text.accent,
                style = SolvatecTheme.typography.caption
            )
        }
    }

}
