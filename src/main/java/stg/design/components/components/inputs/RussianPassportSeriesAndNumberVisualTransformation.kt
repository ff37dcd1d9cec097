/*
 * Formats input into the mask "XX XX XXXXXX", copying characters into the X slots and dropping any
 * beyond ten. The offset mapper reads the shared stringBuilder instead of the mask, so it reflects
 * the most recent filter result.
 */
package stg.design.components.components.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class RussianPassportSeriesAndNumberVisualTransformation : VisualTransformation {

    private val mask = "XX XX XXXXXX"
    private val stringBuilder = StringBuilder()

    private val offsetMapper = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            // Each space in the formatted text shifts the transformed offset further
            var spaces = 0
            var index = 0
            // Counts the spaces met while walking the formatted text. For "12 34 567", offset 4
            // passes one space and maps to 5, after "12 34".
            while (index < stringBuilder.length && index < spaces + offset) {
                if (stringBuilder[index] == ' ') {
                    spaces++
                }
                index++
            }
            return minOf(offset + spaces, stringBuilder.length)
        }

        // Subtracts the spaces before the cursor, so transformed offset 6 in "12 34 567" maps back
        // to 4.
        override fun transformedToOriginal(offset: Int): Int =
            offset - stringBuilder.take(offset).count { it == ' ' }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        stringBuilder.clear()

        var stringPosition = 0
        var maskPosition = 0
        // Stops when the input runs out, so a space is added only before a following character and
        // "12" stays "12".
        while (stringPosition < text.length && maskPosition < mask.length) {
            val numberChar = text[stringPosition]
            val maskChar = mask[maskPosition]
            if (maskChar == 'X') {
                stringBuilder.append(numberChar)
                stringPosition++
            } else {
                stringBuilder.append(maskChar)
            }
            maskPosition++
        }

        return TransformedText(
            text = AnnotatedString(stringBuilder.toString()),
            offsetMapping = offsetMapper,
        )
    }
}
