package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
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
import com.solvatec.feature.train_list.R

// Search failure screen: an icon, a message and two buttons.
@Composable
private fun SearchResultFailure(onSearchTickets: () -> Unit, onClose: () -> Unit) {
    Scaffold {
        // Applying the Scaffold's content padding keeps the centred content clear of any Scaffold
        // bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.Center
        ) {
            // The Box centres the Column as a whole. The explicit Spacers, not the arrangement,
            // set the gaps between children.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and rely on the message text below.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
                    contentDescription = null
                )

                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.train_list_404),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h6
                )

                Spacer(32.dp)
                // Both buttons have a fixed 150 dp width, so they stay the same size. SpaceEvenly
                // splits the leftover row width into three equal gaps. For example, a 360 dp row
                // leaves 60 dp, which gives 20 dp per gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {

                    // This button calls onClose rather than starting a search.
                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                    ) {
                        Text(text = stringResource(R.string.train_list_modify_condition))
                    }

                    // This button calls onSearchTickets.
                    SolvatecUnelevatedButton(
                        onClick = onSearchTickets,
                        modifier = Modifier.width(150.dp)
                    ) {
                        Text(text = stringResource(R.string.train_list_search))
                    }
                }
            }
        }
    }
}
