/*
 * Maps IconStyle onto MapKit's IconStyle, turning the Compose Offset anchor into a PointF and
 * passing null as the last argument.
 */
@file:JvmName("IconStyleKt")

package stg.design.yandexmap.entities

import android.graphics.PointF
import com.yandex.mapkit.map.IconStyle as YandexIconStyle

public fun IconStyle.toYandexIconStyle(): YandexIconStyle {
    return YandexIconStyle(PointF(anchor.x, anchor.y), rotationType, zIndex, flat, visible, scale, null)
}
