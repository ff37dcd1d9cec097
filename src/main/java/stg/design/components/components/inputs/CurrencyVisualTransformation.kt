/*
 * Displays a raw number as a grouped amount followed by a currency sign, handing grouping and its
 * offset mapping to NumberFormatVisualTransformation and only appending the sign.
 */
package stg.design.components.components.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * @param currencySign Sign of currency ex: "₽", "$"
 * @param groupingSeparator Separator that's will be placed as thousands separator
 */
internal class CurrencyVisualTransformation(
    private val currencySign: String,
    private val groupingSeparator: String = "\u00A0"
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val numberFormatted = NumberFormatVisualTransformation(groupingSeparator).filter(text)
        val formattedText = numberFormatted.text

        // Blank output keeps the field empty instead of showing a lone currency sign.
        val resultFormattedText: AnnotatedString =
            if (formattedText.isBlank()) {
                formattedText
            } else {
                formattedText + AnnotatedString(currencySign)
            }

        return TransformedText(
            resultFormattedText,
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    return numberFormatted.offsetMapping.originalToTransformed(offset)
                }

                override fun transformedToOriginal(offset: Int): Int {
                    // The inner mapping knows nothing of the sign: if the grouped number has
                    // length 5 and the sign adds one character, transformed offset 6 is clamped to
                    // 5 before mapping back.
                    val finalOffset = if (offset > numberFormatted.text.length) numberFormatted.text.length else offset
                    return numberFormatted.offsetMapping.transformedToOriginal(finalOffset)
                }
            }
        )
    }
}
