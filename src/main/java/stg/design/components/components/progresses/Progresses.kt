/*
 * One private preview composable calling SolvatecTheme with an empty content block.
 */
package stg.design.components.components.progresses

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme

@Composable
private fun CircularPreview() =
    SolvatecTheme {
    }
