/*
 * Holds on/off flags for map rotate, zoom, scroll and tilt gestures and fast tap; each is off
 * unless set.
 */
package stg.design.yandexmap

data class MapUiSettings(
    val isRotateGesturesEnabled: Boolean = false,
    val isZoomGesturesEnabled: Boolean = false,
    val isScrollGesturesEnabled: Boolean = false,
    val isTiltGesturesEnabled: Boolean = false,
    val isFastTapEnabled: Boolean = false,

    )
