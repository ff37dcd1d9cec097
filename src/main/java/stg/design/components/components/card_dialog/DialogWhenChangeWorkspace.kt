/*
 * Renders a card shown while the workspace switches: a header, a message, an animated dots loader
 * and a full-width cancel button, stacked and centered in one column. The caller supplies both
 * texts and the cancel handler, and the composable keeps no state of its own, so it stays on
 * screen only as long as the caller keeps composing it. A preview shows it at 360dp width.
 */
package stg.design.components.components.card_dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import stg.design.components.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * The caller's modifier is applied only to the outer card, while the inner elements use fresh
 * modifiers, so any size passed in sets the card's bounds rather than the column's.
 */
@Composable
fun DialogWhenChangeWorkspace(
    modifier: Modifier = Modifier,
    textHeader: String,
    textContent: String,
    onCancel: () -> Unit,
) {
    SolvatecCards.Primary(
        modifier = modifier,
        values = PaddingValues(
            horizontal = DesignSystemTheme.spaces.space16,
            vertical = DesignSystemTheme.spaces.space24
        )
    )

    {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = textHeader,
                style = DesignSystemTheme.typography.titleXS
            )

            Spacer(
                Modifier.height(DesignSystemTheme.spaces.space12)
            )

            Text(
                text = textContent,
                style = DesignSystemTheme.typography.bodyM
            )

            // The vertical padding of space24 around the loader sets the gap both above the loader
            // and above the button, so no extra Spacer is needed here.
            SolvatecLoaderes.Dots(
                modifier = Modifier.padding(vertical = DesignSystemTheme.spaces.space24)
            )

            // The label is loaded from string resources, unlike the header and message, which the
            // caller passes in as ready strings.
            SolvatecButtons.Text(
                modifier = Modifier.fillMaxWidth(),
                sizes = ButtonSizes.Text.Large,
                onClick = onCancel,
                text = stringResource(R.string.canсel),
            )
        }
    }
}

@Composable
@Preview(widthDp = 360, showBackground = true)
private fun PreviewDialogSW() {
    // The preview is wrapped in SolvatecTheme so it renders with that theme applied.
    SolvatecTheme {
        DialogWhenChangeWorkspace(
            textHeader = "Переключаем пространство",
            textContent = "Пожалуйста, подождите",
            onCancel = { }
        )
    }
}
