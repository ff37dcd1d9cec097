/*
 * Menu and card composables built on the design theme. Block runs its content lambda against a
 * builder, and each BlockScope.Item call there records a deferred Item call. Block then draws
 * those items in order, with dividers between them. CellRowUniversal draws a settings-style row:
 * an optional select control, a weighted start group and an end group. Its String overload wraps
 * the texts and hands them to the AnnotatedString overload. InformationBlock paints a shaped
 * two-tone background and stacks an optional title, content sections and buttons through private
 * helpers.
 */
package stg.design.components.components.menu

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.informers.SolvatecInformers
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.components.components.badges.SolvatecBadges
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.checkbox.SolvatecCheckbox
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * Stateless namespace for the menu composables; every member reads its colors and typography from
 * DesignSystemTheme at composition time.
 */
object SolvatecMenu {

    /**
     * Receiver of Block's content lambda. Each call records one row rather than drawing it. The
     * rows appear in Block in call order.
     */
    interface BlockScope {
        /**
         * Numeric end badge overload. The count is turned into text with toString, and the chip
         * keeps Item's default primary colors, so a call that passes no badgeColor resolves here.
         */
        fun Item(
            text: String,
            colors: MenuItemColors,
            modifier: Modifier = Modifier,
            startIconBadge: Int? = null,
            endBadge: Int? = null,
            startIcon: Painter? = null,
            endIcon: Painter? = null,
            onClick: () -> Unit
        )

        /**
         * String end badge overload. badgeColor has no default, so callers must choose the chip
         * colors whenever they pick this form.
         */
        fun Item(
            text: String,
            colors: MenuItemColors,
            modifier: Modifier = Modifier,
            startIconBadge: Int? = null,
            endBadge: String? = null,
            startIcon: Painter? = null,
            endIcon: Painter? = null,
            badgeColor: ChipColors,
            onClick: () -> Unit
        )
    }

    /**
     * Collects the rows declared in one run of Block's content lambda. Block creates a new
     * instance on every composition, so no rows carry over between recompositions.
     */
    private class BlockScopeBuilder : BlockScope {
        /**
         * Each append replaces the whole collection with a new one rather than mutating it. The
         * rows keep the order in which Item was called, and duplicates are kept as separate rows.
         */
        private var componentList: Collection<@Composable () -> Unit> by mutableStateOf(emptyList())
        /**
         * Returns the current collection; Block copies it to a List before iterating.
         */
        fun getComponents(): Collection<@Composable () -> Unit> = componentList

        /**
         * Captures the arguments in a composable lambda that runs only when Block draws the row.
         * Because of that, the Modifier and onClick given here are the ones used at draw time.
         */
        override fun Item(
            text: String,
            colors: MenuItemColors,
            modifier: Modifier,
            startIconBadge: Int?,
            endBadge: Int?,
            startIcon: Painter?,
            endIcon: Painter?,
            onClick: () -> Unit
        ) {
            // The current list is read without read observation, so the append made while Block
            // runs its content does not record a read of the state being written. Collection plus
            // element yields a new list with the row last; for example, two prior rows give a
            // three-row list.
            componentList = Snapshot.withoutReadObservation { componentList } + @Composable {
                SolvatecMenu.Item(
                    text = text,
                    colors = colors,
                    modifier = modifier,
                    startIconBadge = startIconBadge,
                    endBadge = endBadge?.toString(),
                    startIcon = startIcon,
                    endIcon = endIcon,
                    onClick = onClick
                )
            }
        }

        /**
         * Same recording as the numeric overload, but the badge text and its colors reach Item
         * unchanged.
         */
        override fun Item(
            text: String,
            colors: MenuItemColors,
            modifier: Modifier,
            startIconBadge: Int?,
            endBadge: String?,
            startIcon: Painter?,
            endIcon: Painter?,
            badgeColor: ChipColors,
            onClick: () -> Unit
        ) {
            // Arguments are passed by position, so they depend on SolvatecMenu.Item keeping this
            // parameter order; badgeColor lands in badgeColors.
            componentList = Snapshot.withoutReadObservation { componentList } + @Composable {
                SolvatecMenu.Item(
                    text,
                    colors,
                    modifier,
                    startIconBadge,
                    endBadge,
                    startIcon,
                    endIcon,
                    badgeColor,
                    onClick
                )
            }
        }
    }

