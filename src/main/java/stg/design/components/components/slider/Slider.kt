/*
 * Builds the slider colour scheme from the design system's surface colours, and previews a default
 * slider that uses it.
 */
package stg.design.components.components.slider

import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
internal fun sliderColors(): SliderColors = with(DesignSystemTheme) {
    // Enabled parts use primary, with its shade for the unfilled track; disabled parts use only
    // the medium and light surfaces.
    SliderDefaults.colors(
        thumbColor = colors.surface.primary,
        disabledThumbColor = colors.surface.medium,
        activeTrackColor = colors.surface.primary,
        inactiveTrackColor = colors.surface.primaryShade,
        disabledActiveTrackColor = colors.surface.medium,
        disabledInactiveTrackColor = colors.surface.light,
    )
}

@Preview
@Composable
private fun SliderPreview() {
    // SolvatecTheme supplies the theme colours that sliderColors reads for this preview.
    SolvatecTheme {
        // The value is fixed at 0.5 and onValueChange does nothing, so the preview thumb stays in
        // the middle.
        SolvatecSlider.Default(
            value = 0.5f,
            range = 0f..1f,
            onValueChange = {}
        )
    }
}
