/*
 * Shows a hotel's position on a Yandex map screen with a close chip and an optional button that
 * recenters the map. HotelMapUi collects the component's state and passes latitude, longitude, pin
 * icon and the button flag down to MainContent. Tapping the close chip sends
 * HotelMapExternalMsg.Close back to the component. MainContent creates a camera state aimed at the
 * hotel and draws one pin there. The same flag that shows the recenter button also turns zoom and
 * scroll gestures on, so when it is false the map stays locked on its starting view.
 */
package com.solvatec.feature.booking.about_hotel.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.about_hotel.feature.HotelMapExternalMsg

import stg.design.components.R
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.maps.SolvatecMapPins
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.design.yandexmap.MapUiSettings
import stg.design.yandexmap.YandexMap
import stg.design.yandexmap.camera.rememberCameraPositionState
import stg.design.yandexmap.entities.CameraPosition
import stg.design.yandexmap.entities.Point

@Composable
fun HotelMapUi(component: BookingFeatureApi.HotelMapComponent) {
    // Delegated read of the component's state flow, so each new emitted state recomposes this
    // function with fresh coordinates and flags.
    val state by component.state.collectAsState()
    // The close lambda is remembered with the component as its key, so it keeps the same identity
    // across recompositions and is rebuilt only when a different component is passed in.
    MainContent(
        hotelLat = state.latitude,
        hotelLong = state.longitude,
        iconId = state.iconId,
        visibleLocationFixButton = state.visibleLocationFixButton,
        onBack = remember(component) { { component.dispatch(HotelMapExternalMsg.Close) } },
    )
}

/**
 * The defaults for iconId and visibleLocationFixButton only apply to callers that leave them out,
 * such as the preview, because HotelMapUi always passes both.
 */
@Composable
private fun MainContent(
    hotelLat: Double,
    hotelLong: Double,
    @DrawableRes iconId: Int = R.drawable.pin,
    visibleLocationFixButton: Boolean = false,
    onBack: () -> Unit,
) {
    // The start view uses zoom 15, azimuth 0 and tilt 0. The recenter action below repeats the
    // same values, so any change here should also be made there, or the two views will drift
    // apart.
    val cameraState = rememberCameraPositionState(
        startPosition =
            CameraPosition(
                target = Point(latitude = hotelLat, longitude = hotelLong),
                zoom = 15f,
                azimuth = 0f,
                tilt = 0f
            )
    )

    // The scaffold padding goes on the Box, so the map and its overlays stay inside the scaffold's
    // content area. TopEnd is the default alignment for children that do not set their own.
    DesignSystemScaffold { paddings ->
        Box(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize(),
            contentAlignment = Alignment.TopEnd
        ) {
            // The map is the first child, so the top bar and button that follow are drawn over it.
            // Gestures follow the flag, so a read-only map cannot be panned away from the pin.
            YandexMap(
                cameraPositionState = cameraState,
                settings = MapUiSettings(
                    isZoomGesturesEnabled = visibleLocationFixButton,
                    isScrollGesturesEnabled = visibleLocationFixButton
                ),
                content = {
                    SolvatecMapPins.Pin(
                        target = Point(
                            latitude = hotelLat,
                            longitude = hotelLong
                        ),
                        iconRes = iconId
                    )
                }
            )

            // The transparent colour lets the map show behind the bar. The 40dp outer top padding
            // is added to the panel's own 8dp top inset.
            SolvatecTopBars.FilterSortPanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 40.dp),
                horizontalArrangement = Arrangement.End,
                color = Color.Transparent,
                padding = PaddingValues(start = 16.dp, top = 8.dp, end = 12.dp, bottom = 12.dp),
                chips = {
                    SolvatecChips.Primary(
                        icon = painterResource(id = R.drawable.close),
                        modifier = Modifier
                            .clickable(onClick = onBack)
                            .padding(end = 4.dp),
                        colors = ChipColors.white(),
                        sizes = ChipSizes.small(),
                        type = ChipTypes.round(),
                    )
                },
            )

            if (visibleLocationFixButton) {
                // Moves the camera back to the hotel
                val onLocationFixClick = remember(cameraState, hotelLat, hotelLong) {
                    {
                        cameraState.move(
                            CameraPosition(
                                target = Point(
                                    latitude = hotelLat,
                                    longitude = hotelLong
                                ),
                                zoom = 15f,
                                azimuth = 0f,
                                tilt = 0f
                            )
                        )
                    }
                }
                // Only composed when the flag is true. BottomEnd overrides the Box's TopEnd
                // default, and the 56dp bottom padding keeps the 48dp button clear of the bottom
                // edge.
                FloatingActionButton(
                    onClick = onLocationFixClick,
                    modifier = Modifier
                        .align(alignment = Alignment.BottomEnd)
                        .padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 56.dp
                        )
                        .size(48.dp),
                    backgroundColor = DesignSystemTheme.colors.surface.white,
                    contentColor = DesignSystemTheme.colors.surface.primary,
                    elevation = FloatingActionButtonDefaults.elevation(
                        defaultElevation = 2.dp
                    ),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.map),
                        contentDescription = "Filter",
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun UiPreview() {
    SolvatecTheme {
        // The flag is set to true so the preview shows the recenter button, while iconId falls
        // back to the pin drawable.
        MainContent(
            hotelLat = 37.611160,
            hotelLong = 55.797880,
            onBack = {},
            visibleLocationFixButton = true
        )
    }
}
