/*
 * Renders the screen for renaming a trip and connects it to a store. TripRenameUi reads the
 * store's current view state and turns each user action into a TripRenameExternalMsg. Main keeps
 * the text being typed in local state and reports every edit for validation. It shows the save
 * panel only when the state allows saving. The name input requests focus each time the window
 * becomes focused, and the input is disabled while a save is loading.
 */
package com.solvatec.feature.trips.trip_rename.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import com.solvatec.feature.trips.common.ui.Loading
import com.solvatec.feature.trips.trip_rename.store.TripRenameExternalMsg
import com.solvatec.feature.trips.trip_rename.store.TripRenameViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as ComponentsR
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

/**
 * Recomposes whenever the store emits a new state through collectAsState. Each callback maps one
 * UI action to exactly one dispatched message, so Main never touches the store and can be
 * previewed with plain lambdas.
 */
@Composable
internal fun TripRenameUi(store: Store<TripRenameViewState, TripRenameExternalMsg>) {
    Main(
        state = store.state.collectAsState().value,
        onClose = { store.dispatch(TripRenameExternalMsg.Close) },
        onSave = { newName -> store.dispatch(TripRenameExternalMsg.SaveNewName(newName)) },
        onValidation = { newName -> store.dispatch(TripRenameExternalMsg.ValidateName(newName)) }
    )
}

@Composable
fun Main(
    state: TripRenameViewState,
    onClose: () -> Unit,
    onSave: (String) -> Unit,
    onValidation: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Seeded from state.name only on first composition, because remember has no key. Later changes
    // to state.name do not overwrite the typed text, and this local value is what onSave receives.
    var name by remember { mutableStateOf(state.name) }
    val windowInfo = LocalWindowInfo.current
    val focusRequester = remember { FocusRequester() }
    // Focus the name input whenever the window gains focus
    LaunchedEffect(windowInfo) {
        // snapshotFlow emits only when isWindowFocused actually changes. Focus is therefore
        // requested on each switch to focused, not on every recomposition.
        snapshotFlow { windowInfo.isWindowFocused }.collect { isWindowFocused ->
            if (isWindowFocused) {
                focusRequester.requestFocus()
            }
        }
    }

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_trips_edit_name_title),
                painter = painterResource(ComponentsR.drawable.close),
                showDivider = false,
                onClick = onClose
            )
        },
        content = { innerPadding: PaddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // The field is disabled while loading, so the text cannot change during a save.
                // The clear icon appears only for non-empty text. Typing and clearing both pass
                // the new text to onValidation, so the store's save availability follows the
                // field: clearing sends an empty string.
                SolvatecInputs.Input(
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .padding(16.dp),
                    value = name,
                    isPasswordVisible = true,
                    placeholder = stringResource(R.string.sw_trips_edit_name_value_placeholder),
                    isEnabled = !state.isLoading,
                    trailingIcon = painterResource(ComponentsR.drawable.cancel)
                        .takeIf { name.isNotEmpty() },
                    onValueChange = { text ->
                        name = text
                        onValidation(text)
                    },
                    onEndIconClick = {
                        name = ""
                        onValidation("")
                    }
                )
                // Takes all remaining height, which pushes the save panel to the bottom of the
                // column.
                Spacer(modifier = Modifier.weight(1f))
                // Shown only while the store marks the current name as savable. Focus is cleared
                // before onSave, so the input loses focus as the save starts.
                if (state.isSaveAvailable) {
                    BottomControlPanel(
                        text = stringResource(R.string.sw_trips_edit_name_save_action),
                        onClick = {
                            focusManager.clearFocus()
                            onSave(name)
                        }
                    )
                }
            }
            Loading(state.isLoading)
        }
    )
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // An empty, idle view state, so the preview shows the initial screen.
        Main(
            state = TripRenameViewState(isLoading = false, name = "", isSaveAvailable = false),
            onClose = {},
            onSave = {},
            onValidation = {}
        )
    }
}
