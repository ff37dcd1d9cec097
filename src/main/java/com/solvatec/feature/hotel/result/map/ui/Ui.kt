/*
 * Renders the map screen of hotel search results by region. MapResultByRegionUi collects the
 * store's view state and turns each user action into a remembered lambda that dispatches an
 * external message, then passes state and lambdas to Main. Main draws one of four content states
 * (loading, empty, failure, loaded) under a transparent filter bar. For loaded content, the map
 * shows the pins and a hotel card slides up from the bottom while a card is selected. The camera
 * is fitted to all pins on each new pin list until the user clicks the map or moves it by gesture,
 * which a saveable flag records.
 */
package com.solvatec.feature.hotel.result.map.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.hotel.R
import com.solvatec.core.presentation.R as CorePresentationR
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionExternalMsg
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState
import com.yandex.mapkit.Animation
import com.yandex.mapkit.map.CameraUpdateReason

import io.github.quarito.keemun.core.store.Store

import kotlin.time.Duration.Companion.seconds

import stg.design.components.components.hotel.HotelCardSizes
import stg.design.components.components.hotel.SolvatecHotelCards
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.yandexmap.MapUiSettings
import stg.design.yandexmap.YandexMap
import stg.design.yandexmap.camera.rememberCameraPositionState
import stg.design.yandexmap.entities.CameraPosition
import stg.design.yandexmap.entities.Point

@Composable
internal fun MapResultByRegionUi(store: Store<MapResultByRegionViewState, MapResultByRegionExternalMsg>) {
    // collectAsState recomposes this function each time the store emits a new view state.
    val state by store.state.collectAsState()

    // Keyed on store, so these lambdas keep their identity across recompositions and children can
    // skip recomposing; a different store instance gets new lambdas.
    val onFilterClick = remember(store) { { store.dispatch(MapResultByRegionExternalMsg.OpenFilter) } }
    val onCloseClick = remember(store) { { store.dispatch(MapResultByRegionExternalMsg.Close) } }
    val onRefreshClick = remember(store) { { store.dispatch(MapResultByRegionExternalMsg.Refresh) } }
    // Only the pin's Long id is sent; the store decides which card becomes selectedCard in the
    // next state.
    val onPinClick = remember(store) { { id: Long -> store.dispatch(MapResultByRegionExternalMsg.SelectedHotel(id)) } }
    val onPinUnselectedClick = remember(store) { { store.dispatch(MapResultByRegionExternalMsg.UnselectedHotel) } }
    val onHotelClick = remember(store) { { store.dispatch(MapResultByRegionExternalMsg.OpenSelectedHotel) } }

    Main(
        state = state,
        onFilterClick = onFilterClick,
        onCloseClick = onCloseClick,
        onRefreshClick = onRefreshClick,
        onPinClick = onPinClick,
        onPinUnselectedClick = onPinUnselectedClick,
        onHotelClick = onHotelClick,
    )

    // Keyed on Unit, so the Opened event is dispatched once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        store.dispatch(MapResultByRegionExternalMsg.ProcessAnalyticEvent(HotelAnalyticEvents.ResultMap.Opened))
    }
}

@Composable
private fun MainPreview() {
    SolvatecTheme {
    }
}

@Composable
internal fun Main(
    state: MapResultByRegionViewState,
    onFilterClick: () -> Unit,
    onCloseClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onPinClick: (Long) -> Unit,
    onPinUnselectedClick: () -> Unit,
    onHotelClick: () -> Unit,
) {
    DesignSystemScaffold(modifier = Modifier.fillMaxSize()) { innerPaddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings),
            contentAlignment = Alignment.TopStart,
        ) {
            // The content is drawn first so that the Column declared after it, with the top bar,
            // is drawn on top of the map or informer.
            when (val content = state.content) {
                MapResultByRegionViewState.Content.Loading -> Loading(onCancelClick = onCloseClick)
                MapResultByRegionViewState.Content.Empty -> EmptyContent()
                is MapResultByRegionViewState.Content.Failure -> Failure(failure = content, onRetryClick = onRefreshClick)
                is MapResultByRegionViewState.Content.Loaded -> Loaded(content, onPinClick, onPinUnselectedClick, onHotelClick)
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The transparent color lets the map stay visible behind the filter chips.
                SolvatecTopBars.FilterSortPanel(
                    modifier = Modifier.fillMaxWidth(),
                    chips = {
                        MapFilterActions(
                            state = state,
                            onCloseClick = onCloseClick,
                            onFilterClick = onFilterClick,
                        )
                    },
                    color = Color.Transparent,
                )
                AnimatedVisibility(visible = state.isAdditionalLoading) {
                }
            }
        }
    }
}

