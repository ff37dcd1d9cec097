/*
 * Renders a fixed-size themed disc holding caller-supplied text, taking its colours and type style
 * from SolvatecTheme.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.subTitle3
import com.solvatec.core.design_system.common.text

// Airline counter badge: a circular box with a centred single-line subtitle label.
@Composable
internal fun AirlineCounterUi(text: String) {
    // The clip comes before background so the secondary fill is painted inside the circle;
    // reversing them would paint a square behind the clipped shape. The 25dp size is fixed, so the
    // disc never grows with its text.
    Box(
        modifier = Modifier
            .size(25.dp)
            .clip(CircleShape)
            .background(SolvatecTheme.colors.secondary),
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 stops wrapping, so text wider than the disc is cut off rather than
        // enlarging the badge.
        Text(
            text = text,
            color = SolvatecTheme.colors.text.primary,
            maxLines = 1,
            style = SolvatecTheme.typography.subTitle3
        )
    }
}
