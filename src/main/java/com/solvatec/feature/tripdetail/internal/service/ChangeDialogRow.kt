/*
 * Draws the two-button footer of a change dialog, in which the outline button only closes and the
 * primary one submits. On submit it builds the request from viewState and the text in textValue,
 * passes it to onChange and then runs onCancel. The row holds no state of its own, so every effect
 * comes from the caller's callbacks.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons

/**
 * Строка кнопок для [CommonChangeDialog].
 *
 * @param onClose Лямбда закрытия.
 * @param viewState [ServiceViewState].
 * @param onChange Изменение.
 * @param onCancel Отмена.
 * @param textValue Значение [TextFieldValue].
 */
internal class ChangeDialogRow(
    private val onClose: () -> Unit,
    private val viewState: ServiceViewState,
    private val onChange: (Long, String) -> Unit,
    private val onCancel: () -> Unit,
    private val textValue: MutableState<TextFieldValue>,
) {

    /**
     * Called like a function inside composition; textValue is read only when submit is pressed,
     * not while composing.
     */
    @Composable
    operator fun invoke() {
        // Full-width row with a 24 dp inset at start, end and bottom and none on top.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The cancel label is wired to onClose, not onCancel; weight(1f) on both buttons
            // splits the width left after the spacer equally.
            SolvatecButtons.Outline(
                modifier = Modifier
                    .weight(1f),
                text = stringResource(com.solvatec.feature.tripdetail.R.string.trip_detail_intercom_cancel),
                sizes = ButtonSizes.Primary.Large,
                onClick = onClose,
            )
            // 16 dp gap between the buttons.
            Spacer(Modifier.width(16.dp))
            // The payload is serviceInfo joined to the typed text with no separator, e.g. "Info"
            // and "note" give "Infonote"; onCancel runs after onChange returns.
            SolvatecButtons.Primary(
                modifier = Modifier
                    .weight(1f),
                text = stringResource(com.solvatec.feature.tripdetail.R.string.trip_detail_intercom_submit),
                sizes = ButtonSizes.Primary.Large,
                onClick = {
                    onChange(viewState.id, viewState.content.serviceInfo + textValue.value.text)
                    onCancel()
                },
            )
        }
    }
}
