/*
 * Renders one option row: a label on the left, then an optional value and an optional remark, both
 * end-aligned. How the row's width is shared depends on which optional parts are present, chosen
 * separately for each Text through its weight modifier.
 */
package stg.design.components.components.card_elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

/**
 * Holds one option item and draws it when called as a composable function, reading name, value and
 * remark from that item.
 */
internal class OptionItemContent(
  private val item: DetailsModel.OptionItems,
) {
  @Composable
  operator fun invoke() {
    return Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
      // Only the label is wrapped here, so inside an enclosing selection container the value and
      // remark can still be selected.
      DisableSelection {
        // The label always has weight 1f, so it shares leftover width with whichever optional Text
        // is weighted; with both value and remark present, it alone takes the rest.
        Text(text = item.name, modifier = Modifier.weight(1f), color =
            DesignSystemTheme.colors.text.mediumContrast, style =
            DesignSystemTheme.typography.bodyS)
      }
      // The local copy lets the null check smart-cast to a non-null String for the Text below.
      val value = item.value
      if (value != null) {
        // Takes the remaining width only when there is no remark beside it
        val modifier = (Modifier.weight(1f).takeIf { item.remark == null } ?: Modifier).padding(start = 8.dp)
        // With a value only, the label and value each get half the row (1f to 1f), and the value
        // is right-aligned inside its half; when a remark is present too, the value keeps its
        // natural width.
        Text(text = value, modifier = modifier, color =
            DesignSystemTheme.colors.text.highestContrast, style =
            DesignSystemTheme.typography.paragraphS, textAlign = TextAlign.End)
      }
      val remark = item.remark
      if (remark != null) {
        // Takes the remaining width only when there is no value beside it
        val modifier = (Modifier.weight(1f).takeIf { item.value == null } ?: Modifier).padding(start = 8.dp)
        // With both present, the row reads label, value, remark, with 8 dp before each optional
        // part and the remark at the far end.
        Text(text = remark, modifier = modifier, color =
            DesignSystemTheme.colors.text.mediumContrast, style =
            DesignSystemTheme.typography.bodyS, textAlign = TextAlign.End)
      }
    }
  }
}
