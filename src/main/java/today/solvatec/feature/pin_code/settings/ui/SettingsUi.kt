/*
 * Renders the passcode settings screen from a store's view state and turns taps into store
 * messages. SettingsUi collects the state, passes it to Main and keeps a local flag that controls
 * the disable-confirmation bottom sheet, which it hands to Main as the trailing content slot.
 * Going back, changing the passcode and toggling fingerprint entry dispatch a message right away.
 * Disabling the passcode dispatches only after confirmation in the sheet. Two previews render the
 * screen and the sheet with fixed inputs.
 */
package today.solvatec.feature.pin_code.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.menu.CellRowUniversal
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import today.solvatec.feature.pin_code.settings.store.SettingsExternalMsg
import today.solvatec.feature.pin_code.settings.store.SettingsViewState
import today.solvatec.feature.sw_pin_code.R

@Composable
fun SettingsUi(store: Store<SettingsViewState, in SettingsExternalMsg>) {
    // collectAsState subscribes to the store's state flow, so each new SettingsViewState
    // recomposes the screen with fresh values.
    val state = store.state.collectAsState()

    // The sheet's visibility lives only in composition through remember rather than
    // rememberSaveable, so it is not restored after the activity is recreated.
    val isCancelOpened = remember { mutableStateOf(false) }

    // Tapping the disable row only raises the local flag and dispatches nothing. The fingerprint
    // lambda ignores the Boolean the switch reports and always dispatches EnterByFingerPrint.
    Main(
        state = state.value,
        onBack = { store.dispatch(SettingsExternalMsg.Close) },
        onChange = { store.dispatch(SettingsExternalMsg.ChangePasscode) },
        onDisable = {
            isCancelOpened.value = true
        },
        onFingerPrintClick = { store.dispatch(SettingsExternalMsg.EnterByFingerPrint) }
    ) {
        // The sheet is composed only while the flag is true. Cancel, dismiss and confirm each set
        // it back to false, which removes the sheet.
        if(isCancelOpened.value) {
            // Confirming dispatches DisablePasscode before hiding the sheet. Cancelling dispatches
            // nothing.
            BottomSheet(
                onCancel = { isCancelOpened.value = false },
                onDisable = {
                    store.dispatch(SettingsExternalMsg.DisablePasscode)
                    isCancelOpened.value = false
                }
            )
        }
    }
}

/**
 * Fingerprint is available but off, so the switch row appears unchecked. The empty content slot
 * means no sheet is shown.
 */
@Preview
@Composable
private fun SettingsPreview() = SolvatecTheme {
    Main(
        state = SettingsViewState(isFingerPrintOn = false, isFingerPrintAvailable = true),
        onBack = {},
        onChange = {},
        onDisable = {},
        onFingerPrintClick = {},
        content = {}
    )
}
/**
 * Renders the confirmation sheet on its own with no-op callbacks.
 */
@Preview
@Composable
private fun SettingsDialogPreview() = SolvatecTheme {
    BottomSheet(
        onCancel = {},
        onDisable = {}
    )
}

/**
 * Lays out the settings screen from plain callbacks so it can be previewed without a store. The
 * content lambda is emitted after the scaffold and outside it, which lets the caller add an
 * overlay such as the bottom sheet.
 */
@Composable
private fun Main(
    state: SettingsViewState,
    onBack: () -> Unit,
    onChange: () -> Unit,
    onDisable: () -> Unit,
    onFingerPrintClick: (Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_pin_code_pass_code),
                onClick = onBack
            )
        }
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = stringResource(R.string.sw_pin_code_you_can_set_pin),
                style = DesignSystemTheme.typography.bodyM,
                color = DesignSystemTheme.colors.text.mediumContrast
            )

            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The row reacts to taps only through the clickable modifier passed here, which
                // invokes onChange. The other positional arguments are passed through to the
                // design-system row as they stand.
                SolvatecMenu.CellRowUniversal(
                    CellRowUniversal.Padding.TOP_AND_BOTTOM,
                    CellRowUniversal.BackgroundColor.TRANSPARENT,
                    false,
                    Modifier.Companion.clickable(onClick = onChange),
                    true,
                    singleLineText = stringResource(R.string.sw_pin_code_change_pin)
                )

                SolvatecMenu.CellRowUniversal(
                    CellRowUniversal.Padding.TOP_AND_BOTTOM,
                    CellRowUniversal.BackgroundColor.TRANSPARENT,
                    false,
                    Modifier.Companion.clickable(onClick = onDisable),
                    true,
                    singleLineText = stringResource(R.string.sw_pin_code_disable_pin)
                )

                // When fingerprint entry is unavailable the switch is left out entirely, and
                // isFingerPrintOn has no visible effect.
                if (state.isFingerPrintAvailable) {
                    SolvatecListItem.Switch(
                        title = stringResource(R.string.sw_pin_code_enter_on_fingerprint),
                        checked = state.isFingerPrintOn,
                        onClick = onFingerPrintClick
                    )
                }
            }
        }
    }

    // Called on every recomposition of Main, so whatever the caller puts here follows the caller's
    // own conditions.
    content()
}

@Composable
private fun BottomSheet(
    onCancel: () -> Unit,
    onDisable: () -> Unit
) {
    // onDismissRequest reuses onCancel, so dismissing the modal without a button behaves exactly
    // like pressing Cancel.
    SolvatecBottomSheetDialogs.Modal(
        content = {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Column(
                    modifier = Modifier.padding(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = stringResource(R.string.sw_pin_code_disable_pass_code),
                        style = DesignSystemTheme.typography.titleXS
                    )

                    Text(
                        text = stringResource(R.string.sw_pin_code_will_available_no_passcode),
                        style = DesignSystemTheme.typography.bodyM
                    )
                }

                // Both buttons take weight 1f, so they split the row width equally after the 16 dp
                // gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    SolvatecButtons.Outline(
                        text = stringResource(R.string.sw_pin_code_cancel),
                        sizes = ButtonSizes.Primary.Large,
                        modifier = Modifier.weight(1f),
                        onClick = onCancel
                    )

                    SolvatecButtons.Primary(
                        text = stringResource(R.string.sw_pin_code_disable_button),
                        sizes = ButtonSizes.Primary.Large,
                        modifier = Modifier.weight(1f),
                        onClick = onDisable
                    )
                }
            }
        },
        onDismissRequest = onCancel
    )
}
