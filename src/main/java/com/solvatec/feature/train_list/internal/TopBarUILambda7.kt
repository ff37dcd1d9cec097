/*
 * Supplies a row-scoped composable that shows the again string in upper case.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.train_list.R

/**
 * No style or modifier is passed, so the Text uses the ambient text style of the slot it is placed
 * in.
 */
internal val topBarLambda7: @Composable RowScope.() -> Unit = { 
    Text( 
        text = stringResource(R.string.train_list_again).uppercase()
    )
}
