/*
 * Node that registers its listener on the map through the adder when attached, and unregisters
 * that same instance through the remover when removed or cleared.
 */
package stg.design.yandexmap.internal

import com.yandex.mapkit.map.Map

internal class MapClickListenerNode<Listener>(
    private val map: Map,
    private val adder: Map.(Listener) -> Unit,
    private val remover: Map.(Listener) -> Unit,
    private val listener: Listener,
) : MapNode {
    override fun onAttached() {
        adder(map, listener)
    }

    override fun onRemoved() {
        remover(map, listener)
    }

    override fun onCleared() {
        remover(map, listener)
    }
}
