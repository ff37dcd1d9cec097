/*
 * Shows a phone number with a leading '+' and a mask chosen from its country-code prefix. Every
 * filter call reports the new mask through onMaskChanged, including null. filter stores the mask
 * in a field that the offset mapper reads later, so mappings follow the latest filtered text. When
 * no code matches, the text is shown as '+' followed by the raw input.
 */
package stg.design.components.components.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal class PhoneNumberTransformation(
    private val defaultCountryCode: String,
    private val countryCodeList: List<String>,
    private val defaultMask: String,
    private val onMaskChanged: (mask: String?) -> Unit
) : VisualTransformation {

    private var mask: String? = null
    private val stringBuilder = StringBuilder()

    private val offsetMapper = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            val currentMask = mask
            // Without a mask the only added character is the leading '+', so every position shifts
            // by one.
            if (offset == 0 || currentMask == null) return offset + 1

            // Each non-placeholder char in the mask shifts the transformed offset further
            var separators = 0
            var index = 0
            // Walks the mask until offset X slots have been passed. With mask "+X XXX", offset 2
            // counts '+' and ' ' and returns 4, the position after "+7 9".
            while (index < currentMask.length && index < separators + offset) {
                if (currentMask[index] != 'X') {
                    separators++
                }
                index++
            }
            return minOf(offset + separators, currentMask.length)
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset == 0) return 0
            // Removes the literal mask characters before the cursor. With a null mask only the '+'
            // is removed.
            return offset - (mask?.take(offset)?.count { it != 'X' } ?: 1)
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        stringBuilder.clear()
        stringBuilder.append('+').append(text).toString().also { resultString ->
            val newMask = when {
                resultString.startsWith(defaultCountryCode) -> {
                    defaultMask
                }
                
                else -> {
                    val countryCode =
                        countryCodeList.firstOrNull { countryCode -> resultString.startsWith(countryCode) }
                    countryCode?.length?.let { countryCodeSize ->
                        stringBuilder.clear()
                        val maskBuilder = stringBuilder.append('+')
                        // The matched code includes its '+', so one X is added per remaining code
                        // character. Code "+7" gives "+X XXXXXXXXXXXXXXX".
                        for (index in 0 until countryCodeSize - 1) {
                            maskBuilder.append('X')
                        }
                        maskBuilder.append(" XXXXXXXXXXXXXXX").toString()
                    }
                }
            }

            mask = newMask
            onMaskChanged(newMask)
            if (newMask == null) return@also

            stringBuilder.clear()

            var stringPosition = 0
            var maskPosition = 0
            // Literal mask characters are written only while input remains. No trailing separator
            // appears, and input beyond the mask is dropped.
            while (stringPosition != text.length && maskPosition != newMask.length) {
                val maskChar = newMask[maskPosition]
                if (maskChar == 'X') {
                    stringBuilder.append(text[stringPosition++])
                } else {
                    stringBuilder.append(maskChar)
                }
                maskPosition++
            }
        }

        return TransformedText(AnnotatedString(stringBuilder.toString()), offsetMapper)
    }
}
