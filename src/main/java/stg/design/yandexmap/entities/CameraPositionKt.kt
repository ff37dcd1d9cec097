/*
 * Converts camera positions between the library's CameraPosition and MapKit's. The target goes
 * through the Point converters, and zoom, azimuth and tilt are copied unchanged.
 */
@file:JvmName("CameraPositionKt")

package stg.design.yandexmap.entities

import com.yandex.mapkit.geometry.Point as YandexPoint
import com.yandex.mapkit.map.CameraPosition as YandexCameraPosition

/**
 * Lets callers pass a MapKit point directly; if zoom, azimuth or tilt is left out, it defaults to
 * 0.
 */
public fun CameraPosition(
    target: YandexPoint,
    zoom: Float = 0f,
    azimuth: Float = 0f,
    tilt: Float = 0f,
): CameraPosition = CameraPosition(
    target = target.toPoint(),
    zoom = zoom,
    azimuth = azimuth,
    tilt = tilt
)

public fun CameraPosition.toYandexCameraPosition(): YandexCameraPosition {
    return YandexCameraPosition(target.toYandexPoint(), zoom, azimuth, tilt)
}

public fun YandexCameraPosition.toCameraPosition(): CameraPosition {
    return CameraPosition(target.toPoint(), zoom, azimuth, tilt)
}
