/*
 * Hosts a MapKit MapView inside Compose and drives it through a nested composition. YandexMap
 * remembers one MapView, embeds it with AndroidView, ties its start and stop to the host
 * lifecycle, and keeps the click listener holder pointed at the latest callbacks. A
 * DisposableEffect then opens a child Composition over the view's map, in which MapUpdater,
 * MapClickListenerUpdater and the caller's content run. That composition is disposed when
 * YandexMap leaves composition.
 */
package stg.design.yandexmap

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.mapview.MapView
import stg.design.yandexmap.camera.CameraPositionState
import stg.design.yandexmap.entities.CameraPosition
import stg.design.yandexmap.internal.MapClickListeners

@Composable
fun YandexMap(
    cameraPositionState: CameraPositionState,
    modifier: Modifier = Modifier,
    settings: MapUiSettings = MapUiSettings(),
    onMapClick: (() -> Unit)? = null,
    onCameraUpdate: ((CameraPosition, CameraUpdateReason) -> Unit)? = null,
    content: @Composable (() -> Unit)? = null
) {
    // In previews and inspection tools no MapView is built: a gray box with placeholder text is
    // drawn and the function returns early.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier
            .background(Color.Gray), contentAlignment = Alignment.Center
        ) {
            Text(text = "Здесь могла быть ваша Яндекс карта")
        }
        return
    }

    val context = LocalContext.current

    // Remembered so the same view survives recomposition, and the factory below hands this
    // instance to AndroidView instead of creating a new one.
    val mapView = remember {
        MapView(context).apply {
            id = View.generateViewId()
        }
    }
    AndroidView(
        factory = { mapView },
        modifier = modifier
    )

    mapView.MapLifecycle()

    // The holder is created once, but its callbacks are reassigned on every recomposition, so the
    // child composition always calls the newest lambdas.
    val mapClickListeners = remember { MapClickListeners() }.apply {
        this.onMapClick = onMapClick
        this.onCameraUpdate = onCameraUpdate
    }

    // The effect below is keyed on Unit and runs only once, so these states let its content read
    // the latest settings, camera state and content without restarting it.
    val currentSettings = rememberUpdatedState(settings)
    val currentCameraPositionState = rememberUpdatedState(cameraPositionState)
    val currentContent = rememberUpdatedState(content)
    // Parenting the child composition here lets it inherit this composition's locals.
    val parentComposition = rememberCompositionContext()

    DisposableEffect(Unit) {
        val composition = mapView.newComposition(
            parent = parentComposition,
            mapClickListeners = mapClickListeners,
            content = {
                stg.design.yandexmap.internal.MapUpdater(
                    mapUiSettings = currentSettings.value,
                    cameraPositionState = currentCameraPositionState.value
                )

                stg.design.yandexmap.internal.MapClickListenerUpdater()

                currentContent.value?.invoke()
            }
        )
        onDispose {
            composition.dispose()
        }
    }
}

/**
 *  Обработчик жизненного цикла для [MapView]
 */
@Composable
private fun MapView.MapLifecycle() {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // If the context, lifecycle or view changes, the old observer is removed and a new one is
    // added.
    DisposableEffect(context, lifecycle, this) {
        val observer = mapLifecycleObserver(this@MapLifecycle)

        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // A map that leaves composition while started is stopped here, as ON_STOP won't reach it.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) onStop()
        }
    }
}

/**
 * Создание наблюдателя для жизненного цикла для [MapView]
 */
private fun mapLifecycleObserver(mapView: MapView): LifecycleEventObserver =
    LifecycleEventObserver { _, event ->
        when (event) {
            // Only start and stop reach the map; the other events are ignored.
            Lifecycle.Event.ON_START -> mapView.onStart()
            Lifecycle.Event.ON_STOP -> mapView.onStop()
            Lifecycle.Event.ON_CREATE -> {}
            Lifecycle.Event.ON_RESUME -> {}
            Lifecycle.Event.ON_PAUSE -> {}
            Lifecycle.Event.ON_DESTROY -> {}
            Lifecycle.Event.ON_ANY -> {}
        }
    }

private fun MapView.newComposition(
    parent: CompositionContext,
    mapClickListeners: stg.design.yandexmap.internal.MapClickListeners,
    content: @Composable () -> Unit
): Composition {
    // The applier is built from the view's mapWindow, that window's map and the listener holder,
    // and setContent composes the given content right away.
    return Composition(
        stg.design.yandexmap.internal.MapApplier(mapWindow, mapWindow.map, mapClickListeners),
        parent).apply {
        setContent(content)
    }
}
