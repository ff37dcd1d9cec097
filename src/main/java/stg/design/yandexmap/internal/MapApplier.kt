/*
 * Compose applier that keeps the map's child nodes in one flat list and passes lifecycle events on
 * to them: onAttached when a node is inserted, onRemoved when it is removed and onCleared when the
 * whole composition is cleared.
 */
package stg.design.yandexmap.internal

import androidx.compose.runtime.AbstractApplier
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapWindow

/**
 * Applies map nodes to the map. Hierarchy is flat from the map's point of view.
 */
internal class MapApplier(
    val mapWindow: MapWindow,
    val map: Map,
    val mapClickListeners: MapClickListeners,
) : AbstractApplier<MapNode>(MapNodeRoot) {

    /**
     * Children in composition order; only bottom-up inserts add to it.
     */
    private val decorations = mutableListOf<MapNode>()

    override fun insertBottomUp(index: Int, instance: MapNode) {
        decorations.add(index, instance)
        instance.onAttached()
    }

    override fun insertTopDown(index: Int, instance: MapNode) {
        // Topdown mode not supported
    }

    override fun move(from: Int, to: Int, count: Int) {
        decorations.move(from, to, count)
    }

    override fun onClear() {
        decorations.forEach { decoration -> decoration.onCleared() }
        decorations.clear()
    }

    override fun remove(index: Int, count: Int) {
        // The callbacks run before the list shrinks, while index + offset still points at the
        // nodes being removed.
        repeat(count) { offset -> decorations[index + offset].onRemoved() }
        decorations.remove(index, count)
    }
}
