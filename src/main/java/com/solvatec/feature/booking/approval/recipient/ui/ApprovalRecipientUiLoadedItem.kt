/*
 * Renders a collapsible "approval history" section for a lazy list, using the loaded
 * approval-recipient view state. A header row with a title and an arrow icon toggles a saveable
 * expanded flag on click. The flag drives both the arrow's animated rotation and the animated show
 * or hide of the history content below it.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * The LazyItemScope receiver means this can only be called inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.ApprovalHistory(
    loaded: ApprovalRecipientViewState.Content.Loaded,
) {
    // Starts expanded, and rememberSaveable keeps the choice across configuration changes and
    // process recreation.
    var expanded by rememberSaveable { mutableStateOf(true) }
    // The arrow is drawn unrotated (0f) while expanded and turned to 180f when collapsed,
    // animating between the two on each toggle.
    val arrowRotation by animateFloatAsState(
        targetValue = if (expanded) 0f else 180f,
        label = "arrowRotation",
    )

    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Padding is applied before clickable, so the 8dp top and 4dp bottom margins sit outside
        // the tappable area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 8.dp,
                    bottom = 4.dp,
                ).clickable { expanded = !expanded },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.sw_booking_approval_recipient_approval_history),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL,
            )
            Spacer(8.dp)
            Icon(
                painter = painterResource(stg.design.components.R.drawable.up),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .rotate(arrowRotation),
                tint = DesignSystemTheme.colors.surface.black,
            )
        }
        // The loaded state is passed through unchanged and appears or disappears with the default
        // enter and exit animations.
        AnimatedVisibility(visible = expanded) {
            LoadedApprovalHistoryContent(loaded)
        }
    }
}
