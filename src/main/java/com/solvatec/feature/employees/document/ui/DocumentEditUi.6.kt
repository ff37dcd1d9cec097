package com.solvatec.feature.employees.document.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.fullFormat
import com.solvatec.feature.employees.R
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.now
import stg.design.components.R as DesignR
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.InternationalPassportSeriesAndNumberVisualTransformation
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.time.SolvatecTime
import stg.design.theme.DesignSystemTheme

// International passport card: name fields with focus tracking, series and number,
// validity date picker and the delete action.
@Composable
private fun InternationalPassport(
    name: String,
    surname: String,
    patronymic: String,
    seriesAndNumber: TextFieldValue,
    surnameError: String?,
    nameError: String?,
    patronymicError: String?,
    seriesAndNumberError: String?,
    dueDateError: String?,
    dueDate: LocalDate?,
    dueDateText: String,
    firstName: String,
    lastName: String,
    middleName: String,
    onNameFocusChanged: (Boolean) -> Unit,
    onSurnameFocusChanged: (Boolean) -> Unit,
    onPatronymicFocusChanged: (Boolean) -> Unit,
    onSeriesAndNumberFocusChanged: (Boolean) -> Unit,
    onNameChanged: (String) -> Unit,
    onPatronymicChanged: (String) -> Unit,
    onSurnameChanged: (String) -> Unit,
    onSeriesAndNumberChanged: (TextFieldValue) -> Unit,
    onDueDateChanged: (LocalDate) -> Unit,
    onTransliterationEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // Remembered so the same instance reaches both the input and its collector; a fresh source on
    // recomposition would leave the collector listening to one the input no longer uses.
    val nameInteraction = remember { MutableInteractionSource() }
    val surnameInteraction = remember { MutableInteractionSource() }
    val patronymicInteraction = remember { MutableInteractionSource() }
    val seriesAndNumberInteraction = remember { MutableInteractionSource() }
    // Keyed on Unit, so the four collectors start once per entry into composition and keep calling
    // the focus callbacks passed at that first composition, even if later ones differ.
    LaunchedEffect(Unit) {
        // Each source gets its own launch because collect never returns; collecting them one after
        // another would leave every source but the first unobserved.
        launch {
            // Only Focus and Unfocus pass the filter; anything that is not Focus is reported as
            // false, so an Unfocus means focus was lost.
            nameInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onNameFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
        launch {
            surnameInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onSurnameFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
        launch {
            patronymicInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onPatronymicFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
        launch {
            seriesAndNumberInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onSeriesAndNumberFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
    }

    SolvatecCards.Primary {
        // animateContentSize smooths height changes when error texts or the transliteration notice
        // appear or disappear.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val focusManager = LocalFocusManager.current
            // Dialog flags are remembered inside the card, so they last only while this card is in
            // composition and are reset when it leaves.
            var showFillingRulesInfoDialog by remember {
                mutableStateOf(false)
            }
            var showDateSelectDialog by remember {
                mutableStateOf(false)
            }
            if (showFillingRulesInfoDialog) {
                // The dismiss lambda only writes local state, so it is remembered without keys;
                // both the sheet's dismiss and the content's close button reset the same flag.
                SolvatecBottomSheetDialogs.Modal(
                    remember {
                        {
                            showFillingRulesInfoDialog =
                                false
                        }
                    }
                ) {
                    InternationalPassportModalContent(
                        onClose = {
                            showFillingRulesInfoDialog =
                                false
                        }
                    )
                }
            }

            if (showDateSelectDialog) {
                // Recomputed on each recomposition while the dialog is shown, and used as minDate,
                // so dates before today cannot be picked.
                val currentDate = LocalDate.now()
                SolvatecTime.ModalDate(
                    title = stringResource(R.string.sw_employees_validity_title),
                    fromDate = dueDate ?: currentDate,
                    minDate = currentDate,
                    maxDate = LocalDate(
                        currentDate.year + 120,
                        currentDate.monthNumber,
                        currentDate.dayOfMonth
                    ),
                    onClick = remember(onDueDateChanged) {
                        { date ->
                            onDueDateChanged(date)
                            showDateSelectDialog =
                                false
                        }
                    },
                    onDismissButtonClick = remember {
                        {
                            // Dismissing leaves the date unchanged.
                            showDateSelectDialog =
                                false
                        }
                    })
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.sw_employees_international_passport),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    style = DesignSystemTheme.typography.subtitleL
                )

                // Deletion is passed straight to the caller, with no confirmation in this card.
                SolvatecButtons.Text(
                    text = stringResource(R.string.sw_employees_delete),
                    size = ButtonSizes.Text.Medium,
                    onClick = onDelete
                )
            }

            // Tapping the filling-rules informer opens the bottom sheet with examples.
            SolvatecInformers.Information(
                modifier = Modifier.clickable(
                    onClick = remember {
                        {
                            showFillingRulesInfoDialog =
                                true
                        }
                    }
                ),
                text = stringResource(R.string.sw_employees_filling_rules),
                iconStart = painterResource(
                    id = DesignR.drawable.information
                ),
                iconEnd = painterResource(
                    id = DesignR.drawable.right
                )
            )

            // Surname
            SolvatecInputs.Input(
                value = surname,
                singleLine = true,
                placeholder = "",
                label = stringResource(R.string.sw_employees_surname_label),
                hasError = surnameError != null,
                iconEnd = painterResource(
                    id = DesignR.drawable.cancel
                ),
                contentColor = DesignSystemTheme.colors.surface.dark,
                interactionSource = surnameInteraction,
                errorText = surnameError,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            // Next moves focus forward through surname, name, patronymic and then
                            // series and number.
                            focusManager.moveFocus(
                                FocusDirection.Next
                            )
                        }
                    }
                ),
                onClickIcon = remember(onSurnameChanged) {
                    {
                        // The clear icon reports an empty string instead of changing local state;
                        // the field empties only when the caller passes the new value back.
                        onSurnameChanged("")
                    }
                },
                onValueChange = onSurnameChanged
            )

            // First name
            SolvatecInputs.Input(
                value = name,
                singleLine = true,
                placeholder = "",
                label = stringResource(R.string.sw_employees_name_label),
                hasError = nameError != null,
                iconEnd = painterResource(
                    id = DesignR.drawable.cancel
                ),
                contentColor = DesignSystemTheme.colors.surface.dark,
                interactionSource = nameInteraction,
                errorText = nameError,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            focusManager.moveFocus(
                                FocusDirection.Next
                            )
                        }
                    }
                ),
                onClickIcon = remember(onNameChanged) {
                    {
                        onNameChanged("")
                    }
                },
                onValueChange = onNameChanged
            )

            // Patronymic
            SolvatecInputs.Input(
                value = patronymic,
                singleLine = true,
                placeholder = "",
                label = stringResource(R.string.sw_employees_patronymic_label),
                hasError = patronymicError != null,
                iconEnd = painterResource(
                    id = DesignR.drawable.cancel
                ),
                contentColor = DesignSystemTheme.colors.surface.dark,
                interactionSource = patronymicInteraction,
                errorText = patronymicError,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            focusManager.moveFocus(
                                FocusDirection.Next
                            )
                        }
                    }
                ),
                onClickIcon = remember(onPatronymicChanged) {
                    {
                        onPatronymicChanged("")
                    }
                },
                onValueChange = onPatronymicChanged
            )

            // The transliteration notice appears only when middleName is non-empty; it shows
            // lastName, firstName and middleName, which are separate from the editable surname,
            // name and patronymic values.
            if (middleName.isNotEmpty()) {
                SolvatecInformers.Notification(
                    text = EmployeeReadable(
                        lastName,
                        firstName,
                        middleName
                    ).fullFormat(),
                    tipText = stringResource(R.string.sw_employees_international_passport_transliteration_tip),
                    buttonText = stringResource(R.string.sw_employees_edit_spelling),
                    onButtonClick = onTransliterationEdit
                )
            }

            // Series And Number
            SolvatecInputs.Input(
                value = seriesAndNumber,
                singleLine = true,
                placeholder = "",
                label = stringResource(R.string.sw_employees_document_series_and_number_label),
                hasError = seriesAndNumberError != null,
                iconEnd = painterResource(
                    id = DesignR.drawable.cancel
                ),
                visualTransformation = remember {
                    // Remembered so one transformation instance survives recomposition; it changes
                    // only what is drawn, so the callback still receives the unformatted text.
                    InternationalPassportSeriesAndNumberVisualTransformation()
                },
                contentColor = DesignSystemTheme.colors.surface.dark,
                interactionSource = seriesAndNumberInteraction,
                errorText = seriesAndNumberError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            // The last typed field clears focus instead of moving on, which also
                            // closes the keyboard; the date field is never reached through Next.
                            focusManager.clearFocus()
                        }
                    }
                ),
                onClickIcon = remember(onSeriesAndNumberChanged, seriesAndNumber) {
                    {
                        onSeriesAndNumberChanged(
                            seriesAndNumber.copy("")
                        )
                    }
                },
                onValueChange = onSeriesAndNumberChanged
            )

            SolvatecInputs.Input(
                modifier = Modifier
                    .clickable(
                        onClick = remember {
                            {
                                showDateSelectDialog =
                                    true
                            }
                        }
                    ),
                value = dueDateText.takeIf {
                    it.isNotEmpty()
                } ?: stringResource(
                    id = R.string.sw_employees_date_placeholder
                ),
                singleLine = true,
                placeholder = "",
                label = stringResource(
                    id = R.string.sw_employees_validity
                ),
                hasError = dueDateError != null,
                enable = dueDate == null,
                readOnly = false,
                icon = painterResource(
                    id = DesignR.drawable.calendar
                ),
                iconEnd = painterResource(
                    id = DesignR.drawable.right
                ),
                iconColor = DesignSystemTheme.colors.surface.dark,
                errorText = dueDateError,
                onValueChange = remember {
                    { _ ->
                    }
                },
                onClickIcon = remember {
                    {
                        // The trailing icon and the field click both open the same picker.
                        showDateSelectDialog =
                            true
                    }
                })
        }
    }
}

