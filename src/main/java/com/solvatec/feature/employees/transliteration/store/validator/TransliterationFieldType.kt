/*
 * Selects the validation rule: NAME and SURNAME are required, PATRONYMIC is optional.
 */
package com.solvatec.feature.employees.transliteration.store.validator

internal enum class TransliterationFieldType {
    NAME,
    SURNAME,
    PATRONYMIC
}
