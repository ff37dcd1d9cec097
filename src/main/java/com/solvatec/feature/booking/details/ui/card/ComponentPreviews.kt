package com.solvatec.feature.booking.details.ui.card

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a booking details card on a light background.
 */
@Preview(showBackground = true)
annotation class ComponentPreviews

/**
 * Preview of a whole booking details card, drawn on a light background.
 */
@Preview(showBackground = true)
annotation class FullPreview
