package stg.design.components.components.estimations

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import stg.design.sw.theme.SolvatecTheme

@Preview(showBackground = true)
@Composable
private fun DefaultPreview() {
    SolvatecTheme {
        // The top rating, which drops the fraction.
        SolvatecEstimations.Default(rating = 10f)
    }
}

@Preview()
@Composable
private fun FlagPreview() {
    SolvatecTheme {
        // A rating with a fraction, in the seventh colour band.
        SolvatecEstimations.Flag(rating = 7.5f)
    }
}
