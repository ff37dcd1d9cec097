/*
 * Supplies a row-scoped composable that draws the minus drawable as a 12 dp icon, for use in a
 * button or any other slot that receives a row scope.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.train_list.R

/**
 * The size modifier fixes both width and height at 12 dp, and accessibility services read the
 * literal content description string aloud.
 */
internal val topBarLambda4: @Composable RowScope.() -> Unit = { 
    Icon( 
        painter = painterResource(R.drawable.minus_1),
        contentDescription = "content description",
        modifier = Modifier.size(12.dp)
    )
}
