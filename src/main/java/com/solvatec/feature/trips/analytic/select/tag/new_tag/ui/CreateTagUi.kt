/*
 * Builds a screen for typing a new tag name and saving it. CreateTagUi collects the store's view
 * state and turns the back, save and text-change actions into dispatched messages. Main renders
 * that state. It keeps its own copy of the typed text and reports every edit to the store through
 * onChanged. The save button follows that local text, and the loading indicator follows the
 * store's isLoading.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagViewState
import com.solvatec.feature.trips.common.ui.Loading

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as DesignR
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

@Composable
public fun CreateTagUi(
    store: Store<CreateTagViewState, in CreateTagExternalMsg>,
) {
    // remember(store) keeps the same lambda instances across recompositions while the store stays
    // the same, so each state emission passes unchanged callbacks to Main.
    Main(
        state = store.state.collectAsState().value,
        onBackClick = remember(store) { { store.dispatch(CreateTagExternalMsg.Back) } },
        onSaveClick = remember(store) { { store.dispatch(CreateTagExternalMsg.Save) } },
        onChanged = remember(store) { { text: String -> store.dispatch(CreateTagExternalMsg.NameChanged(text)) } },
    )
}

@Composable
fun Main(
    state: CreateTagViewState,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onChanged: (String) -> Unit,
) {
    // Seeded from state.name only on first composition, because remember has no key; later changes
    // to state.name do not overwrite it. Only typing and the clear icon change it, and both also
    // dispatch the new text.
    var inputTag by remember { mutableStateOf(state.name) }
    val info = LocalWindowInfo.current
    val focusRequester = remember { FocusRequester() }
    // Focus the input whenever the window gains focus.
    LaunchedEffect(info) {
        // The effect starts after the first composition, when the input below already carries
        // focusRequester, so requestFocus has a target. snapshotFlow emits the current value
        // first, so an already focused window focuses the input at once; a new LocalWindowInfo
        // restarts the effect.
        snapshotFlow { info.isWindowFocused }.collect { isWindowFocused ->
            if (isWindowFocused) {
                focusRequester.requestFocus()
            }
        }
    }

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_trips_new_tag_title),
                painter = painterResource(DesignR.drawable.close),
                onClick = onBackClick,)
        }
    ) { innerPaddings ->
        val modifier = Modifier
            .padding(innerPaddings + 12.dp)
            .fillMaxSize()
        // SpaceBetween puts the input at the top and the divider-and-button block at the bottom of
        // the padded area.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The clear icon appears only for non-empty text; clicking it empties the local text
            // and sends "" to the store, so both hold the same value.
            SolvatecInputs.Input(
                modifier = Modifier.focusRequester(focusRequester),
                value = inputTag,
                isPasswordVisible = true,
                placeholder = stringResource(R.string.sw_trips_enter_name),
                trailingIcon = if (inputTag.isNotEmpty()) painterResource(DesignR.drawable.cancel) else null,
                onEndIconClick = {
                    inputTag = ""
                    onChanged("")
                },
                onValueChange = { value ->
                    inputTag = value
                    onChanged(value)
                },
            )

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                SolvatecOthers.Divider()
                // Enabled reads the local text, so typing one character enables saving right away.
                // Save carries no text; the name reaches the store only through earlier
                // NameChanged messages.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(CoreR.string.save),
                    sizes = ButtonSizes.Primary.Large,
                    enabled = inputTag.isNotEmpty(),
                    onClick = onSaveClick,
                )
            }
        }

        // Composed after the column inside the same content, driven by the store's isLoading
        // rather than any local state.
        Loading(isLoading = state.isLoading)
    }
}

@Preview
@Composable
private fun CreateTagPreview() {
    SolvatecTheme {
    }
}
