/*
 * Supplies fixed composable label contents for slots that take a RowScope receiver, such as button
 * bodies. Each lambda shows one localized string from the feature's resources as Text. The cancel
 * and done labels are uppercased, and the clear labels are lowercased with the button2 style. Each
 * value is a property of a singleton object, so every caller gets the same instance.
 */
package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.feature.air_search.R

object ComposableSingletonsFilterUI {
  /**
   * The cancel label goes through Kotlin's locale-invariant uppercase(), so the result does not
   * depend on the device locale's casing rules.
   */
  internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.air_cancel).uppercase(),
      modifier = Modifier
    )
  }

  internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.air_done).uppercase(),
      modifier = Modifier
    )
  }

  /**
   * The clear label is lowercased and styled with the theme's button2 typography rather than the
   * slot's default text style.
   */
  internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.air_filter_clear).lowercase(),
      modifier = Modifier,
      style = SolvatecTheme.typography.button2
    )
  }

  /**
   * Renders the same text and style as lambda3.
   */
  internal val lambda4: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.air_filter_clear).lowercase(),
      modifier = Modifier,
      style = SolvatecTheme.typography.button2
    )
  }

  /**
   * Renders the same text and style as lambda3 and lambda4.
   */
  internal val lambda5: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.air_filter_clear).lowercase(),
      modifier = Modifier,
      style = SolvatecTheme.typography.button2
    )
  }
}
