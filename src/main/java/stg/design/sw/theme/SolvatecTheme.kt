package stg.design.sw.theme

import androidx.compose.runtime.Composable
import stg.design.sw.theme.entities.solvatecColors
import stg.design.theme.DesignSystemTheme

@Composable
fun SolvatecTheme(
    content: @Composable () -> Unit,
) {
    // Feeds the Solvatec palette into the shared DesignSystemTheme around content.
    DesignSystemTheme(solvatecColors(), content)
}
