/*
 * Draws a booking title row as a lazy list item. The row holds the title and an edit icon, and an
 * optional date line sits beneath it. The whole row is clickable and calls onEditNameClick.
 * Because invoke is an extension on LazyItemScope, it can only be called where that receiver is in
 * scope, for example inside a lazy list item block.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

internal class ListStateTitleItem(
    private val onEditNameClick: () -> Unit,
    private val dateInterval: String?,
    private val title: String
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The clickable modifier sits on the Row, so a tap on either the title text or the
            // edit icon fires onEditNameClick.
            Row(
                modifier = Modifier.clickable(onClick = onEditNameClick),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A weight of 1f gives the title all the width the icon does not need, which keeps
                // the icon pinned to the end even when the title is long.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleS,
                )
                // With a null content description, accessibility services skip the icon. The 8dp
                // top padding lowers it against the top-aligned title.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.edit),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 8.dp),
                    tint = DesignSystemTheme.colors.surface.dark
                )
            }

            // A null dateInterval drops the second line entirely, while an empty string still adds
            // an empty Text.
            if (dateInterval != null) {
                Text(
                    text = dateInterval,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.paragraphS,
                )
            }
        }
    }
}
