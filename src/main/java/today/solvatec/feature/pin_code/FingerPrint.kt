/*
 * Shows an opt-in screen with On and Skip buttons stacked in the scaffold's bottom bar and a close
 * action in the top bar. Every user action is only forwarded to a caller-supplied callback, so the
 * screen holds no state of its own. onOpened is reported once when the screen first appears, and a
 * preview renders the screen with no-op callbacks.
 */
package today.solvatec.feature.pin_code

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import today.solvatec.feature.sw_pin_code.R

@Composable
fun FingerPrintEnable(
    onSkip: () -> Unit,
    onOn: () -> Unit,
    onClose: () -> Unit,
    onOpened: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The content slot is empty, so everything the user sees sits in the top and bottom bars.
    DesignSystemScaffold(
        modifier = modifier,
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = null,
                onClick = onClose
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Both buttons use the same large size and fill the width, so the two choices sit
                // as equal rows 16dp apart.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_pin_code_on),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onOn,
                )
                SolvatecButtons.Outline(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_pin_code_skip),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onSkip,
                )
            }
        }
    ) {}
    // Keyed on Unit, so onOpened runs once when the screen enters composition and is not repeated
    // on recomposition; it runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) { onOpened() }
}

@Preview(showBackground = true)
@Composable
private fun FingerPrintUi() {
    // The theme wrapper gives the design-system components their theme values in the preview.
    SolvatecTheme {
        FingerPrintEnable(
            onSkip = {},
            onOn = {},
            onClose = {},
            onOpened = {}
        )
    }
}
