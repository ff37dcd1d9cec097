/*
 * Composable that inserts one MapPropertiesNode into a map composition. It copies the gesture and
 * fast-tap flags from MapUiSettings onto the map and keeps the node's camera state in step with
 * the argument.
 */
package stg.design.yandexmap.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.currentComposer
import stg.design.yandexmap.MapUiSettings
import stg.design.yandexmap.camera.CameraPositionState

@Composable
internal fun MapUpdater(
    mapUiSettings: MapUiSettings,
    cameraPositionState: CameraPositionState,
) {
    // Throws IllegalArgumentException unless the surrounding composition's applier is a
    // MapApplier.
    val applier = requireNotNull(currentComposer.applier as? MapApplier)
    val mapWindow = applier.mapWindow
    val map = applier.map

    ComposeNode<MapPropertiesNode, MapApplier>(
        factory = {
            MapPropertiesNode(
                mapWindow,
                cameraPositionState,
            )
        },
        update = {
            set(mapUiSettings.isRotateGesturesEnabled) { map.setRotateGesturesEnabled(it) }
            set(mapUiSettings.isZoomGesturesEnabled) { map.setZoomGesturesEnabled(it) }
            set(mapUiSettings.isScrollGesturesEnabled) { map.setScrollGesturesEnabled(it) }
            set(mapUiSettings.isTiltGesturesEnabled) { map.setTiltGesturesEnabled(it) }
            set(mapUiSettings.isFastTapEnabled) { map.setFastTapEnabled(it) }
            update(cameraPositionState) { this.cameraPositionState = it }
        },
    )
}
