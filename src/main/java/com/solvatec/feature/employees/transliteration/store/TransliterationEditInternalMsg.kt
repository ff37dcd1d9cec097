/*
 * Messages that each carry a nullable error string for one name field: surname, name or patronymic
 * of a foreign or Russian passport, or the patronymic of an international passport.
 */
package com.solvatec.feature.employees.transliteration.store

/**
 * Being a sealed subtype of a sealed interface, these seven classes must be handled by any
 * exhaustive when over TransliterationEditMsg.
 */
sealed class TransliterationEditInternalMsg : TransliterationEditMsg {

    data class UpdateForeignPassportSurnameValidation(val error: String?) :
        TransliterationEditInternalMsg()

    data class UpdateForeignPassportNameValidation(val error: String?) :
        TransliterationEditInternalMsg()

    data class UpdateForeignPassportPatronymicValidation(val error: String?) :
        TransliterationEditInternalMsg()

    data class UpdateRussianPassportSurnameValidation(val error: String?) :
        TransliterationEditInternalMsg()

    data class UpdateRussianPassportNameValidation(val error: String?) :
        TransliterationEditInternalMsg()

    data class UpdateRussianPassportPatronymicValidation(val error: String?) :
        TransliterationEditInternalMsg()

    data class UpdateInternationalPassportPatronymicValidation(val error: String?) :
        TransliterationEditInternalMsg()
}
