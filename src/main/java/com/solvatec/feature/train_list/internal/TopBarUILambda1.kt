/*
 * Supplies a row-scoped composable that shows the search-tickets string in upper case, with 6 dp
 * padding and the theme's button2 typography, for use as a button's content.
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
 * Kotlin's uppercase() is locale-invariant, so the casing of the label does not follow the device
 * locale.
 */
internal val topBarLambda1: @Composable RowScope.() -> Unit = { 
    Text( 
        text = stringResource(R.string.train_list_search_tickets).uppercase(),
        modifier = Modifier.padding(6.dp),
        style = SolvatecTheme.typography.button2
    )
}
