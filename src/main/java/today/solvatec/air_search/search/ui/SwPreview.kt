package today.solvatec.air_search.search.ui

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a search screen on the design system's light background.
 */
@Preview(showBackground = true)
annotation class SwPreview
