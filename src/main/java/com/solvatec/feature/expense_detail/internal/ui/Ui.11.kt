package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton

@Composable
private fun RemoveReportDialog(
  title: String,
  description: String,
  actionText: String,
  onRemoveClick: () -> Unit,
  onDismissClick: () -> Unit,
) {
  // Back press, a tap outside and the Dismiss button all call onDismissClick. Neither callback
  // hides the dialog itself, so it stays shown until the caller stops composing it.
  Dialog(
    onDismissRequest = onDismissClick,
    properties = DialogProperties(),
  ) {
    // The background comes before the padding so the rounded surface also covers the 16dp inset.
    // Swapping them would leave that inset uncoloured.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(SolvatecTheme.colors.background.primary, RoundedCornerShape(8.dp))
        .padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = title,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h2,
      )

      Text(
        text = description,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.body,
      )

      Row(
        modifier = Modifier
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
      ) {
        // Both buttons take weight 1f, so they split the row equally whatever their label lengths.
        SolvatecUnelevatedButton(
          onClick = onRemoveClick,
          modifier = Modifier.weight(1f),
        ) {
          Text(actionText)
        }

        SolvatecOutlinedButton(
          onClick = onDismissClick,
          modifier = Modifier.weight(1f),
        ) {
          Text("Dismiss")
        }
      }
    }
  }
}
