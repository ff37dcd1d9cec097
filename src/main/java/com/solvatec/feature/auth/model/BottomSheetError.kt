/*
 * Holds an error's title, description and button text, with a type that defaults to SERVER_ERROR
 * unless LINK_IS_EXPIRED is passed.
 */
package com.solvatec.feature.auth.model

data class BottomSheetError(
    val title: String,
    val description: String,
    val buttonText: String,
    val type: Type = Type.SERVER_ERROR
) {
    enum class Type {
        SERVER_ERROR,
        LINK_IS_EXPIRED
    }
}
