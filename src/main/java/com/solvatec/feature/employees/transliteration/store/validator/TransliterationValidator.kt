/*
 * Returns a localized error message for an invalid transliterated name, or null when the value is
 * valid.
 */
package com.solvatec.feature.employees.transliteration.store.validator

import com.solvatec.feature.employees.R
import stg.presentation.resource.ResourceManager

internal class TransliterationValidator(private val resourceManager: ResourceManager) {

    /**
     * Accepts Latin letters with at most one space or hyphen after the first run: "Anna-Maria" and
     * "Anna-" match, while "Anna Maria Lee" and "Анна" do not.
     */
    private val latinSymbolsRegex = Regex("^((^[a-zA-Z]+)[ -]?([a-zA-Z]+)?)$")

    fun validate(value: String, fieldType: TransliterationFieldType): String? {
        val isEmpty = value.isEmpty()
        return when (fieldType) {
            TransliterationFieldType.NAME,
            TransliterationFieldType.SURNAME -> {
                when {
                    isEmpty -> resourceManager.string(R.string.sw_employees_required_field)
                    !latinSymbolsRegex.matches(value) -> resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed)
                    else -> null
                }
            }
            TransliterationFieldType.PATRONYMIC -> {
                when {
                    // An empty patronymic passes, but a non-empty one must still match the Latin
                    // pattern.
                    !isEmpty && !latinSymbolsRegex.matches(value) -> resourceManager.string(R.string.sw_employees_only_latin_symbols_allowed)
                    else -> null
                }
            }
        }
    }

}
