package com.solvatec.feature.train_list.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_list.R

// Top app bar with a navigation button and a centred title.
@Composable
private fun TopAppBarUi(onNavigationClick: () -> Unit) {
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp,
    ) {

        // Weights 1:4:1 split the width into sixths. For 360 dp, that gives 60 dp for the button,
        // 240 dp for the title and 60 dp for the spacer. The equal side slots keep the title
        // centred on the bar.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // NAV
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                IconButton(onClick = onNavigationClick) {
                    Icon(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .size(24.dp),
                        painter = painterResource(id = R.drawable.ic_arrow_back),
                        contentDescription = null,
                        tint = SolvatecTheme.colors.text.brand,
                    )
                }
            }

            // TITLE
            Row(
                modifier = Modifier.weight(4f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Filling the slot width lets TextAlign.Center centre the text within the middle
                // four-sixths.
                Text(
                    text = stringResource(id = R.string.train_list_search_select),
                    modifier = Modifier

                        .fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4,
                )
            }

            // MENU
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

// Toolbar whose content expands and shrinks vertically as visibility changes.
@Composable
private fun CollapsingToolbar(isVisible: Boolean, content: @Composable () -> Unit) {
    // Starts hidden so the first frame composes AnimatedVisibility with false, whatever isVisible
    // is.
    var state = remember {
        mutableStateOf(false)
    }
    // Expand and shrink share the same 350 ms duration, so opening and closing take equal time.
    AnimatedVisibility(
        visible = state.value,
        enter = expandVertically(animationSpec = tween(350)),
        exit = shrinkVertically(animationSpec = tween(350))
    ) {
        content()
    }
    // Writing isVisible after the first frame's false value triggers a recomposition. Content that
    // is visible from the start therefore plays the 350 ms expand instead of appearing instantly.
    state.value = isVisible
}
