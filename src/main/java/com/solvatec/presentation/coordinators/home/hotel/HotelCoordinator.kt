/*
 * Runs the hotel search flow as a Decompose stack of `Screen` configurations. `createPrimaryChild`
 * turns each configuration into a feature component wrapped in a `UiComposeProvider`, and each
 * feature's callbacks push new configurations or pop through `primaryNavigation`. The stack starts
 * at `Search` seeded from `params.init`, and a stack subscription sets bottom navigation bar
 * visibility on every change. The hotel info component is built once per `Hotel` screen and handed
 * to its About, Reviews and Description screens in a transient field so they share it. The whole
 * flow is left only through `params.onClose`, which the search feature receives.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse.ImportantInfo
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse.Room
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.hotel.HotelFeatureScope.HotelInfoFeature
import com.solvatec.feature.hotel.HotelFeatureScope.HotelInfoFeature.OpenReason
import com.solvatec.feature.hotel.common.entities.PlaceInfo
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoCloseIndicator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements

/**
 * Implements `ComponentContext` and `CoroutineScopeOwner` by delegating to the supplied
 * `componentContext`, so child stacks and scopes follow its lifecycle.
 */
class HotelCoordinator(
    componentContext: ComponentContext,
    private val params: Params,
    private val hotelFeatureScope: HotelFeatureScope,
    private val bookingFeatureApi: BookingFeatureApi,
    private val deepLinkStore: DeepLinkStore,
    private val bookingStore: BookingStore,
    private val featureTogglingService: FeatureTogglingService,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {
    /**
     * `init` is used only as the initial `Search` configuration, and `onClose` is passed only to
     * the search feature, because that screen is the stack root.
     */
    data class Params(
        val init: SearchInitialValues.Hotel?,
        val onClose: () -> Unit,
    )

    @Serializable
    sealed class Screen {
        @Serializable
        data class Search(val init: SearchInitialValues.Hotel?) : Screen()

        @Serializable
        data object PlaceChoose : Screen()

        @Serializable
        data class ListResultByRegion(val request: SearchByRegionInfo) : Screen()

        @Serializable
        data class MapResultByRegion(val request: SearchByRegionInfo) : Screen()

        @Serializable
        data class FilterByRegion(
            val request: SearchByRegionInfo,
            val rules: SearchByRegionResponse.DisplayFilters,
        ) : Screen()

        @Serializable
        data class Hotel(
            val hotelId: Long,
            val hotelName: String,
            val request: SearchByRegionInfo,
            val openedReason: OpenReason
        ) : Screen()

        @Serializable
        data class HotelAbout(
            val hotel: Hotel,
            @Transient
            val cachedComponent: HotelInfoFeature? = null
        ) : Screen()

        @Serializable
        data class HotelReviews(
            val hotel: Hotel,
            @Transient
            val cachedComponent: HotelInfoFeature? = null
        ) : Screen()

        @Serializable
        data class HotelDescription(
            val hotel: Hotel,
            @Transient
            val cachedComponent: HotelInfoFeature? = null
        ) : Screen()

        /**
         * The in-app map pushed from hotel info always sets `visibleLocationFixButton` to true.
         */
        @Serializable
        data class HotelMap(
            val longitude: Double,
            val latitude: Double,
            val visibleLocationFixButton: Boolean
        ) : Screen()

        /**
         * Has the same data as `Hotel`, with `request` renamed to `info`, and is built from the
         * `Hotel` configuration in `onChooseRooms`.
         */
        @Serializable
        data class HotelRooms(
            val hotelId: Long,
            val hotelName: String,
            val info: SearchByRegionInfo,
            val openedReason: OpenReason
        ) : Screen()

        @Serializable
        data class HotelRoomAbout(
            val rate: Room
        ) : Screen()

        /**
         * Pushed from the rooms screen when the `hotelRedesign` toggle is on.
         */
        @Serializable
        data class HotelRates(
            val searchId: String,
            val room: Room,
            val info: SearchByRegionInfo
        ) : Screen()

        /**
         * Pushed when the `hotelRedesign` toggle is off, and also carries `importantInfo` taken
         * from the rates result.
         */
        @Serializable
        data class OldHotelRates(
            val searchId: String,
            val room: Room,
            val importantInfo: ImportantInfo,
            val info: SearchByRegionInfo
        ) : Screen()
    }

    /**
     * Every push and pop in this coordinator goes through this navigator, so changing it reroutes
     * every screen.
     */
    private val primaryNavigation = SafeStackNavigation<Screen>()
    /**
     * `key` names the saved stack state, so renaming it loses the saved state. With
     * `handleBackButton` set to true, the system back press pops this stack.
     */
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Search(params.init),
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createPrimaryChild,
    )

    init {
        // Recomputes visibility on every stack change. `FilterByRegion` shows the bar unless the
        // screen beneath it is the map. For example, [Search, ListResultByRegion, FilterByRegion]
        // shows it, while [Search, ListResultByRegion, MapResultByRegion, FilterByRegion] hides
        // it. The `when` has no `else`, so a new `Screen` subclass must be added here.
        primaryStack.subscribe { stack ->
            val show = when (stack.active.configuration) {
                is Screen.FilterByRegion -> stack.backStack.lastOrNull()?.configuration !is Screen.MapResultByRegion
                // Place choice is the one screen that always hides the bottom bar.
                Screen.PlaceChoose -> false
                is Screen.HotelAbout,
                is Screen.HotelDescription,
                is Screen.HotelMap,
                is Screen.HotelReviews,
                is Screen.ListResultByRegion,
                is Screen.Search,
                is Screen.MapResultByRegion,
                is Screen.Hotel,
                is Screen.HotelRates,
                is Screen.HotelRoomAbout,
                is Screen.HotelRooms,
                is Screen.OldHotelRates -> true
            }
            // Only `bottomNavigationBarVisible` changes, and the other system UI fields are kept.
            SystemUiElements.update { copy(bottomNavigationBarVisible = show) }
        }
    }


    @Composable
    override fun Render() {
        // Renders only the child's `UiComposeProvider`, and each provider forwards to its
        // feature's own `Render`.
        Children(stack = primaryStack) { it.instance.value() }
    }

    /**
     * Factory that Decompose calls for each configuration entering the stack. The exhaustive
     * `when` maps each `Screen` to a feature and wires its callbacks to push or pop.
     */
    internal fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider = when (config) {
        is Screen.Search -> {
            // `onOpenSearchResult` branches on the chosen place. A `PlaceInfo.Hotel` opens the
            // hotel directly with `OpenReason.Search`, and a `PlaceInfo.Region` opens the region
            // list with the same search info.
            val feature = hotelFeatureScope.search(
                componentContext = componentContext,
                init = config.init,
                onOpenPlaceSelected = {
                    primaryNavigation.pushNew(Screen.PlaceChoose)
                },
                onOpenSearchResult = {
                    val placeResult = when (val place = it.place) {
                        is PlaceInfo.Hotel -> Screen.Hotel(place.id, place.name, it, OpenReason.Search)
                        is PlaceInfo.Region -> Screen.ListResultByRegion(it)
                    }

                    primaryNavigation.pushNew(placeResult)
                },
                onClose = params.onClose
            )
            UiComposeProvider { feature.Render() }
        }

        Screen.PlaceChoose -> {
            // The only wired callback pops back to the search screen.
            val feature = hotelFeatureScope.placeChoose(
                componentContext = componentContext,
                onClose = {
                    primaryNavigation.pop()
                }
            )
            UiComposeProvider { feature.Render() }
        }

        is Screen.ListResultByRegion -> {
            // Map, filter and hotel screens all inherit `config.request`. The filter also gets the
            // display rules passed to `onOpenFilter`. Hotels opened from here carry
            // `OpenReason.ListResultByRegion`.
            val feature = hotelFeatureScope.listResultByRegion(
                componentContext = componentContext,
                request = config.request,
                onOpenMap = {
                    val configToPush = Screen.MapResultByRegion(config.request)
                    primaryNavigation.pushNew(configToPush)
                },
                onClose = {
                    primaryNavigation.pop()
                },
                onOpenFilter = {
                    val configToPush = Screen.FilterByRegion(config.request, it)

                    primaryNavigation.pushNew(configToPush)
                },
                onOpenHotel = {
                    primaryNavigation.pushNew(
                        Screen.Hotel(it.hotelId, it.static.hotelName, config.request, OpenReason.ListResultByRegion)
                    )
                }
            )
            UiComposeProvider { feature.Render() }
        }

        is Screen.MapResultByRegion -> {
            // Mirrors the list screen without a map toggle, and opened hotels carry
            // `OpenReason.MapResultByRegion`.
            val feature = hotelFeatureScope.mapResultByRegion(
                componentContext = componentContext,
                request = config.request,
                onClose = {
                    primaryNavigation.pop()
                },
                onOpenFilter = {
                    primaryNavigation.pushNew(
                        Screen.FilterByRegion(config.request, it)
                    )
                },
                onOpenHotel = {
                    primaryNavigation.pushNew(
                        Screen.Hotel(it.hotelId, it.static.hotelName, config.request, OpenReason.MapResultByRegion)
                    )
                }
            )
            UiComposeProvider { feature.Render() }
        }

        is Screen.FilterByRegion -> {
            // The filter only pops when closed. These callbacks don't show how filter results
            // reach the list or map.
            val feature = hotelFeatureScope.filterByRegion(
                componentContext = componentContext,
                request = config.request,
                rules = config.rules,
                onClose = {
                    primaryNavigation.pop()
                },
            )
            UiComposeProvider { feature.Render() }
        }

        is Screen.Hotel -> {
            // Builds a new hotel info component for this entry, and `createComponent` passes it to
            // its detail screens.
            val feature = createComponent(config, componentContext)
            UiComposeProvider { feature.Render() }
        }

        is Screen.HotelDescription -> {
            // Uses the component cached by the pushing hotel screen so both screens share its
            // state, and rebuilds one from `config.hotel` when the cache is null, as after a
            // restore.
            val feature = config.cachedComponent ?: createComponent(config.hotel, componentContext)
            UiComposeProvider { feature.Render() }
        }

        is Screen.HotelAbout -> {
            // Same reuse-or-rebuild rule as the description screen.
            val feature = config.cachedComponent ?: createComponent(config.hotel, componentContext)
            UiComposeProvider { feature.Render() }
        }

        is Screen.HotelReviews -> {
            // Same reuse-or-rebuild rule as the description screen.
            val feature = config.cachedComponent ?: createComponent(config.hotel, componentContext)
            UiComposeProvider { feature.Render() }
        }

        is Screen.HotelMap -> {
            // Named arguments map the configuration's latitude and longitude onto `makeHotelMap`,
            // so the field order in `HotelMap` doesn't matter here.
            val hotelMapComponent = bookingFeatureApi.makeHotelMap(
                context = componentContext,
                latitude = config.latitude,
                longitude = config.longitude,
                onClose = {
                    primaryNavigation.pop()
                },
                visibleLocationFixButton = config.visibleLocationFixButton
            )
            UiComposeProvider {
                // The map screen belongs to the booking feature, and `bookingFeatureApi` renders it.
                bookingFeatureApi.Render(hotelMapComponent)
            }
        }

        is Screen.HotelRooms -> {
            // `onOpenRate` reads the `hotelRedesign` toggle's current `value` each time a rate is
            // opened, so the rates screen variant follows the toggle at click time rather than
            // when the rooms screen was built.
            val feature = hotelFeatureScope.rooms(
                componentContext = componentContext,
                hotelId = config.hotelId,
                hotelName = config.hotelName,
                searchInfo = config.info,
                openedReason = config.openedReason,
                onClose = {
                    primaryNavigation.pop()
                },
                onOpenRate = { room, rates ->
                    if (featureTogglingService.observeEnabled(ServerFeatureToggles.hotelRedesign).value) {
                        primaryNavigation.pushNew(Screen.HotelRates(rates.searchId, room, config.info))
                    } else {
                        primaryNavigation.pushNew(
                            Screen.OldHotelRates(rates.searchId, room, rates.importantInfo, config.info)
                        )
                    }
                },
                onOpenMoreInfo = {
                    primaryNavigation.pushNew(
                        Screen.HotelRoomAbout(it)
                    )
                }
            )
            UiComposeProvider { feature.Render() }
        }

        is Screen.HotelRoomAbout -> {
            val feature = hotelFeatureScope.roomAbout(
                componentContext = componentContext,
                rate = config.rate,
                onClose = {
                    primaryNavigation.pop()
                }
            )
            UiComposeProvider { feature.Render() }
        }

        is Screen.HotelRates -> {
            // After a hotel is added to the cart, `bookingStore.refresh` is invoked so booking
            // data is reloaded.
            val feature = hotelFeatureScope.newRates(
                componentContext = componentContext,
                searchId = config.searchId,
                room = config.room,
                searchInfo = config.info,
                onClose = {
                    primaryNavigation.pop()
                },
                onHotelAddedToCart = bookingStore::refresh
            )
            UiComposeProvider { feature.Render() }
        }

        is Screen.OldHotelRates -> {
            // Legacy rates screen, which also refreshes `bookingStore` when a hotel is added to
            // the cart.
            val feature = hotelFeatureScope.rates(
                componentContext = componentContext,
                searchId = config.searchId,
                room = config.room,
                searchInfo = config.info,
                importantInfo = config.importantInfo,
                onClose = {
                    primaryNavigation.pop()
                },
                onHotelAddedToCart = bookingStore::refresh
            )
            UiComposeProvider { feature.Render() }
        }
    }

    /**
     * Builds the hotel info feature for a `Hotel` configuration. `hotelId` is narrowed to `Int`
     * for `hotelInfo`, and the subtitle uses the original search request.
     */
    private fun createComponent(hotel: Screen.Hotel, componentContext: ComponentContext): HotelInfoFeature {
        // The child screens opened from the hotel info reuse this component, so the callbacks need the instance itself.
        lateinit var feature: HotelInfoFeature

        // The callbacks capture the `lateinit` variable and read it only when invoked, which
        // happens after the assignment finishes. `onOpenMap` emits an external geo deep link, and
        // `onOpenMapScreen` pushes the in-app map instead. The About, Reviews and Description
        // screens each receive this same instance, and rooms get a new `HotelRooms` configuration
        // built from `hotel`.
        feature = hotelFeatureScope.hotelInfo(
            componentContext = componentContext,
            hotelId = hotel.hotelId.toInt(),
            title = hotel.hotelName,
            closeIndicator = HotelInfoCloseIndicator.Back,
            openedReason = hotel.openedReason,
            subTitleInfo = hotel.request,
            isBottomPanelAllowed = true,
            onClose = {
                primaryNavigation.pop()
            },
            onOpenMap = { lat, lon ->
                deepLinkStore.tryEmit(
                    DeepLink.ExternalLink.Geo(lat, lon)
                )
            },
            onOpenMapScreen = { longitude, latitude ->
                primaryNavigation.pushNew(Screen.HotelMap(longitude, latitude, true))
            },
            onOpenMoreHotelInfo = {
                primaryNavigation.pushNew(Screen.HotelAbout(hotel, feature))
            },
            onOpenAllReviews = {
                primaryNavigation.pushNew(Screen.HotelReviews(hotel, feature))
            },
            onOpenDescription = {
                primaryNavigation.pushNew(Screen.HotelDescription(hotel, feature))
            },
            onChooseRooms = {
                primaryNavigation.pushNew(
                    Screen.HotelRooms(
                        hotelId = hotel.hotelId,
                        hotelName = hotel.hotelName,
                        info = hotel.request,
                        openedReason = hotel.openedReason
                    )
                )
            }
        )
        // By this point `feature` is assigned, so the captured callbacks can safely read it.
        return feature
    }
}
