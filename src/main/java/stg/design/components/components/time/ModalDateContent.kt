/*
 * Lays out the body of a date-choosing modal: a one-line title, a date picker limited by minDate
 * and maxDate, and a full-width select button. The picker only writes each change into local
 * state. onDateSelected is called from the button alone, with whatever date that state holds at
 * the press.
 */
package stg.design.components.components.time

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import kotlinx.datetime.LocalDate

import stg.design.components.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * The constructor only stores the inputs, and the layout is produced each time the instance is
 * called as a composable through invoke.
 */
internal class ModalDateContent(
    private val modifier: Modifier,
    private val title: String,
    private val initialDate: LocalDate,
    private val minDate: LocalDate,
    private val maxDate: LocalDate,
    private val onDateSelected: (LocalDate) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Holds the picked date until the select button confirms it.
            val selectedDate = remember { mutableStateOf(initialDate) }

            // Kept to one line with an ellipsis, so a long title cannot push the picker down.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Spacer(24.dp)

            // selectedDate starts at initialDate, so pressing select without touching the picker
            // returns initialDate unchanged. Because the remember has no key, a different
            // initialDate arriving on recomposition does not reset the held date.
            SolvatecTime.DatePicker(
                initialDate = initialDate,
                minDate = minDate,
                maxDate = maxDate,
                onDateChanged = { selectedDate.value = it }
            )

            Spacer(24.dp)

            // The state is read at click time, so the last date the picker reported is the one
            // sent.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.select),
                sizes = ButtonSizes.Primary.Large,
                onClick = { onDateSelected.invoke(selectedDate.value) }
            )
        }
    }
}
