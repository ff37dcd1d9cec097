/*
 * Holds one immutable snapshot of the transfer search results screen, whose content is a
 * Refreshable wrapper around a loading, loaded or failed result.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferFilter
import com.solvatec.feature.transfer.common.TravelPolicy

import io.github.quarito.monadic.lce.LCE

import kotlinx.serialization.Serializable

/**
 * Serializable, so the snapshot can be encoded whole, and every field type must be serializable as
 * well.
 */
@Serializable
public data class SearchResultState(
    val topBarDescription: String,
    val filterBadgeCount: Int?,
    val selfTravelPolicy: TravelPolicy?,
    val sortType: SortType,
    val filter: TransferFilter,
    val blockScreenUntilLoaded: Boolean,
    val content: Refreshable<LCE<Unit, TransferResult, ContentFailure>>,
)
