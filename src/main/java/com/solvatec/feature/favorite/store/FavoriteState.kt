/*
 * Holds the favorites screen state; only the filters, filter selection, changing item id and
 * transfer flag are serialized.
 */
package com.solvatec.feature.favorite.store

import com.solvatec.core.network.specs.favorite.FavoriteResponse
import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * On decoding, transient fields take their defaults, so the load operation is back to preparing
 * and the deleted items list is empty.
 */
@Serializable
data class FavoriteState(
    val filters: Map<FavoriteType, Boolean>,
    @Transient val favoritesOperation: Operation<NetworkFailure, FavoriteResponse> = Operation.preparing(),
    val isFilterSelected: Boolean,
    @Transient val deletedItems: List<String> = emptyList(),
    val changingItemId: String?,
    val transferEnable: Boolean
)
