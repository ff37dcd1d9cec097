package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.caption
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState

@Composable
private fun CarView(
  onClick: (Int) -> Unit,
  car: ListViewState.Train.Car,
) {
  // Padding comes before clickable, so the 18dp vertical band sits outside the touch target and
  // ripple.
  Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 18.dp)
        .clickable { onClick(car.typeIndex) },
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Row(
      modifier = Modifier.weight(3.0f),
    ) {
      Text(
        text = car.type,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.caption,
      )
    }
    Row(
      modifier = Modifier.weight(3.0f),
      horizontalArrangement = Arrangement.End,
    ) {
      // The last remaining place is highlighted with the accent color
      val freePlacesColor = if (car.lastPlace) {
        SolvatecTheme.colors.accent
      } else {
        SolvatecTheme.colors.text.secondary
      }
      Text(
        text = car.freePlaces,
        color = freePlacesColor,
        style = SolvatecTheme.typography.caption,
      )
    }
    Row(
      modifier = Modifier.weight(4.0f),
      horizontalArrangement = Arrangement.End,
    ) {
      Text(
        text = stringResource(R.string.train_list_price_from, car.minimalCost),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h5,
      )
    }
  }
}
