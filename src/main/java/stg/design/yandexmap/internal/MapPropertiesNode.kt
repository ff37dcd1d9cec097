/*
 * Keeps a camera position state bound to this node's map window. The state is bound when the node
 * is built and when a different state is assigned, and is handed a null window when the node is
 * removed or cleared.
 */
package stg.design.yandexmap.internal

import com.yandex.mapkit.map.MapWindow
import stg.design.yandexmap.camera.CameraPositionState

internal class MapPropertiesNode(
    private val mapWindow: MapWindow,
    cameraPositionState: CameraPositionState,
) : MapNode {
    var cameraPositionState: CameraPositionState = cameraPositionState
        set(value) {
            // An equal state is neither stored nor bound again.
            if (value != field) {
                field = value
                value.setMapWindow(mapWindow)
            }
        }

    init {
        this.cameraPositionState.setMapWindow(mapWindow)
    }

    override fun onAttached() {
        super.onAttached()
    }

    override fun onRemoved() {
        cameraPositionState.setMapWindow(null)
    }

    override fun onCleared() {
        cameraPositionState.setMapWindow(null)
    }
}
