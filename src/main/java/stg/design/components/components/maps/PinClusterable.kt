/*
 * Items that Cluster can show; Cluster treats id as identity and compares the other fields for
 * content changes.
 */
package stg.design.components.components.maps

import stg.design.components.view.map.MapPinView
import stg.design.yandexmap.entities.Point

interface PinClusterable {

    val id: Long

    val target: Point

    val text: String

    val type: MapPinView.Type

}
