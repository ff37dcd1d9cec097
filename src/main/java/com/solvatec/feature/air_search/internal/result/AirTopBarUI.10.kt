package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R

/**
 * Fills the whole available area so the progress indicator sits centred on screen rather than in a
 * corner.
 */
@Composable
private fun PreparingSearchCreate() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecProgressIndicator()
    }
}

/**
 * The retry button is the only interaction, and each click calls onEvent once with an empty
 * string.
 */
@Composable
private fun FailureSearchCreate(
    onEvent: (String) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A null description marks the image as decorative, so accessibility services skip it
            // and the text below carries the message.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                contentDescription = null
            )
            Spacer(16.dp)
            
            Text(
                text = stringResource(R.string.air_404),
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = SolvatecTheme.typography.h6
            )
            Spacer(32.dp)
            // Takes half the width offered to the column, so a 360dp-wide screen gives a 180dp
            // button.
            SolvatecUnelevatedButton(
                // Retries with an empty query.
                onClick = { onEvent("") },
                modifier = Modifier.fillMaxWidth(0.5f)
            ) {
                    Text(
                        text = stringResource(id = R.string.reboot_search),
                        style = SolvatecTheme.typography.body1,
                    )
            }
        }
    }
}
