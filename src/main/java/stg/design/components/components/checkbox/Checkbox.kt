/*
 * Wraps the Material Checkbox so its checked, unchecked and disabled colors come from
 * DesignSystemTheme surface colors, while the checked state, callback, modifier and enabled flag
 * pass through unchanged; a preview renders an empty SolvatecTheme.
 */
package stg.design.components.components.checkbox

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * checked defaults to true, so callers that omit it get a ticked box; a null onCheckedChange
 * leaves the box passive, relying on a parent to change state.
 */
@Composable
fun SolvatecCheckbox(
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    checked: Boolean = true,
    enabled: Boolean = true,
) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = DesignSystemTheme.colors.surface.primary,
            uncheckedColor = DesignSystemTheme.colors.surface.extraDark,
            disabledColor = DesignSystemTheme.colors.surface.medium,
        ),
    )
}

/**
 * showBackground paints the preview on opaque white.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Composable
private fun PreviewSolvatecCheckbox() {
    SolvatecTheme {

    }
}
