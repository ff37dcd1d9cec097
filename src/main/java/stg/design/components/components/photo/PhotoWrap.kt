package stg.design.components.components.photo

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme

/**
 * Content placed here renders under SolvatecTheme, so themed values resolve.
 */
@Composable
private fun PhotoWrapPreview() =
    SolvatecTheme {
    }
