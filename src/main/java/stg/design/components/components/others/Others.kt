/*
 * Declares six private Compose previews, each rendering only an empty SolvatecTheme block, so the
 * tooling shows just the theme wrapper with no component inside.
 */
package stg.design.components.components.others

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import stg.design.sw.theme.SolvatecTheme

/**
 * Being private, these previews are reachable only from this file and the preview tooling.
 */
@Preview
@Composable
private fun FullPreview() {
    SolvatecTheme {
    }
}

@Preview
@Composable
private fun DashedDividerPreview() {
    SolvatecTheme {
    }
}

@Preview
@Composable
private fun SeparatorPreview() {
    SolvatecTheme {
    }
}

@Preview
@Composable
private fun RatePreview() {
    SolvatecTheme {
    }
}

@Preview
@Composable
private fun PasswordNumberPreview() {
    SolvatecTheme {
    }
}

@Preview
@Composable
private fun PasswordDotPreview() {
    SolvatecTheme {
    }
}
