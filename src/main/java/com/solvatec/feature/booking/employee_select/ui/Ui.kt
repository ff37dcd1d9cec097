/*
 * Renders the employee selection screen of the booking flow in Compose, driven by the component's
 * state flow. EmployeeUi collects the component state and switches on its operation to show a
 * loader, the selection form or a failure informer. Each user action becomes an external message
 * dispatched back to the component. MainUi draws tap-only inputs for document, company, department
 * and project, each shown only when its visibility flag is set, and shows a save button once the
 * state reports the selection as complete. Some taps check that earlier selections are valid
 * first, and raise a local error highlight instead of dispatching.
 */
package com.solvatec.feature.booking.employee_select.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeViewState
import com.solvatec.feature.booking.employee_select.feature.Validate

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
internal fun EmployeeUi(
    component: BookingFeatureApi.SelectEmployee,
) {
    // The delegated state is re-read on every recomposition, so each emission from the component's
    // flow redraws the screen with the latest view state.
    val state by component.state.collectAsState()

    DesignSystemScaffold(
        Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee),
                onClick = {
                    component.dispatch(SelectEmployeeExternalMsg.CloseSelectionScreen)
                })
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) { paddingValues ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The operation is bound to a val so that the Failure branch can smart-cast it and
            // pass its title and description to Failure.
            when (val operation = state.operation) {
                SelectEmployeeViewState.OperationState.Preparing -> {
                    // While preparing, only a centred spinner is shown and nothing can be
                    // dispatched.
                    SolvatecLoaderes.Circular()
                }

                SelectEmployeeViewState.OperationState.Completed -> {
                    // The form receives the whole view state, and each callback dispatches exactly
                    // one external message, so MainUi never talks to the component directly.
                    MainUi(
                        state = state,
                        onDocument = {
                            component.dispatch(SelectEmployeeExternalMsg.Document)
                        },
                        onCompany = {
                            component.dispatch(SelectEmployeeExternalMsg.Company)
                        },
                        onDepartment = {
                            component.dispatch(SelectEmployeeExternalMsg.Department)
                        },
                        onProject = {
                            component.dispatch(SelectEmployeeExternalMsg.Project)
                        },
                        onSaveEmployee = {
                            component.dispatch(SelectEmployeeExternalMsg.SaveEmployeeInformation)
                        },
                    )
                }

                is SelectEmployeeViewState.OperationState.Failure -> {
                    // The failure view's button dispatches Refresh, and the component is expected
                    // to move the operation back through its states.
                    Failure(
                        state = operation,
                        onRefreshClick = {
                            component.dispatch(SelectEmployeeExternalMsg.Refresh)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateless apart from two remembered error flags. Every field is a selector: onValueChange is a
 * no-op, and picking happens on the screens that the callbacks open.
 */
@Composable
fun MainUi(
    state: SelectEmployeeViewState,
    onDocument: () -> Unit,
    onCompany: () -> Unit,
    onDepartment: () -> Unit,
    onProject: () -> Unit,
    onSaveEmployee: () -> Unit,
) {

    // Error highlights shown when a prerequisite selection is still invalid
    var showDocumentError by remember {
        // The flag survives recompositions and is reset only when MainUi leaves composition, for
        // example when the operation changes away from Completed. Nothing here sets it back to
        // false.
        mutableStateOf(false)
    }
    // Only the department field sets this flag, when the document passes but the company is
    // Invalid.
    var showCompanyError by remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // The employee text is shown as a heading above the fields and is not editable.
            Text(
                text = state.employee,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.titleXS
            )

            if (state.visibility.passportVisible) {
                // Tapping the whole field opens document selection, but only when the form is
                // editable and the employee has a passport.
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = state.isReadOnly.not() && state.hasNoPassport.not()
                        ) { onDocument() },
                    value = when {
                        // A Valid document shows the second element of its pair, so a value (a, b)
                        // displays b. If hasNoPassport is set, the no-document text wins even over
                        // a Valid value. Invalid or null shows an empty field.
                        state.document is Validate.Valid && state.hasNoPassport.not() -> {
                            state.document.value.second
                        }

                        state.hasNoPassport -> {
                            stringResource(com.solvatec.feature.booking.R.string.sw_booking_cart_no_document)
                        }

                        else -> ""
                    },
                    onValueChange = {},
                    placeholder = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_select_document),
                    isError = showDocumentError || state.hasNoPassport,
                    isReadOnly = state.isReadOnly,
                    isPasswordVisible = true,
                    trailingIcon = if (state.isReadOnly || state.hasNoPassport) {
                        // With no trailing icon, there is no end-icon tap to handle.
                        null
                    } else {
                        painterResource(com.solvatec.feature.booking.R.drawable.right)
                    },
                    onEndIconClick = {
                        if (state.isReadOnly.not()) {
                            // Only isReadOnly is checked here, because when hasNoPassport is set
                            // the trailing icon is null.
                            onDocument()
                        }
                    },
                    label = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_document)
                )
            }

            if (state.visibility.companyVisible) {
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(state.isReadOnly.not()) {
                            // Company selection needs a document that is not Invalid. A null
                            // document is treated like a Valid one and opens the company screen
                            // directly.
                            when (state.document) {
                                is Validate.Invalid -> {
                                    showDocumentError = true
                                }

                                is Validate.Valid,
                                null -> onCompany()
                            }
                        },
                    value = if (state.company is Validate.Valid) state.company.value.second else "",
                    onValueChange = {},
                    placeholder = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_select_company),
                    isError = showCompanyError,
                    isReadOnly = state.isReadOnly,
                    isPasswordVisible = true,
                    trailingIcon = if (state.isReadOnly) {
                        // The arrow icon appears only when the field can be tapped.
                        null
                    } else {
                        painterResource(com.solvatec.feature.booking.R.drawable.right)
                    },
                    onEndIconClick = {
                        when (state.document) {
                            is Validate.Invalid -> {
                                // The icon tap repeats the field tap's document gate, so both
                                // entry points behave the same.
                                showDocumentError = true
                            }

                            is Validate.Valid,
                            null -> onCompany()
                        }
                    },
                    label = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_company)
                )
            }

            if (state.visibility.departmentVisible) {
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(state.isReadOnly.not()) {
                            // Checks run in order, so only one highlight is raised per tap. If
                            // both the document and the company are Invalid, the first tap sets
                            // showDocumentError only. The company highlight appears on a later
                            // tap, once the document is no longer Invalid.
                            when  {
                                state.document is Validate.Invalid -> {
                                    showDocumentError = true
                                }
                                state.company is Validate.Invalid -> {
                                    // This is the only place that raises the company highlight.
                                    // The company field itself shows it through isError.
                                    showCompanyError = true
                                }
                                else -> onDepartment()
                            }
                        },
                    value = if (state.department is Validate.Valid) state.department.value.second else "",
                    onValueChange = {},
                    placeholder = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_select_department),
                    isReadOnly = state.isReadOnly,
                    isPasswordVisible = true,
                    trailingIcon = if (state.isReadOnly) {
                        // The department field has no isError, so its own state is never
                        // highlighted.
                        null
                    } else {
                        painterResource(com.solvatec.feature.booking.R.drawable.right)
                    },
                    onEndIconClick = {
                        when {
                            // Same ordered gate as the field tap: document first, then company,
                            // then department selection.
                            state.document is Validate.Invalid -> {
                                showDocumentError = true
                            }

                            state.company is Validate.Invalid -> {
                                showCompanyError = true
                            }

                            else -> onDepartment()
                        }
                    },
                    label = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_department)
                )

            }

            // The project field ignores isReadOnly and has no prerequisite checks. Only
            // nonChangeableProject locks it.
            if (state.visibility.projectVisible) {
                // Project selection opens without checking the document, company or department
                // state.
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = state.nonChangeableProject.not()
                        ) {
                            // The project callback is also passed as onEndIconClick as-is, so the
                            // icon tap likewise skips any gating.
                            onProject()
                        },
                    value = if (state.project is Validate.Valid) state.project.value.second else "",
                    onValueChange = {},
                    placeholder = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_select_project),
                    isReadOnly = state.nonChangeableProject,
                    isPasswordVisible = true,
                    trailingIcon = if (state.nonChangeableProject) {
                        null
                    } else {
                        painterResource(com.solvatec.feature.booking.R.drawable.right)
                    },
                    onEndIconClick = onProject,
                    label = stringResource(com.solvatec.feature.booking.R.string.sw_booking_employee_project)
                )
            }
        }
        // The save button lives in a second fillMaxSize column after the scroll area. Its bottom
        // arrangement pushes the button to the bottom of the remaining space, and the button
        // appears only once completedSelect is true.
        if (state.completedSelect) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // Save dispatches SaveEmployeeInformation without any checks on the form; the
                // state is assumed valid because completedSelect is set.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = com.solvatec.core.presentation.R.string.save),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onSaveEmployee
                )
            }
        }
    }
}

/**
 * Shows the failure title and description in a centred error informer, with a single update button
 * wired to the given refresh callback.
 */
@Composable
fun Failure(
    state: SelectEmployeeViewState.OperationState.Failure,
    onRefreshClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The informer fills the width inside 16 dp padding, and its button text is the shared
        // update string.
        SolvatecInformers.InternetError(
            Modifier.fillMaxWidth(),
            title = state.title,
            text = state.description,
            buttonText = stringResource(id = com.solvatec.core.presentation.R.string.update),
            onButtonClick = onRefreshClick,
        )
    }
}
