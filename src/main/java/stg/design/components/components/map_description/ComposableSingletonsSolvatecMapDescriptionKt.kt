package stg.design.components.components.map_description

import androidx.compose.runtime.Composable

/**
 * Preview content: a map description for a sample location and address.
 */
internal val lambda1: @Composable () -> Unit = {
    SolvatecMapDescription(
        latitude = 55.752170,
        longitude = 37.617500,
        address = "Город, ул. Примерная, д.\u00a01/1, строение\u00a01, литера А",
        onCopyClick = {},
    )
}
