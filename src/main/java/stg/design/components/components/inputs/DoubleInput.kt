/*
 * Declares an IDE preview that applies SolvatecTheme with no content inside.
 */
package stg.design.components.components.inputs

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import stg.design.sw.theme.SolvatecTheme

@Preview
@Composable
private fun DoubleInputPreview() {
    SolvatecTheme {
    }
}
