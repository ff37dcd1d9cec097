/*
 * Messages for editing transliterated names, each a TransliterationEditMsg. Two payload-free
 * messages cover leaving and completing the edit, and every name field has a message with a String
 * value and a message with a Boolean focus flag.
 */
package com.solvatec.feature.employees.transliteration.store

/**
 * Sealed, so every subclass is declared here and a when over this type can be exhaustive without
 * an else branch.
 */
sealed class TransliterationEditExternalMsg : TransliterationEditMsg {
    // Навигация
    data object OnBack : TransliterationEditExternalMsg()
    /**
     * Data objects hold no payload, so each is one shared instance.
     */
    data object OnComplete : TransliterationEditExternalMsg()

    // Иностранный паспорт - фамилия
    data class ForeignPassportSurnameChanged(val surname: String) : TransliterationEditExternalMsg()
    data class ForeignPassportSurnameFocusChanged(val focused: Boolean) : TransliterationEditExternalMsg()

    // Иностранный паспорт - имя
    data class ForeignPassportNameChanged(val name: String) : TransliterationEditExternalMsg()
    data class ForeignPassportNameFocusChanged(val focused: Boolean) : TransliterationEditExternalMsg()

    // Иностранный паспорт - отчество
    data class ForeignPassportPatronymicChanged(val patronymic: String) : TransliterationEditExternalMsg()
    data class ForeignPassportPatronymicFocusChanged(val focused: Boolean) : TransliterationEditExternalMsg()

    // Паспорт РФ - фамилия
    data class RussianPassportSurnameChanged(val surname: String) : TransliterationEditExternalMsg()
    data class RussianPassportSurnameFocusChanged(val focused: Boolean) : TransliterationEditExternalMsg()

    // Паспорт РФ - имя
    data class RussianPassportNameChanged(val name: String) : TransliterationEditExternalMsg()
    data class RussianPassportNameFocusChanged(val focused: Boolean) : TransliterationEditExternalMsg()

    // Паспорт РФ - отчество
    data class RussianPassportPatronymicChanged(val patronymic: String) : TransliterationEditExternalMsg()
    data class RussianPassportPatronymicFocusChanged(val focused: Boolean) : TransliterationEditExternalMsg()

    // Загранпаспорт - отчество
    data class InternationalPassportPatronymicChanged(val patronymic: String) : TransliterationEditExternalMsg()
    data class InternationalPassportPatronymicFocusChanged(val focused: Boolean) : TransliterationEditExternalMsg()
}
