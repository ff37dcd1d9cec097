/*
 * Keeps a MapKit clusterized placemark collection in step with a list of items and sends taps back
 * to callbacks. The state registers itself as the collection's cluster listener when built, and as
 * its tap listener in init. Callers pass the current list to items, which compares it with the
 * tracked placemarks using the ItemDiffUtil. It then updates, removes and adds placemarks, and
 * reclusters.
 */
package stg.design.yandexmap.cluster

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.ClusterTapListener
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.MapWindow
import com.yandex.mapkit.map.PlacemarkMapObject

class ClusterState<T>(
    mapWindow: MapWindow,
    itemDiffUtil: ItemDiffUtil<T>,
    clusterAppearanceCreator: (PlacemarkMapObject) -> Unit,
    placemarkCreator: (
        PlacemarkMapObject,
        T,
    ) -> Unit,
) : ClusterTapListener,
    ClusterListener,
    MapObjectTapListener {
    /**
     * Maps each item, as last passed, to its placemark. A changed item is stored again under its
     * new value.
     */
    private val placemarks: SnapshotStateMap<T, PlacemarkMapObject> = mutableStateMapOf()

    var itemDiffUtil by mutableStateOf(itemDiffUtil)

    var clusterAppearanceCreator by mutableStateOf(clusterAppearanceCreator)

    var placemarkCreator by mutableStateOf(placemarkCreator)

    var onClick by mutableStateOf<((Cluster) -> Unit)?>(null)

    var onItemClick by mutableStateOf<((PlacemarkMapObject, T) -> Unit)?>(null)

    /**
     * Set during construction with this as the cluster listener. The init block below needs it to
     * be assigned already.
     */
    private val clusterCollection: ClusterizedPlacemarkCollection =
        mapWindow.map.mapObjects
            .addClusterizedPlacemarkCollection(this)

    fun items(items: Collection<T>) {
        // Same item with different content: reuse the placemark and redraw it
        val itemsToChange = placemarks
            .mapNotNull { (item, placemark) ->
                val changedItem = items.firstOrNull {
                    // Pairs an old item with a new one that areItemsTheSame accepts but
                    // areContentsTheSame rejects.
                    itemDiffUtil.areItemsTheSame(item, it) &&
                        !itemDiffUtil.areContentsTheSame(item, it)
                }
                if (changedItem != null) {
                    Triple(item, placemark, changedItem)
                } else {
                    null
                }
            }

        // The list is built before this loop, so placemarks is not changed while it is being
        // iterated. Reusing the placemark avoids removing it and adding it again.
        itemsToChange.forEach { (item, placemark, newItem) ->
            placemarks.remove(item)
            placemark.userData = newItem
            placemarkCreator(placemark, newItem)
            placemarks[newItem] = placemark
        }

        // Placemarks whose item is no longer present
        val removedPlacemarks = placemarks
            .filter { (item, _) -> items.none { itemDiffUtil.areItemsTheSame(item, it) } }

        removedPlacemarks.forEach { (item, placemark) ->
            runCatching { clusterCollection.remove(placemark) }
            placemarks.remove(item)
        }

        // Given an empty list, nothing is added and every placemark was removed above.
        val addedItems = items
            .filter { item -> placemarks.keys.none { itemDiffUtil.areItemsTheSame(item, it) } }

        val addedPlacemarks = addedItems.associateWith {
            clusterCollection.addPlacemark().apply {
                userData = it
                placemarkCreator(this, it)
            }
        }

        placemarks.putAll(addedPlacemarks)

        // Reclusters only when placemarks were added or removed. Content-only updates leave the
        // clusters as they are.
        if (removedPlacemarks.isNotEmpty() || addedItems.isNotEmpty()) {
            clusterCollection.clusterPlacemarks(20.0, 15)
        }
    }

    override fun onClusterAdded(cluster: Cluster) {
        clusterAppearanceCreator.invoke(cluster.appearance)
        cluster.addClusterTapListener(this)
    }

    override fun onClusterTap(cluster: Cluster): Boolean {
        onClick?.invoke(cluster)
        // Without a handler the tap is not consumed.
        return onClick != null
    }

    override fun onMapObjectTap(mapObject: MapObject, point: Point): Boolean {
        val placemark = mapObject as? PlacemarkMapObject ?: return false
        // Objects that are not placemarks, or that carry no user data, return false.
        val userData = placemark.userData as? T ?: return false
        onItemClick?.invoke(placemark, userData)

        return true
    }

    init {
        clusterCollection.addTapListener(this)
    }
}

@Composable
fun <T> rememberClusterState(
    mapWindow: MapWindow,
    itemDiffUtil: ItemDiffUtil<T>,
    clusterAppearanceCreator: (PlacemarkMapObject) -> Unit,
    placemarkCreator: (
        PlacemarkMapObject,
        T,
    ) -> Unit,
): ClusterState<T> = remember {
    // Created once, so later argument changes reach the state only through its mutable properties.
    ClusterState<T>(
        mapWindow,
        itemDiffUtil,
        clusterAppearanceCreator,
        placemarkCreator,
    )
}
