/*
 * Messages the store sends to itself, typed as DocumentEditMsg; check results arrive as Either,
 * holding either a network failure or a Boolean.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.feature.employees.common.DocumentModel
import io.github.quarito.monadic.either.Either

internal sealed interface DocumentEditInternalMsg : DocumentEditMsg {

    /**
     * Keeps the index and number that were checked, so the result can be matched to its document.
     */
    data class ForeignPassportChecked(
        val response: Either<NetworkResponseFailure, Boolean>,
        val index: Int,
        val number: String,
    ) : DocumentEditInternalMsg

    /**
     * Holds one result per document, keyed by the document model itself.
     */
    data class DocumentsChecked(
        val responses: Map<DocumentModel, Either<NetworkResponseFailure, Boolean>>,
    ) : DocumentEditInternalMsg

    data class UpdateEditedDocument(val documentIndex: Int, val document: DocumentModel) :
        DocumentEditInternalMsg

}
