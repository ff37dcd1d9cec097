package stg.design.components.components.hotel

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme

/**
 * These previews are private, so they stay out of the module's API.
 */
@Composable
private fun HotelCardPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun RateCardPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun HotelCardContentPreview() {
    SolvatecTheme {
    }
}
