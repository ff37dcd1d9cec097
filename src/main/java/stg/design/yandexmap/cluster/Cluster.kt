package stg.design.yandexmap.cluster

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.currentComposer

import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.PlacemarkMapObject

import stg.design.yandexmap.internal.MapApplier

/**
 * Декларативный компонент для кластера объектов на карте.
 *
 * @param items информация для отображения кластера
 * @param clusterAppearanceCreator создание внешнего вида точки объекта на кластере
 * @param placemarkCreator создание точки объекта на кластере
 * @param onClick обратный вызов для нажатия на точку кластера
 * @param onItemClick обратный вызов для нажатия на точку объекта на кластере
 */
@Composable
fun <T> YandexMapCluster(
    items: List<T>,
    clusterAppearanceCreator: (PlacemarkMapObject) -> Unit,
    placemarkCreator: (PlacemarkMapObject, T) -> Unit,
    onClick: (Cluster) -> Unit,
    onItemClick: (PlacemarkMapObject, T) -> Unit,
    util: ItemDiffUtil<T> = ItemDiffUtil()
) {

    // Fails right away outside a map's composition, because the map window comes only from
    // MapApplier.
    val applier = requireNotNull(currentComposer.applier as? MapApplier)

    val mapWindow = applier.mapWindow

    val mapClusterState = rememberClusterState(
        mapWindow = mapWindow,
        itemDiffUtil = util,
        clusterAppearanceCreator = clusterAppearanceCreator,
        placemarkCreator = placemarkCreator
    )

    // update skips its block when the node is first created, because the state is already built
    // from these values. set also runs on creation, so items reach the node immediately. Items are
    // applied last so that changed creators and util already apply to them.
    ComposeNode<MapClusterNode<T>, MapApplier>(
        factory = {
            MapClusterNode(mapClusterState)
        },
        update = {
            update(clusterAppearanceCreator) { clusterState.clusterAppearanceCreator = it }
            update(placemarkCreator) { clusterState.placemarkCreator = it }
            update(util) { clusterState.itemDiffUtil = it }
            set(onClick) { clusterState.onClick = it }
            set(onItemClick) { clusterState.onItemClick = it }
            set(items) { clusterState.items(it) }
        }
    )
}
