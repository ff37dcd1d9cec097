/*
 * Draws a bordered message bubble with a small pin image on one of its four sides. PinPosition
 * picks the pin drawable, a 7 dp gap on that side that keeps the bubble clear of the edge, and an
 * inset of 16 dp or zero along that side. ToolTip stacks the padded bubble and a same-size overlay
 * that aligns the pin to the matching corner or edge center. Title, body and link each appear only
 * when passed, and taps on the link text go to onLinkClick.
 */
package stg.design.components.components.tooltip

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.sw.theme.SolvatecTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

/**
 * Shows a top-pinned and a bottom-pinned tooltip side by side with only a body, so neither has a
 * title or link.
 */
@Composable
@Preview
@Suppress("UnusedPrivateMember")
private fun ToolTipPreview() {
    SolvatecTheme {
        Row(
            modifier = Modifier
                .padding(20.dp)
        ) {
            // The pin sits on the top side in this one and on the bottom side in the next.
            SolvatecToolTip.ToolTip(
                position = SolvatecToolTip.PinPosition.TopStart,
                body = "Tooltip below",
            )
            // The gap keeps the two tooltips from touching in the preview.
            Spacer(Modifier.width(20.dp))
            SolvatecToolTip.ToolTip(
                position = SolvatecToolTip.PinPosition.BottomEnd,
                body = "Tooltip with position below",
            )
        }
    }
}

object SolvatecToolTip {

    /**
     * Each value names the side the pin sits on and where along it. Every helper below, and the
     * alignment in ToolTip, switches over all twelve values as an expression, so a new value will
     * not compile until each of them gets a branch.
     */
    enum class PinPosition {
        TopStart, TopCenter, TopEnd,
        BottomStart, BottomCenter, BottomEnd,
        LeftUp, LeftCenter, LeftDown,
        RightUp, RightCenter, RightDown;

        /**
         * Only the side matters for the image: each group of three positions shares one drawable.
         */
        fun getPin(): Int = when (this) {
            PinPosition.TopStart, PinPosition.TopCenter, PinPosition.TopEnd -> {
                R.drawable.pin_point_up
            }

            PinPosition.BottomStart, PinPosition.BottomCenter, PinPosition.BottomEnd -> {
                R.drawable.pin_point_down
            }

            PinPosition.LeftUp, PinPosition.LeftCenter, PinPosition.LeftDown -> {
                R.drawable.pin_point_left
            }

            PinPosition.RightUp, PinPosition.RightCenter, PinPosition.RightDown -> {
                R.drawable.pin_point_right
            }
        }

        /**
         * Moves the pin 16 dp away from the corner it is aligned to, along its own side. Center
         * positions need no inset.
         */
        fun getInPadding(): PaddingValues = when (this) {
            PinPosition.TopStart, PinPosition.BottomStart -> {
                PaddingValues(start = 16.dp)
            }

            PinPosition.TopCenter, PinPosition.BottomCenter,
            PinPosition.LeftCenter, PinPosition.RightCenter -> {
                PaddingValues(0.dp)
            }

            PinPosition.TopEnd, PinPosition.BottomEnd -> {
                PaddingValues(end = 16.dp)
            }

            PinPosition.LeftUp, PinPosition.RightUp -> {
                PaddingValues(top = 16.dp)
            }

            PinPosition.LeftDown, PinPosition.RightDown -> {
                PaddingValues(bottom = 16.dp)
            }
        }

        /**
         * The bubble starts 7 dp in from that edge of the outer box, while the pin overlay is
         * aligned to the edge itself.
         */
        fun getOutPadding(): PaddingValues = when (this) {
            PinPosition.TopStart, PinPosition.TopCenter, PinPosition.TopEnd -> {
                PaddingValues(top = 7.dp)
            }

            PinPosition.BottomStart, PinPosition.BottomCenter, PinPosition.BottomEnd -> {
                PaddingValues(bottom = 7.dp)
            }

            PinPosition.LeftUp, PinPosition.LeftCenter, PinPosition.LeftDown -> {
                PaddingValues(start = 7.dp)
            }

            PinPosition.RightUp, PinPosition.RightCenter, PinPosition.RightDown -> {
                PaddingValues(end = 7.dp)
            }
        }
    }

    /**
     * Title, body and link are each drawn only when non-null, in that order with 8 dp between
     * them. With all three null the bubble holds just its 12 dp padding.
     */
    @Composable
    fun ToolTip(
        position: PinPosition,
        modifier: Modifier = Modifier,
        title: String? = null,
        body: String? = null,
        link: String? = null,
        onLinkClick: () -> Unit = {}
    ) {
        // The outer box takes its size from the padded bubble, because the pin overlay uses
        // matchParentSize and adds no size of its own.
        Box(modifier = modifier) {
            Box(modifier = Modifier.padding(position.getOutPadding())) {
                // Background and border share the radius8 shape so the 1 dp outline follows the
                // rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = DesignSystemTheme.colors.surface.lightest,
                            shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
                        )
                        .border(
                            width = 1.dp,
                            color = DesignSystemTheme.colors.surface.medium,
                            shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
                        )
                ) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        title?.let {
                            Text(
                                text = title,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.paragraphM
                            )
                        }

                        body?.let {
                            Text(
                                text = body,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.bodyM
                            )
                        }

                        link?.let {
                            // The style and annotation ranges run from 0 to the link length, which
                            // covers exactly the text that append adds after them. onClick ignores
                            // the tapped offset and the LINK annotation, so a tap anywhere on the
                            // text calls onLinkClick.
                            ClickableText(
                                text = buildAnnotatedString {
                                    addStyle(
                                        style = SpanStyle(
                                            color = DesignSystemTheme.colors.text.mediumContrast,
                                            letterSpacing = DesignSystemTheme.typography.linkM.letterSpacing,
                                            textDecoration = TextDecoration.Underline
                                        ),
                                        start = 0,
                                        end = link.count()
                                    )
                                    addStringAnnotation(
                                        tag = "LINK",
                                        annotation = link,
                                        start = 0,
                                        end = link.count()
                                    )
                                    append(link)
                                },
                                style = DesignSystemTheme.typography.linkM,
                                onClick = {
                                    onLinkClick()
                                }
                            )
                        }
                    }
                }
            }

            // Picks the corner or edge center that matches the pin. For example, LeftUp aligns to
            // TopStart and getInPadding then pushes the pin 16 dp down the left side, while
            // TopStart uses the same corner but pushes it 16 dp along the top.
            val alignment = when (position) {
                PinPosition.TopStart, PinPosition.LeftUp -> Alignment.TopStart
                PinPosition.TopEnd, PinPosition.RightUp -> Alignment.TopEnd
                PinPosition.BottomStart, PinPosition.LeftDown -> Alignment.BottomStart
                PinPosition.BottomEnd, PinPosition.RightDown -> Alignment.BottomEnd
                PinPosition.TopCenter -> Alignment.TopCenter
                PinPosition.BottomCenter -> Alignment.BottomCenter
                PinPosition.LeftCenter -> Alignment.CenterStart
                PinPosition.RightCenter -> Alignment.CenterEnd
            }

            // The pin is drawn over the bubble, aligned to the side it points from
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .padding(position.getInPadding()),
                contentAlignment = alignment
            ) {
                // A null contentDescription lets accessibility services treat the pin as
                // decoration and skip it.
                Image(
                    painter = painterResource(position.getPin()),
                    contentDescription = null
                )
            }
        }
    }
}
