package stg.design.components.components.menu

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

object SolvatecMenu {

    interface BlockScope {
        /**
         * Calls only register an item with the enclosing Block; nothing is drawn by the call
         * itself. This overload takes a numeric end badge shown with default chip colors, and the
         * next one takes a text badge with an explicit badgeColor.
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
     * Collects items in call order. Each Item call replaces the list with a new one that has the
     * entry appended, so earlier entries are never changed in place.
     */
    private class BlockScopeBuilder : BlockScope {
        private var componentList: Collection<@Composable () -> Unit> by mutableStateOf(emptyList())
        fun getComponents(): Collection<@Composable () -> Unit> = componentList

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
            // This overload turns the numeric badge into its text and leaves badgeColors at its
            // default, ChipColors.primary().
            componentList = componentList + @Composable {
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
            componentList = componentList + @Composable {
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
        // Plain strings are wrapped in AnnotatedString, and this overload always uses the default
        // chip colors.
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
        chipSizes: ChipColors = ChipColors.primary()

    ) {
        // ALL_SIDES pads 16dp on every side, TOP_AND_BOTTOM only vertically, and NONE not at all.
        // The padding applies only to the content row, so the divider below spans the column's
        // full width.
        val paddingValues = when (padding) {
            CellRowUniversal.Padding.ALL_SIDES -> PaddingValues(16.dp)
            CellRowUniversal.Padding.TOP_AND_BOTTOM -> PaddingValues(vertical = 16.dp)
            CellRowUniversal.Padding.NONE -> PaddingValues(0.dp)
        }
        // Only GREY adds a background here; other values leave the modifier as passed.
        val newModifier = if (backgroundColor == CellRowUniversal.BackgroundColor.GREY) {
            modifier.background(DesignSystemTheme.colors.surface.lightest)
        } else {
            modifier
        }

        Column(modifier = newModifier) {
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(paddingValues),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                if (select != null) {
                    when (select.type) {
                        CellRowUniversal.Select.SelectType.CHECK -> {
                            // onCheckedChange is null, so the checkbox never changes state by
                            // itself. Taps reach select.onClick through the clickable modifier,
                            // and the shown state always comes from select.selected.
                            SolvatecCheckbox(
                                checked = select.selected,
                                onCheckedChange = null,
                                modifier = Modifier.clickable(onClick = select.onClick),
                                enabled = select.enable
                            )
                        }

                        CellRowUniversal.Select.SelectType.RADIO -> {
                            // Turning off minimum interactive size enforcement keeps the radio
                            // button at its own size instead of padding it out to the minimum
                            // touch target.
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
                // Weight 1f on this row pushes the trailing group to the end. Without a start icon
                // or single-line text there is no weighted child, and the trailing group sits
                // directly after the select control.
                if (startIcon != null || singleLineText != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.weight(1f)
                    ) {
                        if (startIcon != null) {
                            Icon(
                                painter = painterResource(id = startIcon.id),
                                contentDescription = null,
                                modifier = Modifier.clickable(onClick = startIcon.onClick),
                                tint = startIcon.tint
                            )
                        }
                        if (singleLineText != null) {
                            // With ALL_SIDES padding the text is cut to one line; otherwise
                            // maxLines is unbounded. softWrap is false in both cases, so extra
                            // lines come only from line breaks in the text itself.
                            val vertical = if (padding == CellRowUniversal.Padding.ALL_SIDES) {
                                1
                            } else {
                                Int.MAX_VALUE
                            }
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
                                maxLines = vertical
                            )
                        }
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)

                    ) {
                        if (twoLineText != null) {
                            // Secondary text is held to one line and at most 130dp wide.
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
                        if (endTextAction != null) {
                            // Only the action's text is shown, in the error color, with the same
                            // one-line, 130dp limit.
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
                        // chipSizes carries the chip's colors; the size is fixed at medium.
                        if (chipText != null) {
                            SolvatecChips.Primary(
                                text = chipText,
                                size = ChipSizes.medium(),
                                shape = ChipTypes.round(),
                                colors = chipSizes,
                            )
                        }
                    }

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
            if (isDivider) {
                SolvatecOthers.Divider()
            }
        }
    }


    @Composable
    fun InformationBlock(
        topColor: InformationBlock.TopColor,
        title: InformationBlock.Title?,
        list: List<InformationBlock.InfoBlockContent>?,
        buttons: InformationBlock.Buttons?,
        modifier: Modifier = Modifier
    ) {
        // Colors are read here during composition. The drawBehind lambda runs later, in the draw
        // phase, and only captures these values.
        val surfaceDark = DesignSystemTheme.colors.surface.dark
        val baseColor = when (topColor) {
            InformationBlock.TopColor.WHITE -> DesignSystemTheme.colors.surface.white
            InformationBlock.TopColor.LIGHTEST -> DesignSystemTheme.colors.surface.lightest
        }
        // Insets are passed as zero; spacing inside the card comes from the Box's 24dp padding.
        SolvatecCards.Primary(
            content = {
                Box(
                    modifier = modifier
                        .drawBehind {
                            // reset() leaves the pen at the origin, so the first lineTo draws the
                            // left edge down from (0, 0). Because drawBehind comes before
                            // padding(24.dp) in the chain, size is the whole box including that
                            // padding. The right edge stops at 35dp, and a slanted edge climbs
                            // from (width − 5dp, 29dp) to (width − 50dp, 5dp). On a 300dp wide
                            // block, the top-right area beyond the line from (295dp, 29dp) to
                            // (250dp, 5dp) is therefore left out of this fill.
                            val path = Path().apply {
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
                                // The top-left corner ends at (0, 3dp), a much tighter curve than
                                // the 15dp bottom corners.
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
                                // This outline's left edge stops at 26dp; close() draws the
                                // remaining segment up to the origin.
                                lineTo(0.dp.toPx(), 26.dp.toPx())
                                close()
                            }
                            drawPath(path = path, color = baseColor, style = Fill)

                            // The second outline starts at the origin, runs down the left edge,
                            // across the bottom and up the right edge to a 5dp top-right corner.
                            // It then goes back along the top to width − 55dp, down a slanted edge
                            // to y = 59dp and straight left to x = 0, and close() returns to the
                            // origin. It is drawn after the first path, so it paints over it
                            // wherever the two overlap.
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
                                lineTo(size.width - 71.dp.toPx(), 52.dp.toPx())
                                cubicTo(
                                    x1 = size.width - 72.dp.toPx(),
                                    y1 = 55.dp.toPx(),
                                    x2 = size.width - 73.dp.toPx(),
                                    y2 = 57.dp.toPx(),
                                    x3 = size.width - 76.dp.toPx(),
                                    y3 = 59.dp.toPx()
                                )
                                lineTo(0.dp.toPx(), 59.dp.toPx())
                                close()
                            }
                            drawPath(path = path2, color = surfaceDark, style = Fill)
                        }
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column {
                        // A null title draws nothing, and the first list entry's 24dp gap then
                        // starts right at the block's top padding.
                        when (title) {
                            is InformationBlock.Title.Header -> {
                                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    Text(
                                        text = title.header,
                                        style = DesignSystemTheme.typography.headerL
                                    )
                                    Text(
                                        text = title.subtitle,
                                        style = DesignSystemTheme.typography.subtitleM
                                    )
                                }
                            }

                            is InformationBlock.Title.Text -> {
                                Text(
                                    text = title.title,
                                    style = DesignSystemTheme.typography.headerL
                                )
                            }

                            null -> {}
                        }
                        // A null list draws no rows. The first entry gets a 24dp gap and later
                        // ones 12dp, but only Header entries add that spacer; Text entries follow
                        // the previous row directly.
                        list?.forEachIndexed { index, informationBlocContent ->
                            val topSpacer = if (index == 0) 24.dp else 12.dp
                            when (informationBlocContent) {
                                is InformationBlock.InfoBlockContent.Header -> {
                                    Spacer(modifier = Modifier.padding(top = topSpacer))
                                    CellRow(
                                        singleLineText = informationBlocContent.text,
                                        startIcon = if (informationBlocContent.bigIcon != null) {
                                            {
                                                Icon(
                                                    painter = informationBlocContent.bigIcon,
                                                    contentDescription = informationBlocContent.text,
                                                    modifier = Modifier.size(24.dp),
                                                )
                                            }
                                        } else {
                                            null
                                        },
                                        smallIcon = if (informationBlocContent.smallIcon != null) {
                                            {
                                                Icon(
                                                    painter = informationBlocContent.smallIcon,
                                                    contentDescription = informationBlocContent.text,
                                                    modifier = Modifier.size(24.dp),
                                                    tint = DesignSystemTheme.colors.element.darkest
                                                )
                                            }
                                        } else {
                                            null
                                        },
                                        isDivider = false,
                                        modifier = Modifier.clickable { },
                                        chipText = null,
                                        vertical = false,
                                        dividerPadding = true,
                                        bigFont = true
                                    )
                                }

                                is InformationBlock.InfoBlockContent.Text -> {
                                    CellRow(
                                        singleLineText = informationBlocContent.text,
                                        twoLineText = informationBlocContent.subText,
                                        startIcon = null,
                                        smallIcon = null,
                                        isDivider = false,
                                        chipText = null,
                                        chipSizes = ChipSizes.large()
                                    )
                                }
                            }


                        }
                        // This 16dp gap is always added, even when there are no buttons.
                        Spacer(modifier = Modifier.height(16.dp))
                        when (buttons) {
                            is InformationBlock.Buttons.Outlined -> {
                                Row(
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    SolvatecButtons.Secondary.Medium(
                                        label = buttons.buttonLeft.text,
                                        onClick = buttons.buttonLeft.onClick,
                                        fillWidth = true,
                                        leadIcon = null,
                                        modifier = Modifier.weight(1f)
                                    )
                                    // The two buttons weigh 1f each and the spacer 0.02f, so the
                                    // gap is 0.02 / 2.02 of the row. On a 300dp row that is about
                                    // 3dp, leaving about 148.5dp per button.
                                    Spacer(modifier = Modifier.weight(0.02f))
                                    SolvatecButtons.Secondary.Medium(
                                        label = buttons.buttonRight.text,
                                        onClick = buttons.buttonRight.onClick,
                                        fillWidth = true,
                                        leadIcon = null,
                                        modifier = Modifier.weight(1f)
                                    )
                                }
                            }

                            is InformationBlock.Buttons.Solid -> {
                                // fillWidth is false here, unlike the outlined pair, which fills
                                // the row.
                                SolvatecButtons.Primary.Big(
                                    label = buttons.button.text,
                                    onClick = buttons.button.onClick,
                                    fillWidth = false,
                                    leadIcon = null,
                                )
                            }

                            // None and a null buttons value both leave the area below the gap
                            // empty.
                            InformationBlock.Buttons.None -> {}

                            null -> {}
                        }

                    }

                }
            },
            insets = PaddingValues(0.dp),
            color = DesignSystemTheme.colors.surface.white
        )
    }

    @Composable
    fun Block(
        modifier: Modifier = Modifier,
        content: @Composable BlockScope.() -> Unit,
    ) {
        // A fresh builder collects the items declared by content on every composition
        val scope = BlockScopeBuilder().apply { content() }
        // The collection is copied to a List so index and lastIndex can be used below.
        // rememberUpdatedState keeps the latest copy on each recomposition.
        val components by rememberUpdatedState(scope.getComponents().toList())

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
                components.forEachIndexed { index, component ->
                    component()
                    // A divider and a 4dp gap go only between items, never after the last one.
                    // With no items, the column stays empty apart from its padding.
                    if (index < components.lastIndex) {
                        SolvatecOthers.Divider()
                        Spacer(4.dp)
                    }
                }
            }
        }
    }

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
        // clickable wraps the whole Box, so the row's 8dp top and 16dp bottom padding are part of
        // the tap area.
        Box(modifier = modifier.clickable(onClick = onClick)) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 0.dp, top = 8.dp, bottom = 16.dp)
            ) {
                if (startIcon != null) {
                    Box {
                        Icon(
                            painter = startIcon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = colors.startIconColor
                        )

                        // The badge is drawn only inside the start icon's Box, so startIconBadge
                        // has no effect when startIcon is null.
                        if (startIconBadge != null) {
                            // Offset 8dp right and 2dp up from the icon's top-end corner, so the
                            // badge overhangs the 24dp icon.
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

                // Weight 1f gives the text the remaining width and pushes the badge and icon to
                // the end of the row.
                Text(
                    text = text,
                    style = DesignSystemTheme.typography.bodyL,
                    color = colors.text,
                    modifier = Modifier.weight(1f)
                )

                // One 16dp gap separates the text from the trailing group whenever a badge, an
                // icon or both are present.
                if (endBadge != null || endIcon != null) {
                    Spacer(16.dp)
                }

                if (endBadge != null) {
                    SolvatecChips.Primary(
                        text = endBadge,
                        size = ChipSizes.medium(),
                        shape = ChipTypes.round(),
                        colors = badgeColors
                    )
                    // The 4dp gap appears only when both the chip and the end icon follow.
                    if (endIcon != null) {
                        Spacer(4.dp)
                    }
                }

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
