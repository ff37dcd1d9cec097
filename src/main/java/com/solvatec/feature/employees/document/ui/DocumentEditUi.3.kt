package com.solvatec.feature.employees.document.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.feature.employees.R
import kotlinx.coroutines.launch
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.RussianPassportSeriesAndNumberVisualTransformation
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.theme.DesignSystemTheme

@Composable
private fun RussianPassport(
    name: String,
    surname: String,
    patronymic: String,
    seriesAndNumber: TextFieldValue,
    nameError: String?,
    surnameError: String?,
    patronymicError: String?,
    seriesAndNumberError: String?,

    firstName: String,
    middleName: String,
    lastName: String,

    onNameChanged: (String) -> Unit,
    onPatronymicChanged: (String) -> Unit,
    onSurnameChanged: (String) -> Unit,
    onSeriesAndNumberChanged: (TextFieldValue) -> Unit,
    onNameFocusChanged: (Boolean) -> Unit,
    onSurnameFocusChanged: (Boolean) -> Unit,
    onPatronymicFocusChanged: (Boolean) -> Unit,
    onSeriesAndNumberFocusChanged: (Boolean) -> Unit,
    onTransliterationEdit: () -> Unit,
) {
    // The sources are remembered so the focus collectors below and each input keep sharing one
    // instance across recompositions. A fresh source per recomposition would leave the collectors
    // watching a source no field uses.
    val nameInteractionSource = remember { MutableInteractionSource() }
    val surnameInteractionSource = remember { MutableInteractionSource() }
    val patronymicInteractionSource = remember { MutableInteractionSource() }
    val seriesAndNumberInteractionSource = remember { MutableInteractionSource() }

    // Forwards focus changes of each field to its callback
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect starts once when this enters composition, so the collectors
        // keep the focus callbacks passed at that time, even if later recompositions pass new
        // lambdas.
        launch { nameInteractionSource.observeFocus(onNameFocusChanged) }
        launch { surnameInteractionSource.observeFocus(onSurnameFocusChanged) }
        launch { patronymicInteractionSource.observeFocus(onPatronymicFocusChanged) }
        launch { seriesAndNumberInteractionSource.observeFocus(onSeriesAndNumberFocusChanged) }
    }

    SolvatecCards.Primary(
        color = DesignSystemTheme.colors.surface.white,
    ) {
        // animateContentSize smooths the height changes when error texts or the transliteration
        // notification appear or disappear.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Read inside the Column so the keyboard actions below can use it; each remember is
            // keyed on it, so the actions are rebuilt only when the focus manager changes.
            val focusManager = LocalFocusManager.current

            Text(
                text = stringResource(R.string.sw_employees_ru_passport),
                style = DesignSystemTheme.typography.subtitleL,
            )

            // Fields are declared surname, name, patronymic, then series and number;
            // FocusDirection.Next follows this order, so reordering them changes where the
            // keyboard's Next key goes.
            SolvatecInputs.Input(
                value = surname,
                singleLine = true,
                placeholder = "",
                isError = surnameError != null,
                label = stringResource(R.string.sw_employees_surname_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onClear = {
                    onSurnameChanged("")
                },
                error = surnameError,
                onValueChanged = onSurnameChanged,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = remember(focusManager) {
                    // Next moves to the following field instead of closing the keyboard.
                    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                },
                interactionSource = surnameInteractionSource,
            )
            SolvatecInputs.Input(
                value = name,
                singleLine = true,
                placeholder = "",
                isError = nameError != null,
                label = stringResource(R.string.sw_employees_name_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onClear = {
                    onNameChanged("")
                },
                error = nameError,
                onValueChanged = onNameChanged,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = remember(focusManager) {
                    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                },
                interactionSource = nameInteractionSource,
            )
            SolvatecInputs.Input(
                value = patronymic,
                singleLine = true,
                placeholder = "",
                isError = patronymicError != null,
                label = stringResource(R.string.sw_employees_patronymic_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onClear = {
                    onPatronymicChanged("")
                },
                error = patronymicError,
                onValueChanged = onPatronymicChanged,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = remember(focusManager) {
                    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                },
                interactionSource = patronymicInteractionSource,
            )
            SolvatecInputs.Input(
                value = seriesAndNumber,
                singleLine = true,
                placeholder = "",
                isError = seriesAndNumberError != null,
                label = stringResource(R.string.sw_employees_document_series_and_number_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onClear = { onSeriesAndNumberChanged(seriesAndNumber.copy(text = "")) },
                error = seriesAndNumberError,
                onValueChanged = onSeriesAndNumberChanged,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = remember(focusManager) {
                    // This is the last field, so Next ends editing by clearing focus instead of
                    // moving on.
                    KeyboardActions(onNext = { focusManager.clearFocus() })
                },
                visualTransformation = remember {
                    // Remembered so the same transformation instance is reused across
                    // recompositions.
                    RussianPassportSeriesAndNumberVisualTransformation()
                },
                interactionSource = seriesAndNumberInteractionSource,
            )

            // Built from firstName, middleName and lastName, which are separate parameters from
            // the editable name, surname and patronymic above.
            val fullReadable = fullFormat(
                readable = EmployeeReadable(
                    firstName = firstName,
                    middleName = middleName,
                    lastName = lastName,
                ),
            )

            // The notification is shown only when the formatted string has characters; with an
            // empty result no tip or edit action appears.
            if (fullReadable.isNotEmpty()) {
                SolvatecInformers.Notification(
                    title = fullReadable,
                    description = stringResource(R.string.sw_employees_transliteration_tip),
                    actionTitle = stringResource(R.string.sw_employees_edit_spelling),
                    onActionClick = onTransliterationEdit,
                )
            }
        }
    }
}
