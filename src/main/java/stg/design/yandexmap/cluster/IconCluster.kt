/*
 * A composable that shows items as placemarks in a MapKit clusterized collection and gives every
 * cluster the icon from a MapIconClusterState. A ComposeNode factory builds the collection and its
 * listeners and hands them to a ClusterNode. The ClusterNode receives the item list again whenever
 * it changes.
 */
package stg.design.yandexmap.cluster

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember

import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.ClusterTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.image.ImageProvider

import stg.design.yandexmap.entities.IconStyle
import stg.design.yandexmap.entities.toYandexIconStyle
import stg.design.yandexmap.internal.MapApplier

@Composable
fun <T> IconCluster(
    items: Collection<T>,
    state: MapIconClusterState<T>,
    onClick: (Cluster) -> Unit,
    onItemClick: (
        PlacemarkMapObject,
        T,
    ) -> Unit = { _, _ -> },
) {
    // Throws unless called inside a composition whose applier is a MapApplier.
    val map = requireNotNull(currentComposer.applier as? MapApplier).map

    // When any key changes, the factory is rebuilt, so a new node and collection capture the
    // current callbacks.
    val clusterNodeFactory = remember(
        onClick,
        state,
        map,
        onItemClick,
    ) {
        {
            val tapListener = ClusterTapListener { cluster ->
                onClick(cluster)
                // Every cluster tap is consumed.
                true
            }
            val clusterListener = ClusterListener {
                it.appearance.setIcon(
                    state.imageProvider,
                    state.iconStyle.toYandexIconStyle(),
                )
                it.addClusterTapListener(tapListener)
            }
            val collection = map.mapObjects
                .addClusterizedPlacemarkCollection(clusterListener)

            ClusterNode(
                clusterListener = clusterListener,
                clusterTapListener = tapListener,
                collection = collection,
                onItemClick = onItemClick,
                creator = { placemark, item -> state.itemContent(placemark, item) },
            )
        }
    }

    ComposeNode<ClusterNode<T>, MapApplier>(
        factory = clusterNodeFactory,
        update = {
            set(items, ClusterNode<T>::update)
        },
    )
}

@Composable
fun <T> rememberMapIconClusterState(
    imageProvider: ImageProvider,
    iconStyle: IconStyle,
    itemContent: (
        PlacemarkMapObject,
        T,
    ) -> Unit,
) = remember {
    // Remembered without keys, so later arguments are ignored.
    MapIconClusterState<T>(imageProvider, iconStyle, itemContent)
}
