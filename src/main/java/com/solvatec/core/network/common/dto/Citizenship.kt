/*
 * Serializable country record holding two code fields and a name, plus one constant code.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.Serializable

@Serializable
data class Citizenship(
    val code: String,
    val code3: String,
    val name: String
) {
    companion object {
        const val RUSSIAN_CODE = "RU"
    }
}
