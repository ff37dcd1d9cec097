/*
 * Hosts the favorites area as a stack of screens: it starts on the favorites list and pushes a
 * search or hotel-info screen when the list reports a choice, popping back when that child closes.
 * The child stack is built from navigation, saves and restores its configurations through the
 * Screen serializer, and turns each configuration into a UiComposeProvider in createChild, while
 * Render draws whatever the stack currently shows. Search openings from the list are also logged
 * as analytics events on the component's coroutine scope. Air screens pick between two flows by a
 * server feature toggle read when the child is created.
 */
package com.solvatec.presentation.coordinators.home.favorite

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.feature.air_search.OldAirFeatureScope
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.favorite.FavoriteFeatureApi
import com.solvatec.presentation.coordinators.home.air.AirCoordinator
import com.solvatec.presentation.coordinators.home.air.OldAirCoordinator
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator
import com.solvatec.presentation.coordinators.home.transfer.TransferCoordinator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider

/**
 * Every child gets its own component context from the stack and a close callback that pops this
 * stack; only params.onClose, handed to the favorites list, leaves the favorites area itself.
 */
class FavoriteCoordinator(
    componentContext: ComponentContext,
    private val params: Params,
    private val bookingStore: BookingStore,
    private val oldAirFeatureScope: OldAirFeatureScope,
    private val favorite: FavoriteFeatureApi,
    internal val analyticsService: AnalyticsService,
    private val trainCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TrainCoordinator, TrainCoordinator.Params>,
    private val hotelCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelCoordinator, HotelCoordinator.Params>,
    private val hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
    private val airCoordinatorCreator: NavigationCoordinatorWithParamsCreator<AirCoordinator, AirCoordinator.Params>,
    private val transferCoordinatorCreator: NavigationCoordinatorWithParamsCreator<TransferCoordinator, TransferCoordinator.Params>,
    private val featureTogglingService: FeatureTogglingService,
) : NavigationCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * Passed straight to the favorites list as its close action; child screens never call it.
     */
    data class Params(
        val onClose: () -> Unit,
    )

    /**
     * Configurations must stay serializable because the stack stores them for restoration; each
     * init value is handed to the child unchanged and may be null.
     */
    @Serializable
    sealed class Screen {
        @Serializable
        data object Main : Screen()

        @Serializable
        data class HotelInfo(val hotelId: Int, val title: String) : Screen()

        @Serializable
        data class Hotel(val init: SearchInitialValues.Hotel?) : Screen()

        @Serializable
        data class Air(val init: SearchInitialValues.Air?) : Screen()

        @Serializable
        data class Transfer(val init: SearchInitialValues.Transfer?) : Screen()

        @Serializable
        data class Train(val init: SearchInitialValues.Train?) : Screen()
    }

    /**
     * Declared before stack because the stack's initializer reads it; swapping the order would
     * give childStack an uninitialized source.
     */
    private val navigation = SafeStackNavigation<Screen>()
    /**
     * Screen.Main is used only when there is no saved stack to restore; with handleBackButton set,
     * a back press pops the top screen while one above Main exists.
     */
    private val stack = childStack(
        source = navigation,
        initialConfiguration = Screen.Main,
        serializer = Screen.serializer(),
        handleBackButton = true,
        childFactory = ::createChild,
    )

    @Composable
    override fun Render() {
        // Draws only the active child by invoking the content its provider wraps.
        Children(stack = stack) { it.instance.value() }
    }

    /**
     * Called by the stack for each configuration when its child is created or restored; it builds
     * the child and wraps its Render in a provider.
     */
    internal fun createChild(config: Screen, componentContext: ComponentContext): UiComposeProvider {
        when (config) {
            is Screen.Air -> {
                // The toggle's current value is read once here, so a later change does not replace
                // an Air screen already on the stack.
                return if (featureTogglingService.observeEnabled(ServerFeatureToggles.airRedesignVisible).value) {
                    val coordinator = airCoordinatorCreator.invoke(
                        componentContext,
                        AirCoordinator.Params(
                            init = config.init,
                            onClose = navigation::pop,
                        )
                    )
                    UiComposeProvider { coordinator.Render() }
                } else {
                    // A non-null init is converted with toOldAir, and null stays null; a badge
                    // update refreshes the booking store.
                    val coordinator = OldAirCoordinator(
                        componentContext = componentContext,
                        init = config.init?.toOldAir(),
                        oldAirFeatureScope = oldAirFeatureScope,
                        onUpdateBadge = { bookingStore.refresh() },
                        onClose = { navigation.pop() },
                    )
                    UiComposeProvider { coordinator.Render() }
                }
            }

            is Screen.Main -> {
                // Each search callback pushes its screen first and then logs; pushNew adds nothing
                // when the same configuration is already on top, so a repeated tap with the same
                // init leaves one screen.
                val component = favorite.createFavorite(
                    componentContext = componentContext,
                    onClose = params.onClose,
                    onHotelInfo = { hotelId: Int, title: String ->
                        navigation.pushNew(Screen.HotelInfo(hotelId = hotelId, title = title))
                    },
                    onTrain = {
                        navigation.pushNew(Screen.Train(it))
                        coroutineScope.launch { analyticsService.log(FavoriteAnalytic.FavoritesSearchOpened("train")) }
                    },
                    onAir = {
                        navigation.pushNew(Screen.Air(it))
                        coroutineScope.launch { analyticsService.log(FavoriteAnalytic.FavoritesSearchOpened("air")) }
                    },
                    onHotel = {
                        navigation.pushNew(Screen.Hotel(it))
                        coroutineScope.launch { analyticsService.log(FavoriteAnalytic.FavoritesSearchOpened("hotel")) }
                    },
                    onTransfer = {
                        navigation.pushNew(Screen.Transfer(it))
                        coroutineScope.launch { analyticsService.log(FavoriteAnalytic.FavoritesSearchOpened("transfer")) }
                    },
                )
                return UiComposeProvider { component.Render() }
            }

            is Screen.HotelInfo -> {
                // The hotel id and title come from the restored configuration, so the child
                // rebuilds with the same values after restoration.
                val coordinator = hotelInfoCoordinatorCreator.invoke(
                    componentContext,
                    HotelInfoCoordinator.Params(
                        onClose = { navigation.pop() },
                        hotelId = config.hotelId,
                        title = config.title,
                    )
                )
                return UiComposeProvider { coordinator.Render() }
            }

            is Screen.Hotel -> {
                // Arguments are positional here: the init value first, then the pop callback.
                val coordinator = hotelCoordinatorCreator.invoke(
                    componentContext,
                    HotelCoordinator.Params(config.init, { navigation.pop() }),
                )
                return UiComposeProvider { coordinator.Render() }
            }

            is Screen.Transfer -> {
                // The pop reference closes this screen by removing it from the favorites stack.
                val coordinator = transferCoordinatorCreator.invoke(
                    componentContext,
                    TransferCoordinator.Params(
                        init = config.init,
                        onClose = navigation::pop,
                    ),
                )
                return UiComposeProvider { coordinator.Render() }
            }

            is Screen.Train -> {
                // Like the old air flow, this child refreshes the booking store when it reports a
                // badge update.
                val coordinator = trainCoordinatorCreator.invoke(
                    componentContext,
                    TrainCoordinator.Params(
                        init = config.init,
                        onUpdateBadge = { bookingStore.refresh() },
                        onClose = { navigation.pop() },
                    ),
                )
                return UiComposeProvider { coordinator.Render() }
            }
        }
    }

    /**
     * Events logged by this coordinator; the service string tells which search was opened from
     * favorites.
     */
    sealed class FavoriteAnalytic : AnalyticEvent {
        data class FavoritesSearchOpened(
            val search: String,
        ) : FavoriteAnalytic()

        /**
         * Built on each read from the subclass's fields, for example
         * FavoritesSearchOpened("hotel") gives the named event with params service to hotel; the
         * when is exhaustive over the sealed class, so a new subclass needs its own branch.
         */
        override val input: EventInput
            get() = when (this) {
                is FavoritesSearchOpened -> event(
                    name = "favourites_search_service_opened",
                    params = mapOf("service" to search),
                )
            }
    }
}
