package com.solvatec.feature.air_search.internal.search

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

@Composable
private fun PreparingSearchCreate() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecProgressIndicator()
    }
}

/**
 * Both states fill the whole screen and centre their content, so either can replace the other
 * without the layout shifting.
 */
@Composable
private fun FailureSearchCreate(
    onRequestAirports: (query: String) -> Unit,
){
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null description marks the image as decorative, so screen readers skip it and read
            // only the message below.
            Image(
                imageVector = ImageVector.vectorResource(
                    id = R.drawable.no_find_1,
                ),
                contentDescription = null,
            )

            Spacer(16.dp)

            // Centring matters when the message wraps onto several lines.
            Text(
                text = stringResource(
                    R.string.air_404,
                ),
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = SolvatecTheme.typography.h6,
            )

            Spacer(32.dp)

            // The width fraction applies to the width the Box offers, not to the Column's wrapped
            // width, so on a 360dp-wide screen the button is 180dp.
            SolvatecUnelevatedButton(
                // Retries the request with an empty query.
                onClick = { onRequestAirports("") },
                modifier = Modifier.fillMaxWidth(0.5f),
            ) { Text("Попробовать снова") }
        }
    }
}
