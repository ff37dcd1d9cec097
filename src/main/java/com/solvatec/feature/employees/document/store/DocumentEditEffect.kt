/*
 * Lists the side effects the document-edit store can request: emitting an output event, logging
 * analytics, listening for input events, and passport checks for a list of documents or for one
 * numbered entry.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics

internal sealed class DocumentEditEffect {
    data class SendOutputEvent(val event: DocumentEditOutputEvent) : DocumentEditEffect()
    data class SendAnalytics(val event: EmployeesAnalytics.EmployeeDocumentEdit) : DocumentEditEffect()
    data object ObserveInputEvents : DocumentEditEffect()
    data class CheckDocuments(val documents: List<DocumentModel>) : DocumentEditEffect()
    data class CheckForeignPassport(val number: String, val index: Int) : DocumentEditEffect()
}
