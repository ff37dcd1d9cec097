/*
 * Draws the result pins as a cluster and moves the camera when the user taps the map or a pin.
 * Both tap handlers first set isUserInteractionMap to true, which marks the move in state shared
 * with the caller. A map tap animates to the tapped point. A pin tap reports the pin id and,
 * unless the pin is already active, animates to a position derived from the pin target and
 * focusPinOffset. The handlers are remembered, so the cluster gets the same lambdas until their
 * keys change.
 */
package com.solvatec.feature.hotel.result.map.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset

import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState
import com.yandex.mapkit.Animation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

import stg.design.components.components.maps.SolvatecMapPins
import stg.design.components.view.map.MapPinView
import stg.design.yandexmap.camera.CameraPositionState
import stg.design.yandexmap.entities.CameraPosition
import stg.design.yandexmap.entities.Point

@Composable
internal fun MapPinsContent(
    pins: List<MapResultByRegionViewState.Content.Loaded.PinItem>,
    isUserInteractionMap: MutableState<Boolean>,
    cameraPositionState: CameraPositionState,
    onPinClick: (Long) -> Unit,
    coroutineScope: CoroutineScope,
    focusPinOffset: Offset
) {
    val onMapClick = remember(isUserInteractionMap, cameraPositionState) {
        { point: Point ->
            isUserInteractionMap.value = true
            // The zoom is fixed at 15, so a tap zooms in or out to that level whatever the current
            // zoom is.
            val cameraPosition = CameraPosition(point, 15f)
            cameraPositionState.animate(
                cameraPosition,
                Animation.Type.SMOOTH,
                0.5.seconds
            )
        }
    }

    val onPinItemClick = remember(isUserInteractionMap, onPinClick, coroutineScope, cameraPositionState) {
        { pinItem: MapResultByRegionViewState.Content.Loaded.PinItem ->
            isUserInteractionMap.value = true
            // The id is reported before the type check, so the caller is told of every pin tap,
            // active pins included.
            onPinClick.invoke(pinItem.id)

            // An already active pin keeps the current camera position
            if (pinItem.type !is MapPinView.Type.Active) {
                // The camera work runs in a coroutine on coroutineScope, so the handler returns
                // right after reporting the id.
                coroutineScope.launch {
                    // focusToPoint takes focusPinOffset into account instead of centring the
                    // camera on the pin target itself.
                    val pinPosition = cameraPositionState.focusToPoint(pinItem.target, focusPinOffset)
                    cameraPositionState.animate(
                        pinPosition,
                        Animation.Type.SMOOTH,
                        0.5.seconds
                    )
                }
            }
        }
    }

    // onClick receives the tapped map Point, and onItemClick receives the tapped PinItem.
    SolvatecMapPins.Cluster(
        items = pins,
        onClick = onMapClick,
        onItemClick = onPinItemClick
    )
}
