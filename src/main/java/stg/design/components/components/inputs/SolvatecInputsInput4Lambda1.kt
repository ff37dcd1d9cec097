/*
 * Draws a start icon for the input at a fixed 24dp, tinted with the captured colorStartIcon. The
 * Color passed in replaces the painter's own colors.
 */
package stg.design.components.components.inputs

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

// Start icon of the input, 24dp and tinted with colorStartIcon.
internal class SolvatecInputsInput4Lambda1(
  private val painter: Painter,
  private val colorStartIcon: Color,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // A null contentDescription leaves the icon unlabeled for accessibility services.
    Icon(painter, null, Modifier.size(24.dp), colorStartIcon)
  }
}
