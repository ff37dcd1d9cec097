/*
 * Runs a Decompose child stack for viewing a hotel, starting on the hotel info screen built from
 * the Params and pushing map, reviews, description and "more about" screens on top of it. Every
 * screen change goes through one navigation object, and the callbacks given to each feature push
 * or pop configurations on it. The detail screens reuse the HotelInfoFeature carried in their
 * configuration while it exists. When it is missing, such as after the stack is restored from
 * saved state, createComponent builds a new one in the child's own context.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.hotel.HotelFeatureScope.HotelInfoFeature
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoCloseIndicator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider

class HotelInfoCoordinator(
    componentContext: ComponentContext,
    private val params: Params,
    private val deepLinkStore: DeepLinkStore,
    private val hotelFeatureScope: HotelFeatureScope,
    private val bookingFeatureApi: BookingFeatureApi,
) : NavigationCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * The stack below observes this object, so each pushNew or pop called from a feature callback
     * changes the visible screen.
     */
    private val navigation: StackNavigation<Screen> = SafeStackNavigation()
    /**
     * Starts on a HotelInfo configuration built from params. Because handleBackButton is true, the
     * system back action pops the top screen. createChild is called once for each configuration
     * that needs a child.
     */
    private val stack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.HotelInfo(params.hotelId, params.title),
        handleBackButton = true,
        childFactory = ::createChild,
    )

    @Composable
    override fun Render() {
        coroutineScope
        // Draws only the active child by calling the UI provider that createChild returned for it.
        Children(stack) { it.instance.value() }
    }

    /**
     * Turns a stack configuration into UI. Each branch builds its feature or component with the
     * given child context, so that component lives as long as the child.
     */
    internal fun createChild(
        screen: Screen,
        context: ComponentContext,
    ): UiComposeProvider = when (screen) {
        is Screen.HotelInfo -> {
            // The callbacks below need the feature that is being created here
            lateinit var feature: HotelInfoFeature
            // The lambdas only read feature when they are called, which happens after this
            // assignment. They put this same instance into the detail configurations, so those
            // screens share the root screen's state instead of making a new feature.
            feature = hotelFeatureScope.hotelInfo(
                componentContext = context,
                hotelId = screen.hotelId,
                title = screen.title,
                closeIndicator = HotelInfoCloseIndicator.Back,
                openedReason = HotelInfoFeature.OpenReason.Favorite,
                response = params.hotelInfo,
                onClose = params.onClose,
                onOpenMap = { lat, lon -> deepLinkStore.tryEmit(DeepLink.ExternalLink.Geo(lat, lon)) },
                onOpenMapScreen = { longitude, latitude ->
                    navigation.pushNew(Screen.HotelMap(latitude, longitude, true))
                },
                onOpenMoreHotelInfo = { navigation.pushNew(Screen.MoreAboutHotel(feature, screen)) },
                onOpenAllReviews = { navigation.pushNew(Screen.AllReviews(feature, screen)) },
                onOpenDescription = { navigation.pushNew(Screen.HotelDescription(feature, screen)) },
                onChooseRooms = null,
            )
            UiComposeProvider { HotelInfoRender(feature = feature)() }
        }

        is Screen.MoreAboutHotel -> {
            // component is null when the configuration was restored, because the field is
            // @Transient. A new feature is then built from the saved HotelInfo, for example
            // hotelId 42 with its title.
            val feature = screen.component ?: createComponent(screen.hotel, context)
            UiComposeProvider { MoreAboutRender(feature = feature)() }
        }

        is Screen.AllReviews -> {
            val feature = screen.component ?: createComponent(screen.hotel, context)
            UiComposeProvider { AllReviewsRender(feature = feature)() }
        }

        is Screen.HotelMap -> {
            // Closing the map pops it and shows the screen that pushed it.
            val component = bookingFeatureApi.makeHotelMap(
                context = context,
                latitude = screen.latitude,
                longitude = screen.longitude,
                onClose = navigation::pop,
                visibleLocationFixButton = screen.visibleLocationFixButton,
            )
            UiComposeProvider { CreateChildHotelMapRender(bookingFeatureApi, component)() }
        }

        is Screen.HotelDescription -> {
            val feature = screen.component ?: createComponent(screen.hotel, context)
            UiComposeProvider { HotelDescriptionRender(feature = feature)() }
        }
    }

    /**
     * Builds a feature for a detail screen when no shared one exists. Unlike the root, it uses the
     * Close indicator and the Booking open reason, passes no preloaded response, and its close
     * pops the stack instead of calling params.onClose.
     */
    private fun createComponent(
        screen: Screen.HotelInfo,
        context: ComponentContext,
    ): HotelInfoFeature {
        var feature: HotelInfoFeature? = null
        // Detail configurations pushed from this feature's callbacks carry this new instance, so
        // their screens reuse it.
        feature = hotelFeatureScope.hotelInfo(
            componentContext = context,
            hotelId = screen.hotelId,
            title = screen.title,
            closeIndicator = HotelInfoCloseIndicator.Close,
            openedReason = HotelInfoFeature.OpenReason.Booking,
            onClose = navigation::pop,
            onOpenMap = { lat, lon -> deepLinkStore.tryEmit(DeepLink.ExternalLink.Geo(lat, lon)) },
            onOpenMapScreen = { longitude, latitude ->
                navigation.pushNew(Screen.HotelMap(latitude, longitude, true))
            },
            onOpenMoreHotelInfo = { navigation.pushNew(Screen.MoreAboutHotel(feature, screen)) },
            onOpenAllReviews = { navigation.pushNew(Screen.AllReviews(feature, screen)) },
            onOpenDescription = { navigation.pushNew(Screen.HotelDescription(feature, screen)) },
            onChooseRooms = null,
        )
        return feature
    }

    /**
     * Sends the search text as the "service" parameter of the favourites search event.
     */
    sealed class FavoriteAnalytic : AnalyticEvent {
        data class FavoritesSearchOpened(val search: String) : FavoriteAnalytic()

        override val input: EventInput
            get() = when (this) {
                is FavoritesSearchOpened -> event(
                    name = "favourites_search_service_opened",
                    params = mapOf("service" to search),
                )
            }
    }

    /**
     * Only the root HotelInfo screen uses hotelInfo and onClose. Detail screens built through
     * createComponent get neither.
     */
    data class Params(
        val onClose: () -> Unit,
        val hotelId: Int,
        val title: String,
        val hotelInfo: HotelStaticInfoResponse? = null,
    )

    @Serializable
    sealed class Screen {

        @Serializable
        data class HotelInfo(
            val hotelId: Int,
            val title: String,
        ) : Screen()

        @Serializable
        data class HotelMap(
            val latitude: Double,
            val longitude: Double,
            val visibleLocationFixButton: Boolean,
        ) : Screen()

        /**
         * component holds the live feature while the stack is in memory, and hotel is the saved
         * data used to rebuild it.
         */
        @Serializable
        data class AllReviews(
            @Transient val component: HotelInfoFeature? = null,
            val hotel: HotelInfo,
        ) : Screen()

        @Serializable
        data class HotelDescription(
            @Transient val component: HotelInfoFeature? = null,
            val hotel: HotelInfo,
        ) : Screen()

        @Serializable
        data class MoreAboutHotel(
            @Transient val component: HotelInfoFeature? = null,
            val hotel: HotelInfo,
        ) : Screen()
    }
}
