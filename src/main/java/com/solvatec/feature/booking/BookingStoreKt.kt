/*
 * Normalizes network operations for the booking store: NO_DATA failures become empty successes,
 * and refreshable entries or pairs of operations are collapsed into statuses that drop their
 * payloads.
 */
package com.solvatec.feature.booking

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.ParcelableOperation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success

/**
 * True while booking, projects or travel approval is refreshing or still preparing; analytics is
 * not checked.
 */
internal val BookingStore.Data.isPreparing: Boolean
  get() = listOf(
    booking,
    projects,
    travelApproval,
  ).any { it.isRefreshing || it.operation.isPreparing }

/**
 * Only a NO_DATA failure is rewritten, to Success(emptyList()), so a missing list reads as empty;
 * other failures, Preparing and Success pass through unchanged.
 */
internal fun <Element> Operation<NetworkFailure, List<Element>>.noDataAsEmptyList(): Operation<NetworkFailure, List<Element>> =
  when (this) {
    is Operation.Failure -> when (value) {
      NetworkFailure.NO_DATA -> Operation.Success(emptyList())
      else -> this
    }

    Operation.Preparing -> this
    is Operation.Success -> this
  }

/**
 * Works the same way for single values: NO_DATA becomes Success(null) and every other case passes
 * through.
 */
internal fun <T> Operation<NetworkFailure, T>.noDataAsNull(): Operation<NetworkFailure, T?> =
  when (this) {
    is Operation.Failure -> when (value) {
      NetworkFailure.NO_DATA -> Operation.Success(null)
      else -> this
    }

    Operation.Preparing -> this
    is Operation.Success -> this
  }

@Deprecated("Do not use")
private fun Operation<NetworkFailure, *>.toParcelableOperation(): ParcelableOperation<NetworkFailure, ParcelableOperation.Unit> =
  when (this) {
    is Operation.Failure -> ParcelableOperation.Failure(value = value)
    Operation.Preparing -> ParcelableOperation.Preparing
    is Operation.Success<*> -> ParcelableOperation.Success(value = ParcelableOperation.Unit)
  }

/**
 * A refreshing entry reports Preparing whatever its operation holds; otherwise the payload is
 * replaced by Unit.
 */
@Deprecated("Do not use")
internal fun BookingStore.Data.Refreshable<*>.toParcelableOperation(): Operation<NetworkFailure, Unit> =
  if (isRefreshing) Operation.Preparing
  else when (val operation = operation) {
    is Operation.Failure -> Operation.failure(value = operation.value)
    is Operation.Preparing -> Operation.preparing()
    is Operation.Success -> Operation.success(value = Unit)
    else -> Operation.failure(value = NetworkFailure.ERROR)
  }

/**
 * Succeeds only when both operations succeed, and a failure of the receiver wins over one of
 * other; for example, Preparing merged with Failure(NO_DATA) gives Failure(NO_DATA), and Success
 * merged with Preparing gives Preparing.
 */
internal fun Operation<NetworkFailure, *>.mergeErasing(
  other: Operation<NetworkFailure, *>,
): Operation<NetworkFailure, Unit> = when {
  isSuccess && other.isSuccess -> Operation.Success(Unit)
  this is Operation.Failure -> Operation.Failure(value)
  other is Operation.Failure -> Operation.Failure(other.value)
  else -> Operation.Preparing
}
