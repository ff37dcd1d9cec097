/*
 * Models the transfer-details screen as one of three states: a network failure, loading, or a full
 * form snapshot. Because the class is sealed, a when over the states can be exhaustive, and each
 * snapshot is an immutable data class, so an update is made by copying rather than mutating.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import com.solvatec.core.presentation.NetworkFailure
import kotlinx.datetime.LocalDateTime
import stg.presentation.business.Checkable

sealed class TransferDetailsViewState {
    /**
     * Keeps the NetworkFailure so the failure state can be shown.
     */
    data class Failure(val error: NetworkFailure) : TransferDetailsViewState()
    /**
     * An object because loading carries no data, so every loading state is the same instance.
     */
    object Loading : TransferDetailsViewState()

    /**
     * Dates and times are held twice: a raw value (a nullable LocalDateTime, or a pair of
     * integers) beside a Completable string for display.
     */
    data class ViewState(
        val name: String,
        val arrivalNumber: Completable<String>,
        val arrivalTerminal: Completable<String>,
        val carriageNumber: Completable<String>,
        val dateArrivalValue: LocalDateTime?,
        val dateArrival: Completable<String>,
        val timeArrivalValue: Pair<Int, Int>,
        val timeArrival: Completable<String>,
        val dateDepartureValue: LocalDateTime?,
        val dateDeparture: Completable<String>,
        val timeDepartureValue: Pair<Int, Int>,
        val timeDeparture: Completable<String>,
        val departureTerminal: Completable<String>,
        val endTerminals: List<Checkable<String>>,
        val includeTablet: String,
        val notes: String,
        val startTerminals: List<Checkable<String>>,
        val tableSignature: String,
        val errors: List<String>,
        val indicationOfNotCompleted: Boolean,
        val fields: FieldNames,
        val departureTimeTitle: String,
        val departureDateTitle: String,
        val showTable: Boolean,
        val departureTimeError: Boolean,
        val departureDateError: Boolean,
        val isModalArrivalTime: Boolean,
        val isModalArrivalDate: Boolean,
        val isReadOnly: Boolean,
        val isDataChanged: Boolean
    ) : TransferDetailsViewState() {

        /**
         * Every entry defaults to null, so FieldNames() with no arguments names no fields.
         */
        data class FieldNames(
            val arrivalNumber: FieldName? = null,
            val departureTerminal: FieldName? = null,
            val carriageNumber: FieldName? = null,
            val timeDeparture: FieldName? = null,
            val dateDeparture: FieldName? = null,
            val arrivalTerminal: FieldName? = null
        ) {
            data class FieldName(
                val title: String,
                val placeHolder: String
            )
        }
    }
}
