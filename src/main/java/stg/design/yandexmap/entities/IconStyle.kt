/*
 * Describes how a placemark icon looks. Only the anchor is required; by default the icon has no
 * rotation, a zIndex of 0, is not flat, is visible and is unscaled.
 */
package stg.design.yandexmap.entities

import androidx.compose.ui.geometry.Offset
import com.yandex.mapkit.map.RotationType

public data class IconStyle(
    val anchor: Offset,
    val rotationType: RotationType = RotationType.NO_ROTATION,
    val zIndex: Float = 0f,
    val flat: Boolean = false,
    val visible: Boolean = true,
    val scale: Float = 1f
)
