/*
 * Shows a screen for naming a new project, driven by the state flow of a
 * BookingFeatureApi.SelectEmployee component. NewProjectUI collects that state and keeps the typed
 * name locally. It passes the name and its callbacks down to the stateless MainNewValueContent.
 * The close icon and the Save button only send messages through component.dispatch and never
 * change state themselves. While state.isProjectAdding is true, the whole content is replaced by a
 * centred loader.
 */
package com.solvatec.feature.booking.employee_select.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.plus
import stg.design.theme.DesignSystemScaffold
import stg.presentation.business.Checkable

@Composable
fun NewProjectUI(component: BookingFeatureApi.SelectEmployee) {
    // collectAsState starts from the flow's current value and recomposes this screen on every
    // later emission.
    val state by component.state.collectAsState()
    // The name is remembered here rather than inside the non-loading branch. It therefore survives
    // while the loader is shown. Because this uses remember and not rememberSaveable, it is lost
    // whenever this composition is recreated.
    var inputValue by remember { mutableStateOf("") }
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(id = R.string.sw_booking_new_project),
                painter = painterResource(id = stg.design.components.R.drawable.close),
                showDivider = false,
                onClick = {
                    component.dispatch(SelectEmployeeExternalMsg.Close)
                },
            )
        },
        content = {
            if (!state.isProjectAdding) {
                // onSave reads inputValue when Save is clicked, so AddProject carries the text
                // as it is at that moment.
                MainNewValueContent(
                    list = state.projects,
                    paddingValues = it,
                    inputValue = inputValue,
                    onValueChange = {
                        inputValue = it
                    },
                    onClear = {
                        inputValue = ""
                    },
                    onSave = {
                        component.dispatch(SelectEmployeeExternalMsg.AddProject(inputValue))
                    }
                )
            } else {
                // While a project is being added, the input and the Save button are not composed
                // at all. No further AddProject can be sent from this screen until isProjectAdding
                // turns false again.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    SolvatecLoaderes.Circular()
                }
            }
        }
    )
}

/**
 * Has no state of its own apart from focus handling. Each list entry's value is a Pair, and only
 * its second element, the name, is compared with the typed text.
 */
@Composable
private fun MainNewValueContent(
    list: List<Checkable<Pair<Long, String>>>,
    paddingValues: PaddingValues,
    inputValue: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onSave: () -> Unit
) {
    val windowInfo = LocalWindowInfo.current
    // Remembered so that the same requester stays attached to the input across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Focus the input whenever the window gains focus
    LaunchedEffect(windowInfo) {
        // snapshotFlow emits the current value first, so a window that is already focused gets the
        // request as soon as the screen appears. The effect is keyed on windowInfo, so it restarts
        // only if a different LocalWindowInfo instance is provided.
        snapshotFlow { windowInfo.isWindowFocused }
            .collect { isWindowFocused ->
                if (isWindowFocused) {
                    focusRequester.requestFocus()
                }
            }
    }
    // With SpaceBetween, the input sits at the top and the Save block, when present, is pushed to
    // the bottom.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // paddingValues + 16.dp adds 16 dp to each side of the scaffold padding, keeping the input clear
        // of the top bar.
        SolvatecInputs.Input(
            modifier = Modifier
                .focusRequester(focusRequester)
                .padding(paddingValues + 16.dp),
            value = inputValue,
            placeholder = stringResource(id = R.string.sw_booking_enter_name),
            onValueChange = onValueChange,
            trailingIcon = if (inputValue.isNotEmpty()) painterResource(id = stg.design.components.R.drawable.cancel) else null,
            onEndIconClick = onClear,
            isPasswordVisible = true,
        )
        // Saving is offered only for a non-empty name that is not already a project
        if (inputValue.isNotEmpty() && list.none { it.value.second == inputValue }) {
            // The name check is an exact, case-sensitive match. With an existing project "Alpha",
            // typing "Alpha" hides this block, while typing "alpha" or "Alpha " shows it.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Separates the bottom Save area from the content above it.
                SolvatecOthers.Divider(modifier = Modifier.fillMaxWidth())
                // The button passes onSave straight through. The parent then reads the current
                // input when the button is clicked and dispatches AddProject with it.
                SolvatecButtons.Primary(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    sizes = ButtonSizes.Primary.Large,
                    text = stringResource(id = com.solvatec.core.presentation.R.string.save),
                    onClick = onSave
                )
            }
        }
    }
}
