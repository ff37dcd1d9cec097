/*
 * Names the kinds of validation failure and supplies rule lambdas that map a field's input to an
 * error, or to null when it is valid; the number rules take a pair but read only its string half.
 */
package com.solvatec.feature.expense_detail.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal enum class ValidationError {
    EMPTY,
    NOT_NUMBER;

    companion object {
        val stringRequiredRule: (String) -> ValidationError? =
            { if (it.isEmpty()) EMPTY else null }

        val numberRequiredRule: (Pair<String, Float>) -> ValidationError? =
            {
                if (it.first.isEmpty()) {
                    EMPTY
                } else if (it.first.toFloatOrNull() == null) {
                    NOT_NUMBER
                } else {
                    null
                }
            }

        /**
         * Zero counts as EMPTY here: "0" or "0.0" parses to 0f and yields EMPTY, while "abc"
         * parses to null and falls through to NOT_NUMBER.
         */
        val numberNotZeroRule: (Pair<String, Float>) -> ValidationError? =
            {
                if (it.first.isEmpty() || it.first.toFloatOrNull() == 0f) {
                    EMPTY
                } else if (it.first.toFloatOrNull() == null) {
                    NOT_NUMBER
                } else {
                    null
                }
            }
    }
}
