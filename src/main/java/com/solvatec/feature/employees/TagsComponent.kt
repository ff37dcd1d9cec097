/*
 * Builds the tags feature as a Decompose component. Its Store methods are served by a TagsStore
 * that wraps a KeemunComponentConnector-made inner store. State is mapped with
 * params.viewStateTransform and messages with params.externalMessageTransform, and
 * ComponentContext members delegate to componentContext.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.tags.store.TagsExternalMsg
import com.solvatec.feature.employees.tags.store.TagsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * serializer may be null. It is handed unchanged to the connector along with options and key, as
 * are params.storeParams for the lambda that builds the inner store.
 */
class TagsComponent(
    private val componentContext: ComponentContext,
    serializer: KSerializer<*>?,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<TagsViewState, TagsExternalMsg> by TagsStore(
        store = KeemunComponentConnector(
            componentContext,
            { arg -> Store(arg, params.storeParams, this) },
            serializer,
            options,
            key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
