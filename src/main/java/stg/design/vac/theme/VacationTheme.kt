/*
 * Wraps content in DesignSystemTheme using the palette returned by vacationColors.
 */
package stg.design.vac.theme

import androidx.compose.runtime.Composable
import stg.design.theme.DesignSystemTheme
import stg.design.vac.theme.entities.vacationColors

@Composable
fun VacationTheme(
    content: @Composable () -> Unit
) {
    DesignSystemTheme(
        colors = vacationColors(),
        content = content
    )
}
