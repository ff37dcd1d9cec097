/*
 * Runs the document-edit store's effects, turning each into an output callback, an analytics log
 * or a network check whose result returns through dispatch as an internal message. Input events
 * come in by collecting the given flow, and each saved edit becomes an UpdateEditedDocument
 * message carrying its index. Passport checks go through employeeSpec.checkPassport, and for a
 * list the eligible documents are checked concurrently and reported together in one message.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.employees.EmployeesSpec
import com.solvatec.core.network.specs.employees.requests.EmployeeCheckPassportRequest
import com.solvatec.feature.employees.common.DocumentModel

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow

/**
 * Handling ObserveInputEvents suspends inside collect until the input flow ends, so that effect
 * keeps running for as long as the flow stays open.
 */
internal fun documentEditEffectHandler(
    employeeSpec: EmployeesSpec,
    analyticsService: AnalyticsService,
    input: Flow<DocumentEditInputEvent>,
    output: (DocumentEditOutputEvent) -> Unit,
) = EffectHandler<DocumentEditEffect, DocumentEditInternalMsg> { scope, effect, dispatch ->
    when (effect) {
        is DocumentEditEffect.SendOutputEvent -> output(effect.event)
        is DocumentEditEffect.SendAnalytics -> analyticsService.log(effect.event)

        is DocumentEditEffect.ObserveInputEvents ->
            input.collect { event ->
                when (event) {
                    is DocumentEditInputEvent.SaveEditedDocument ->
                        dispatch(
                            DocumentEditInternalMsg.UpdateEditedDocument(
                                documentIndex = event.documentIndex,
                                document = event.document
                            )
                        )
                }
            }


        is DocumentEditEffect.CheckDocuments -> effect.documents
            .map { document ->
                val request: EmployeeCheckPassportRequest? = when (document) {
                    is DocumentModel.BirthCertificate,
                    is DocumentModel.ForeignPassport -> null

                    is DocumentModel.InternationalPassport -> {
                        EmployeeCheckPassportRequest(
                            number = document.seriesAndNumber,
                            type = DocumentType.FOREIGN_PASSPORT
                        )
                    }

                    is DocumentModel.RussianPassport -> {
                        EmployeeCheckPassportRequest(
                            number = document.seriesAndNumber,
                            type = DocumentType.DOMESTIC_PASSPORT
                        )
                    }
                }
                // Birth certificates and foreign passports get no request, become null and are
                // dropped by filterNotNull, so only the other passports reach the network; for
                // [BirthCertificate, RussianPassport, InternationalPassport] two checks start and
                // the map ends with two entries.
                when (request) {
                    null -> null
                    else -> scope.async {
                        // Each check starts in its own async on the handler scope, so they run
                        // concurrently; awaitAll waits for every one and throws on the first
                        // failure before DocumentsChecked is dispatched, while an empty list gives
                        // an empty map.
                        document to employeeSpec.checkPassport(request)
                    }
                }
            }
            .filterNotNull()
            .awaitAll()
            .let { dispatch(DocumentEditInternalMsg.DocumentsChecked(it.toMap())) }

        is DocumentEditEffect.CheckForeignPassport -> {
            val request = EmployeeCheckPassportRequest(
                number = effect.number,
                type = DocumentType.DOMESTIC_PASSPORT
            )
            // The result is dispatched together with the effect's index and number, which the
            // check itself does not return.
            employeeSpec.checkPassport(request).let {
                dispatch(DocumentEditInternalMsg.ForeignPassportChecked(it, effect.index, effect.number))
            }
        }
    }
}
