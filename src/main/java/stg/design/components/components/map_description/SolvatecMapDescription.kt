/*
 * Renders a small map with a single pin above an address row that carries a copy icon. Latitude
 * and longitude become one Point, which serves both as the remembered camera's starting position
 * and as the pin's target. The caller's modifier applies only to the outer column, while the map
 * builds its own modifier chain. Taps on the map and on the copy icon go straight to the caller's
 * callbacks.
 */
package stg.design.components.components.map_description

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.components.components.card_elements.SolvatecAddressType
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.maps.SolvatecMapPins
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.design.yandexmap.YandexMap
import stg.design.yandexmap.camera.rememberCameraPositionState
import stg.design.yandexmap.entities.CameraPosition
import stg.design.yandexmap.entities.Point

/**
 * Defaults are the small address style, the copy drawable loaded during composition, the pin
 * drawable, and a map tap that does nothing.
 */
@Composable
fun SolvatecMapDescription(
    latitude: Double,
    longitude: Double,
    address: String,
    onCopyClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: SolvatecAddressType = SolvatecAddressType.Small,
    painter: Painter = painterResource(R.drawable.copy),
    @DrawableRes pinIconId: Int = R.drawable.pin,
    onMapClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Reusing this one point keeps the pin at the camera's starting target.
        val point = Point(latitude, longitude)
        val cameraPositionState = rememberCameraPositionState(
            CameraPosition(point, 10f)
        )

        YandexMap(
            cameraPositionState = cameraPositionState,
            modifier = Modifier
                .heightIn(max = 104.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(DesignSystemTheme.radius.radius8)),
            onMapClick = onMapClick,
        ) {
            SolvatecMapPins.Pin(
                target = point,
                iconRes = pinIconId,
            )
        }

        // The address row gets only the text, style, icon painter and copy callback, not the
        // coordinates.
        SolvatecCardElements.Address(
            address = address,
            endIconClick = onCopyClick,
            type = type,
            painter = painter,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SolvatecMapDescriptionPreview() {
    SolvatecTheme {
        // Only required arguments are passed, so every default is what gets previewed.
        SolvatecMapDescription(
            latitude = 55.753999,
            longitude = 37.620377,
            address = "Moscow, Moskovsky District, Kaliningrad Oblast, Russia, 238000",
            onCopyClick = {},
        )
    }
}
