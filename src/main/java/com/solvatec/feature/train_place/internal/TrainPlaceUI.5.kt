package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_place.R

// Top app bar of the train place screen, with its navigation button and a centered title.
@Composable
private fun TopAppBarUi(
    onNavigationClick: () -> Unit
) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(
                modifier = Modifier.weight(1F),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                IconButton(
                    onClick = onNavigationClick
                ) {
                    Icon(
                        imageVector = Icons.Outlined.KeyboardArrowLeft,
                        contentDescription = null
                    )
                }
            }
            // Weights are 1:4:1 out of 6. On a 360dp row that is 60dp for the icon, 240dp for the
            // title and 60dp of empty space.
            Row(
                modifier = Modifier.weight(4F),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Filling the slot lets TextAlign.Center center the text. A wrap-width text would
                // be pushed left by Arrangement.Start.
                Text(
                    text = stringResource(id = R.string.train_place_select_seat),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = SolvatecTheme.typography.h4,
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center
                )
            }
            // Takes the same weight as the icon column so the title sits centered on the whole
            // bar. Without it the title would get 4/5 of the width and shift right.
            Spacer(
                modifier = Modifier.weight(1F)
            )
        }
    }
}
