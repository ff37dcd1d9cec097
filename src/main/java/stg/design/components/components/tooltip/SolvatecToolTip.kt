package stg.design.components.components.tooltip

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.sw.theme.SolvatecTheme

/**
 * Preview-only composable. The suppression exists because the IDE preview calls this, not code.
 */
@Composable
@Preview
@Suppress("UnusedPrivateMember")
private fun ToolTipPreview() {
    SolvatecTheme {
        Row(
            modifier = Modifier
                .padding(20.dp)
        ) {
            // This one omits alignment, showing the default position beside the explicit one.
            SolvatecToolTip(
                text = "Tooltip below"
            ) {
                SolvatecButtons.Primary(
                    modifier = Modifier,
                    text = "Tooltip below",
                    onClick = {},
                )
            }
            // The gap keeps the two tooltip anchors from touching in the preview.
            Spacer(Modifier.width(20.dp))
            SolvatecToolTip(
                text = "Tooltip with position below",
                alignment = Alignment.BottomEnd
            ) {
                SolvatecButtons.Primary(
                    modifier = Modifier,
                    text = "Tooltip with position below",
                    onClick = {},
                )
            }
        }
    }
}
