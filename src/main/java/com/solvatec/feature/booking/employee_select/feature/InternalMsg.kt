/*
 * These are the messages produced inside the employee selection feature. Extending
 * SelectEmployeeMsg lets the store's Update send each one to internalUpdater.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import io.github.quarito.monadic.either.Either

sealed class InternalMsg : SelectEmployeeMsg {

    data class ProjectsChanged(
        val projects: List<ProjectFull>?,
        val operation: Operation<NetworkFailure, Unit>,
    ) : InternalMsg()

    /**
     * Request results arrive as Either, holding a NetworkResponseFailure or the returned
     * ProjectFull. CompleteChangeEmployeeInfo does the same with BookingItemPartResponse.
     */
    data class CompletedAddProject(
        val response: Either<NetworkResponseFailure, ProjectFull>,
    ) : InternalMsg()

    data class UpdateAccountHeaders(
        val value: AccountInfoData,
    ) : InternalMsg()

    data class SaveItem(
        val item: BookingItemPartResponse,
    ) : InternalMsg()

    data class CompleteChangeEmployeeInfo(
        val response: Either<NetworkResponseFailure, BookingItemPartResponse>,
    ) : InternalMsg()
}
