/*
 * Supplies a row-scoped composable that shows the back string in upper case with button2
 * typography, for a button's content slot.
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
 * Uppercasing uses Kotlin's locale-invariant uppercase(), so the change of case does not follow
 * the device locale.
 */
internal val trainListLambda2: @Composable RowScope.() -> Unit = { 
    Text( 
        text = stringResource(R.string.train_list_back).uppercase(),
        style = SolvatecTheme.typography.button2
    )
}