/**
 * Content of the filling-rules sheet: a two-column table of field names and example values,
 * followed by a closing button.
 */
@Composable
private fun InternationalPassportModalContent(onClose: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(
                id = R.string.sw_employees_examples
            ),
            style = DesignSystemTheme.typography.subtitleL,
            textAlign = TextAlign.Center
        )

        // Only the example rows scroll; the title and the button below stay fixed.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(
                    rememberScrollState()
                ),
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The end padding differs per row, so the name columns have different widths even
                // though both columns have equal weight.
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_surname
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 37.dp),
                    style = DesignSystemTheme.typography.textM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_surname_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_name
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 72.dp),
                    style = DesignSystemTheme.typography.textM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_name_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_patronymic
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 34.dp),
                    style = DesignSystemTheme.typography.textM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_patronymic_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_series
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 34.dp),
                    style = DesignSystemTheme.typography.textM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_series_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_number
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 21.dp),
                    style = DesignSystemTheme.typography.textM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_number_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            // Extra room below the last row, added to the 25.dp spacing, before the scroll area
            // ends.
            Spacer(modifier = Modifier.height(20.dp))
        }

        // The button only closes the sheet; nothing on the form is cleared, whatever its label
        // says.
        SolvatecButtons.Primary(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSizes.Primary.Large,
            text = stringResource(
                id = R.string.sw_employees_clear
            ),
            onClick = onClose
        )
    }
}
