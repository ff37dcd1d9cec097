/*
 * Shows a screen where the user types a name for a new analytic value, driven by the component's
 * state flow. NewAnalyticUi collects that state and shows either the loaded content or an empty
 * scaffold. The loaded content keeps the typed text in local remembered state and reports only two
 * events through callbacks. Those callbacks are turned into CloseAddNewValue and AddNewValue
 * messages dispatched to the component.
 */
package com.solvatec.feature.booking.analytics_select.ui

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
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectViewState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticsSelectExternalMsg

import stg.design.components.R as DesignR
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.plus
import stg.design.theme.DesignSystemScaffold

@Composable
fun NewAnalyticUi(component: BookingFeatureApi.AnalyticSelectComponent) {
    // A delegated property can't be smart-cast, so the state is copied into current inside the
    // when to reach the Loaded fields.
    val state by component.state.collectAsState()
    when (val current = state) {
        is AnalyticSelectViewState.Loaded -> MainNewValueContent(
            loaded = current,
            onBackClick = { component.dispatch(AnalyticsSelectExternalMsg.CloseAddNewValue) },
            onSaveClick = { component.dispatch(AnalyticsSelectExternalMsg.AddNewValue(it)) }
        )

        AnalyticSelectViewState.Loading -> LoadingState()
    }
}

@Composable
private fun MainNewValueContent(
    loaded: AnalyticSelectViewState.Loaded,
    onBackClick: () -> Unit,
    onSaveClick: (String) -> Unit
) {
    // The typed text lives only in this composable and survives recomposition, but it starts empty
    // again whenever this content leaves composition, for example when the state switches to
    // Loading.
    var inputValue by remember { mutableStateOf("") }
    val windowInfo = LocalWindowInfo.current
    val focusRequester = remember { FocusRequester() }
    // Request focus for the input each time the window regains focus
    LaunchedEffect(windowInfo) {
        // snapshotFlow emits each change of isWindowFocused, and collection runs for as long as
        // this content stays composed, restarting only if the window info instance changes.
        snapshotFlow { windowInfo.isWindowFocused }
            .collect { isWindowFocused ->
                if (isWindowFocused) focusRequester.requestFocus()
            }
    }
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = loaded.title,
                painter = painterResource(DesignR.drawable.close),
                showDivider = true,
                onClick = onBackClick
            )
        }
    ) { innerPaddings ->
        Column(
            modifier = Modifier
                .padding(innerPaddings + 12.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The clear icon appears only while there is text, and clicking it resets the text to
            // empty, which in turn disables Save.
            SolvatecInputs.Input(
                modifier = Modifier.focusRequester(focusRequester),
                value = inputValue,
                true,
                onValueChange = { inputValue = it },
                placeholder = stringResource(R.string.sw_booking_enter_name),
                trailingIcon = if (inputValue.isNotEmpty()) painterResource(DesignR.drawable.cancel) else null,
                onEndIconClick = { inputValue = "" }
            )
            // SpaceBetween in the outer column keeps the input at the top and pushes this divider
            // and button group to the bottom.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                SolvatecOthers.Divider()
                // Save is enabled for any non-empty text, so "a" or a single space can be saved
                // while "" cannot, and the text is passed on unchanged.
                SolvatecButtons.Primary(
                    text = stringResource(CoreR.string.save),
                    modifier = Modifier.fillMaxWidth(),
                    sizes = ButtonSizes.Primary.Large,
                    enabled = inputValue.isNotEmpty(),
                    onClick = { onSaveClick(inputValue) }
                )
            }
        }
    }
}

/**
 * Shown while loading: the design scaffold with no top bar and an empty body, so nothing can be
 * typed or saved until data arrives.
 */
@Composable
private fun LoadingState() {
    DesignSystemScaffold {}
}
