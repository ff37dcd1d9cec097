/*
 * Defines the typed events that a document-editing screen sends into its store: screen-level
 * actions, edits to text fields, focus changes and date picks for four kinds of document. Every
 * variant is a subtype of DocumentEditMsg, so a handler of that wider type can receive them.
 * Nearly every variant carries a documentIndex Int, which picks the target document. The sealed
 * hierarchy lets a `when` over these messages be checked for exhaustiveness, so adding a variant
 * makes any exhaustive `when` without an else branch fail to compile until it is handled.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel
import kotlinx.datetime.LocalDate

/**
 * Sealed, so every implementation must be declared in this package and module, which keeps the set
 * of cases closed.
 */
sealed interface DocumentEditExternalMsg : DocumentEditMsg {
    /**
     * Singleton with no payload; as a data object, its toString and equality come from the object
     * itself, with no fields to compare.
     */
    data object OnCompleteClick : DocumentEditExternalMsg
    /**
     * documentIndex is a plain Int with no bounds or sign check here, so any range check is left
     * to whoever handles the message.
     */
    data class DeleteDocument(val documentIndex: Int) : DocumentEditExternalMsg
    data object OnBack : DocumentEditExternalMsg
    /**
     * Carries a whole DocumentModel rather than one field value, unlike the per-field messages
     * below.
     */
    data class OnTransliterationEdit(
        val documentIndex: Int,
        val document: DocumentModel
    ) : DocumentEditExternalMsg
    /**
     * Each text field has a pair of messages: one with the new raw String value, and one with a
     * focus flag.
     */
    data class RussianPassportSurnameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    /**
     * focused holds the field's new focus state: true when it gains focus and false when it loses
     * it.
     */
    data class RussianPassportSurnameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class RussianPassportNameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class RussianPassportNameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class RussianPassportPatronymicChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class RussianPassportPatronymicFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    /**
     * Series and number travel together as a single String, so no split or format is applied at
     * this level.
     */
    data class RussianPassportSeriesAndNumberChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class RussianPassportSeriesAndNumberFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    /**
     * The foreign passport fields repeat the same value-and-focus pattern, keyed by the same kind
     * of documentIndex.
     */
    data class ForeignPassportSurnameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class ForeignPassportSurnameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class ForeignPassportNameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class ForeignPassportNameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class ForeignPassportPatronymicChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class ForeignPassportPatronymicFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class ForeignPassportNumberChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class ForeignPassportNumberFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    /**
     * A kotlinx.datetime LocalDate holds a calendar date with no time or time zone.
     */
    data class ForeignPassportDueDateChanged(
        val documentIndex: Int,
        val date: LocalDate,
    ) : DocumentEditExternalMsg
    /**
     * Has no documentIndex, because it refers to a document that is not yet in place.
     */
    data object AddInternationalPassport : DocumentEditExternalMsg
    /**
     * Each international passport message still takes a documentIndex, so it targets an existing
     * position.
     */
    data class InternationalPassportSurnameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class InternationalPassportSurnameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg

    data class InternationalPassportNameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class InternationalPassportNameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg

    data class InternationalPassportPatronymicChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class InternationalPassportPatronymicFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class InternationalPassportNumberChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class InternationalPassportSeriesAndNumberFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class InternationalPassportDueDateChanged(
        val documentIndex: Int,
        val date: LocalDate,
    ) : DocumentEditExternalMsg

    /**
     * Birth certificate messages follow the same surname, name, patronymic and series-and-number
     * pattern as the Russian passport ones.
     */
    data class BirthCertificateSurnameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class BirthCertificateSurnameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
    data class BirthCertificateNameChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg
    data class BirthCertificateNameFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg

    data class BirthCertificatePatronymicChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg

    data class BirthCertificatePatronymicFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg

    data class BirthCertificateSeriesAndNumberChanged(
        val documentIndex: Int,
        val value: String,
    ) : DocumentEditExternalMsg

    /**
     * Being a data class, two messages with the same index and flag are equal, because equals
     * compares both properties.
     */
    data class BirthCertificateSeriesAndNumberFocusChanged(
        val documentIndex: Int,
        val focused: Boolean,
    ) : DocumentEditExternalMsg
}
