/*
 * Supplies a row-scoped composable that shows the done string in upper case with 6 dp padding and
 * button2 typography, laid out the same way as the search-tickets label.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.feature.train_list.R

/**
 * The padding applies on all four sides, so it adds 12 dp to both the width and the height of the
 * text inside the slot.
 */
internal val topBarLambda6: @Composable RowScope.() -> Unit = { 
    Text( 
        text = stringResource(R.string.train_list_done).uppercase(),
        modifier = Modifier.padding(6.dp),
        style = SolvatecTheme.typography.button2
    )
}
