/*
 * Builds the favorites feature and connects it to the rest of the app. createFavorite assembles
 * the store parameters from shared services: an effect handler fed by the notification, network
 * and analytics services, a transfer flag, and a view-state transform. Output events raised by
 * that handler are routed back to the caller's navigation callbacks. FavoriteFeature exposes the
 * resulting store under view-state and external-message types and renders it with FavoriteUi.
 */
package com.solvatec.feature.favorite

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.entities.search.SearchInitialValues
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.feature.favorite.store.FavoriteExternalMsg
import com.solvatec.feature.favorite.store.FavoriteMsg
import com.solvatec.feature.favorite.store.FavoriteState
import com.solvatec.feature.favorite.store.FavoriteViewState
import com.solvatec.feature.favorite.store.favoriteEffectHandler
import com.solvatec.feature.favorite.store.favoriteStateTransform
import com.solvatec.feature.favorite.store.favoriteStoreParams
import com.solvatec.feature.favorite.ui.FavoriteUi
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager

/**
 * Holds the services once, so each createFavorite call wires a new feature instance from the same
 * dependencies.
 */
class FavoriteFeatureApi(
    private val resourceManager: ResourceManager,
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val inAppNotificationService: InAppNotificationService,
    private val featureTogglingService: FeatureTogglingService,
) {
    /**
     * Each callback runs only for its matching FavoriteOutputEvent; the caller decides what
     * closing or navigating means.
     */
    fun createFavorite(
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onHotelInfo: (hotelId: Int, title: String) -> Unit,
        onTrain: (init: SearchInitialValues.Train) -> Unit,
        onAir: (init: SearchInitialValues.Air) -> Unit,
        onHotel: (init: SearchInitialValues.Hotel) -> Unit,
        onTransfer: (init: SearchInitialValues.Transfer) -> Unit,
    ): FavoriteFeature {
        // The transfer toggle is read through value once per call, so the store gets its state at
        // creation time and does not follow later toggle changes.
        return FavoriteFeature(
            componentContext,
            featureParams = FeatureParams(
                storeParams = favoriteStoreParams(
                    effectHandler = favoriteEffectHandler(
                        inAppNotificationService = inAppNotificationService,
                        favorite = networkService.favorite,
                        analyticsService = analyticsService,
                        outputEvent = { message ->
                            when (message) {
                                // Turns each output event into one callback and unpacks its
                                // payload; for example HotelInfo(42, "Sea View") becomes
                                // onHotelInfo(42, "Sea View"). A new FavoriteOutputEvent subclass
                                // needs a matching branch here.
                                FavoriteFeature.FavoriteOutputEvent.Close -> onClose()
                                is FavoriteFeature.FavoriteOutputEvent.Air -> onAir(message.init)
                                is FavoriteFeature.FavoriteOutputEvent.Transfer -> onTransfer(message.init)
                                is FavoriteFeature.FavoriteOutputEvent.Hotel -> onHotel(message.init)
                                is FavoriteFeature.FavoriteOutputEvent.HotelInfo -> onHotelInfo(message.hotelId, message.title)
                                is FavoriteFeature.FavoriteOutputEvent.Train -> onTrain(message.init)
                            }
                        }
                    ),
                    transferEnable = featureTogglingService.observeEnabled(ServerFeatureToggles.transferVisible).value,
                ),
                viewStateTransform = favoriteStateTransform(resourceManager),
            )
        )
    }

    /**
     * All Store members are delegated to a connector started Lazily, so callers see only view
     * state and external messages.
     */
    class FavoriteFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<FavoriteState, FavoriteMsg, FavoriteViewState, FavoriteExternalMsg>,
    ) : Store<FavoriteViewState, FavoriteExternalMsg> by
    FavoriteFeatureKeemunConnector(
        context = componentContext,
        options = KeemunComponentConnector.StartedOptions.Lazily,
        params = featureParams,
    ) {

        /**
         * Events the effect handler sends out of the feature. Close carries no data; the others
         * carry what is needed to open a search or hotel details.
         */
        sealed class FavoriteOutputEvent {
            data object Close : FavoriteOutputEvent()
            data class Air(val init: SearchInitialValues.Air) : FavoriteOutputEvent()
            data class Transfer(val init: SearchInitialValues.Transfer) : FavoriteOutputEvent()
            data class Hotel(val init: SearchInitialValues.Hotel) : FavoriteOutputEvent()
            data class HotelInfo(val hotelId: Int, val title: String) : FavoriteOutputEvent()
            data class Train(val init: SearchInitialValues.Train) : FavoriteOutputEvent()
        }

        @Composable
        fun Render() {
            // Passes this feature as the store, so the UI reads view state and dispatches external
            // messages through the same delegation chain.
            FavoriteUi(store = this)
        }
    }
}
