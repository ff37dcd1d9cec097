/*
 * Renders IconTextDescription once in the Compose preview pane with sample texts, leading and
 * trailing drawables, a divider and an end tint from DesignSystemTheme colors.
 */
package stg.design.components.components.icon_text_description

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

@Preview
@Composable
private fun IconTextDescriptionPreviewContent() {
    // Every argument gets a value, so one preview shows all these parts together.
    IconTextDescription(
        title = "Title",
        painter = painterResource(R.drawable.information),
        topText = "Label",
        bottomText = "Description",
        trailingPainter = painterResource(R.drawable.right),
        showDivider = true,
        endIconTint = DesignSystemTheme.colors.accent.bestQuality,
    )
}
