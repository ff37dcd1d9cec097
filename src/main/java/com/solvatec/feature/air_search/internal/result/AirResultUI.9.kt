package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import com.solvatec.core.presentation.R

@Composable
private fun FilterButtonUi(text: String?, onClick: () -> Unit) {
    // Filling the parent and aligning to BottomEnd pins the button to the bottom-right corner over
    // the content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd,
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(16.dp),
            backgroundColor = SolvatecTheme.colors.accent,
            contentColor = SolvatecTheme.colors.primary,
        ) {
            // A non-null text replaces the settings icon with a 24dp circular badge, so an empty
            // string still shows an empty badge rather than the icon.
            if (text != null) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(SolvatecTheme.colors.primary),
                    contentAlignment = Alignment.Center,
                ) {
                    // The badge is only 24dp wide, so the text is held to one line; longer text is
                    // clipped.
                    Text(
                        text = text,
                        color = SolvatecTheme.colors.text.accent,
                        maxLines = 1,
                        style = SolvatecTheme.typography.body2,
                    )

                }
            } else {
                // No text, so the plain settings icon is shown.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_settings),
                    contentDescription = null,
                )
            }
        }
    }
}
