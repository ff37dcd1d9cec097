/*
 * Result message from the effect handler; the response holds a network failure or any success
 * value, which internalUpdater does not inspect.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either

sealed class InternalChangePasswordMsg : ChangePasswordMsg {
    data class ChangePasswordResponseComplited(val response: Either<NetworkResponseFailure, Any>) : InternalChangePasswordMsg()
}
