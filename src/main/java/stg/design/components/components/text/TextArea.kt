/*
 * Shows three sample states of the themed multi-line text field in a design-time preview: empty
 * with a placeholder, filled with a clearing end icon, and in error. Each sample's text sits in
 * remembered state that its onValueChange callback writes.
 */
package stg.design.components.components.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.sw.theme.SolvatecTheme

/**
 * The preview tool calls this with no arguments, so all sample data is built inside the function.
 */
@Preview
@Composable
private fun TextAreaPreview() {
    // remember keeps each MutableState across recompositions; without it, every recomposition
    // would reset the text to these starting values.
    val valueDefault = remember { mutableStateOf("") }
    val valueActive = remember { mutableStateOf("Valid") }
    val valueError = remember { mutableStateOf("Error") }
    SolvatecTheme {
        // spacedBy adds 20 dp only between children, so the three fields get two gaps.
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The default sample passes neither onEndIconClick nor isError, unlike the two below.
            SolvatecText.TextArea(
                value = "",
                onValueChange = { valueDefault.value = it },
                placeholder = "Placeholder",
                endIcon = painterResource(id = R.drawable.cancel),
                label = "Label",
                supportingText = "Description"
            )
            // Only this instance passes onEndIconClick, which resets its text to the empty string.
            SolvatecText.TextArea(
                value = valueActive.value,
                onValueChange = { valueActive.value = it },
                placeholder = "Placeholder",
                endIcon = painterResource(id = R.drawable.cancel),
                onEndIconClick = { valueActive.value = "" },
                label = "Label",
                supportingText = "Description"
            )
            // Setting isError to true, together with an error description, shows the error state.
            SolvatecText.TextArea(
                value = valueError.value,
                onValueChange = { valueError.value = it },
                placeholder = "Placeholder",
                endIcon = painterResource(id = R.drawable.cancel),
                label = "Label",
                supportingText = "Error description",
                isError = true
            )
        }
    }
}
