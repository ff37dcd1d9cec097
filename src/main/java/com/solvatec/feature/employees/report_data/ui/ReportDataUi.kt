/*
 * Renders a form where the user edits a personnel number and opens separate pickers for the
 * expense center and default tags, then confirms with a bottom button. ReportDataUi collects the
 * store's state and turns each user action into one dispatched ReportDataExternalMsg. Main and
 * BottomBar are stateless and draw only what the view state and callbacks give them. The one
 * exception is the number field: its text is held locally and also sent to the store on every
 * edit, and its focus changes are reported to the store through an interaction source. The preview
 * feeds Main a fixed state with no-op callbacks.
 */
package com.solvatec.feature.employees.report_data.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.report_data.store.ReportDataExternalMsg
import com.solvatec.feature.employees.report_data.store.ReportDataViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.R as DesignR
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
 * Entry point bound to the store; collectAsState recomposes the screen each time the store emits a
 * new ReportDataViewState.
 */
@Composable
fun ReportDataUi(store: Store<ReportDataViewState, ReportDataExternalMsg>) {
    val state by store.state.collectAsState()
    // Each callback dispatches exactly one message and does nothing else, so all decisions about
    // navigation, validation and loading stay in the store.
    Main(
        state = state,
        onEmployeeNumberChange = { store.dispatch(ReportDataExternalMsg.OnEmployeeNumberChanged(it)) },
        onExpenseCenter = { store.dispatch(ReportDataExternalMsg.OnExpenseCenter) },
        onDefaultTags = { store.dispatch(ReportDataExternalMsg.OnTags) },
        onComplete = { store.dispatch(ReportDataExternalMsg.OnComplete) },
        onNumberFocusChanged = { store.dispatch(ReportDataExternalMsg.OnNumberFocusChanged(it)) },
        onBack = { store.dispatch(ReportDataExternalMsg.OnBack) }
    )
}

@Composable
private fun Main(
    state: ReportDataViewState,
    onEmployeeNumberChange: (String) -> Unit,
    onExpenseCenter: () -> Unit,
    onDefaultTags: () -> Unit,
    onComplete: () -> Unit,
    onNumberFocusChanged: (Boolean) -> Unit,
    onBack: () -> Unit
) {
    // The same focus manager closes the keyboard in three places: a tap on empty background, the
    // Next key on the number field, and a press of the complete button.
    val focusManager = LocalFocusManager.current

    DesignSystemScaffold(
        modifier = Modifier.pointerInput(Unit) {
            // Tapping outside the inputs drops the keyboard focus
            detectTapGestures(onTap = { focusManager.clearFocus() })
        },
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_employees_data_for_reports),
                onClick = onBack
            )
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // The bottom bar is composed only while completeButtonVisible is true, so a
                // duplicate-number error is not shown while the button is hidden. Its click clears
                // focus first so the keyboard closes, then dispatches OnComplete.
                BottomBar(
                    loading = state.loading,
                    numberDuplicateExistsOperationError = state.numberDuplicateExistsOperationError,
                    completeButtonEnabled = state.completeButtonEnabled,
                    onClick = {
                        focusManager.clearFocus()
                        onComplete.invoke()
                    }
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
            horizontalAlignment = Alignment.Start
        ) {
            // Seeded from the state once, on first composition; after that the field shows this
            // local value, and later changes to state.employeeNumber are not copied in. Keeping
            // the text here lets typing update the field without waiting for the store.
            var employeeNumber by remember { mutableStateOf(state.employeeNumber) }

            // Remembered so that the instance passed to the input and the one collected below stay
            // the same across recompositions.
            val numberInteractionSource = remember { MutableInteractionSource() }
            // Keyed on Unit, so collection starts once and lasts as long as this composition.
            // Every focus change of the number field is reported for its whole lifetime.
            LaunchedEffect(Unit) {
                numberInteractionSource.interactions.collect {
                    // Only focus events pass; press and other interactions are ignored. Focus maps
                    // to true and Unfocus to false, and any other FocusInteraction subtype also
                    // maps to false.
                    if (it is FocusInteraction) {
                        onNumberFocusChanged.invoke(
                            when (it) {
                                is FocusInteraction.Focus -> true
                                is FocusInteraction.Unfocus -> false
                                else -> false
                            }
                        )
                    }
                }
            }
            // Typing and the cancel icon both update the local text and the store together, so the
            // two stay in step. Clearing sends an empty string, the same as deleting every
            // character.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = employeeNumber,
                onValueChange = {
                    employeeNumber = it
                    onEmployeeNumberChange.invoke(it)
                },
                placeholder = "",
                isError = state.employeeNumberError != null,
                trailingIcon = painterResource(DesignR.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = {
                    employeeNumber = ""
                    onEmployeeNumberChange.invoke("")
                },
                label = stringResource(R.string.sw_employees_personnel_number_label),
                supportingText = state.employeeNumberError,
                source = numberInteractionSource,
                actions = KeyboardActions(onNext = { focusManager.clearFocus() })
            )

            // The field is disabled, so it never takes typed text, and onValueChange is a no-op
            // because its value comes only from state.expenseCenter. A tap on the field or on its
            // arrow icon both dispatch OnExpenseCenter to open the picker.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                modifier = Modifier.clickable { onExpenseCenter.invoke() },
                value = state.expenseCenter,
                onValueChange = {},
                placeholder = "",
                isReadOnly = state.expenseCenterReadonly,
                isEnabled = false,
                trailingIcon = painterResource(DesignR.drawable.right),
                onEndIconClick = onExpenseCenter,
                label = stringResource(R.string.sw_employees_default_expense_center_top_bar)
            )

            // Same pattern as the expense center field. The shown text comes only from
            // state.defaultTags, and both the field and its arrow dispatch OnTags.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                modifier = Modifier.clickable { onDefaultTags.invoke() },
                value = state.defaultTags,
                onValueChange = {},
                placeholder = "",
                isReadOnly = state.tagsReadonly,
                isEnabled = false,
                trailingIcon = painterResource(DesignR.drawable.right),
                onEndIconClick = onDefaultTags,
                label = stringResource(R.string.sw_employees_default_tags_top_bar)
            )

            // A static tip with an info icon; it does not depend on state.
            SolvatecInformers.Information(
                text = stringResource(R.string.sw_employees_default_tags_tip),
                leadingIcon = painterResource(DesignR.drawable.information)
            )
        }
    }
}

