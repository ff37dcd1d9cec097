/*
 * Builds the store setup for the booking's employee selection: a Start that refreshes a restored
 * state or builds a new one, an Update that routes messages, and the one effect handler. Cart
 * values from the booking item win. An id that is missing or 0 gets a default derived from the
 * employee's data, and each choice is stored as an (id, flag) pair. Every start emits effects
 * whose results the handler is typed to send back as InternalMsg.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun selectEmployeeFeatureParams(
    serviceId: Long,
    values: BookingItemPartResponse.CartEmployeeItem?,
    employee: BookingItemPartResponse.EmployeeInfo,
    isReserved: Boolean,
    isReadOnly: Boolean,
    isNotFirstInTransfer: Boolean,
    allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>?,
    effectHandler: EffectHandler<SelectEmployeeEffect, InternalMsg>,
): StoreParams<SelectEmployeeState, SelectEmployeeMsg, SelectEmployeeEffect> {
    return StoreParams(
        Start { state ->
            val companyId = values?.companyId?.takeIf { it != 0L } ?: employee.employee.companies.takeIf { it.size == 1 }?.first()?.companyId

            // This is null both when no map was passed and when the map has no entry for this
            // code. Either way, the default and single-document branches below cannot match.
            val allowedDocTypes = allowedDocuments?.get(employee.employee.code)

            // An existing state is kept, only the cart values and allowed document types are refreshed.
            val newState = state?.copy(currentIds = values, allowedDocuments = allowedDocTypes) ?: run {
                val documents = employee.employee.documents

                // The selected document wins, then the allowed default one, then the only allowed one.
                val documentId = if (values == null || values.documentId == 0L) {
                    when {
                        documents.any { it.selected } -> documents.first { it.selected }.id to true
                        documents.any { it.id == employee.documents.defaultDocumentId } &&
                            allowedDocTypes != null &&
                            allowedDocTypes.contains(documents.first { it.id == employee.documents.defaultDocumentId }.type) ->
                            documents.first { it.id == employee.documents.defaultDocumentId }.id to true
                        documents.size == 1 && allowedDocTypes != null && documents.firstOrNull()?.type in allowedDocTypes ->
                            documents.first().id to true
                        else -> null to (allowedDocuments != null)
                    }
                } else {
                    values.documentId to true
                }

                val companySelection = if (companyId != null) companyId to true else null to false

                // A null companyId matches no company, so departments is null too.
                val company = employee.employee.companies.firstOrNull { it.companyId == companyId }
                val departments = company?.departments

                val departmentId = if (values == null || values.departmentId == 0L) {
                    if (departments != null && departments.size == 1) {
                        departments.first().id to true
                    } else {
                        // The flag is true when there is no department to choose from, including
                        // when no company matched. With two or more departments it is false.
                        null to departments.isNullOrEmpty()
                    }
                } else {
                    values.departmentId to true
                }

                // A null projectId on the employee, or one not above 0, counts as absent.
                val projectId = if (values == null || values.projectId == 0L) {
                    if ((employee.employee.projectId ?: 0L) > 0L) employee.employee.projectId to true else null to false
                } else {
                    values.projectId to true
                }

                // The null, empty-string and empty-list slots start blank and the operation starts
                // as Preparing. The last argument records whether the employee had a positive
                // projectId.
                SelectEmployeeState(
                    values,
                    null,
                    null,
                    isReserved,
                    isReadOnly,
                    isNotFirstInTransfer,
                    null,
                    serviceId,
                    allowedDocTypes,
                    employee,
                    documentId,
                    companySelection,
                    departmentId,
                    projectId,
                    "",
                    "",
                    "",
                    emptyList(),
                    Operation.Preparing,
                    null,
                    (employee.employee.projectId ?: 0L) > 0L,
                )
            }

            // A restored state gets the same three effects, so the item for serviceId is fetched
            // again on each start.
            newState to setOf(SelectEmployeeEffect.ObserveProjects, SelectEmployeeEffect.ObserveAccountHeaders, SelectEmployeeEffect.FetchItem(serviceId))
        },
        object : Update<SelectEmployeeState, SelectEmployeeMsg, SelectEmployeeEffect> {
            // Any other SelectEmployeeMsg implementation fails with IllegalStateException from
            // error.
            override fun invoke(
                msg: SelectEmployeeMsg,
                state: SelectEmployeeState,
            ): Pair<SelectEmployeeState, Set<SelectEmployeeEffect>> = when (msg) {
                is SelectEmployeeExternalMsg -> externalUpdater.invoke(msg, state)
                is InternalMsg -> internalUpdater.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        setOf(effectHandler),
    )
}
