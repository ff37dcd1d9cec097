package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel

/**
 * Sealed, so an exhaustive when over these effects fails to compile until a new subclass gets its
 * own branch.
 */
internal sealed class TransliterationEditEffect {
    data class ValidateRussianPassportSurname(val value: String) : TransliterationEditEffect()
    data class ValidateRussianPassportName(val value: String) : TransliterationEditEffect()
    data class ValidateRussianPassportPatronymic(val value: String) : TransliterationEditEffect()
    data class ValidateForeignPassportSurname(val value: String) : TransliterationEditEffect()
    data class ValidateForeignPassportName(val value: String) : TransliterationEditEffect()
    data class ValidateForeignPassportPatronymic(val value: String) : TransliterationEditEffect()
    data class ValidateInternationalPassportPatronymic(val value: String) : TransliterationEditEffect()
    /**
     * Carries the document with its index; nothing here checks that the index is in range.
     */
    data class CompleteValidate(val documentIndex: Int, val document: DocumentModel) : TransliterationEditEffect()
    data class SendOutputEvent(val event: TransliterationEditOutputEvent) : TransliterationEditEffect()
}
