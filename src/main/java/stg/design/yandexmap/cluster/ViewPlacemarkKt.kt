/*
 * Sets up a placemark to show a view: it places the placemark at the point, then applies the view
 * and the converted icon style.
 */
@file:JvmName("ViewPlacemarkKt")

package stg.design.yandexmap.cluster

import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.runtime.ui_view.ViewProvider
import stg.design.yandexmap.entities.IconStyle
import stg.design.yandexmap.entities.Point
import stg.design.yandexmap.entities.toYandexIconStyle
import stg.design.yandexmap.entities.toYandexPoint

public fun PlacemarkMapObject.viewProvider(target: Point, viewProvider: ViewProvider, iconStyle: IconStyle) {
    // The target is converted from the library Point to a MapKit point.
    this.geometry = target.toYandexPoint()
    this.setView(viewProvider)
    this.setIconStyle(iconStyle.toYandexIconStyle())
}
