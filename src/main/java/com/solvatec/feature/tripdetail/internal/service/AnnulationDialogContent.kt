/*
 * Renders the body of an annulation dialog: a top-aligned column with the action's info text, a
 * caption and an editable comment field. The field reads and writes the caller-held textValue, so
 * the typed comment stays with whoever owns that state, and the field scrolls with the supplied
 * scrollState.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import stg.design.theme.DesignSystemTheme

/**
 * Содержимое CommonAnnulationDialog (дополнительная информация и поле комментария).
 *
 * @param viewState [ServiceViewState].
 * @param scrollState Прокрутка.
 * @param textValue Значение [TextFieldValue].
 */
internal class AnnulationDialogContent(
    private val viewState: ServiceViewState,
    private val scrollState: ScrollState,
    private val textValue: MutableState<TextFieldValue>,
) {

    /**
     * As an operator, invoke lets the holder call the instance like a composable, e.g. content();
     * it must run inside composition.
     */
    @Composable
    operator fun invoke() {
        // Children stack from the top and align to the start edge; the bare Modifier sets no size,
        // so the column wraps its content.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Info text comes from viewState.actionDialog.actionInfo and is read each time invoke
            // composes.
            Text(
                text = viewState.actionDialog.actionInfo.commonInfo,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleM,
            )

            // Passes a Dp, so this resolves to the design-system Spacer rather than the foundation
            // one, giving a 12 dp gap.
            Spacer(12.dp)

            // The same string resource also serves as the field's placeholder.
            Text(
                text = stringResource(com.solvatec.feature.tripdetail.R.string.trip_detail_intercom_comment),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.bodyS,
            )

            Spacer(Modifier.height(8.dp))

            // Each keystroke replaces textValue.value, so any reader of that state recomposes;
            // both border colours are the same, so focus does not change the outline.
            OutlinedTextField(
                value = textValue.value,
                onValueChange = { textValue.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                readOnly = false,
                textStyle = SolvatecTheme.typography.h6,
                placeholder = {
                    Text(text = stringResource(com.solvatec.feature.tripdetail.R.string.trip_detail_intercom_comment))
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                ),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = DesignSystemTheme.colors.surface.medium,
                    unfocusedBorderColor = DesignSystemTheme.colors.surface.medium,
                ),
            )
        }
    }
}
