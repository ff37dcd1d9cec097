/*
 * Turns the store's DocumentEditState into the DocumentEditViewState the screen renders, deriving
 * button visibility and enablement from the document list and copying the loading and error fields
 * unchanged.
 */
@file:JvmName("DocumentEditViewStateKt")

package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel

import io.github.quarito.keemun.core.StateTransform

/**
 * foreignPassportExistsError must match the store's numberError text exactly, because it is
 * compared with ==; any other text in numberError blocks completion.
 */
internal fun documentEditStateTransform(
    foreignPassportExistsError: String,
): StateTransform<DocumentEditState, DocumentEditViewState> =
    StateTransform { state ->
        val documents = state.documents
        // A birth certificate also counts here, so either document unlocks adding international
        // passports.
        val hasRussianPassport = documents.count { it is DocumentModel.RussianPassport || it is DocumentModel.BirthCertificate } > 0
        val internationalPassportCount = documents.count { it is DocumentModel.InternationalPassport }
        val foreignPassportCount = documents.count { it is DocumentModel.ForeignPassport }
        // On an empty document list all() returns true, so completion is then enabled.
        val allValid = documents.all {
            when (it) {
                is DocumentModel.BirthCertificate -> {
                    listOf(
                        it.nameError,
                        it.surnameError,
                        it.patronymicError,
                        it.seriesAndNumberError,
                    ).all { error -> error == null }
                }
                is DocumentModel.ForeignPassport -> {
                    // The "passport already exists" number error does not block completion
                    listOf(
                        it.nameError,
                        it.surnameError,
                        it.patronymicError,
                        it.dueDateError,
                    ).all { error -> error == null } &&
                        (it.numberError == null || it.numberError == foreignPassportExistsError)
                }
                is DocumentModel.InternationalPassport -> {
                    // Of the four document kinds, only the international passport checks both
                    // series/number and due date.
                    listOf(
                        it.nameError,
                        it.surnameError,
                        it.patronymicError,
                        it.seriesAndNumberError,
                        it.dueDateError
                    ).all { error -> error == null }
                }
                is DocumentModel.RussianPassport -> {
                    listOf(
                        it.nameError,
                        it.surnameError,
                        it.patronymicError,
                        it.seriesAndNumberError,
                    ).all { error -> error == null }
                }
            }
        }
        // The complete button shows once documents differ from initialDocuments by list equality.
        // Example: one Russian passport plus one international passport gives a count of 1 < 2, so
        // the add button shows; a second international passport hides it. The foreign passport
        // delete button needs at least two foreign passports.
        DocumentEditViewState(
            documents = state.documents,
            completeButtonVisible = state.initialDocuments != documents,
            completeButtonEnabled = allValid,
            internationalPassportAddButtonVisible = hasRussianPassport && internationalPassportCount < 2,
            loading = state.loading,
            loadingErrorTitle = state.loadingErrorTitle,
            loadingErrorDescription = state.loadingErrorDescription,
            foreignPassportDeleteButtonVisible = foreignPassportCount > 1,
        )
    }
