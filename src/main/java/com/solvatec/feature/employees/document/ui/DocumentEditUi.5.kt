package com.solvatec.feature.employees.document.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.feature.employees.R
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

import stg.datetime.datetime.now
import stg.design.components.R as DesignR
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.time.SolvatecTime
import stg.design.theme.DesignSystemTheme

@Composable
private fun ForeignPassport(
    surname: String,
    name: String,
    patronymic: String,
    number: String,
    firstName: String,
    middleName: String,
    lastName: String,
    nameError: String?,
    surnameError: String?,
    patronymicError: String?,
    numberError: String?,
    dueDateError: String?,
    date: LocalDate?,
    dueDateText: String,
    deleteButtonVisible: Boolean,
    onSurnameChanged: (text: String) -> Unit,
    onNameChanged: (text: String) -> Unit,
    onPatronymicChanged: (text: String) -> Unit,
    onNumberChanged: (text: String) -> Unit,
    onNameFocusChanged: (Boolean) -> Unit,
    onSurnameFocusChanged: (Boolean) -> Unit,
    onPatronymicFocusChanged: (Boolean) -> Unit,
    onNumberFocusChanged: (Boolean) -> Unit,
    onDueDateChanged: (date: LocalDate) -> Unit,
    onTransliterationEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    val nameInteractionSource = remember { MutableInteractionSource() }
    val surnameInteractionSource = remember { MutableInteractionSource() }
    val patronymicInteractionSource = remember { MutableInteractionSource() }
    val numberInteractionSource = remember { MutableInteractionSource() }

    LaunchedEffect(Unit) {
        launch {
            nameInteractionSource
                .withCorrectFlagPressed()
                .collect { onNameFocusChanged(it) }
        }
        launch {
            surnameInteractionSource
                .withCorrectFlagPressed()
                .collect { onSurnameFocusChanged(it) }
        }
        launch {
            patronymicInteractionSource
                .withCorrectFlagPressed()
                .collect { onPatronymicFocusChanged(it) }
        }
        launch {
            numberInteractionSource
                .withCorrectFlagPressed()
                .collect { onNumberFocusChanged(it) }
        }
    }

    SolvatecCards.Primary {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            val focusManager = LocalFocusManager.current

            var showDatePicker by remember { mutableStateOf(false) }

            if (showDatePicker) {
                val startDate = date ?: LocalDate.now()
                val validityDate = date ?: startDate
                val maxDate = LocalDate(
                    startDate.year + 120,
                    startDate.monthNumber,
                    startDate.dayOfMonth
                )
                SolvatecTime.ModalDate(
                    title = stringResource(R.string.sw_employees_validity_title),
                    date = validityDate,
                    minDate = startDate,
                    maxDate = maxDate,
                    onDate = {
                        onDueDateChanged(it)
                        showDatePicker = false
                    },
                    onDismiss = { showDatePicker = false },
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    text = stringResource(id = R.string.sw_employees_foreign_passport),
                    style = DesignSystemTheme.typography.subtitleL,
                )
                if (deleteButtonVisible) {
                    SolvatecButtons.Text(
                        size = ButtonSizes.Text.Medium,
                        text = stringResource(id = R.string.sw_employees_delete),
                        onClick = onDelete,
                    )
                }
            }

            // Name
            SolvatecInputs.Input(
                value = surname,
                onValueChange = onSurnameChanged,
                label = stringResource(id = R.string.sw_employees_surname_label),
                placeholder = "",
                helperText = surnameError,
                fillWidth = true,
                isError = surnameError != null,
                prefixIcon = painterResource(id = DesignR.drawable.cancel),
                prefixIconAccent = DesignSystemTheme.colors.surface.dark,
                onPrefixIconClick = { onSurnameChanged("") },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                interactionSource = surnameInteractionSource,
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) }
                ),
            )

            SolvatecInputs.Input(
                value = name,
                onValueChange = onNameChanged,
                label = stringResource(id = R.string.sw_employees_name_label),
                placeholder = "",
                helperText = nameError,
                fillWidth = true,
                isError = nameError != null,
                prefixIcon = painterResource(id = DesignR.drawable.cancel),
                prefixIconAccent = DesignSystemTheme.colors.surface.dark,
                onPrefixIconClick = { onNameChanged("") },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                interactionSource = nameInteractionSource,
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) }
                ),
            )

            // Middlename
            SolvatecInputs.Input(
                value = patronymic,
                onValueChange = onPatronymicChanged,
                label = stringResource(id = R.string.sw_employees_patronymic_label),
                placeholder = "",
                helperText = patronymicError,
                fillWidth = true,
                isError = patronymicError != null,
                prefixIcon = painterResource(id = DesignR.drawable.cancel),
                prefixIconAccent = DesignSystemTheme.colors.surface.dark,
                onPrefixIconClick = { onPatronymicChanged("") },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                interactionSource = patronymicInteractionSource,
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) }
                ),
            )

            val employeeReadable = EmployeeReadable(
                lastname = lastName,
                firstname = firstName,
                middlename = middleName
            )
            val fullName = fullFormat(employeeReadable)
            if (fullName.isNotEmpty()) {
                SolvatecInformers.Notification(
                    text = fullName,
                    tip = stringResource(id = R.string.sw_employees_transliteration_tip),
                    action = stringResource(id = R.string.sw_employees_edit_spelling),
                    onActionClick = onTransliterationEdit
                )
            }

            // Document number
            SolvatecInputs.Input(
                value = number,
                onValueChange = onNumberChanged,
                label = stringResource(id = R.string.sw_employees_document_number_label),
                placeholder = "",
                helperText = numberError,
                fillWidth = true,
                isError = numberError != null,
                prefixIcon = painterResource(id = DesignR.drawable.cancel),
                prefixIconAccent = DesignSystemTheme.colors.surface.dark,
                onPrefixIconClick = { onNumberChanged("") },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.clearFocus() }
                ),
                interactionSource = numberInteractionSource,
            )

            // Validity date
            SolvatecInputs.Input(
                value = dueDateText.ifEmpty { stringResource(id = R.string.sw_employees_date_placeholder) },
                onValueChange = {},
                label = stringResource(id = R.string.sw_employees_validity),
                placeholder = "",
                helperText = dueDateError,
                fillWidth = true,
                isError = dueDateError != null,
                readOnly = date == null,
                enabled = false,
                assistantIcon = painterResource(id = DesignR.drawable.calendar),
                prefixIcon = painterResource(id = DesignR.drawable.right),
                assistantIconAccent = DesignSystemTheme.colors.surface.dark,
                onPrefixIconClick = { showDatePicker = true },
                modifier = Modifier.clickable(onClick = { showDatePicker = true }),
            )
        }
    }
}
