/*
 * Lays passport input into the mask "XX XXXXXXX": two characters, a space, then up to seven more.
 * filter rebuilds a shared StringBuilder, and the offset mapper reads that same builder, so
 * mappings match only the latest filter result.
 */
package stg.design.components.components.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal class InternationalPassportSeriesAndNumberVisualTransformation : VisualTransformation {

    private val mask = "XX XXXXXXX"

    private val stringBuilder = StringBuilder()

    private val offsetMapper: OffsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            var offsetTransformed = offset
            var dashesCount = 0
            stringBuilder.forEachIndexed { i, char ->
                when {
                    // Skips positions past the offset plus spaces seen so far; for input "12345",
                    // output is "12 345" and offset 3 maps to 4.
                    i >= offset + dashesCount -> return@forEachIndexed
                    // check if char skipped in original string
                    char == ' ' -> dashesCount++
                }
            }
            offsetTransformed += dashesCount
            return offsetTransformed.coerceAtMost(stringBuilder.length)
        }

        override fun transformedToOriginal(offset: Int): Int {
            var transformedValue = offset
            val dashesCount = stringBuilder.take(offset).count { it == ' ' }
            transformedValue -= dashesCount
            return transformedValue
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        stringBuilder.clear()

        var i = 0
        run loop@{
            mask.forEach {
                when {
                    // Checking for the input end before each mask character means two-character
                    // input gets no trailing space, and characters past the ninth are dropped.
                    i >= text.length -> return@loop
                    it == 'X' -> {
                        stringBuilder.append(text[i])
                        i++
                    }
                    else -> stringBuilder.append(it)
                }
            }
        }

        return TransformedText(AnnotatedString(stringBuilder.toString()), offsetMapper)
    }
}
