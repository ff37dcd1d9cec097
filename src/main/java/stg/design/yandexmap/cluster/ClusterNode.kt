/*
 * Keeps a clusterized placemark collection in sync with a list of items. Each item maps to one
 * placemark, which is made by the creator callback and carries the item as user data, so a tap on
 * a placemark reports its item.
 */
package stg.design.yandexmap.cluster

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf

import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.ClusterTapListener
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject

import stg.design.yandexmap.internal.MapNode

internal class ClusterNode<T>(
    private val clusterListener: ClusterListener,
    private val clusterTapListener: ClusterTapListener,
    private val collection: ClusterizedPlacemarkCollection,
    private val onItemClick: (PlacemarkMapObject, T) -> Unit,
    creator: (PlacemarkMapObject, T) -> Unit,
) : MapNode {

    private val placemarks = mutableMapOf<T, PlacemarkMapObject>()

    private val placemarkCreator by mutableStateOf<(PlacemarkMapObject, T) -> Unit>(creator)

    // The item is stored in the placemark's user data when it is created
    private val tapListener = MapObjectTapListener { mapObject, _ ->
        val placemark = (mapObject as? PlacemarkMapObject)
        val userData = mapObject.userData
        // Taps on objects that are not placemarks, or that have no user data, return false and so
        // are left unhandled.
        if (placemark != null && userData != null) {
            onItemClick(placemark, userData as T)
            true
        } else {
            false
        }
    }

    init {
        collection.addTapListener(tapListener)
    }

    fun update(items: Collection<T>) {
        // Stale placemarks are removed first. If removing one from the collection fails, the
        // failure is ignored and its entry still leaves the map.
        val itemsToRemove = placemarks.filter { it.key !in items }
        itemsToRemove.forEach { (item, mark) ->
            try {
                collection.remove(mark)
            } catch (_: Throwable) {
            }
            placemarks.remove(item)
        }
        // Items already in the map keep their existing placemark; only new ones get a placemark
        // and the creator call.
        val itemsToCreate = items.filter { it !in placemarks }
        placemarks += itemsToCreate.associateWith {
            collection.addPlacemark().also { placemark ->
                placemark.userData = it
                placemarkCreator.invoke(placemark, it)
            }
        }
        // Reclustering runs only when the set changed, so passing the same items again does
        // nothing.
        if (itemsToRemove.isNotEmpty() || itemsToCreate.isNotEmpty()) {
            collection.clusterPlacemarks(20.0, 15)
        }
    }

}
