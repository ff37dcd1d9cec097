/*
 * Renders the screen for entering a new analytic value, choosing what to show from the store's
 * current view state. Content shows a top bar with a close action, a text input and a save button.
 * Preparing shows a placeholder, and Failure shows an error with a retry. User actions reach the
 * store only as dispatched messages: CloseAddNewValue, AddNewValue carrying the typed text, and
 * Refresh. The typed text is held in local Compose state inside MainNewValueContent, not in the
 * store, so it does not survive that composable leaving composition.
 */
package com.solvatec.feature.trips.analytic.select.analytic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectViewState
import com.solvatec.feature.trips.common.ui.Loading
import com.solvatec.feature.trips.common.ui.PreparingState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

@Composable
fun NewAnalyticUi(
    store: Store<AnalyticSelectViewState, AnalyticSelectExternalMsg>
) {
    // collectAsState turns the store's state into Compose state, so each new state triggers
    // recomposition and the branch below is chosen again.
    when (val state = store.state.collectAsState().value) {
        is AnalyticSelectViewState.Content -> DesignSystemScaffold(
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    title = state.title,
                    painter = painterResource(stg.design.components.R.drawable.close),
                    onClick = { store.dispatch(AnalyticSelectExternalMsg.CloseAddNewValue) }
                )
            },
            content = { innerPaddings ->
                Box(modifier = Modifier.padding(paddingValues = innerPaddings)) {
                    MainNewValueContent(
                        onNewValue = { store.dispatch(AnalyticSelectExternalMsg.AddNewValue(it)) }
                    )
                }
                Loading(state.isSaving)
            }
        )

        AnalyticSelectViewState.Preparing -> PreparingState()
        is AnalyticSelectViewState.Failure -> ErrorState(
            error = state.error,
            onUpdateState = { store.dispatch(AnalyticSelectExternalMsg.Refresh) }
        )
    }
}

@Composable
internal fun MainNewValueContent(
    onNewValue: (String) -> Unit,
) {
    // remember keeps the text only across recompositions. It starts as an empty string, so Save is
    // disabled until something is typed.
    var newAnalyticName by remember { mutableStateOf("") }

    val windowInfo = LocalWindowInfo.current
    val focusRequester = remember { FocusRequester() }
    // Keyed on windowInfo, so the collector restarts if that object changes. snapshotFlow emits
    // the current focus flag first and then every change, so focus is requested at once if the
    // window is already focused, and again each time it regains focus.
    LaunchedEffect(windowInfo) {
        // После открытия окна, ставим фокус на input
        snapshotFlow { windowInfo.isWindowFocused }.collect { isWindowFocused ->
            if (isWindowFocused) {
                // This works because the same focusRequester is attached to the input's modifier
                // below, and the effect runs only after that composition is applied.
                focusRequester.requestFocus()
            }
        }
    }
    Column(
        modifier = Modifier
            .padding(12.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SolvatecInputs.Input(
            modifier = Modifier.focusRequester(focusRequester),
            value = newAnalyticName,
            isPasswordVisible = true,
            placeholder = "",
            label = stringResource(com.solvatec.feature.trips.R.string.sw_trips_enter_name),
            trailingIcon = if (newAnalyticName.isNotEmpty())
                painterResource(stg.design.components.R.drawable.cancel) else null,
            onEndIconClick = {
                newAnalyticName = ""
            },
            onValueChange = {
                newAnalyticName = it
            },
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SolvatecOthers.Divider()
            // Save is enabled for any non-empty text, for example "  ", and the click passes the
            // text unchanged to onNewValue.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(com.solvatec.core.presentation.R.string.save),
                sizes = ButtonSizes.Primary.Large,
                enabled = newAnalyticName.isNotEmpty(),
                onClick = {
                    onNewValue.invoke(newAnalyticName)
                }
            )
        }
    }
}

/**
 * The preview renders only the form with a no-op callback, so it needs no store.
 */
@Preview
@Composable
private fun NewAnalyticPreview() {
    SolvatecTheme {
        MainNewValueContent(
            onNewValue = {}
        )
    }
}
