package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.presentation.R

// A selectable filter row with its label and a check mark shown when the row is selected.
@Composable
fun ItemView(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // Padding comes before clickable, so only the inner 60 dp of the 64 dp row responds to taps
    // and the 2 dp top and bottom bands do not.
    Row(
        modifier = Modifier
            .height(64.dp)
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weights 9 and 1 split the width 90/10, so a long label cannot push the check mark off
        // the row.
        Row(
            modifier = Modifier
                .weight(9f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h6,
            )
        }
        // This slot keeps its 10% share even when empty, so the label's width does not change on
        // selection.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End
        ) {
            if (isSelected) {
                // Screen readers skip the check mark because it has no content description.
                Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_checked), contentDescription = null)
            }
        }
    }
}
