/*
 * Holds composable content blocks as stored lambdas, each built once when the object is first
 * used, so the same instance can be passed to content slots repeatedly. Most are RowScope blocks
 * that show one localized string in a SolvatecTheme typography style. One shows a back icon and
 * one a ColumnScope block with RefundInformation. The blocks share no state and need no call
 * order.
 */
package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button4
import com.solvatec.core.design_system.common.iconsPrimary
import com.solvatec.feature.train_place.R
import com.solvatec.core.presentation.R as CoreR

object ComposableSingletonsTrainPlaceUIKt {
    /**
     * Kotlin's uppercase() ignores the device locale, so the casing is the same in every language.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.train_place_back).uppercase(),
            style = SolvatecTheme.typography.button2
        )
    }

    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.train_place_again).uppercase(),
            style = SolvatecTheme.typography.button2
        )
    }

    internal val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.train_place_cancel).uppercase(),
            style = SolvatecTheme.typography.button2
        )
    }

    /**
     * With a null contentDescription, accessibility services skip this icon. It has no scope
     * receiver, so it fits a plain composable slot.
     */
    internal val lambda4: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = CoreR.drawable.ic_nav_back),
            contentDescription = null,
            tint = SolvatecTheme.colors.iconsPrimary
        )
    }

    internal val lambda5: @Composable ColumnScope.() -> Unit = {
        RefundInformation()
    }

    /**
     * This block is lowercased and uses button1, unlike the uppercased blocks.
     */
    internal val lambda6: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.train_place_clear).lowercase(),
            style = SolvatecTheme.typography.button1
        )
    }

    internal val lambda7: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.train_place_choose_seats3).uppercase(),
            style = SolvatecTheme.typography.button4
        )
    }

    /**
     * No style is given, so the text takes the surrounding LocalTextStyle, such as a Button's.
     */
    internal val lambda8: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.train_place_to_cart).uppercase()
        )
    }
}
