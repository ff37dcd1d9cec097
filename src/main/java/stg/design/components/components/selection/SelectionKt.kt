/*
 * Holds IDE previews for the Solvatec radio button and checkbox under the Solvatec theme, each
 * laid out in a horizontally centered row with 12dp gaps. The radio preview shows two checked,
 * enabled buttons and one unchecked, disabled one. The checkbox preview covers every combination
 * of checked and enabled. All click handlers are no-ops, so the states shown stay fixed.
 */
@file:JvmName("SelectionKt")

package stg.design.components.components.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import stg.design.components.components.checkbox.SolvatecCheckbox
import stg.design.components.components.radio_button.SolvatecRadioButton
import stg.design.sw.theme.SolvatecTheme

/**
 * The two annotations give two previews of one function; the second sets a background color but
 * does not turn showBackground on.
 */
@Preview(
    name = "SW Radio",
)
@Preview(
    name = "SW Radio Dark",
    backgroundColor = 0xFF_00000,
)
@Composable
private fun RadioPreview() {
    SolvatecTheme {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                12.dp,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SolvatecRadioButton(
                checked = true,
                enabled = true,
                onClick = {},
            )
            SolvatecRadioButton(
                checked = true,
                enabled = true,
                onClick = {},
            )
            // Unchecked is shown only together with disabled; no enabled, unchecked radio appears
            // in this preview.
            SolvatecRadioButton(
                checked = false,
                enabled = false,
                onClick = {},
            )
        }
    }
}

@Preview(
    name = "SW Checkbox",
)
@Preview(
    name = "SW Checkbox Dark",
    backgroundColor = 0xFF_00000,
)
@Composable
private fun CheckboxPreview() {
    SolvatecTheme {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                12.dp,
                Alignment.CenterHorizontally
            ),
        ) {
            // Four cases in order: checked and unchecked while enabled, then the same pair while
            // disabled.
            SolvatecCheckbox(
                checked = true,
                enabled = true,
                onCheckedChange = {},
            )
            SolvatecCheckbox(
                checked = false,
                enabled = true,
                onCheckedChange = {},
            )
            SolvatecCheckbox(
                checked = true,
                enabled = false,
                onCheckedChange = {},
            )
            SolvatecCheckbox(
                checked = false,
                enabled = false,
                onCheckedChange = {},
            )
        }
    }
}
