/*
 * Gives a shared flow row that wraps children onto new lines, with 8dp spacing on both axes and
 * children centred across each line.
 */
package stg.design.components.layouts

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow

object SolvatecFlowLayouts {
    @Composable
    fun Row(
        modifier: Modifier = Modifier,
        content: @Composable () -> Unit,
    ) {
        // Only the modifier is configurable here, and children go straight to FlowRow.
        FlowRow(
            modifier = modifier,
            mainAxisSpacing = 8.dp,
            crossAxisAlignment = FlowCrossAxisAlignment.Center,
            crossAxisSpacing = 8.dp,
            content = content,
        )
    }
}
