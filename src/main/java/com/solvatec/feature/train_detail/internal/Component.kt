/*
 * Wires the train detail feature into a Decompose component by building a Keemun store from train
 * identifiers, services and caller callbacks. The identifiers, type index and travel policy become
 * store parameters, while the network train service, analytics, in-app notifications and the input
 * flow go to the effect handler. Events the handler emits return through the output lambda to the
 * caller's callbacks, and store state becomes view state via the resource manager. Callers use the
 * store members directly, since the class delegates them.
 */
package com.solvatec.feature.train_detail.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import com.solvatec.feature.train_detail.TrainDetailFeatureApi
import com.solvatec.feature.train_detail.internal.feature.DetailExternalMsg
import com.solvatec.feature.train_detail.internal.feature.DetailViewState
import com.solvatec.feature.train_detail.internal.feature.OutputEvent
import com.solvatec.feature.train_detail.internal.feature.detailEffectHandler
import com.solvatec.feature.train_detail.internal.feature.detailFeatureParams
import com.solvatec.feature.train_detail.internal.feature.detailStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.Flow
import stg.presentation.resource.ResourceManager

/**
 * Every Store member is delegated to the connector built here from the component context, so the
 * class adds nothing beyond construction.
 */
internal class Component(
    componentContext: ComponentContext,
    networkService: NetworkService,
    resourceManager: ResourceManager,
    inAppNotificationService: InAppNotificationService,
    input: Flow<TrainDetailFeatureApi.InputEvent>,
    searchId: String,
    trainId: String,
    trainNumber: String,
    trainName: String,
    typeIndex: Int?,
    analyticsService: AnalyticsService,
    travelPolicy: String,
    onPlace: (context: PlaceFeatureContext) -> Unit,
    onUpdateBadge: () -> Unit,
    onClose: () -> Unit,
) : Store<DetailViewState, DetailExternalMsg> by io.github.quarito.keemun.decompose.KeemunComponentConnector(
    componentContext,
    FeatureParams(
        storeParams = detailFeatureParams(
            searchId = searchId,
            trainId = trainId,
            trainNumber = trainNumber,
            trainName = trainName,
            typeIndex = typeIndex,
            travelPolicy = travelPolicy,
            effectHandler = detailEffectHandler(
                service = networkService.train,
                analyticsService = analyticsService,
                inAppNotificationService = inAppNotificationService,
                input = input,
                output = { event ->
                    when (event) {
                        // Close and UpdateBadge carry no data and invoke their callbacks without
                        // arguments, while Place forwards its PlaceFeatureContext to onPlace.
                        OutputEvent.Close -> onClose()
                        is OutputEvent.Place -> onPlace(event.context)
                        OutputEvent.UpdateBadge -> onUpdateBadge()
                    }
                },
            ),
        ),
        viewStateTransform = detailStateTransform(resourceManager),
        // External messages are passed to the store unchanged
        externalMessageTransform = { it },
    ),
)
