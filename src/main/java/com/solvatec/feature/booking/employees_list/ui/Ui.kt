/*
 * Renders the booking screen's list of employees from a component's state and turns taps into
 * messages dispatched back to that component. ListEmployeesUi collects the state and hands Main
 * one callback per message. Main keeps the dialog, selection and expand flags in local remembered
 * state and renders each entry through Employee. Depending on saving, isReadOnly,
 * notFilledEmployees and isDeleting, it adds a save button, a warning, a delete confirmation, a
 * sheet about unfilled data and a loading overlay. Deleting takes two steps: choosing an employee
 * stores its id and opens the confirmation, and only its positive button dispatches DeleteEmployee
 * with that id.
 */
package com.solvatec.feature.booking.employees_list.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.employees_list.feature.Completable
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesExternalMsg
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesViewState

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point for the screen. It has no state of its own: it only maps Main's callbacks onto
 * ListEmployeesExternalMsg values and dispatches them to the component.
 */
@Composable
fun ListEmployeesUi(component: BookingFeatureApi.ListEmployees) {
    // Each new state the component publishes recomposes Main with it, so what the screen shows
    // always follows the component.
    val state by component.state.collectAsState()
    // The Long that Main passes to the open and delete callbacks is the employee id from
    // ListEmployeesViewState.Employee, even though the lambdas name it position.
    Main(
        state = state,
        onAddEmployee = {
            component.dispatch(ListEmployeesExternalMsg.EmployeeAdd)
        },
        onOpenEmployee = { position ->
            component.dispatch(ListEmployeesExternalMsg.EmployeeOpen(position))
        },
        onDeleteEmployee = { position ->
            component.dispatch(ListEmployeesExternalMsg.DeleteEmployee(position))
        },
        onClose = { component.dispatch(ListEmployeesExternalMsg.Close) },
    )
}

/**
 * Stateless towards the feature: all data comes from state, and every action leaves through the
 * four callbacks. Only dialog visibility, the pending delete id and the expand flag live here.
 */
