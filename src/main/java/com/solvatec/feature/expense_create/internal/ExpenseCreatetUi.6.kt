package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background

// Top app bar of the expense create screen: close button, title and a trailing spacer.
@Composable
private fun ExpenseCreateTopAppBar(
    onCloseClick: () -> Unit,
) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.secondary,
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Children share the width by weight 1:6:1, so with 80dp free the close button gets
            // 10dp, the title 60dp and the spacer 10dp.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // close button
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    IconButton(
                        onClick = onCloseClick,
                    ) {
                        Icon(Icons.Filled.Close, "")
                    }
                }
                // The title is start-aligned inside its slot, not centred on the bar.
                Row(
                    modifier = Modifier.weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Text takes its style from this provider, so the title uses the theme's h6
                    // style.
                    ProvideTextStyle(value = MaterialTheme.typography.h6) {
                        Text(
                            text = "지출 입력",
                        )
                    }
                }
                // Same weight as the close button's slot, so the title's slot keeps equal margins
                // on both sides.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
