package com.solvatec.feature.train_detail.internal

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
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_detail.R
import stg.design.theme.DesignSystemScaffold

// Failure screen of the train detail UI: a "not found" image, a message and two buttons,
// one that closes the screen and one that leads back to train detail.
@Composable
private fun SearchDetailFailure(
    onTrainDetail: () -> Unit,
    onClose: () -> Unit,
) {
    // Padding from the scaffold is applied to the Box so centered content stays clear of the
    // scaffold's bars.
    DesignSystemScaffold { scaffoldPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding),
            contentAlignment = Alignment.Center,
        ) {
            // The Box centers this whole column, so Arrangement.Top only stacks the items within
            // the column's own wrapped height.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // contentDescription is null, so accessibility services skip the image and the
                // message below carries the meaning alone.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                    contentDescription = null,
                )
                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.train_detail_404),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h6,
                )
                Spacer(32.dp)
                // fillMaxWidth lets SpaceEvenly spread the free width around the two buttons;
                // without it the row wraps its content and the buttons sit together.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons get the same fixed 150.dp width, so they match whatever their
                    // label lengths.
                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.train_detail_cancel),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6,
                        )
                    }
                    SolvatecUnelevatedButton(
                        onClick = onTrainDetail,
                        modifier = Modifier.width(150.dp)
                    ) {
                        // Same primary text color as the other label, but drawn at 87% opacity.
                        Text(
                            text = stringResource(R.string.train_detail_back),
                            color = SolvatecTheme.colors.text.primary.copy(alpha = 0.87f),
                            style = SolvatecTheme.typography.h6,
                        )
                    }
                }
            }
        }
    }
}
