/*
 * Holds fixed Compose content blocks for the train search screen: uppercased button labels, a
 * secondary "to" caption, and search, minus and plus icons. Each is built once as a property of a
 * singleton object, so callers reuse the same lambda instance. Blocks typed with a RowScope
 * receiver can only be passed where a row-scoped slot is expected.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_search.R

internal object ComposableSingletonsTrainSearchUIKt {
  val lambda1: @Composable RowScope.() -> Unit = @Composable {
      // uppercase() here ignores the device locale, so the label's casing is the same on every
      // device.
      Text(
          modifier = Modifier.padding(6.dp),
          text = stringResource(id = R.string.train_search_tickets).uppercase(),
          style = SolvatecTheme.typography.button2
      )
  }

  val lambda2: @Composable () -> Unit = @Composable {
      Text(
          text = stringResource(id = R.string.train_search_to),
          color = SolvatecTheme.colors.text.secondary,
          style = SolvatecTheme.typography.h4
      )
  }

  val lambda3: @Composable () -> Unit = @Composable {
    // A null contentDescription makes accessibility services skip this icon.
    Icon(painter = painterResource(id = R.drawable.search_loupe_1), contentDescription = null)
  }

  val lambda4: @Composable RowScope.() -> Unit = @Composable {
    // The minus icon and the plus icon in lambda5 share the same 12dp size and description text.
    Icon(
        modifier = Modifier.size(12.dp),
        painter = painterResource(id = R.drawable.minus_1),
        contentDescription = "content description"
    )
  }

  val lambda5: @Composable RowScope.() -> Unit = @Composable {
    Icon(
        modifier = Modifier.size(12.dp),
        painter = painterResource(id = R.drawable.plus_button_add_2),
        contentDescription = "content description"
    )
  }

  val lambda6: @Composable RowScope.() -> Unit = @Composable {
      Text(
          modifier = Modifier.padding(6.dp),
          text = stringResource(id = R.string.train_search_done).uppercase(),
          style = SolvatecTheme.typography.button2
      )
  }

  val lambda7: @Composable RowScope.() -> Unit = @Composable {
      // This Text sets no padding and no button2 style, so it uses whatever text style its caller
      // provides.
      Text(text = stringResource(id = R.string.train_search_again).uppercase())
  }
}
