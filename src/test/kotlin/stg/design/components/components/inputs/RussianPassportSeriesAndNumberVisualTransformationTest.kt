/*
 * Runs an eleven-digit input through the passport transformation and checks both the shown text
 * and where the cursor maps for the end of the input.
 */
package stg.design.components.components.inputs

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The passport field shows ten characters; the text field throws when the cursor is mapped past
 * the end of the shown text.
 */
class RussianPassportSeriesAndNumberVisualTransformationTest {
    @Test
    fun `an eleventh digit keeps the cursor at the end of the shown number`() {
        val shown = RussianPassportSeriesAndNumberVisualTransformation().filter(AnnotatedString("12345678901"))
        // Only the first ten digits are shown, grouped 2, 2 and 6 with spaces, which makes twelve
        // characters.
        assertEquals("12 34 567890", shown.text.text)
        // Offset 11, one past the shown digits, maps to 12, the end of the shown text and no
        // further.
        assertEquals(12, shown.offsetMapping.originalToTransformed(11))
    }
}
