package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.aeroexpress_search.R

// Failure state: the "not found" illustration, its message and an action button.
@Composable
private fun FailureSearchCreate(
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
    ) {
        // A null description marks the illustration as decorative, so screen readers skip it and
        // read only the message below.
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
            contentDescription = null
        )
        Spacer(16.dp)
        // Centered so that a message that wraps onto several lines stays aligned under the image.
        Text(
            text = stringResource(R.string.aeroexpress_404),
            color = SolvatecTheme.colors.text.secondary,
            textAlign = TextAlign.Center,
            style = SolvatecTheme.typography.h6
        )
        Spacer(32.dp)
        // Takes half of the width offered to the column, not half of its widest child, because the
        // column sets no width of its own.
        SolvatecUnelevatedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(0.5f)
        ) {
            Text(text = stringResource(R.string.aeroexpress_button2))
        }
    }
}
