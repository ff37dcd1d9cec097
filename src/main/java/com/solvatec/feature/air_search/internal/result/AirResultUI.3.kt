package com.solvatec.feature.air_search.internal.result

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.solvatec.feature.air_search.R
import stg.design.theme.DesignSystemScaffold

// Failure view of the search results with its ticket and close actions, and a
// collapsing toolbar that animates its content in and out.

@Composable
private fun SearchResultFailure(
    onSearchTickets: () -> Unit,
    onClose: () -> Unit
) {
    // The scaffold paddings keep the centred content clear of the scaffold's own bars.
    DesignSystemScaffold { paddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The image has no content description because the text below carries the message.
                Image(
                    imageVector = vectorResource(id = R.drawable.no_find_1),
                    contentDescription = null
                )
                16.dp.Spacer()
                Text(
                    text = stringResource(R.string.air_404),
                    style = SolvatecTheme.typography.h6,
                    textAlign = TextAlign.Center,
                    color = SolvatecTheme.colors.text.primary
                )
                32.dp.Spacer()
                // SpaceEvenly leaves equal gaps before, between and after the two buttons.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons have the same fixed 150 dp width, so they match whatever their
                    // label lengths. This outlined button calls onClose.
                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        content = {
                            Text(text = stringResource(id = R.string.air_start_new_search))
                        }
                    )
                    // The unelevated button calls onSearchTickets.
                    SolvatecUnelevatedButton(
                        onClick = onSearchTickets,
                        modifier = Modifier.width(150.dp),
                        content = {
                            Text(text = stringResource(id = R.string.air_watch_tickets))
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun CollapsingToolbar(isVisible: Boolean, content: @Composable () -> Unit) {
    // Starts hidden and takes the requested visibility after composing, so showing animates
    var state by remember { mutableStateOf(false) }

    // Enter and exit both run for 350 ms and resize vertically, so content below the toolbar moves
    // with the animation.
    AnimatedVisibility(
        visible = state,
        enter = expandVertically(animationSpec = tween(350)),
        exit = shrinkVertically(animationSpec = tween(350)),
    ) {
        content()
    }

    // Writing here, after AnimatedVisibility has read the old value, leaves the first pass hidden
    // and schedules another pass that starts the expand. Every later change of isVisible takes
    // effect one pass late the same way.
    state = isVisible
}
