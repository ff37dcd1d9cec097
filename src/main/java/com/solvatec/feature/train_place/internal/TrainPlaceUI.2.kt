package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_place.R
import stg.design.theme.DesignSystemScaffold

@Composable
// This part of TrainPlaceUI shows the search-place failure screen: a message with an
// illustration and two buttons, one to close and one to retry.
private fun SearchPlaceFailure(
    onRetry: () -> Unit,
    onClose: () -> Unit
) {
    DesignSystemScaffold {
        // Filling the whole area with center alignment places the column in the middle of the
        // screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                    contentDescription = null
                )

                Spacer(size = 16.dp)

                Text(
                    text = stringResource(id = R.string.train_place_404),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h6
                )

                Spacer(size = 32.dp)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons get the same fixed 150 dp width, so SpaceEvenly leaves equal
                    // gaps at the edges and between them. Close stays on the left and retry on the
                    // right.
                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier
                            .width(150.dp)
                    ) {
                        Text(text = stringResource(id = R.string.train_place_close))
                    }
                    SolvatecUnelevatedButton(
                        onClick = onRetry,
                        modifier = Modifier
                            .width(150.dp)
                    ) {
                        Text(text = stringResource(id = R.string.train_place_retry))
                    }
                }
            }
        }
    }
}
