package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import kotlinx.coroutines.launch
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme
import com.solvatec.core.presentation.R as PresentationR
import stg.design.components.R as DesignR

/**
 * Success layout for an employee's details: a mandatory block with three editable name fields,
 * then summary cards. Edits and focus changes go to the callbacks, and sheet visibility is kept
 * locally.
 */
@Composable
private fun ContentSuccess(
    success: EmployeeDetailsViewState.Content.Success,
    onSurnameChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onPatronymicChange: (String) -> Unit,
    onSurnameFocusChange: (Boolean) -> Unit,
    onNameFocusChange: (Boolean) -> Unit,
    onPatronymicFocusChange: (Boolean) -> Unit,
    onContactClick: () -> Unit,
    onDocumentsClick: () -> Unit,
    onPersonalClick: () -> Unit,
    onBonusesClick: () -> Unit,
    onCompaniesClick: () -> Unit,
    onAccessRightsClick: () -> Unit,
    onReportDataClick: () -> Unit,
    onInformationClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(DesignSystemTheme.colors.surface.highLight)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This flag is in plain remember, not in the view state, so the sheet closes when this
        // block leaves composition or the activity is recreated.
        val (isEmployeeInfoSheetVisible, setEmployeeInfoSheetVisible) = remember { mutableStateOf(false) }
        
        Spacer(16.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.sw_employees_mandatory_information),
                style = DesignSystemTheme.typography.subtitleL,
            )

            // The info icon is shown only for a new employee.
            if (success.newEmployee) {
                Icon(
                    painter = painterResource(DesignR.drawable.information),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // The click is reported first, then the sheet opens. Both run on every
                            // tap.
                            onInformationClick()
                            setEmployeeInfoSheetVisible(true)
                        },
                    tint = DesignSystemTheme.colors.surface.dark,
                )
            }
        }

        Spacer(20.dp)

        // This one flag makes the name fields read-only and sends every card tap to the demo
        // alert.
        val isDemo = success.isDemo

        // The card has zero content padding, so the inner column's 16.dp padding sets the whole
        // inset.
        SolvatecCards.Primary(
            contentPadding = PaddingValues(0.dp),
            backgroundColor = DesignSystemTheme.colors.surface.white,
        ) {
            // spacedBy puts 16.dp between the three inputs, with no extra space before the first
            // or after the last.
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The field text lives in local state, set once from success when first composed.
                // Later changes to success.surname, name or patronymic do not reset what the field
                // shows. Typing updates this state and is also sent out through the change
                // callbacks.
                val (surnameValue, setSurnameValue) = remember { mutableStateOf(success.surname) }
                val (nameValue, setNameValue) = remember { mutableStateOf(success.name) }
                val (patronymicValue, setPatronymicValue) = remember { mutableStateOf(success.patronymic) }

                val surnameInteractionSource = remember { MutableInteractionSource() }
                val nameInteractionSource = remember { MutableInteractionSource() }
                val patronymicInteractionSource = remember { MutableInteractionSource() }

                // Reports focus gain and loss of each name field
                LaunchedEffect(key1 = Unit) {
                    // Each collect suspends for as long as this effect runs, so each source needs
                    // its own coroutine. Written one after another, the name and patronymic
                    // collectors would never start.
                    launch {
                        surnameInteractionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is FocusInteraction.Focus -> onSurnameFocusChange(true)
                                is FocusInteraction.Unfocus -> onSurnameFocusChange(false)
                            }
                        }
                    }
                    launch {
                        nameInteractionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is FocusInteraction.Focus -> onNameFocusChange(true)
                                is FocusInteraction.Unfocus -> onNameFocusChange(false)
                            }
                        }
                    }
                    launch {
                        patronymicInteractionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is FocusInteraction.Focus -> onPatronymicFocusChange(true)
                                is FocusInteraction.Unfocus -> onPatronymicFocusChange(false)
                            }
                        }
                    }
                }

                // A non-null error both marks the field as invalid and supplies the text shown
                // under it.
                val surnameError = success.surnameError
                val nameError = success.nameError
                val patronymicError = success.patronymicError

                val focusManager = LocalFocusManager.current

                // In demo mode the field is both read-only and disabled, and it has no clear icon,
                // so the value cannot be changed. The clear icon empties the local text and also
                // reports "" so both sides stay in step. Next clears focus instead of moving to
                // the following field.
                SolvatecInputs.Input(
                    value = surnameValue,
                    onValueChange = {
                        setSurnameValue(it)
                        onSurnameChange(it)
                    },
                    label = stringResource(R.string.sw_employees_surname_label),
                    singleLine = true,
                    placeholder = "",
                    isError = surnameError != null,
                    errorText = surnameError,
                    readOnly = isDemo,
                    enabled = !isDemo,
                    trailingIcon = if (isDemo) null else painterResource(DesignR.drawable.cancel),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                    onTrailingIconClick = {
                        setSurnameValue("")
                        onSurnameChange("")
                    },
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.clearFocus() },
                    ),
                    interactionSource = surnameInteractionSource,
                )

                SolvatecInputs.Input(
                    value = nameValue,
                    onValueChange = {
                        setNameValue(it)
                        onNameChange(it)
                    },
                    label = stringResource(R.string.sw_employees_name_label),
                    singleLine = true,
                    placeholder = "",
                    isError = nameError != null,
                    errorText = nameError,
                    readOnly = isDemo,
                    enabled = !isDemo,
                    trailingIcon = if (isDemo) null else painterResource(DesignR.drawable.cancel),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                    onTrailingIconClick = {
                        setNameValue("")
                        onNameChange("")
                    },
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.clearFocus() },
                    ),
                    interactionSource = nameInteractionSource,
                )

                SolvatecInputs.Input(
                    value = patronymicValue,
                    onValueChange = {
                        setPatronymicValue(it)
                        onPatronymicChange(it)
                    },
                    label = stringResource(R.string.sw_employees_patronymic_label),
                    singleLine = true,
                    placeholder = "",
                    isError = patronymicError != null,
                    errorText = patronymicError,
                    readOnly = isDemo,
                    enabled = !isDemo,
                    trailingIcon = if (isDemo) null else painterResource(DesignR.drawable.cancel),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                    onTrailingIconClick = {
                        setPatronymicValue("")
                        onPatronymicChange("")
                    },
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.clearFocus() },
                    ),
                    interactionSource = patronymicInteractionSource,
                )
            }
        }

        Spacer(8.dp)

        // A single flag is shared by all cards. In demo mode any card tap opens the same alert and
        // never calls that card's own callback.
        val (isDemoModeAlertSheetVisible, setDemoModeAlertSheetVisible) = remember { mutableStateOf(false) }

        PersonalCard(
            personal = success.personal,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onPersonalClick()
            }
        )

        Spacer(8.dp)

        ContactCard(
            contact = success.contact,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onContactClick()
            }
        )

        Spacer(8.dp)

        DocumentCard(
            documents = success.documents,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onDocumentsClick()
            }
        )

        Spacer(32.dp)

        Text(
            text = stringResource(R.string.sw_employees_additional_information),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            style = DesignSystemTheme.typography.subtitleL,
        )

        Spacer(20.dp)

        // Access rights are optional. The spacer sits inside let, so no gap is left when the card
        // is absent.
        success.accessRights?.let {
            AccessRightsCard(
                accessRight = it,
                onClick = {
                    if (isDemo) setDemoModeAlertSheetVisible(true) else onAccessRightsClick()
                }
            )
            Spacer(8.dp)
        }

        // Companies are optional too, and the spacer is skipped along with the card.
        success.companies?.let {
            JobCard(
                companies = it,
                onClick = {
                    if (isDemo) setDemoModeAlertSheetVisible(true) else onCompaniesClick()
                }
            )
            Spacer(8.dp)
        }

        BonusesCard(
            bonusCards = success.bonusCards,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onBonusesClick()
            }
        )

        Spacer(8.dp)

        ReportDataCard(
            reportData = success.reportData,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onReportDataClick()
            },
        )

        Spacer(8.dp)

        // The sheet is shown only while the flag is set. Dismissing it or pressing the button both
        // clear the flag.
        if (isEmployeeInfoSheetVisible) {
            SolvatecBottomSheetDialogs.Modal(
                onDismissRequest = {
                    setEmployeeInfoSheetVisible(false)
                }
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.sw_employees_employee_information_sheet_title),
                        style = DesignSystemTheme.typography.titleXS,
                    )
                    Spacer(8.dp)
                    Text(
                        text = stringResource(R.string.sw_employees_change_access_status_tip),
                        style = DesignSystemTheme.typography.bodyM,
                    )
                    Spacer(24.dp)
                    SolvatecButtons.Primary(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(PresentationR.string.understandable),
                        size = ButtonSizes.Primary.Large,
                        onClick = {
                            setEmployeeInfoSheetVisible(false)
                        }
                    )
                }
            }
        }

        // Alert shown after a card tap in demo mode. Dismissing it and the implement action both
        // just close the sheet.
        if (isDemoModeAlertSheetVisible) {
            SolvatecBottomSheetDialogs.Modal(
                onDismissRequest = {
                    setDemoModeAlertSheetVisible(false)
                }
            ) {
                // The implement action only hides the alert; nothing else is triggered from here.
                SolvatecInformers.Demo(
                    onImplementClick = {
                        setDemoModeAlertSheetVisible(false)
                    }
                )
            }
        }
    }
}