@Composable
private fun Main(
    state: ListEmployeesViewState,
    onAddEmployee: () -> Unit,
    onOpenEmployee: (Long) -> Unit,
    onDeleteEmployee: (Long) -> Unit,
    onClose: () -> Unit,
) {
    // These flags are kept with remember, so they survive recomposition but are reset to their
    // initial values when Main leaves the composition.
    val visibilityDeleteEmployeesModalDialog = remember { mutableStateOf(false) }
    val notFilledEmployeeDialog = remember { mutableStateOf(false) }
    // Holds the id picked for deletion between the tap on an entry's delete icon and the
    // confirmation. It is overwritten by the next pick, not cleared on dismiss.
    val selectDeleteEmployeeId = remember { mutableStateOf<Long?>(null) }
    val isOtherEmployeesVisible = remember { mutableStateOf(false) }
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_employees),
                onClick = {
                    if (state.notFilledEmployees.isEmpty()) {
                        onClose()
                    } else {
                        if (state.isReadOnly) {
                            onClose()
                        } else {
                            notFilledEmployeeDialog.value = true
                        }
                    }
                },
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
        content = {
            Box(contentAlignment = Alignment.TopStart) {
                // The outer Column stacks the scrolling list above the footer (save button,
                // warning). weight(1f) on the list lets the footer keep its own height at the
                // bottom.
                Column {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // With spacedBy(16.dp), this zero-height first item puts a 16 dp gap above
                        // the first employee, matching the gaps between rows.
                        Spacer(height = 0.dp)
                        for (employee in state.employees) {
                            // Main and other employees share the same callbacks, so a delete
                            // picked from either list goes through the same confirmation dialog.
                            Employee(
                                employee = employee,
                                onSelectForDelete = { id ->
                                    visibilityDeleteEmployeesModalDialog.value = true
                                    selectDeleteEmployeeId.value = id
                                },
                                onAddEmployee = onAddEmployee,
                                onOpenEmployee = onOpenEmployee,
                                readOnly = state.isReadOnly,
                            )
                        }
                        // A null otherEmployees hides the whole section. A non-null list, even an
                        // empty one, still shows the hint and the expand header.
                        state.otherEmployees?.let {
                            SolvatecInformers.Information(
                                text = stringResource(R.string.sw_booking_set_another_passangers),
                                leadingIcon = painterResource(stg.design.components.R.drawable.information),
                            )
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                                verticalAlignment = Alignment.Top,
                                modifier = Modifier.clickable {
                                    // Tapping anywhere in the header row flips the expand flag.
                                    // The icon and the list below both read this flag.
                                    isOtherEmployeesVisible.value = isOtherEmployeesVisible.value.not()
                                },
                            ) {
                                Text(
                                    text = stringResource(R.string.sw_booking_another_passangers),
                                    style = DesignSystemTheme.typography.subtitleL,
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                    modifier = Modifier.weight(1f),
                                )
                                // The icon points up while the section is expanded and down while
                                // it is collapsed.
                                Icon(
                                    painter = painterResource(
                                        if (isOtherEmployeesVisible.value) {
                                            stg.design.components.R.drawable.up
                                        } else {
                                            stg.design.components.R.drawable.down
                                        }
                                    ),
                                    contentDescription = null,
                                )
                            }
                            // Collapsed entries are not composed at all, rather than just hidden.
                            if (isOtherEmployeesVisible.value) {
                                for (employee in it) {
                                    Employee(
                                        employee = employee,
                                        onSelectForDelete = { id ->
                                            visibilityDeleteEmployeesModalDialog.value = true
                                            selectDeleteEmployeeId.value = id
                                        },
                                        onAddEmployee = onAddEmployee,
                                        onOpenEmployee = onOpenEmployee,
                                        readOnly = state.isReadOnly,
                                    )
                                }
                            }
                        }
                    }
                    // The save button appears only while state.saving is true and editing is
                    // allowed. It dispatches Close directly, without the unfilled-data check that
                    // the top bar's back action makes.
                    if (state.saving && state.isReadOnly.not()) {
                        SolvatecOthers.Divider()
                        Column(modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)) {
                            SolvatecButtons.Primary(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(com.solvatec.core.presentation.R.string.save),
                                sizes = ButtonSizes.Primary.Large,
                                onClick = {
                                    onClose()
                                }
                            )
                        }
                    }
                    // The warning shows whenever unfilled employees exist on an editable screen,
                    // so it can appear together with the save button.
                    if (state.notFilledEmployees.isNotEmpty() && state.isReadOnly.not()) {
                        SolvatecOthers.Divider()
                        SolvatecInformers.Attention(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            items = listOf(stringResource(R.string.sw_booking_fill_employee_info)),
                        )
                    }
                    // Confirming calls onDeleteEmployee only when an id was stored; a null
                    // selection dispatches nothing. The dialog's own positive button then hides
                    // it.
                    if (visibilityDeleteEmployeesModalDialog.value) {
                        DeleteEmployeesModalDialog(
                            onDismissRequest = {
                                visibilityDeleteEmployeesModalDialog.value = false
                            },
                            onPositiveClick = { selectDeleteEmployeeId.value?.let(onDeleteEmployee) },
                        )
                    }
                    // Also gated on isReadOnly, so the sheet never shows on a read-only screen,
                    // even if the flag is still true.
                    if (notFilledEmployeeDialog.value && state.isReadOnly.not()) {
                        SolvatecBottomSheetDialogs.Modal(
                            onDismissRequest = { notFilledEmployeeDialog.value = false },
                            content = {
                                CloseWithNotFilled(
                                    onNotFill = {
                                        notFilledEmployeeDialog.value = false
                                        onClose()
                                    },
                                    onFill = {
                                        notFilledEmployeeDialog.value = false
                                        state.notFilledEmployees.firstOrNull()?.let { onOpenEmployee(it.id) }
                                    },
                                )
                            }
                        )
                    }
                }
                // Declared after the Column inside the same Box, so the overlay is drawn over the
                // list. While isDeleting is true it fades in and blocks input.
                AnimatedVisibility(
                    visible = state.isDeleting,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    label = "isLoading"
                ) {
                    // No extra content is passed, so the overlay shows only the loader.
                    PreloaderBox(content = {})
                }
            }
        },
    )
}

/**
 * A translucent overlay with a loader in its centre. It takes every tap, so the content below can't
 * be pressed while it shows.
 */
@Composable
private fun PreloaderBox(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = {},
            ),
        contentAlignment = Alignment.Center,
    ) {
        // content is placed first and the loader second, so the loader is drawn on top of anything
        // passed in.
        content()
        SolvatecLoaderes.Circular()
    }
}

