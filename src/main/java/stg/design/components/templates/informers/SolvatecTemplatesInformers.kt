/*
 * Shows a one-line informational banner with an attention icon. When its text does not fit, the
 * banner becomes tappable, shows a trailing arrow, and opens a modal bottom sheet with the full
 * text and a confirm button. Two remembered flags drive this: the text layout callback sets the
 * overflow flag, and taps or dismissals toggle the sheet flag.
 */
package stg.design.components.templates.informers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.theme.DesignSystemTheme

object SolvatecTemplatesInformers {
    @Composable
    fun ServiceInfoInformer(value: String, modifier: Modifier = Modifier) {
        // Starts false and is set only by the layout callback, so the first frame has no click
        // handling or arrow. If that layout reports overflow under the one-line limit,
        // recomposition adds both.
        var isOverflowing by remember { mutableStateOf(false) }
        // Toggled by banner taps, which are enabled only while the text overflows, and cleared by
        // dismissal or the button.
        var showFullInfo by remember { mutableStateOf(false) }

        SolvatecInformers.Information(
            text = value,
            modifier = modifier.clickable(enabled = isOverflowing) { showFullInfo = !showFullInfo },
            leadingIcon = painterResource(R.drawable.attention),
            trailingIcon = if (isOverflowing) painterResource(R.drawable.right) else null,
            onTextLayout = { result ->
                isOverflowing = result.didOverflowWidth || result.didOverflowHeight
            },
            maxLines = 1
        )

        // The sheet stays composed only while the flag is true, so either closing path lets the
        // next tap reopen it.
        if (showFullInfo) {
            SolvatecBottomSheetDialogs.Modal(
                onDismissRequest = { showFullInfo = false },
                content = {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This text sets no maxLines, so it is not cut to one line as in the
                        // banner.
                        Text(
                            text = value,
                            style = DesignSystemTheme.typography.bodyM,
                            color = DesignSystemTheme.colors.text.highestContrast
                        )
                        SolvatecButtons.Primary(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.understood),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = { showFullInfo = false }
                        )
                    }
                }
            )
        }
    }
}
