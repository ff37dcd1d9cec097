/*
 * Composable that adds a placemark to the map's objects on first composition. It renders the
 * placemark from a view and updates its position, view and icon style whenever those arguments
 * change.
 */
package stg.design.yandexmap.placemark

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.currentComposer
import com.yandex.runtime.ui_view.ViewProvider
import stg.design.yandexmap.entities.IconStyle
import stg.design.yandexmap.entities.Point
import stg.design.yandexmap.entities.toYandexIconStyle
import stg.design.yandexmap.entities.toYandexPoint
import stg.design.yandexmap.internal.MapApplier

@Composable
fun ViewPlacemark(
    target: Point,
    viewProvider: ViewProvider,
    iconStyle: IconStyle,
) {
    val mapApplier = requireNotNull(currentComposer.applier as? MapApplier)

    val map = mapApplier.map

    // The placemark is created only in the factory, so later recompositions reapply just the
    // changed values and never add a second object.
    ComposeNode<PlacemarkNode, MapApplier>(
        factory = {
            PlacemarkNode(map.mapObjects.addPlacemark())
        },
        update = {
            set(target) { this.placemark.geometry = it.toYandexPoint() }
            set(viewProvider) { this.placemark.setView(it) }
            set(iconStyle) { this.placemark.setIconStyle(it.toYandexIconStyle()) }
        },
    )
}
