package com.solvatec.feature.booking.cartcancellationinfo.ui

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a component on a light background.
 */
@Preview(showBackground = true)
annotation class ComponentPreview
