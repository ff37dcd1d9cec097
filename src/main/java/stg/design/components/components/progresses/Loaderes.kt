/*
 * Declares three private preview composables, each a SolvatecTheme call with an empty content
 * block.
 */
package stg.design.components.components.progresses

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme

@Composable
private fun LinearPreview() =
    SolvatecTheme {
    }

@Composable
private fun DotsPreview() =
    SolvatecTheme {
    }

@Composable
private fun CircularPreview() =
    SolvatecTheme {
    }
