/*
 * Builds the feature's store by delegating Store to a Keemun connector that is tied to the
 * Decompose component context. The feature parameters take the feature context and an effect
 * handler that uses the train network API. The handler's output events are routed back to the
 * caller's callbacks. The state transform turns internal state into view state using the resource
 * manager, the context's image loader and the context.
 */
package com.solvatec.feature.train_place.internal

import android.content.Context

import coil.imageLoader
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.NetworkService
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import com.solvatec.feature.train_place.internal.feature.PlaceExternalMsg
import com.solvatec.feature.train_place.internal.feature.PlaceOutputEvent
import com.solvatec.feature.train_place.internal.feature.PlaceViewState
import com.solvatec.feature.train_place.internal.feature.placeEffectHandler
import com.solvatec.feature.train_place.internal.feature.placeFeatureParams
import com.solvatec.feature.train_place.internal.feature.placeStateTransform

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector

import stg.presentation.resource.ResourceManager

/**
 * Every Store member is delegated to the connector, so the UI's state reads and messages reach the
 * feature built here.
 */
internal class Component(
    context: Context,
    componentContext: ComponentContext,
    networkService: NetworkService,
    resourceManager: ResourceManager,
    featureContext: PlaceFeatureContext,
    onToCartResult: (Boolean) -> Unit,
    onClose: () -> Unit,
) : Store<PlaceViewState, PlaceExternalMsg> by KeemunComponentConnector(
    componentContext,
    FeatureParams(
        placeFeatureParams(
            featureContext,
            placeEffectHandler(networkService.train) { event ->
                // Output events of the feature are forwarded to the caller's callbacks
                when (event) {
                    // A Close event calls onClose, and a ToCartResult event passes its Boolean
                    // value to onToCartResult.
                    PlaceOutputEvent.Close -> onClose()
                    is PlaceOutputEvent.ToCartResult -> onToCartResult(event.value)
                }
            },
        ),
        placeStateTransform(resourceManager, context.imageLoader, context),
    ),
)
