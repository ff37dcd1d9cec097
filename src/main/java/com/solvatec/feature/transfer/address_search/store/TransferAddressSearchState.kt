/*
 * Serializable screen state holding the search text, whether the start or end address is being
 * chosen, the field placeholder, and the refreshable loading content.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Refreshable

import io.github.quarito.monadic.lce.LCE

import kotlinx.serialization.Serializable

@Serializable
data class TransferAddressSearchState(
    val query: String,
    val from: Boolean,
    val inputFieldPlaceholder: String,
    val refreshableContent: Refreshable<LCE<LoadingType, ListContent, ContentFailure>>,
)
