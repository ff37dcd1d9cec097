/*
 * Holds fixed composable content as shared values: uppercase button captions, secondary-colored
 * labels and hints, and small icons, all styled through SolvatecTheme. Each lambda is built once
 * when the object loads, so every reader gets the same instance instead of a new one on each
 * recomposition. Lambdas with a RowScope receiver can only be invoked inside a row scope, while
 * the others need no scope. All text comes from string resources and is resolved when the lambda
 * is composed.
 */
package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.air_search.R

internal object ComposableSingletonsAirSearchUIKt {
  @JvmField
  internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.air_search_tickets).uppercase(),
        modifier = Modifier.padding(6.dp),
        style = SolvatecTheme.typography.button2,
    )
  }

  /**
   * lambda2 to lambda4 differ only in the string resource; lambda3 and lambda4 render the same
   * text.
   */
  @JvmField
  internal val lambda2: @Composable () -> Unit = {
    Text(stringResource(R.string.air_from), color = SolvatecTheme.colors.text.secondary, style = SolvatecTheme.typography.h4)
  }

  @JvmField
  internal val lambda3: @Composable () -> Unit = {
    Text(stringResource(R.string.air_to), color = SolvatecTheme.colors.text.secondary, style = SolvatecTheme.typography.h4)
  }

  @JvmField
  internal val lambda4: @Composable () -> Unit = {
    Text(stringResource(R.string.air_to), color = SolvatecTheme.colors.text.secondary, style = SolvatecTheme.typography.h4)
  }

  /**
   * maxLines = 1 with ellipsis keeps a long translation on one line, cut off with an ellipsis,
   * instead of wrapping.
   */
  @JvmField
  internal val lambda5: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.air_back_to),
        color = SolvatecTheme.colors.text.secondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = SolvatecTheme.typography.h4,
    )
  }

  @JvmField
  internal val lambda6: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.air_enter_employee),
        color = SolvatecTheme.colors.text.secondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = SolvatecTheme.typography.body,
    )
  }

  /**
   * A null contentDescription marks the loupe as decorative for accessibility services.
   */
  @JvmField
  internal val lambda7: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.search_loupe_1), contentDescription = null)
  }

  /**
   * The minus and plus icons are fixed at 12 dp whatever the painter's intrinsic size.
   */
  @JvmField
  internal val lambda8: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(R.drawable.minus_1), contentDescription = "content description", modifier = Modifier.size(12.dp))
  }

  @JvmField
  internal val lambda9: @Composable RowScope.() -> Unit = {
    Icon(painter = painterResource(R.drawable.plus_button_add_2), contentDescription = "content description", modifier = Modifier.size(12.dp))
  }

  /**
   * Kotlin's uppercase() ignores the device locale, so captions are capitalized by
   * locale-invariant rules.
   */
  @JvmField
  internal val lambda10: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.air_done).uppercase(),
        modifier = Modifier.padding(6.dp),
        style = SolvatecTheme.typography.button2,
    )
  }

  @JvmField
  internal val lambda11: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.air_again).uppercase())
  }
}
