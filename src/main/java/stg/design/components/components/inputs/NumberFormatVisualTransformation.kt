/*
 * Groups the characters of the text in threes from the right, joined by groupingSeparator, and
 * leaves texts of up to three characters unchanged. The offset mapping uses firstGroup from
 * filter, so the two must change together.
 */
package stg.design.components.components.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class NumberFormatVisualTransformation(
    private val groupingSeparator: String = " "
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        if (text.length <= 3) return TransformedText(text, OffsetMapping.Identity)
        
        val length = text.length + (text.length - 1) / 3
        // This is the size of the leftmost group, from 1 to 3. Seven characters give 6 % 3 + 1 =
        // 1, so "1234567" becomes "1 234 567".
        val firstGroup = (text.length - 1) % 3 + 1
        
        val formattedText = AnnotatedString.Builder(length).apply { 
            append(text, 0, firstGroup)
            var i = firstGroup
            while (i < text.length) {
                append(groupingSeparator)
                append(text, i, i + 3)
                i += 3 
            }
        }.toAnnotatedString()
        
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                val dividers = (offset + 3 - firstGroup) / 3
                return (offset + dividers).coerceAtMost(formattedText.length)
            }

            override fun transformedToOriginal(offset: Int): Int {
                // Each group plus its separator spans four transformed positions. With firstGroup
                // 1, offset 5 gives 7 / 4 = 1 and maps back to 4.
                val dividers = (offset + 3 - firstGroup) / 4
                return offset - dividers
            }
        }
        
        return TransformedText(formattedText, offsetMapping)
    }
}
