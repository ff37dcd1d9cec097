package stg.design.components.components.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

// string cannot starts with any number
// as series - first part of latin letters and cyrillic letters
// as number - last numbers
internal class BirthCertificateSeriesAndNumberVisualTransformation : VisualTransformation {

    private val defaultNotMatchingMask: String = "XX-XX XXXXXXXX"
    /**
     * Whole input must be Latin letters, then Cyrillic letters, then digits. For example,
     * "ivаб123456" is shown as "IV-АБ 123456".
     */
    private val naturalPattern = "^[a-zA-Z]+[а-яА-ЯёЁ]+[0-9]+\$".toRegex()

    /**
     * offsetMapper reads this builder, so it must hold the output of the latest filter call.
     */
    private val stringBuilder = StringBuilder()

    private val offsetMapper: OffsetMapping = object : OffsetMapping {

        override fun originalToTransformed(offset: Int): Int {
            var offsetTransformed = offset
            var dashesCount = 0
            stringBuilder.forEachIndexed { i, char ->
                when {
                    // Once the index reaches offset plus the separators counted so far, it stays
                    // there, so later separators are ignored. For "IV-АБ 123", offset 3 maps to 4.
                    i >= offset + dashesCount -> return@forEachIndexed
                    // check if char skipped in original string
                    char == ' ' || char == '-' -> dashesCount++
                }
            }
            offsetTransformed += dashesCount
            return offsetTransformed.coerceAtMost(stringBuilder.length)
        }

        override fun transformedToOriginal(offset: Int): Int {
            var transformedValue = offset
            // Counts separators among the first offset transformed chars. For "IV-АБ 123", offset
            // 6 ("IV-АБ ") maps to 4.
            val dashesCount = stringBuilder.take(offset).count { it == ' ' || it == '-' }
            transformedValue -= dashesCount
            return transformedValue
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        stringBuilder.clear()
        // Если строка похожа на обычную (соответствует паттерну)
        if (text.matches(naturalPattern)) {
            // Starts true so the first Cyrillic letter gets a dash before it. Latin letters leave
            // it unchanged, and the first digit after Cyrillic gets a space.
            var currentSymbolIsNumber = true
            text.forEach { currentChar ->
                when {
                    // if current symbol is latin letter
                    // so number cannot starts from latin symbol
                    currentChar.isLatinLetter() -> {
                        stringBuilder.append(currentChar.uppercaseChar())
                    }
                    // if current symbol is cyrillic symbol
                    // so number cannot follow immediately after
                    currentChar.isCyrillicLetter() -> {
                        // перед первой кириллической буквой ставим дефис
                        if (currentSymbolIsNumber) {
                            stringBuilder.append('-')
                            currentSymbolIsNumber = false
                        }

                        stringBuilder.append(currentChar.uppercaseChar())
                    }
                    // if number go after letter - add space
                    else -> {
                        if (!currentSymbolIsNumber) {
                            stringBuilder.append(' ')
                            currentSymbolIsNumber = true
                        }
                        stringBuilder.append(currentChar)
                    }
                }
            }
        // если строка не похожа на "норм"
        } else {
            // Fallback mask: each X takes one input char, uppercased. Input past 12 chars is
            // dropped, so "ab12" shows as "AB-12".
            var i = 0
            run loop@{
                for (c in defaultNotMatchingMask) {
                    when {
                        // Stops before adding a literal, so "ab" shows as "AB" with no trailing
                        // dash.
                        i >= text.length -> return@loop
                        c == 'X' -> {
                            stringBuilder.append(text[i].uppercaseChar())
                            i++
                        }
                        else -> stringBuilder.append(c)
                    }
                }
            }
        }
        return TransformedText(AnnotatedString(stringBuilder.toString()), offsetMapper)
    }

    private fun Char.isCyrillicLetter() = (this in '\u0400'..'\u04FF') || this == 'ё' || this == 'Ё'

    /**
     * ASCII letters only; other Latin-script letters fall to the digit branch.
     */
    private fun Char.isLatinLetter() = (this in 'A'..'Z') || (this in 'a'..'z')
}