/**
 * Renders one slot: Empty becomes a blank add field that dispatches add, and Value becomes the
 * employee's fio, which opens on tap and can be picked for deletion. readOnly only hides the
 * field's action icon; the taps stay wired.
 */
@Composable
private fun Employee(
    employee: Completable<ListEmployeesViewState.Employee>,
    onSelectForDelete: (id: Long) -> Unit,
    onAddEmployee: () -> Unit,
    onOpenEmployee: (id: Long) -> Unit,
    readOnly: Boolean,
) {
    when (employee) {
        // The empty slot takes no id, because adding creates a new employee rather than opening an
        // existing one.
        Completable.Empty -> SolvatecInputs.AddInput(
            value = "",
            placeholder = stringResource(R.string.sw_booking_add_employee),
            withIcon = readOnly.not(),
            onAddClick = onAddEmployee,
        )

        is Completable.Value -> SolvatecInputs.AddInput(
            modifier = Modifier.fillMaxWidth(),
            value = employee.value.fio,
            placeholder = "",
            withIcon = readOnly.not(),
            leadingIcon = painterResource(
                if (employee.value.valid) stg.design.components.R.drawable.account
                else stg.design.components.R.drawable.error
            ),
            iconColor = if (employee.value.valid) DesignSystemTheme.colors.surface.dark
            else DesignSystemTheme.colors.feedback.error,
            onClick = { onOpenEmployee(employee.value.id) },
            onDeleteClick = { onSelectForDelete(employee.value.id) },
        )
    }
}

/**
 * A confirmation sheet with a title, a warning and two buttons. Cancel only dismisses it.
 */
@Composable
private fun DeleteEmployeesModalDialog(
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest,
        content = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(end = 24.dp, bottom = 8.dp)) {
                    Text(
                        text = stringResource(R.string.sw_booking_delete_employee),
                        style = DesignSystemTheme.typography.titleXS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                    Spacer(height = 8.dp)
                    Text(
                        text = stringResource(R.string.sw_booking_delete_employee_warning),
                        style = DesignSystemTheme.typography.bodyM,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                }
                Spacer(height = 16.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The negative button is wired straight to onDismissRequest, so cancelling
                    // never calls onPositiveClick.
                    SolvatecButtons.Outline(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.sw_booking_clear_all_services_dialog_negative_action),
                        sizes = ButtonSizes.Primary.Large,
                        onClick = onDismissRequest,
                    )
                    SolvatecButtons.Primary(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.sw_booking_clear_all_services_dialog_positive_action),
                        sizes = ButtonSizes.Primary.Large,
                        onClick = {
                            onPositiveClick()
                            onDismissRequest()
                        },
                    )
                }
            }
        }
    )
}

/**
 * Body of the sheet shown when leaving with unfilled employees. Both buttons only report the
 * choice; the caller closes the sheet and decides what to do.
 */
@Composable
private fun CloseWithNotFilled(onNotFill: () -> Unit, onFill: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(end = 24.dp, bottom = 8.dp)) {
            Text(
                text = stringResource(R.string.sw_booking_employee_info_not_filled),
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast,
            )
            Spacer(height = 8.dp)
            Text(
                text = stringResource(R.string.sw_booking_cant_make_order_without_info),
                style = DesignSystemTheme.typography.bodyM,
                color = DesignSystemTheme.colors.text.highestContrast,
            )
        }
        Spacer(height = 16.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Not fill means leaving anyway; Main clears the flag and then dispatches Close.
            SolvatecButtons.Outline(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.sw_booking_not_fill),
                sizes = ButtonSizes.Primary.Large,
                onClick = onNotFill,
            )
            // Fill means going back to complete data; Main opens the first unfilled employee.
            SolvatecButtons.Primary(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.sw_booking_fill),
                sizes = ButtonSizes.Primary.Large,
                onClick = onFill,
            )
        }
    }
}

/**
 * Design-time preview of the delete confirmation with no-op callbacks, wrapped in the theme and a
 * padded Card so it renders outside the screen.
 */
@Preview
@Composable
fun DeleteEmployeesModalDialogPreview() {
    SolvatecTheme {
        Card(modifier = Modifier.padding(16.dp)) {
            DeleteEmployeesModalDialog(
                onDismissRequest = {},
                onPositiveClick = {},
            )
        }
    }
}