@Composable
private fun LoadingPreview() {
    SolvatecTheme {
    }
}

@Composable
internal fun BoxScope.Loading(onCancelClick: () -> Unit) {
    // Main wires the action button to onCloseClick, so cancelling the loading closes the screen
    // rather than only stopping the request.
    SolvatecInformers.Loader(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center)
            .padding(16.dp),
        icon = InformationIcon.Loader.HOTEL,
        title = stringResource(R.string.sw_hotel_map_by_region_loading_title),
        buttonText = stringResource(R.string.sw_hotel_map_by_region_loading_cancel),
        text = stringResource(R.string.sw_hotel_map_by_region_loading_subtitle),
        onActionClick = onCancelClick,
    )
}

@Composable
private fun EmptyContentPreview() {
    SolvatecTheme {
    }
}

@Composable
internal fun BoxScope.EmptyContent() {
    SolvatecInformers.EmptyMessage(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center)
            .padding(16.dp),
        icon = InformationIcon.EmptyMessage.NO_FIND,
        title = stringResource(R.string.sw_hotel_map_by_region_nothing_found),
        text = stringResource(R.string.sw_hotel_map_by_region_change_search_parameters),
    )
}

@Composable
private fun FailurePreview() {
    SolvatecTheme {
    }
}

@Composable
internal fun BoxScope.Failure(failure: MapResultByRegionViewState.Content.Failure, onRetryClick: () -> Unit) {
    // Title and description come from the failure state, while the button label is a shared core
    // string; the button dispatches Refresh through onRetryClick.
    SolvatecInformers.InternetError(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center)
            .padding(16.dp),
        title = failure.title,
        text = failure.description,
        buttonText = stringResource(CorePresentationR.string.update),
        onButtonClick = onRetryClick,
    )
}

@Composable
private fun LoadedPreview() {
    SolvatecTheme {
    }
}

@Composable
internal fun BoxScope.Loaded(
    loaded: MapResultByRegionViewState.Content.Loaded,
    onPinClick: (Long) -> Unit,
    onPinUnselectedClick: () -> Unit,
    onHotelClick: () -> Unit,
) {
    // Keeps the last selected card so it stays visible while the exit animation runs
    val hotelCard = remember { Ref<MapResultByRegionViewState.Content.Loaded.Card>() }.apply { value = loaded.selectedCard ?: value }
    // The map is placed before the card so the bottom-aligned card overlay is drawn above it.
    Map(loaded.pins, onPinClick, onPinUnselectedClick)

    // Visibility follows selectedCard, but the content reads hotelCard. An offset equal to the
    // full height, { it }, makes the card slide in from just below its resting place and leave the
    // same way.
    AnimatedVisibility(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
        visible = loaded.selectedCard != null,
        enter = slideInVertically(
            initialOffsetY = { it }
        ) + fadeIn(),
        exit = slideOutVertically(
            targetOffsetY = { it }
        ) + fadeOut()
    ) {
        // hotelCard is null only until the first card is selected, so nothing is drawn before
        // that.
        hotelCard.value?.let { HotelCard(it, onHotelClick) }
    }
}

