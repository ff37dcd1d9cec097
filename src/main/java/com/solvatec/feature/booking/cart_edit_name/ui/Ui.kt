/*
 * Shows a screen for renaming a cart and passes user actions to a booking component.
 * CartEditNameUi collects the component's state and hands it to Main. Close, save and every text
 * change become CartEditNameExternalMsg dispatches. Main holds the typed name in local Compose
 * state, while loading and save availability come only from the view state. A validation result
 * therefore reaches the screen only as a new state emission.
 */
package com.solvatec.feature.booking.cart_edit_name.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameExternalMsg
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameViewState

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

@Composable
fun CartEditNameUi(
    component: BookingFeatureApi.CartEditName
) {
    // collectAsState recomposes this function whenever the component emits a new view state.
    val state by component.state.collectAsState()
    Main(
        state = state,
        onClose = { component.dispatch(CartEditNameExternalMsg.Close) },
        onSave = { component.dispatch(CartEditNameExternalMsg.SaveNewName(it)) },
        onValidation = { component.dispatch(CartEditNameExternalMsg.ValidateName(it)) },
    )
}

@Composable
internal fun Main(
    state: CartEditNameViewState,
    onClose: () -> Unit,
    onSave: (String) -> Unit,
    onValidation: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // remember has no key, so it keeps the first state.name it receives. Later name changes from
    // the component never overwrite what the user has typed.
    var name by remember { mutableStateOf(state.name) }
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_cart_edit_name_title),
                showDivider = false,
                onClick = onClose
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each edit updates the local name and dispatches ValidateName so the component can
            // recompute isSaveAvailable. The trailing clear icon appears only while the name is
            // non-empty, and pressing it validates an empty string. Input is disabled while
            // state.isLoading is true.
            SolvatecInputs.Input(
                value = name,
                onValueChange = { updatedName ->
                    name = updatedName
                    onValidation(updatedName)
                },
                placeholder = stringResource(R.string.sw_booking_cart_edit_name_value_placeholder),
                isEnabled = !state.isLoading,
                trailingIcon = if (name.isNotEmpty()) painterResource(R.drawable.cancel) else null,
                onEndIconClick = {
                    name = ""
                    onValidation("")
                },
                isPasswordVisible = true,
            )
            // A weight of 1f fills the Column's leftover height, which pushes the save button to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // Enablement follows only state.isSaveAvailable, not the local text. A click clears
            // focus first and then saves the current local name.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_booking_cart_edit_name_save_action),
                sizes = ButtonSizes.Primary.Large,
                enabled = state.isSaveAvailable,
                onClick = {
                    focusManager.clearFocus()
                    onSave(name)
                },
            )
        }
    }
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme() {
        // The preview uses fixed sample state and no-op callbacks, so nothing is dispatched.
        Main(
            state = CartEditNameViewState(
                isLoading = false,
                name = "Test",
                isSaveAvailable = true,
            ),
            onClose = {},
            onSave = {},
            onValidation = {},
        )
    }
}
