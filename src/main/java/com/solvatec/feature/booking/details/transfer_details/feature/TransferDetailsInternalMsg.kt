package com.solvatec.feature.booking.details.transfer_details.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.network.specs.transfer.CheckTimeResponse
import com.solvatec.core.network.specs.transfer.RecommendTimeResponse
import io.github.quarito.monadic.either.Either
import kotlinx.datetime.LocalDateTime

/**
 * Results of work the feature starts itself. Being internal, code outside this module cannot
 * create them, yet handlers still receive them as a TransferDetailsMsg.
 */
sealed class TransferDetailsInternalMsg : TransferDetailsMsg {

  data object CompletedTransferUpdate : TransferDetailsInternalMsg()

  object SendNotification : TransferDetailsInternalMsg()

  /**
   * A message representing the completion of the transfer details fetch operation.
   *
   * @param response The result of the transfer details fetch operation, encoded in an [Either].
   *   - If successful, the result contains a [Details] object, which includes the details of the
   *     transfer.
   *   - If an error occurs during the fetch operation, the result contains a
   *     [NetworkResponseFailure], which describes the failure reason.
   */
  data class CompletedFetchTransferDetails(
    val response: Either<NetworkResponseFailure, Details>,
  ) : TransferDetailsInternalMsg()

  data class CompletedRecommendTime(
    val response: Either<NetworkResponseFailure, RecommendTimeResponse>,
  ) : TransferDetailsInternalMsg()

  /**
   * Keeps the arrival time that was checked next to the result, so that time is known even when
   * the response is a failure.
   */
  data class CompletedCheckTime(
    val response: Either<NetworkResponseFailure, CheckTimeResponse>,
    val timeArrival: LocalDateTime,
  ) : TransferDetailsInternalMsg()
}
