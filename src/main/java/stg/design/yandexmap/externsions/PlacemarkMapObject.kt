/*
 * Extension helpers for placemarks: set an image or view icon together with a style converted to
 * the MapKit icon style, and read or write the geometry as the library's own Point.
 */
package stg.design.yandexmap.externsions

import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.image.ImageProvider
import com.yandex.runtime.ui_view.ViewProvider
import stg.design.yandexmap.entities.IconStyle
import stg.design.yandexmap.entities.Point
import stg.design.yandexmap.entities.toPoint
import stg.design.yandexmap.entities.toYandexIconStyle
import stg.design.yandexmap.entities.toYandexPoint

fun PlacemarkMapObject.icon(provider: ImageProvider, style: IconStyle) {
    setIcon(provider)
    setIconStyle(style.toYandexIconStyle())
}

fun PlacemarkMapObject.view(provider: ViewProvider, style: IconStyle) {
    setView(provider)
    setIconStyle(style.toYandexIconStyle())
}

/**
 * The property holds no state of its own; each get converts the current geometry, and each set
 * replaces it with a converted point.
 */
var PlacemarkMapObject.target: Point
    get() = geometry.toPoint()
    set(value) {
        this.geometry = value.toYandexPoint()
    }
