/*
 * Draws a Material radio button whose colors come from the design system theme, passing selection,
 * click handler, modifier and enabled state straight through. A preview shows it inside
 * SolvatecTheme in all four selected/enabled combinations, and only the first of these changes
 * state when clicked.
 */
package stg.design.components.components.radio_button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * A caller that leaves out checked gets a selected button, because it defaults to true.
 */
@Composable
fun SolvatecRadioButton(
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    checked: Boolean = true,
    enabled: Boolean = true
) {
    // The colors are read from DesignSystemTheme on each composition, so they follow whatever
    // values that theme supplies where the button is placed.
    val colors = RadioButtonDefaults.colors(
        selectedColor = DesignSystemTheme.colors.surface.primary,
        unselectedColor = DesignSystemTheme.colors.surface.extraDark,
        disabledColor = DesignSystemTheme.colors.surface.medium
    )

    RadioButton(
        selected = checked,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors
    )
}

@Preview
@Composable
private fun PreviewSolvatecRadioButton() {
    SolvatecTheme {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The value is remembered so it survives recomposition, and each click flips it
            // between true and false.
            var state by remember { mutableStateOf(true) }
            SolvatecRadioButton(
                checked = state,
                enabled = true,
                onClick = { state = !state }
            )
            SolvatecRadioButton(
                checked = true,
                enabled = false,
                onClick = {}
            )
            SolvatecRadioButton(
                checked = false,
                enabled = true,
                onClick = {}
            )
            SolvatecRadioButton(
                checked = false,
                enabled = false,
                onClick = {}
            )
        }
    }
}
