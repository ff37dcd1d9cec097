/*
 * Supplies a composable that draws the search loupe drawable as an icon.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.solvatec.feature.train_list.R

/**
 * A null content description leaves the icon unannounced by accessibility services.
 */
internal val topBarLambda3: @Composable () -> Unit = { 
    Icon( 
        painter = painterResource(R.drawable.search_loupe_1),
        contentDescription = null
    )
}
