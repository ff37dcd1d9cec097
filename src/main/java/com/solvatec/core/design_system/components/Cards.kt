/*
 * Wraps Material Card in a full-width, content-height card with 15dp rounded corners, chaining the
 * caller's modifier after that default sizing and adding the press-scale click modifier only when
 * onClick is given.
 */
package com.solvatec.core.design_system.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.modifiers.scaleAnimationOnPress

@Composable
fun SolvatecCard(
    modifier: Modifier = Modifier,
    elevation: Dp = 4.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Without onClick the card gets no click handling at all.
    val cardModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .then(modifier)
    Card(
        modifier = if (onClick != null) {
            cardModifier.scaleAnimationOnPress(onClick)
        } else {
            cardModifier
        },
        shape = RoundedCornerShape(15.dp),
        elevation = elevation,
        content = content,
    )
}