@Composable
private fun MapPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun Map(
    pins: List<MapResultByRegionViewState.Content.Loaded.PinItem>,
    onPinClick: (Long) -> Unit,
    onPinUnselectedClick: () -> Unit,
) {
    // This scope lives as long as the composable and is handed, with the camera state, to
    // MapPinsContent.
    val cameraScope = rememberCoroutineScope()
    // false means the automatic fit to pins is still active. rememberSaveable keeps the choice
    // across configuration changes, so a rotated screen does not jump back to the fitted view.
    val isCameraUserPositionState = rememberSaveable { mutableStateOf(false) }
    // The camera starts at Point(0.0, 0.0) with zoom 0 and stays there until the LaunchedEffect
    // below fits it to the pins.
    val cameraPositionState = rememberCameraPositionState(
        startPosition = CameraPosition(
            target = Point(0.0, 0.0),
            zoom = 0f,
        )
    )

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The offset is one sixth of the available height. Integer division runs first: maxHeight
        // 1000 gives 1000 / 3 = 333, then 333 / 2f = 166.5. It is remembered without a key, so
        // later size changes do not recompute it.
        val centerPinOffset = remember { Offset(0f, constraints.maxHeight / 3 / 2f) }

        YandexMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            settings = MapUiSettings(
                isZoomGesturesEnabled = true,
                isRotateGesturesEnabled = true,
            ),
            onMapClick = remember(isCameraUserPositionState, onPinUnselectedClick) {
                {
                    // A map click counts as user positioning, so later pin lists do not refit the
                    // camera. The click also clears the selection.
                    isCameraUserPositionState.value = true
                    onPinUnselectedClick()
                }
            },
            onCameraUpdate = remember(isCameraUserPositionState) {
                { _, updateReason ->
                    if (!isCameraUserPositionState.value) {
                        // Only gesture-driven updates set the flag, so the program's own camera
                        // animations leave it false. Once the flag is true, this handler never
                        // resets it.
                        isCameraUserPositionState.value = updateReason == CameraUpdateReason.GESTURES
                    }
                }
            },
            content = {
                MapPinsContent(pins, isCameraUserPositionState, cameraPositionState, onPinClick, cameraScope, centerPinOffset)
            },
        )
    }

    // Fits the camera to all pins until the user has moved the map
    LaunchedEffect(pins) {
        // The flag is read when the effect starts, so pin lists that arrive after the user has
        // moved the map leave the camera alone.
        if (isCameraUserPositionState.value) return@LaunchedEffect
        // The effect restarts, cancelling any running animation, whenever pins changes by
        // equality. focusToPoints gives a position that covers every target, and the zoom is
        // lowered by half a level for margin, clamped at 0: a zoom of 4.2 becomes 3.7 and a zoom
        // of 0.3 becomes 0. The camera then animates there smoothly over half a second.
        cameraPositionState
            .focusToPoints(pins.map { it.target })
            .let { position ->
                position.copy(zoom = (position.zoom - 0.5f).coerceAtLeast(0f))
            }.let { position ->
                cameraPositionState.animate(position, Animation.Type.SMOOTH, 0.5.seconds)
            }
    }
}

@Composable
private fun HotelCardPreview() {
    SolvatecTheme {
    }
}

@Composable
internal fun HotelCard(card: MapResultByRegionViewState.Content.Loaded.Card, onClick: () -> Unit) {
    // The 16dp padding keeps the card off the screen edges and above the bottom of the map.
    Box(
        modifier = Modifier.padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Only the single imageUrl is shown. A click anywhere on the card dispatches
        // OpenSelectedHotel, which carries no id, so the store acts on its own selected card, not
        // on the card passed in here.
        SolvatecHotelCards.HotelCard(
            modifier = Modifier.clickable(onClick = onClick),
            size = HotelCardSizes.Small,
            imageUrls = listOf(card.imageUrl),
            stars = card.hotelStars,
            name = card.hotelName,
            rating = card.rating,
            numberOfReviews = card.numberOfReviews,
            isBestChoice = false,
            price = SolvatecHotelCards.HotelCardContentPrice(
                price = card.price,
                details = card.details,
                isInfoAvailable = false,
            ),
            hasTravelPolicyError = card.isTravelPolicyAttentionsVisible,
        )
    }
}