/**
 * Draws the sticky footer: an optional duplicate-number warning above the full-width complete
 * button.
 */
@Composable
private fun BottomBar(
    loading: Boolean,
    numberDuplicateExistsOperationError: ReportDataViewState.NumberDuplicateExistsOperationError?,
    completeButtonEnabled: Boolean,
    onClick: () -> Unit
) {
    // A white background with a divider pinned to its top edge separates the footer from the
    // scrolling form.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DesignSystemTheme.colors.surface.white)
    ) {
        SolvatecOthers.Divider(Modifier.align(Alignment.TopCenter))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The warning is shown only when the error is present. A null description gives null
            // items, so only the title is shown, and the spacer keeps 16 dp between the warning
            // and the button.
            if (numberDuplicateExistsOperationError != null) {
                SolvatecInformers.Attention(
                    items = numberDuplicateExistsOperationError.description?.let { listOf(it) },
                    title = numberDuplicateExistsOperationError.title
                )
                Spacer(16.dp)
            }
            // Two separate guards apply: completeButtonEnabled disables the button, and the click
            // lambda also ignores presses while loading. A second tap during a request therefore
            // dispatches nothing, even if the button is still enabled.
            SolvatecButtons.Primary(
                Modifier.fillMaxWidth(),
                ButtonSizes.Primary.Large,
                completeButtonEnabled,
                { if (!loading) onClick.invoke() }
            ) {
                if (!loading) {
                    // Weight with fill = false lets a long label shrink to a single ellipsized
                    // line instead of overflowing the button.
                    Text(
                        text = stringResource(R.string.sw_employees_complete),
                        modifier = Modifier.weight(1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.paragraphM
                    )
                } else {
                    // While loading, a white spinner replaces the label inside the same button.
                    SolvatecLoaderes.Circular(color = DesignSystemTheme.colors.surface.white)
                }
            }
        }
    }
}

/**
 * Preview on a 390 by 844 dp canvas, showing the visible, enabled button with no errors and both
 * picker fields read-only.
 */
@Composable
@Preview(widthDp = 390, heightDp = 844)
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = ReportDataViewState(
                loading = false,
                numberDuplicateExistsOperationError = null,
                completeButtonVisible = true,
                completeButtonEnabled = true,
                employeeNumber = "123456",
                employeeNumberError = null,
                expenseCenter = "10100201 CII",
                expenseCenterReadonly = true,
                tagsReadonly = true,
                defaultTags = "Tag A, Tag B"
            ),
            onEmployeeNumberChange = {},
            onExpenseCenter = {},
            onDefaultTags = {},
            onComplete = {},
            onNumberFocusChanged = {},
            onBack = {}
        )
    }
}
