/*
 * Holds the tap and camera-change callbacks as Compose state; both start as null, and a null
 * callback means its listener node is not composed.
 */
package stg.design.yandexmap.internal

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.yandex.mapkit.map.CameraUpdateReason
import stg.design.yandexmap.entities.CameraPosition

@Stable
class MapClickListeners {
    var onMapClick: (() -> Unit)? by mutableStateOf(null)
    var onCameraUpdate: ((CameraPosition, reason: CameraUpdateReason) -> Unit)? by mutableStateOf(null)
}
