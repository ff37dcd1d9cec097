package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.transliteration.store.TransliterationEditExternalMsg
import com.solvatec.feature.employees.transliteration.store.TransliterationEditViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Connector for the transliteration edit feature.
 *
 * Delegates to the given [ComponentContext], a lifecycle-bound coroutine scope and a store
 * that exposes the transformed view state and maps external messages.
 */
public class TransliterationEditConnector(
    componentContext: ComponentContext,
    storeStateSerializer: KSerializer<*>,
    startedOptions: KeemunComponentConnector.StartedOptions,
    routeId: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<TransliterationEditViewState, TransliterationEditExternalMsg> by TransliterationEditStore(
        store = KeemunComponentConnector(
            componentContext,
            TransliterationEditStoreFactory(params),
            storeStateSerializer,
            startedOptions,
            routeId,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
