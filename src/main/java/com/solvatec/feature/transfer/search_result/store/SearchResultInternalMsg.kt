/*
 * Messages the store sends to itself, sharing SearchResultMsg with the external messages so that
 * one handler processes both. Content arrives wrapped in Refreshable and LCE, and favorite updates
 * are keyed by rateId.
 */
package com.solvatec.feature.transfer.search_result.store

import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferFilter

import io.github.quarito.monadic.lce.LCE

sealed class SearchResultInternalMsg : SearchResultMsg {

    /**
     * The flag travels with the result, so the initial travel policy filter choice is made when
     * this content is handled.
     */
    data class UpdateContent(
        val result: Refreshable<LCE<Unit, TransferResult, ContentFailure>>,
        val applyInitialTravelPolicyFilter: Boolean
    ) : SearchResultInternalMsg()

    data class UpdateFilter(val filter: TransferFilter) : SearchResultInternalMsg()

    data class StopFavoriteLoading(val rateId: String) : SearchResultInternalMsg()

    data class FavoriteToggleSwitched(val rateId: String, val favoriteId: String) :
        SearchResultInternalMsg()

    data object UnlockScreen : SearchResultInternalMsg()
}
