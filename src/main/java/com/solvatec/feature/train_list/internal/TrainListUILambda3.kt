/*
 * Supplies a row-scoped composable that shows the again string in upper case with button2
 * typography. topBarLambda7 shows the same string but sets no style, while this one sets it
 * explicitly.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button2
import com.solvatec.feature.train_list.R

/**
 * Without a modifier, the text sizes itself to its content within the row.
 */
internal val trainListLambda3: @Composable RowScope.() -> Unit = { 
    Text( 
        text = stringResource(R.string.train_list_again).uppercase(),
        style = SolvatecTheme.typography.button2
    )
}
