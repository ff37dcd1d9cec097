/*
 * Renders the screen for adding a new tag, driven by the tag-selection component's state. While
 * the state is Loading, only an empty scaffold is shown. On Success, a name input and a save
 * button appear, and the back and save actions become messages dispatched to the component. The
 * typed name is held only in local composition state, and the input is focused whenever the window
 * has focus.
 */
package com.solvatec.feature.booking.tags_select.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.R as coreR
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.tags_select.feature.TagsSelectExternalMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectViewState

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.plus
import stg.design.theme.DesignSystemScaffold

@Composable
fun NewTagUi(component: BookingFeatureApi.TagsSelectComponent) {
    // Reading `.value` here makes this function recompose each time the component emits a new
    // state.
    val state = component.state.collectAsState().value
    when (state) {
        TagsSelectViewState.Loading -> LoadingState()
        is TagsSelectViewState.Success -> {
            // The Success value's contents are never read, so the screen looks the same for any
            // Success state.
            MainNewTagContent(
                onBackClick = { component.dispatch(TagsSelectExternalMsg.CloseAddNewTag) },
                onSaveClick = { tagName -> component.dispatch(TagsSelectExternalMsg.AddNewTag(tagName)) }
            )
        }
    }
}

@Composable
private fun MainNewTagContent(
    onBackClick: () -> Unit,
    onSaveClick: (String) -> Unit
) {
    // `remember` keeps the text across recompositions, but the text is lost once this composable
    // leaves composition. For example, going Success → Loading → Success starts again with an
    // empty field.
    var inputTag by remember { mutableStateOf("") }

    val windowInfo = LocalWindowInfo.current
    // The same remembered instance is attached to the input below, and the effect calls
    // `requestFocus()` on it.
    val focusRequester = remember { FocusRequester() }
    // Focus the input whenever the window gains focus
    LaunchedEffect(windowInfo) {
        // `snapshotFlow` emits the current value first and then each change. Focus is therefore
        // requested on first composition if the window is already focused, and again every time
        // focus comes back. Keying on `windowInfo` restarts the collection if that composition
        // local changes.
        snapshotFlow { windowInfo.isWindowFocused }.collect { isWindowFocused ->
            if (isWindowFocused) {
                focusRequester.requestFocus()
            }
        }
    }
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_new_tag_title),
                painter = painterResource(stg.design.components.R.drawable.close),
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
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The clear icon is offered only while the text is non-empty, and tapping it resets
            // the text to "".
            SolvatecInputs.Input(
                modifier = Modifier.focusRequester(focusRequester),
                value = inputTag,
                onValueChange = { newValue -> inputTag = newValue },
                placeholder = stringResource(R.string.sw_booking_enter_name),
                trailingIcon = if (inputTag.isNotEmpty()) painterResource(
                    stg.design.components.R.drawable.cancel
                ) else null,
                onEndIconClick = { inputTag = "" },
                isPasswordVisible = true,
            )
            // Because the outer column uses SpaceBetween, this divider-and-button group sits at
            // the bottom while the input stays at the top.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SolvatecOthers.Divider()
                // Only empty text disables saving. A value like "  " enables the button and is
                // sent untrimmed in AddNewTag.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(coreR.string.save),
                    sizes = ButtonSizes.Primary.Large,
                    enabled = inputTag.isNotEmpty(),
                    onClick = { onSaveClick(inputTag) }
                )
            }
        }
    }
}

@Composable
private fun LoadingState() {
    DesignSystemScaffold { }
}
