/*
 * Keeps the camera position for a map that may not have a window attached yet. move and animate
 * record the target in rawPosition, then either apply it to the live map or store it as a single
 * deferred action. setMapWindow runs that action, or restores the recorded position, when a window
 * attaches. It then signals mapChangeFlow so that suspended focus calculations can resume. The
 * Saver persists the live camera when a map is attached, and rawPosition otherwise.
 */
package stg.design.yandexmap.camera

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import com.yandex.mapkit.Animation
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapWindow
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import stg.design.yandexmap.entities.CameraPosition
import stg.design.yandexmap.entities.Point
import stg.design.yandexmap.entities.toCameraPosition
import stg.design.yandexmap.entities.toPoint
import stg.design.yandexmap.entities.toYandexCameraPosition
import stg.design.yandexmap.entities.toYandexPoint

class CameraPositionState(
    private val startPosition: CameraPosition,
) {
    /**
     * Last requested position, or the camera read back from a map as it detaches; it is used to
     * restore the camera and to save state while no map exists.
     */
    private var rawPosition by mutableStateOf(startPosition)

    private var mapWindow: MapWindow? by mutableStateOf(null)
    private val map get() = mapWindow?.map

    // Camera change requested before the map was attached; applied in setMapWindow.
    private var deferredAction: ((Map) -> Unit)? by mutableStateOf(null)

    // Signals every map window change to suspended focus requests.
    private val mapChangeFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * No window is attached during construction, so this always stores the start position as the
     * deferred move.
     */
    init {
        move(startPosition)
    }

    fun move(position: CameraPosition) {
        rawPosition = position
        val map = map
        if (map != null) {
            movePerform(map, position)
        } else {
            doDeferredAction { map -> movePerform(map, position) }
        }
    }

    private fun movePerform(map: Map, position: CameraPosition) {
        map.move(position.toYandexCameraPosition())
    }

    fun animate(
        position: CameraPosition,
        animation: Animation.Type,
        duration: kotlin.time.Duration
    ) {
        rawPosition = position
        val map = map
        if (map != null) {
            animatePerform(map, animation, duration, position)
        } else {
            doDeferredAction { map -> animatePerform(map, animation, duration, position) }
        }
    }

    private fun animatePerform(
        map: Map,
        type: Animation.Type,
        duration: kotlin.time.Duration,
        position: CameraPosition
    ) {
        map.move(
            position.toYandexCameraPosition(),
            Animation(
                type,
                duration.inWholeMilliseconds / 1000f,
            ),
            null
        )
    }

    suspend fun focusToPoints(
        points: Collection<Point>
    ): CameraPosition {
        // With no points or one point, the result needs no map and returns without suspending; a
        // single point is centred at zoom 15.
        return when (points.size) {
            0 -> startPosition
            1 -> CameraPosition(points.first(), 15f)
            else -> {
                // The points become the outer ring of a polygon with no holes, and the map
                // computes a camera that frames it.
                val geometry = Geometry.fromPolygon(
                    Polygon(
                        LinearRing(
                            points
                                .map { it.toYandexPoint() }
                        ),
                        emptyList()
                    )
                )

                // Waits for the map to be attached if it isn't yet.
                val map = map ?: mapChangeFlow
                    .mapNotNull { map }
                    .first()

                map
                    .cameraPosition(geometry)
                    .let { position ->
                        CameraPosition(
                            position.target.let {
                                Point(
                                    latitude = it.latitude,
                                    longitude = it.longitude
                                )
                            },
                            position.zoom,
                            position.azimuth,
                            position.tilt
                        )
                    }
            }
        }
    }

    suspend fun focusToPoint(
        point: Point,
        offset: Offset
    ): CameraPosition {
        // mapChangeFlow has no replay, so only window changes emitted after this call starts can
        // wake it; null windows are skipped.
        val mapWindow = mapWindow ?: mapChangeFlow.mapNotNull { mapWindow }.first()

        // Shifts the target by the given screen offset; falls back to the point itself.
        mapWindow
            .worldToScreen(point.toYandexPoint())
            ?.let { screen ->
                mapWindow.screenToWorld(
                    ScreenPoint(screen.x + offset.x, screen.y + offset.y)
                )
            }
            ?.let { world ->
                return mapWindow.map.cameraPosition.let {
                    CameraPosition(
                        world.toPoint(),
                        it.zoom,
                        it.azimuth,
                        it.tilt
                    )
                }
            }

        // Zoom, azimuth and tilt always come from the map's current camera; only the target
        // changes.
        return mapWindow.map.cameraPosition.let {
            CameraPosition(
                point,
                it.zoom,
                it.azimuth,
                it.tilt
            )
        }
    }

    internal fun setMapWindow(mapWindow: MapWindow?) {
        // The outgoing map's camera is read before the swap, so a later attach returns to where
        // the previous map was left.
        map?.let { rawPosition = it.cameraPosition.toCameraPosition() }
        this.mapWindow = mapWindow

        val map = map
        if (map != null) {
            // Only the last requested move is kept. It is cleared after it runs, so later
            // attaches restore the last known position instead.
            val deferredAction = deferredAction
            // The conversion is lazy so it runs only when no deferred action exists; NONE fits
            // because all access here is on one thread.
            val savedPosition = lazy(LazyThreadSafetyMode.NONE) { rawPosition.toYandexCameraPosition() }

            if (deferredAction != null) {
                deferredAction.invoke(map)
                this.deferredAction = null
            } else if (map.cameraPosition != savedPosition.value) {
                map.move(savedPosition.value)
            }
        }

        // This is emitted on every call, detaches included; with one buffer slot that drops the
        // oldest value, tryEmit never suspends.
        mapChangeFlow.tryEmit(Unit)
    }

    companion object {
        /**
         * A restored state starts from the saved position, which its init queues as a deferred
         * move until a window attaches.
         */
        val Saver = Saver<CameraPositionState, CameraPosition>(
            save = {
                it.map
                    ?.cameraPosition
                    ?.toCameraPosition()
                    ?: it.rawPosition
            },
            restore = {
                CameraPositionState(it)
            }
        )
    }

    /**
     * This overwrites any earlier pending action, so only the latest move or animate survives.
     */
    private fun doDeferredAction(block: (Map) -> Unit) {
        deferredAction = block
    }
}
