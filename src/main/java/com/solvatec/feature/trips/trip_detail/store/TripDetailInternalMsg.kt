/*
 * Messages that carry finished asynchronous results back into the trip detail store, mostly
 * network outcomes paired with the identifiers needed to apply them. Trip details and analytics
 * use Operation; cheque, voucher and certificate results use Either over NetworkResponseFailure.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.mapping.JsonString
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.trips.responses.ChequeResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.FlightCertificateStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.trips.service_detail.store.FileAction

import io.github.quarito.monadic.either.Either

/**
 * Sealed, so a when over these cases can be exhaustive.
 */
sealed class TripDetailInternalMsg : TripDetailMsg {
  data class CompletedDetailsResponse(val response: Operation<NetworkFailure, NewTripDetailResponse>) :
    TripDetailInternalMsg()

  /**
   * Delivers the analytics list and account outcome together in one message.
   */
  data class CompletedAccount(
    val response: Operation<NetworkFailure, List<AnalyticsItem>>,
    val account: Operation<NetworkFailure, AccountEntity>
  ) : TripDetailInternalMsg()

  data class CompletedGetCheck(
    val response: Either<NetworkResponseFailure, ChequeResponse>,
    val companyId: Long
  ) : TripDetailInternalMsg()

  /**
   * FileAction and serviceId travel with the voucher body so the result can be matched to its
   * request.
   */
  data class CompletedVoucher(
    val response: Either<NetworkResponseFailure, JsonString>,
    val action: FileAction,
    val serviceId: Long
  ) : TripDetailInternalMsg()

  data class CompletedFetchFlags(
    val tripNoChangeOrReturn: Boolean
  ) : TripDetailInternalMsg()

  /**
   * Both ids are passed through unchanged alongside the status result.
   */
  data class CompletedFlightCertificateStatus(
    val response: Either<NetworkResponseFailure, FlightCertificateStatus>,
    val id: Long,
    val itemId: Long
  ) : TripDetailInternalMsg()
}
