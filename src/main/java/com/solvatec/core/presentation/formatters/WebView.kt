/*
 * Turns each u followed by four hex digits into its character, then strips backslashes, the text
 * "&#13" and one leading quote.
 */
package com.solvatec.core.presentation.formatters

fun String.removeUTFCharacters(): String = Regex("u(\\p{XDigit}{4})")
    .replace(this) {
        it.groups[1]?.value?.toInt(16)?.toChar().toString()
    }
    .replace("\\", "")
    .replace("&#13", "")
    .removePrefix("\"")
