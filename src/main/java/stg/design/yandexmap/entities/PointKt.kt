/*
 * Converts between library points and MapKit points, copying latitude and longitude unchanged.
 */
@file:JvmName("PointKt")

package stg.design.yandexmap.entities

import com.yandex.mapkit.geometry.Point as YandexPoint

public fun Point.toYandexPoint(): YandexPoint {
    return YandexPoint(latitude, longitude)
}

public fun YandexPoint.toPoint(): Point {
    return Point(latitude, longitude)
}
