/*
 * Renders the employee personal-information screen in Compose and sends every user action back to
 * a Store. EmployeePersonalUi collects the store's state and passes it to Main, together with
 * lambdas that dispatch EmployeePersonalExternalMsg values. Main does not change the view state
 * itself: it reads the view state and reports taps and picks through those callbacks. The one
 * piece of local UI state is whether the birth-date dialog is open. A picked date shows on screen
 * only after the store updates birthDate. Choosing a citizenship is left to the store through
 * OnCitizenship.
 */
package com.solvatec.feature.employees.personal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.personal.store.EmployeePersonalExternalMsg
import com.solvatec.feature.employees.personal.store.EmployeePersonalViewState

import io.github.quarito.keemun.core.store.Store

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

import stg.datetime.datetime.format
import stg.datetime.datetime.now
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.components.time.SolvatecTime
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun EmployeePersonalUi(
    store: Store<EmployeePersonalViewState, EmployeePersonalExternalMsg>
) {
    // Each new value emitted by store.state recomposes Main with the updated view state, because
    // the delegated property is read again on every recomposition.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onCitizenship = { store.dispatch(EmployeePersonalExternalMsg.OnCitizenship) },
        onSexChanged = { store.dispatch(EmployeePersonalExternalMsg.OnSexChanged(it)) },
        onBirthDateChanged = { store.dispatch(EmployeePersonalExternalMsg.OnBirthDateChanged(it)) },
        onComplete = { store.dispatch(EmployeePersonalExternalMsg.OnComplete) },
        onBack = { store.dispatch(EmployeePersonalExternalMsg.OnBack) },
    )
}

/**
 * Main takes all its data as parameters and reports changes only through the callbacks. The
 * suppression covers showDatePicker, which is assigned inside click and dialog lambdas rather than
 * read right after the assignment.
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
internal fun Main(
    state: EmployeePersonalViewState,
    onCitizenship: () -> Unit,
    onSexChanged: (Sex) -> Unit,
    onBirthDateChanged: (LocalDate) -> Unit,
    onComplete: () -> Unit,
    onBack: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_employees_personal_information),
                onClick = onBack
            )
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // Two separate flags control the bottom button: completeButtonVisible decides
                // whether it exists and completeButtonEnabled decides whether it reacts. So the
                // button can be shown yet disabled.
                BottomBarButton(
                    text = stringResource(R.string.sw_employees_complete),
                    enabled = state.completeButtonEnabled,
                    onClick = onComplete
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // This flag is held with remember, not rememberSaveable, so an open dialog is not
            // restored after the activity is recreated.
            var showDatePicker by remember { mutableStateOf(false) }
            // The text is reformatted only when birthDate changes, and a null date gives an empty
            // string. For example, the second of March in year Y shows as 02.03.Y.
            val dateText = remember(state.birthDate) {
                state.birthDate?.format("dd.MM.yyyy") ?: ""
            }
            // The field is disabled and drops any typed text, so the date can only be set through
            // the dialog. The clickable modifier sets showDatePicker, which brings in the modal
            // below.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showDatePicker = true },
                value = dateText,
                isEnabled = false,
                onValueChange = {},
                placeholder = stringResource(R.string.sw_employees_date_placeholder),
                label = stringResource(R.string.sw_employees_date_of_birth_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.calendar),
                isError = false,
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
            )
            // This field follows the same read-only pattern as the date field, but a tap
            // dispatches OnCitizenship instead of opening a local dialog. The value shown is
            // state.citizenship.name, read directly from the view state.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onCitizenship() },
                value = state.citizenship.name,
                isEnabled = false,
                onValueChange = {},
                placeholder = stringResource(R.string.sw_employees_date_placeholder),
                label = stringResource(R.string.sw_employees_citizenship_label),
                isError = false,
                trailingIcon = painterResource(stg.design.components.R.drawable.right),
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.sw_employees_sex_label),
                    style = DesignSystemTheme.typography.bodyS,
                    color = DesignSystemTheme.colors.text.mediumContrast)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Which radio is selected comes only from state.sex. A tap just reports
                    // Sex.MAN, and the radio turns on once the store sets the new sex. If
                    // state.sex is neither MAN nor WOMAN, both radios stay off.
                    SolvatecSelection.Radio(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        text = stringResource(R.string.sw_employees_male_selection),
                        selected = state.sex == Sex.MAN,
                        onClick = { onSexChanged(Sex.MAN) }
                    )
                    // This gap separates the two radios, which share the row width equally through
                    // weight(1f).
                    Spacer(16.dp)
                    SolvatecSelection.Radio(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        text = stringResource(R.string.sw_employees_female_selection),
                        selected = state.sex == Sex.WOMAN,
                        onClick = { onSexChanged(Sex.WOMAN) }
                    )
                }
            }
            // The dialog is composed only while the flag is true. Choosing a date and dismissing
            // the dialog both clear the flag.
            if (showDatePicker) {
                val now = LocalDate.now()
                // Earliest selectable birth date: 120 years back from today
                val min = now.minus(DatePeriod(years = 120))
                // Selection runs from 120 years before today up to today, so future dates cannot
                // be picked. For example, if today is 10 May of year Y, the earliest allowed date
                // is 10 May of Y-120. With no birthDate yet, the dialog opens on today.
                SolvatecTime.ModalDate(
                    title = stringResource(R.string.sw_employees_date_of_birth_title),
                    initialDate = state.birthDate ?: LocalDate.now(),
                    minDate = min,
                    maxDate = now,
                    onDateSelected = {
                        onBirthDateChanged(it)
                        showDatePicker = false
                    },
                    onDismissRequest = { showDatePicker = false },
                )
            }
        }
    }
}

@Composable @Preview
private fun MainPreview() = SolvatecTheme {
}
