/*
 * Builds the place-choose component by stacking a state-mapping wrapper on a Keemun connector
 * store. The connector gets the Decompose context, a PlaceChooseStoreFactory over params, the
 * serializer, the start options and the key. PlaceChooseStore then routes its state through
 * params.viewStateTransform and its outgoing messages through params.externalMessageTransform.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseExternalMsg
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Every Store member resolves to the PlaceChooseStore built here, so callers see transformed state
 * and can send only PlaceChooseExternalMsg values.
 */
internal class PlaceChooseComponent(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<PlaceChooseViewState, PlaceChooseExternalMsg> by PlaceChooseStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = PlaceChooseStoreFactory(params),
            serializer = serializer,
            startedOptions = options,
            saveStateKey = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
