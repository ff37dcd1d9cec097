/*
 * Messages the rename store gets from its own work; CompleteEditName holds the rename result,
 * either a NetworkResponseFailure or Unit.
 */
package com.solvatec.feature.trips.trip_rename.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either

internal sealed class TripRenameInternalMsg : TripRenameMsg {

    data class CompleteEditName(
        val response: Either<NetworkResponseFailure, Unit>,
    ) : TripRenameInternalMsg()
}
