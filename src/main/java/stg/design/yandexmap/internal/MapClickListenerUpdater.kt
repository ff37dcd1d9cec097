/*
 * Turns the callbacks held in MapClickListeners into map listener nodes, one for taps and one for
 * camera changes. Each listener reads the current callback when an event fires, so swapping one
 * non-null callback for another needs no new node. A node exists only while its callback is
 * non-null; setting the callback to null removes the node and unregisters the listener.
 */
package stg.design.yandexmap.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.currentComposer
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import stg.design.yandexmap.entities.toCameraPosition

@Composable
fun MapClickListenerUpdater() {
    val applier = currentComposer.applier
    // Fails with IllegalArgumentException outside a MapApplier, since the callbacks live on it.
    val mapApplier = requireNotNull(applier as? MapApplier)
    val mapClickListeners = mapApplier.mapClickListeners

    MapClickListenerComposeNode(
        callback = mapClickListeners::onMapClick,
        adder = Map::addInputListener,
        remover = Map::removeInputListener,
        listener = object : InputListener {
            override fun onMapTap(map: Map, point: Point) {
                mapClickListeners.onMapClick?.invoke()
            }

            override fun onMapLongTap(map: Map, point: Point) = Unit
        },
    )

    MapClickListenerComposeNode(
        callback = mapClickListeners::onCameraUpdate,
        adder = Map::addCameraListener,
        remover = Map::removeCameraListener,
        listener = object : CameraListener {
            override fun onCameraPositionChanged(
                map: Map,
                position: CameraPosition,
                reason: CameraUpdateReason,
                finished: Boolean,
            ) {
                // The finished flag is dropped, so the callback runs on every position change.
                mapClickListeners.onCameraUpdate?.invoke(
                    position.toCameraPosition(),
                    reason,
                )
            }
        },
    )
}

@Composable
private fun <Listener> MapClickListenerComposeNode(
    callback: () -> Any?,
    adder: Map.(Listener) -> Unit,
    remover: Map.(Listener) -> Unit,
    listener: Listener,
) {
    // Here a wrong applier throws ClassCastException instead.
    val applier = currentComposer.applier as MapApplier
    MapClickListenerComposeNode(
        callback = callback,
        factory = {
            MapClickListenerNode(
                map = applier.map,
                adder = adder,
                remover = remover,
                listener = listener,
            )
        },
    )
}

@Composable
private fun MapClickListenerComposeNode(
    callback: () -> Any?,
    factory: () -> MapClickListenerNode<*>,
) {
    // The node is only added while a callback is set
    val onClickListener = callback()
    // The factory runs only when the node is first created, and update is empty, so later
    // recompositions keep the existing listener registered.
    if (onClickListener != null) {
        ComposeNode<MapClickListenerNode<*>, MapApplier>(
            factory = factory,
            update = {},
        )
    }
}
