/*
 * Holds the formatted search-screen data, a ticket count bounded by default from 1 to 9, and one
 * outcome status for the screen.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

import com.solvatec.core.presentation.NetworkFailure

import kotlinx.datetime.LocalDate

data class SearchViewState(
    val date: LocalDate?,
    val dateText: String,
    val isBusiness: Boolean,
    val countTicketText: String,
    val countTicket: Int,
    val maxCount: Int = 9,
    val minCount: Int = 1,
    val price: String,
    val isLoading: Boolean,
    val operationStatus: OperationStatus
) {

    /**
     * Outcome of the search request as the screen sees it; only Failure carries which network
     * failure occurred.
     */
    sealed class OperationStatus {
        data class Failure(val networkFailure: NetworkFailure) : OperationStatus()
        data object Preparing : OperationStatus()
        data object Success : OperationStatus()
    }

}
