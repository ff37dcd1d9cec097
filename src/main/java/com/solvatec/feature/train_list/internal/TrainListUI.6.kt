package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.presentation.R

// Floating filter button, which draws a text chip or a settings icon.
@Composable
private fun FilterButtonUi(text: String?, onClick: () -> Unit) {
    // The box fills all available space only so the button can sit in the bottom-end corner, which
    // means it must overlay the content it floats over.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(16.dp),
            backgroundColor = SolvatecTheme.colors.accent,
            contentColor = SolvatecTheme.colors.primary
        ) {
            // Any non-null text, even an empty string, shows the chip instead of the settings
            // icon.
            if (text != null) {
                // The chip is a fixed 24dp circle, so text wider than that is cut off by the clip.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(SolvatecTheme.colors.primary),
                    contentAlignment = Alignment.Center
                ) {
                    // A single line keeps the text inside the circle's height.
                    Text(
                        text = text,
                        color = SolvatecTheme.colors.text.accent,
                        maxLines = 1,
                        style = SolvatecTheme.typography.body2
                    )
                }
            } else {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_settings),
                    contentDescription = null
                )
            }
        }
    }
}
