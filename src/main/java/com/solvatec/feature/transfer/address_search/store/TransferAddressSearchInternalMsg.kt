/*
 * Defines the message the store sends itself to update list content, wrapped as refreshable LCE
 * state of loading, content or failure.
 */
package com.solvatec.feature.transfer.address_search.store

import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Refreshable

import io.github.quarito.monadic.lce.LCE

sealed class TransferAddressSearchInternalMsg : TransferAddressSearchMsg {
    data class UpdateContent(
        val content: Refreshable<LCE<LoadingType, ListContent, ContentFailure>>,
    ) : TransferAddressSearchInternalMsg()
}
