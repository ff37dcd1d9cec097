/*
 * Bundles the image and icon style for clustered placemarks with a callback that takes a placemark
 * and its item.
 */
package stg.design.yandexmap.cluster

import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.image.ImageProvider
import stg.design.yandexmap.entities.IconStyle

public class MapIconClusterState<T>(
    internal val imageProvider: ImageProvider,
    internal val iconStyle: IconStyle,
    internal val itemContent: (PlacemarkMapObject, T) -> Unit
)
