/*
 * Node that owns one placemark map object and removes it from its parent collection when the
 * composition removes or clears the node.
 */
package stg.design.yandexmap.placemark

import com.yandex.mapkit.map.PlacemarkMapObject
import stg.design.yandexmap.internal.MapNode

class PlacemarkNode(
    val placemark: PlacemarkMapObject,
) : MapNode {

    override fun onAttached() {
        super.onAttached()
    }

    override fun onCleared() {
        super.onCleared()
        placemark.parent.remove(placemark)
    }

    override fun onRemoved() {
        super.onRemoved()
        placemark.parent.remove(placemark)
    }

}
