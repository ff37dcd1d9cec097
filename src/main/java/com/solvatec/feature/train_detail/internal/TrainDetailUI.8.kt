package com.solvatec.feature.train_detail.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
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
import com.solvatec.feature.train_detail.R

@Composable
private fun TopAppBarUi(onNavigationClick: () -> Unit) {
    // Zero elevation draws no shadow below the bar.
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This weight must stay equal to the trailing spacer's weight, or the title drifts off
            // centre.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onNavigationClick,
                    content = {
                        Icon(
                            Icons.Filled.ArrowBack,
                            "arrow back",
                            tint = SolvatecTheme.colors.text.primary
                        )
                    }
                )
            }

            // The 1:4:1 weights give this slot four sixths of the row. For example, 360dp of row
            // width splits into 60dp, 240dp and 60dp, so the title sits centred on the bar.
            Row(
                modifier = Modifier.weight(4f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // fillMaxWidth makes TextAlign.Center centre the title across the whole slot, not
                // just within the text's own width.
                Text(
                    text = stringResource(R.string.train_detail_select_car),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4,
                    textAlign = TextAlign.Center
                )
            }

            // Balances the navigation button so the title stays centred
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
