/*
 * Builds a collapsible trip information section for a lazy list item: a tappable header row with a
 * title and an arrow icon, and below it the analytics list. One saved boolean drives both the
 * arrow's rotation and the list's animated visibility. The add-analytic callback is passed through
 * unchanged to AnalyticsList, which receives the whole loaded state.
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

@Composable
internal fun LazyItemScope.TripInfo(
    loaded: ApprovalRecipientViewState.Content.Loaded,
    onAddAnalyticClick: (Long) -> Unit,
) {
    // rememberSaveable keeps the expanded flag across recreation of the screen, such as a
    // configuration change. The section starts expanded.
    var expanded by rememberSaveable { mutableStateOf(true) }
    // The up icon is drawn unrotated while expanded and animates to 180 degrees when collapsed, so
    // it flips on each tap.
    val arrowRotation by animateFloatAsState(
        targetValue = if (expanded) 0f else 180f,
        label = "arrowRotation",
    )
    // The 16 dp spacing sits between the header row and the animated content. That gap appears
    // only when the content is in the layout.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Tapping the header row expands or collapses the section below it
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 4.dp)
                .clickable { expanded = !expanded },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.sw_booking_approval_recipient_information_about_trip),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL,
            )
            Spacer(8.dp)
            // There is no content description because the icon only mirrors the expanded state,
            // and the title next to it already names the section.
            Icon(
                painter = painterResource(stg.design.components.R.drawable.up),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .rotate(arrowRotation),
                tint = DesignSystemTheme.colors.surface.black,
            )
        }
        // When expanded turns false, the list plays its exit animation and then leaves
        // composition. It is composed again, with an enter animation, when the section is
        // reopened.
        AnimatedVisibility(
            visible = expanded,
        ) {
            AnalyticsList(loaded, onAddAnalyticClick)
        }
    }
}
