package com.solvatec.feature.air_search.internal.filter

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
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.core.presentation.R

// A clickable row that shows a text label and, when checked, a check icon.
@Composable
internal fun ItemView(text: String, checked: Boolean, onClick: () -> Unit) {
    // Padding comes before clickable, so the click and ripple area is inset 2dp top and bottom
    // inside the 64dp height.
    val modifier = Modifier
        .height(64.dp)
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .clickable(onClick = onClick)
    
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 9 and 1 give the label 90% of the row width and the icon slot 10%.
        Row(
            modifier = Modifier.weight(9f),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = text,
                style = SolvatecTheme.typography.h6,
                color = SolvatecTheme.colors.text.primary
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The icon slot keeps its width when unchecked, so the label does not reflow when the
            // check toggles.
            if (checked) {
                Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_checked), contentDescription = null)
            }
        }
    }
}
