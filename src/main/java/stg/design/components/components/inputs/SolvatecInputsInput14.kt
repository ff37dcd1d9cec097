/*
 * Draws the input's prefix as a single line of low-contrast bodyL text. It takes its color and
 * style from DesignSystemTheme, so a theme change updates it.
 */
package stg.design.components.components.inputs

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

// Prefix text shown in front of the input value.
internal class SolvatecInputsInput14(private val prefix: String) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // maxLines = 1 with Ellipsis truncates a long prefix with an ellipsis instead of wrapping; the
    // 8dp start padding spaces it from whatever precedes it.
    Text(
      prefix,
      modifier = Modifier.padding(start = 8.dp),
      color = DesignSystemTheme.colors.text.lowContrast,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = DesignSystemTheme.typography.bodyL,
    )
  }
}
