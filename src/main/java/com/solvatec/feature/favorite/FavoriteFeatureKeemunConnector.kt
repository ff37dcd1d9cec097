/*
 * Turns a Decompose component context into a favorites store. The connector takes its
 * ComponentContext members from the context and gets a CoroutineScopeOwner built from that same
 * context. Its Store members come from a FavoriteStoreDelegate that wraps a
 * KeemunComponentConnector working on internal state and messages. The delegate converts between
 * those internal types and the view-facing types using the transforms in params.
 */
package com.solvatec.feature.favorite

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.favorite.store.FavoriteExternalMsg
import com.solvatec.feature.favorite.store.FavoriteMsg
import com.solvatec.feature.favorite.store.FavoriteState
import com.solvatec.feature.favorite.store.FavoriteViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

internal class FavoriteFeatureKeemunConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<FavoriteState, FavoriteMsg, FavoriteViewState, FavoriteExternalMsg>,
) : KeemunComponentConnector<FavoriteViewState, FavoriteExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<FavoriteViewState, FavoriteExternalMsg> by FavoriteStoreDelegate(
        delegate = KeemunComponentConnector(
            context = context,
            storeFactory = { savedState -> Store(savedState, params.storeParams, this) },
            options = options
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
