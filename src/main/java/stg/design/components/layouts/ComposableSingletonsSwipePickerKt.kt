package stg.design.components.layouts

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Declared as an object, so lambda1 is built once and every caller shares that one lambda
 * instance.
 */
internal object ComposableSingletonsSwipePickerKt {
  /**
   * Placeholder item content: shows the item index in a 44dp high row.
   */
  val lambda1: @Composable LazyItemScope.(Int) -> Unit = { i ->
    Text(
      text = "index = " + i,
      modifier = Modifier.height(44.dp),
    )
  }
}