    /**
     * String overload. It wraps each non-null text in an AnnotatedString and forwards the rest; a
     * null text stays null and its part is skipped. chipColors is not forwarded, so the chip
     * always gets the primary colors here.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun CellRowUniversal(
        padding: CellRowUniversal.Padding,
        backgroundColor: CellRowUniversal.BackgroundColor,
        bigFont: Boolean,
        modifier: Modifier = Modifier,
        isDivider: Boolean = false,
        select: CellRowUniversal.Select? = null,
        startIcon: CellRowUniversal.Icon? = null,
        singleLineText: String? = null,
        twoLineText: String? = null,
        endTextAction: CellRowUniversal.Action? = null,
        chipText: String? = null,
        endIcon: CellRowUniversal.Icon? = null

    ) {
        // The Unit result of the other overload is returned, so this call only emits that row.
        return CellRowUniversal(
            singleLineText = singleLineText?.let { AnnotatedString(it) },
            twoLineText = twoLineText?.let { AnnotatedString(it) },
            padding = padding,
            backgroundColor = backgroundColor,
            bigFont = bigFont,
            modifier = modifier,
            isDivider = isDivider,
            select = select,
            startIcon = startIcon,
            endTextAction = endTextAction,
            chipText = chipText,
            endIcon = endIcon
        )
    }


    /**
     * Draws one row in three horizontal parts spaced 12 dp apart: the select control, a start
     * group that takes the leftover width, and an end group of secondary text, action text, chip
     * and icon. Every part is optional, and an absent one adds no spacing. A divider can follow
     * under the row.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun CellRowUniversal(
        padding: CellRowUniversal.Padding,
        backgroundColor: CellRowUniversal.BackgroundColor,
        bigFont: Boolean,
        modifier: Modifier = Modifier,
        isDivider: Boolean = false,
        select: CellRowUniversal.Select? = null,
        startIcon: CellRowUniversal.Icon? = null,
        singleLineText: AnnotatedString? = null,
        twoLineText: AnnotatedString? = null,
        endTextAction: CellRowUniversal.Action? = null,
        chipText: String? = null,
        endIcon: CellRowUniversal.Icon? = null,
        chipColors: ChipColors = ChipColors.primary()

    ) {
        // Padding choice: ALL_SIDES insets 16 dp on every side, TOP_AND_BOTTOM only vertically,
        // and NONE adds nothing.
        val paddingValues = when (padding) {
            CellRowUniversal.Padding.ALL_SIDES -> PaddingValues(16.dp)
            CellRowUniversal.Padding.TOP_AND_BOTTOM -> PaddingValues(vertical = 16.dp)
            CellRowUniversal.Padding.NONE -> PaddingValues(0.dp)
        }
        // Only GREY adds a background; any other value leaves the caller's modifier as is. The
        // background goes on the outer Column, so it also covers the divider area.
        val newModifier = if (backgroundColor == CellRowUniversal.BackgroundColor.GREY) {
            modifier.background(DesignSystemTheme.colors.surface.lightest)
        } else {
            modifier
        }

        // The outer Column stacks the padded row above the optional divider; the divider sits
        // outside the row padding.
        Column(modifier = newModifier) {
            // Children are aligned to the top, so a tall start text keeps the end group pinned to
            // the first line.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(paddingValues),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Without a select value no control is drawn and the start group begins at the row
                // padding.
                if (select != null) {
                    when (select.type) {
                        // The checkbox gets onCheckedChange = null, so the Modifier.clickable
                        // below is the only click handler. select.onClick runs only while
                        // select.enable is true.
                        CellRowUniversal.Select.SelectType.CHECK -> {
                            // The checkbox shows select.selected and does not toggle itself; the
                            // caller has to update selected from onClick.
                            SolvatecCheckbox(
                                checked = select.selected,
                                onCheckedChange = null,
                                modifier = Modifier.clickable(enabled = select.enable, onClick = select.onClick),
                                enabled = select.enable
                            )
                        }

                        // The radio button takes the click directly through onClick and is
                        // disabled together with select.enable.
                        CellRowUniversal.Select.SelectType.RADIO -> {
                            // Turning off minimum interactive size enforcement stops Material from
                            // padding the radio to its minimum touch target. The radio then lines
                            // up with the other row content instead of adding extra space.
                            CompositionLocalProvider(
                                LocalMinimumInteractiveComponentEnforcement provides false
                            ) {
                                RadioButton(
                                    selected = select.selected,
                                    enabled = select.enable,
                                    modifier = Modifier,
                                    onClick = select.onClick
                                )
                            }
                        }
                    }
                }
                // The start group exists only when there is an icon or a main text. With
                // weight(1f) it takes all width left over after the select control and the end
                // group, and that pushes the end group to the right edge.
                if (startIcon != null || singleLineText != null) {
                    // Inside the start group the icon and text are 8 dp apart and centred on each
                    // other vertically.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.weight(1f)
                    ) {
                        // The start icon is loaded from its resource id, tinted with its own
                        // color, and always clickable with its own onClick. It has no content
                        // description.
                        if (startIcon != null) {
                            Icon(
                                painter = painterResource(id = startIcon.id),
                                contentDescription = null,
                                modifier = Modifier.clickable(onClick = startIcon.onClick),
                                tint = startIcon.tint
                            )
                        }
                        if (singleLineText != null) {
                            // softWrap is false, so the text breaks only at explicit line breaks.
                            // With ALL_SIDES only the first line shows, ending in an ellipsis if
                            // it is too wide. Any other padding shows every explicit line.
                            val maxLines = if (padding == CellRowUniversal.Padding.ALL_SIDES) {
                                1
                            } else {
                                Int.MAX_VALUE
                            }
                            // bigFont switches the main text between subtitleL and bodyL.
                            Text(
                                text = singleLineText,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically),
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = if (bigFont) {
                                    DesignSystemTheme.typography.subtitleL
                                } else {
                                    DesignSystemTheme.typography.bodyL
                                },
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = maxLines
                            )
                        }
                    }
                }

                // The end group: the texts and chip come first, 8 dp apart, and the end icon
                // follows 4 dp after them. It is measured before the weighted start group takes
                // the rest.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)

                    ) {
                        // Secondary text is shown on one line at most 130 dp wide, in the medium
                        // contrast color; longer text ends in an ellipsis.
                        if (twoLineText != null) {
                            Text(
                                text = twoLineText,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .widthIn(max = 130.dp),
                                color = DesignSystemTheme.colors.text.mediumContrast,
                                style = DesignSystemTheme.typography.bodyL,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                        // Action text uses the error feedback color and the same 130 dp
                        // single-line limit. bigFont chooses paragraphL over bodyL. The text
                        // itself has no click handler.
                        if (endTextAction != null) {
                            Text(
                                text = endTextAction.text,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .widthIn(max = 130.dp),
                                color = DesignSystemTheme.colors.feedback.error,
                                style = if (bigFont) {
                                    DesignSystemTheme.typography.paragraphL
                                } else {
                                    DesignSystemTheme.typography.bodyL
                                },
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                        // chipColors carries the chip's colors; the size is fixed at medium.
                        if (chipText != null) {
                            SolvatecChips.Primary(
                                text = chipText,
                                sizes = ChipSizes.medium(),
                                type = ChipTypes.round(),
                                colors = chipColors,
                            )
                        }
                    }

                    // The end icon mirrors the start icon: loaded from its resource id, tinted and
                    // clickable with its own values.
                    if (endIcon != null) {
                        Icon(
                            painter = painterResource(id = endIcon.id),
                            contentDescription = null,
                            modifier = Modifier.clickable(onClick = endIcon.onClick),
                            tint = endIcon.tint
                        )
                    }
                }
            }
            // The divider spans the full width of the outer Column, below the row padding.
            if (isDivider) {
                SolvatecOthers.Divider()
            }
        }
    }


    /**
     * Card with a two-tone shaped background. The caller's modifier goes on the inner Box, not on
     * the card, and the card has no padding of its own. A null title, list or buttons value simply
     * leaves that part out.
     */
    @Composable
    fun InformationBlock(
        topColor: InformationBlock.TopColor,
        title: InformationBlock.Title?,
        list: List<InformationBlock.InfoBlockContent>?,
        buttons: InformationBlock.Buttons?,
        modifier: Modifier = Modifier
    ) {
        // Colors are read here in composition, because drawBehind runs in a draw scope where the
        // composable theme accessors cannot be called.
        val surfaceDark = DesignSystemTheme.colors.surface.dark
        val baseColor = when (topColor) {
            InformationBlock.TopColor.WHITE -> DesignSystemTheme.colors.surface.white
            InformationBlock.TopColor.LIGHTEST -> DesignSystemTheme.colors.surface.lightest
        }
        // The card surface is white. The shapes painted below are what show through, so the card's
        // own color appears only where neither path is filled.
        SolvatecCards.Primary(
            content = {
                Box(
                    modifier = modifier
                        .drawBehind {
                            // Both paths are rebuilt on every draw from the current size, so they
                            // follow the Box size, including its 24 dp padding. drawBehind comes
                            // before that padding in the chain. A reset Path starts at the origin,
                            // so the first lineTo draws the left edge down from the top-left
                            // corner.
                            val path = Path().apply {
                                reset()
                                // The left edge stops 15 dp above the bottom, where a curve turns
                                // the bottom-left corner with a 15 dp radius-like span.
                                lineTo(0f, size.height - 15.dp.toPx())
                                cubicTo(
                                    x1 = 0f,
                                    y1 = size.height - 1.dp.toPx(),
                                    x2 = 1.dp.toPx(),
                                    y2 = size.height,
                                    x3 = 15.dp.toPx(),
                                    y3 = size.height,
                                )
                                // The bottom edge runs to 15 dp from the right, then a matching
                                // curve turns the bottom-right corner.
                                lineTo(size.width - 15.dp.toPx(), size.height)
                                // 1st corner
                                cubicTo(
                                    x1 = size.width - 1.dp.toPx(),
                                    y1 = size.height,
                                    x2 = size.width,
                                    y2 = size.height - 1.dp.toPx(),
                                    x3 = size.width,
                                    y3 = size.height - 15.dp.toPx()
                                )
                                // right edge
                                lineTo(size.width, 35.dp.toPx())
                                // 2nd corner
                                cubicTo(
                                    x1 = size.width,
                                    y1 = 34.dp.toPx(),
                                    x2 = size.width - 2.dp.toPx(),
                                    y2 = 31.dp.toPx(),
                                    x3 = size.width - 5.dp.toPx(),
                                    y3 = 29.dp.toPx()
                                )
                                // line to notch
                                lineTo(size.width - 50.dp.toPx(), 5.dp.toPx())
                                // 3rd top-left corner of notch
                                cubicTo(
                                    x1 = size.width - 53.dp.toPx(),
                                    y1 = 3.dp.toPx(),
                                    x2 = size.width - 55.dp.toPx(),
                                    y2 = 1.dp.toPx(),
                                    x3 = size.width - 58.dp.toPx(),
                                    y3 = 0.dp.toPx()
                                )
                                // After the top-right notch edge, the top edge runs left to x = 15
                                // dp. The following curve ends on the left edge at y = 3 dp.
                                lineTo(15.dp.toPx(), 0.dp.toPx())
                                // 4th top-left corner
                                cubicTo(
                                    x1 = 1.dp.toPx(),
                                    y1 = 0.dp.toPx(),
                                    x2 = 0.dp.toPx(),
                                    y2 = 1.dp.toPx(),
                                    x3 = 0.dp.toPx(),
                                    y3 = 3.dp.toPx()
                                )
                                // The left edge continues down to 26 dp. close() then joins it
                                // back to the origin, so the left side is traced twice between 0
                                // and 26 dp.
                                lineTo(0.dp.toPx(), 26.dp.toPx())
                                close()
                            }
                            // Filled first, in the chosen top color. Its right side is cut
                            // diagonally from (width − 5 dp, 29 dp) to (width − 50 dp, 5 dp), so
                            // the top-right corner above that line is left out of this fill.
                            drawPath(path = path, color = baseColor, style = Fill)

                            // Second shape, the same outline for the bottom and right. On the way
                            // back, though, it leaves the top edge at width − 55 dp and slants
                            // down to y = 59 dp instead of running along the top.
                            val path2 = Path().apply {
                                reset()
                                lineTo(0f, size.height - 15.dp.toPx())
                                cubicTo(
                                    x1 = 0f,
                                    y1 = size.height - 1.dp.toPx(),
                                    x2 = 1.dp.toPx(),
                                    y2 = size.height,
                                    x3 = 15.dp.toPx(),
                                    y3 = size.height,
                                )
                                lineTo(size.width - 15.dp.toPx(), size.height)
                                // 1st corner
                                cubicTo(
                                    x1 = size.width - 1.dp.toPx(),
                                    y1 = size.height,
                                    x2 = size.width,
                                    y2 = size.height - 1.dp.toPx(),
                                    x3 = size.width,
                                    y3 = size.height - 15.dp.toPx()
                                )
                                // right edge
                                lineTo(size.width, 5.dp.toPx())
                                // 2nd corner
                                cubicTo(
                                    x1 = size.width,
                                    y1 = 3.dp.toPx(),
                                    x2 = size.width - 2.dp.toPx(),
                                    y2 = 1.dp.toPx(),
                                    x3 = size.width - 5.dp.toPx(),
                                    y3 = 0.dp.toPx()
                                )
                                // Top edge of the dark tab, from just left of the top-right curve
                                // to width − 55 dp.
                                lineTo(size.width - 55.dp.toPx(), 0.dp.toPx())
                                // 3rd top-left corner of notch
                                cubicTo(
                                    x1 = size.width - 57.dp.toPx(),
                                    y1 = 0.dp.toPx(),
                                    x2 = size.width - 59.dp.toPx(),
                                    y2 = 0.dp.toPx(),
                                    x3 = size.width - 59.dp.toPx(),
                                    y3 = 2.dp.toPx()
                                )
                                lineTo(size.width - 59.dp.toPx(), 4.dp.toPx())
                                cubicTo(
                                    x1 = size.width - 59.dp.toPx(),
                                    y1 = 7.dp.toPx(),
                                    x2 = size.width - 60.dp.toPx(),
                                    y2 = 13.dp.toPx(),
                                    x3 = size.width - 61.dp.toPx(),
                                    y3 = 16.dp.toPx(),
                                )
                                // The slanted tab edge, from about (width − 61 dp, 16 dp) down to
                                // (width − 71 dp, 52 dp). A curve then turns it horizontal at y =
                                // 59 dp.
                                lineTo(size.width - 71.dp.toPx(), 52.dp.toPx())
                                cubicTo(
                                    x1 = size.width - 72.dp.toPx(),
                                    y1 = 55.dp.toPx(),
                                    x2 = size.width - 73.dp.toPx(),
                                    y2 = 57.dp.toPx(),
                                    x3 = size.width - 76.dp.toPx(),
                                    y3 = 59.dp.toPx()
                                )
                                // The return runs along y = 59 dp to the left edge, and close()
                                // goes up to the origin. The band above 59 dp, left of the slanted
                                // tab, is therefore outside this shape.
                                lineTo(0.dp.toPx(), 59.dp.toPx())
                                close()
                            }
                            // Drawn after the first path, so it covers it. The top band of about
                            // 59 dp, left of the tab, shows the top color; the rest of the card
                            // and the tab show surface.dark.
                            drawPath(path = path2, color = surfaceDark, style = Fill)
                        }
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Title, each section and the buttons are stacked 16 dp apart, and each
                    // section keeps the order of the list.
                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        // A null title, list or buttons value draws nothing for that part.
                        title?.let { InformationBlockTitle(it) }
                        list?.forEach { content -> InformationBlockContent(content) }
                        buttons?.let { InformationBlockButtons(it) }
                    }
                }
            },
            values = PaddingValues(0.dp),
            color = DesignSystemTheme.colors.surface.white
        )
    }


    /**
     * The block's title row: optional icons around the text, then the divider its type asks for.
     */
    @Composable
    private fun InformationBlockTitle(title: InformationBlock.Title) {
        // Text row above the optional divider, 16 dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                title.iconStart?.let { InformationBlockIcon(it) }
                Text(
                    text = title.text,
                    modifier = Modifier.weight(1f),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.titleXS,
                )
                title.iconEnd?.let { InformationBlockIcon(it) }
            }
            // With no divider type only the row is drawn, and no spacing follows it.
            when (title.dividerType) {
                InformationBlock.Title.DividerType.FULL -> SolvatecOthers.Divider()
                // The 32 dp inset equals a 24 dp InformationBlockIcon plus the 8 dp row spacing,
                // so the divider starts where the title text starts when a start icon is shown.
                InformationBlock.Title.DividerType.NOT_FULL -> SolvatecOthers.Divider(Modifier.padding(start = 32.dp))
                null -> {}
            }
        }
    }

    /**
     * One section: its optional header, the item rows, then the optional attention text.
     */
    @Composable
    private fun InformationBlockContent(content: InformationBlock.InfoBlockContent) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (content.icon != null || content.title != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    content.icon?.let { InformationBlockIcon(it) }
                    content.title?.let {
                        Text(
                            text = it,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleM,
                        )
                    }
                }
            }
            // Rows are drawn in list order; an empty items list draws only the header and
            // attention parts.
            content.items.forEach { item -> InformationBlockItem(item) }
            // The attention informer is shown without its arrow and takes the attention value as
            // its title.
            content.attention?.let { SolvatecInformers.Attention(title = it, showArrow = false) }
        }
    }

    /**
     * One row: label over the text (bold on request) over the description, between the optional
     * icons. The row is clickable only with an onClick.
     */
    @Composable
    private fun InformationBlockItem(item: InformationBlock.InfoBlockContent.Item) {
        // Row and optional divider are stacked 12 dp apart, so a divided item gets 12 dp above its
        // divider.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // fillMaxWidth makes the whole width the click area; without onClick the empty
            // Modifier adds no click handling.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(item.onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                item.startIcon?.let { InformationBlockIcon(it) }
                Column(modifier = Modifier.weight(1f)) {
                    item.label?.let {
                        Text(text = it, color = DesignSystemTheme.colors.text.lowContrast, style = DesignSystemTheme.typography.bodyS)
                    }
                    // A visual transformation, if given, rewrites only the displayed text. Its
                    // offset mapping is not needed because the text is not editable. Without one,
                    // the plain text is shown.
                    Text(
                        text = item.textVisualTransformation?.filter(AnnotatedString(item.text))?.text ?: AnnotatedString(item.text),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = if (item.isBold) DesignSystemTheme.typography.paragraphM else DesignSystemTheme.typography.bodyM,
                    )
                    item.description?.let {
                        Text(text = it, color = DesignSystemTheme.colors.text.mediumContrast, style = DesignSystemTheme.typography.bodyS)
                    }
                }
                item.endIcon?.let { InformationBlockIcon(it) }
            }
            // The divider spans the full item width, under both icons.
            if (item.isDivided) SolvatecOthers.Divider()
        }
    }

    /**
     * 24 dp icon that is always clickable with info.onClick. A painter takes precedence; only when
     * it is null is the resource id info.icon loaded. Without an icon color the tint falls back to
     * surface.dark.
     */
    @Composable
    private fun InformationBlockIcon(info: InformationBlock.IconInfo) {
        Icon(
            painter = info.painter ?: painterResource(info.icon),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = info.onClick),
            tint = info.iconColor ?: DesignSystemTheme.colors.surface.dark,
        )
    }

    /**
     * The outline and primary buttons share a row; the large primary and the secondary button
     * each take the full width below.
     */
    @Composable
    private fun InformationBlockButtons(buttons: InformationBlock.Buttons) {
        // Optional divider first, then the button rows, all 12 dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (buttons.divider) SolvatecOthers.Divider()
            if (buttons.outLineButtonStart != null || buttons.primaryButtonEnd != null) {
                // Both buttons use weight(1f), so they split the row evenly. For example, a 300 dp
                // row gives two 142 dp buttons around the 16 dp gap, and a single button fills the
                // whole row.
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    buttons.outLineButtonStart?.let {
                        SolvatecButtons.Outline(
                            modifier = Modifier.weight(1f),
                            text = it.text,
                            sizes = ButtonSizes.Primary.Medium,
                            enabled = it.enable,
                            onClick = it.onClick,
                        )
                    }
                    buttons.primaryButtonEnd?.let {
                        SolvatecButtons.Primary(
                            modifier = Modifier.weight(1f),
                            text = it.text,
                            sizes = ButtonSizes.Primary.Medium,
                            enabled = it.enable,
                            onClick = it.onClick,
                        )
                    }
                }
            }
            // The large primary button uses the Large size and the full width, below the paired
            // row.
            buttons.primaryButtonLarge?.let {
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = it.text,
                    sizes = ButtonSizes.Primary.Large,
                    enabled = it.enable,
                    onClick = it.onClick,
                )
            }
            // The secondary button comes last and also spans the full width; it uses the medium
            // primary button size.
            buttons.secondaryButton?.let {
                SolvatecButtons.Secondary(
                    modifier = Modifier.fillMaxWidth(),
                    text = it.text,
                    sizes = ButtonSizes.Primary.Medium,
                    enabled = it.enable,
                    onClick = it.onClick,
                )
            }
        }
    }

    /**
     * Draws the rows declared in content inside a white rounded panel. Rows are separated by a
     * divider and a 4 dp spacer, and the panel uses 16 dp padding except 8 dp at the bottom. With
     * no rows the panel keeps only its padding.
     */
    @Composable
    fun Block(
        modifier: Modifier = Modifier,
        content: @Composable BlockScope.() -> Unit,
    ) {
        // A fresh builder collects the items declared by content on every composition
        val scope = BlockScopeBuilder().apply { content() }
        // The collection is copied to a List so index and lastIndex can be used below.
        // Read as it is: a remembered state written here would recompose the block on every frame.
        val components = scope.getComponents().toList()

        // The caller's modifier comes before the background, so its size and padding settings
        // decide the area the rounded white background fills.
        Box(
            modifier = modifier
                .background(
                    DesignSystemTheme.colors.surface.white,
                    RoundedCornerShape(DesignSystemTheme.radius.radius18)
                )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
            ) {
                // Each recorded lambda draws its Item in declaration order.
                components.forEachIndexed { index, component ->
                    component()
                    // A separator follows every row except the last. With three rows, lastIndex is
                    // 2, so dividers follow rows 0 and 1 only; a single row gets none.
                    if (index < components.lastIndex) {
                        SolvatecOthers.Divider()
                        Spacer(4.dp)
                    }
                }
            }
        }
    }

    /**
     * One clickable menu row: an optional start icon with a badge, text that takes the spare
     * width, and an optional chip and end icon at the right. The colors value provides the text
     * and both icon tints.
     */
    @Composable
    fun Item(
        text: String,
        colors: MenuItemColors,
        modifier: Modifier = Modifier,
        startIconBadge: Int? = null,
        endBadge: String? = null,
        startIcon: Painter? = null,
        endIcon: Painter? = null,
        badgeColors: ChipColors = ChipColors.primary(),
        onClick: () -> Unit
    ) {
        // The click area is the whole Box, including the row padding of 8 dp above and 16 dp
        // below.
        Box(modifier = modifier.clickable(onClick = onClick)) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 0.dp, top = 8.dp, bottom = 16.dp)
            ) {
                // The start icon and its 8 dp gap appear only with a painter. A startIconBadge
                // given without a startIcon is never drawn.
                if (startIcon != null) {
                    Box {
                        Icon(
                            painter = startIcon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = colors.startIconColor
                        )

                        // The badge is aligned to the icon's top-end corner, then shifted 8 dp
                        // right and 2 dp up, so it overlaps the icon edge.
                        if (startIconBadge != null) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(x = 8.dp, y = (-2).dp)
                            ) {
                                SolvatecBadges.Badge(startIconBadge)
                            }
                        }
                    }
                    Spacer(8.dp)
                }

                // weight(1f) gives the text all width left after the icons, chip and spacers,
                // which keeps the end content at the right edge.
                Text(
                    text = text,
                    style = DesignSystemTheme.typography.bodyL,
                    color = colors.text,
                    modifier = Modifier.weight(1f)
                )

                // A 16 dp gap separates the text from the end content only when there is some end
                // content.
                if (endBadge != null || endIcon != null) {
                    Spacer(16.dp)
                }

                // The badge text is shown in a medium round chip with badgeColors; numeric badges
                // from the builder arrive here already as text.
                if (endBadge != null) {
                    SolvatecChips.Primary(
                        text = endBadge,
                        sizes = ChipSizes.medium(),
                        type = ChipTypes.round(),
                        colors = badgeColors
                    )
                    // The 4 dp gap between chip and end icon is added only when both are present.
                    if (endIcon != null) {
                        Spacer(4.dp)
                    }
                }

                // The end icon is 24 dp and tinted with the end icon color; it has no click
                // handler of its own, so clicks reach the row's onClick.
                if (endIcon != null) {
                    Icon(
                        painter = endIcon,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = colors.endIconColor
                    )
                }
            }
        }
    }
}
