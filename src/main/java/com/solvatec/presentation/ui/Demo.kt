/*
 * Draws a full-width, accent-coloured banner that marks demo mode. An alert icon and a one-line
 * label sit on the left, and a logout text on the far right calls the given callback when tapped.
 */
package com.solvatec.presentation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.solvatec.R
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer

@Composable
fun DemoModeIndicatorUi(onLogoutClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = SolvatecTheme.colors.background.accent,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null, so accessibility services skip the icon and rely on the
            // label beside it.
            Icon(
                imageVector = ImageVector.vectorResource(stg.presentation.R.drawable.ic_alert),
                contentDescription = null,
                tint = SolvatecTheme.colors.primary,
            )
            // This is the design system's Spacer, which takes a size. The one further down is the
            // Compose foundation Spacer, written with its full package because the names clash.
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.sw_app_demo_mode),
                color = SolvatecTheme.colors.text.white,
                maxLines = 1,
                style = SolvatecTheme.typography.subTitle1,
            )
            // weight(1f) takes all the width left in the Row and pushes the logout text to the
            // end.
            androidx.compose.foundation.layout.Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(R.string.sw_app_demo_mode_logout),
                color = SolvatecTheme.colors.text.white,
                style = SolvatecTheme.typography.button1,
                modifier = Modifier.clickable(onClick = onLogoutClick),
            )
        }
    }
}
