package stg.design.components.components.estimations

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import stg.design.sw.theme.SolvatecTheme

@Preview(showBackground = true)
@Composable
private fun DefaultPreview() {
    SolvatecTheme {
        // No arguments, so this preview shows the defaults of Estimations.
        Estimations()
    }
}

@Preview()
@Composable
private fun FlagPreview() {
    SolvatecTheme {
        // All four values are set here, unlike DefaultPreview.
        Estimations(
            publicTransport = 10,
            walk = 5,
            taxi = 6,
            auto = 7
        )
    }
}
