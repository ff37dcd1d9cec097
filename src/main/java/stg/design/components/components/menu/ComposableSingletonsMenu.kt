/*
 * Holds ready-made Compose sample content for the menu components, with each sample stored as a
 * composable lambda in one object so it is built once and reused. Each lambda fills a component's
 * parameters with fixed text, drawable resources and no-op click handlers. The samples cover a
 * standalone item, a block of items, information blocks and universal cell rows. Only lambda_3
 * depends on another field, passing lambda_2 into SolvatecMenu.Block as its content, while the
 * others stand alone. The Column-based samples stack several variants with 16.dp spacing so the
 * variants can be compared side by side.
 */
package stg.design.components.components.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.menu.CellRowUniversal.Select
import stg.design.components.components.menu.InformationBlock.Button
import stg.design.components.components.menu.InformationBlock.Buttons
import stg.design.components.components.menu.InformationBlock.IconInfo
import stg.design.components.components.menu.InformationBlock.InfoBlockContent
import stg.design.components.components.menu.InformationBlock.Title
import stg.design.components.components.menu.InformationBlock.Title.DividerType
import stg.design.components.components.menu.InformationBlock.TopColor
import stg.design.theme.DesignSystemTheme

/**
 * MagicNumber is suppressed because the samples use literal values directly, such as the spacing
 * of 16.dp and the chip counts 5 and 10. The fields are vals of function type, so each lambda
 * object is created once when the object is initialized and the same instance is returned on every
 * read.
 */
@Suppress("MagicNumber")
internal object `ComposableSingletons$MenuKt` {
    /**
     * A single item called through SolvatecMenu.Item, outside any BlockScope, which sets both
     * nextScreenIcon and chipColors but passes no chipCounter. This lets the row show its trailing
     * arrow and chip colors without a count.
     */
    internal val lambda_1: @Composable () -> Unit = {
        SolvatecMenu.Item(
            title = "Test",
            colors = MenuItemColors.gray(),
            leftIcon = painterResource(id = R.drawable.basket),
            nextScreenIcon = painterResource(id = R.drawable.right),
            chipColors = ChipColors.primary(),
            leftIconClick = {},
        )
    }


    /**
     * The receiver is SolvatecMenu.BlockScope, so the bare Item calls below resolve against that
     * scope. This lambda only works as the content of SolvatecMenu.Block, as lambda_3 passes it.
     * Only the third item sets nextScreenIcon and a chip counter, with 5 below the maximum of 10,
     * so one block mixes plain rows with a row carrying a counter.
     */
    internal val lambda_2: @Composable SolvatecMenu.BlockScope.() -> Unit = {
        Item(
            title = "Test",
            colors = MenuItemColors.gray(),
            leftIcon = painterResource(id = R.drawable.basket),
            leftIconClick = {},
        )
        Item(
            title = "Test",
            colors = MenuItemColors.gray(),
            leftIcon = painterResource(id = R.drawable.basket),
            leftIconClick = {},
        )
        Item(
            title = "Test",
            colors = MenuItemColors.gray(),
            leftIcon = painterResource(id = R.drawable.basket),
            leftIconClick = {},
            nextScreenIcon = painterResource(id = R.drawable.right),
            chipCounter = 5,
            chipMaxCounter = 10,
        )
        Item(
            title = "Test",
            colors = MenuItemColors.gray(),
            leftIcon = painterResource(id = R.drawable.basket),
            leftIconClick = {},
        )
    }

    /**
     * lambda_2 is read inside this lambda's body, so it is looked up only when lambda_3 runs, not
     * while the object initializes. Because of that, the order of the two field declarations does
     * not matter here.
     */
    internal val lambda_3: @Composable () -> Unit = {
        SolvatecMenu.Block(content = lambda_2)
    }

    /**
     * An information block that fills every slot shown: a LIGHTEST top color, a title with a
     * titleIcon and an explicit null subtitleIcon, and two content sections. Each section has
     * three title/caption items, a notebook firstDividerIcon and a subtitle. All four button
     * parameters of Buttons (button through button4) are set, so this sample renders the fullest
     * button row that Buttons accepts.
     */
    internal val lambda_4: @Composable () -> Unit = {
        SolvatecMenu.InformationBlock(
            topColor = TopColor.LIGHTEST,
            title = Title(
                title = "Title",
                titleIcon = IconInfo(
                    iconId = R.drawable.right,
                ),
                subtitleIcon = null,
            ),
            content = listOf(
                InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            title = "Action",
                            caption = "label"
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            title = "Action",
                            caption = "label"
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            title = "Action",
                            caption = "label"
                        ),
                    ),
                    firstDividerIcon = IconInfo(
                        iconId = R.drawable.notebook,
                    ),
                    subtitle = "Action"
                ),
                InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            title = "Action",
                            caption = "label"
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            title = "Action",
                            caption = "label"
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            title = "Action",
                            caption = "label"
                        ),
                    ),
                    firstDividerIcon = IconInfo(
                        iconId = R.drawable.notebook,
                    ),
                    subtitle = "Action"
                )
            ),
            buttons = Buttons(
                button = Button(
                    title = "text",
                    onClick = {},
                ),
                button2 = Button(
                    title = "text",
                    onClick = {},
                ),
                button3 = Button(
                    title = "text",
                    onClick = {},
                ),
                button4 = Button(
                    title = "text",
                    onClick = {},
                ),
            )
        )
    }

    /**
     * Two WHITE information blocks stacked with 16.dp between them, both using
     * DividerType.NOT_FULL and a single button. The tints come from DesignSystemTheme.colors and
     * are read each time this lambda runs, not once when the object is created. The first block's
     * content has one item with only a long title and sets subtitle on the section. The second
     * block's item instead uses address, isBlue = true and an endIcon and sets no section
     * subtitle, so the two blocks cover the two item shapes.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement
                .spacedBy(
                    space = 16.dp
                ),
            horizontalAlignment = Alignment.Start,
            content = {
                SolvatecMenu
                    .InformationBlock(
                        topColor = TopColor.WHITE,
                        title = Title(
                            title = "Ж/Д билет",
                            titleIcon = IconInfo(
                                iconId = R.drawable.heart_check,
                                tint = DesignSystemTheme.colors.surface.primary,
                            ),
                            subtitleIcon = IconInfo(
                                iconId = R.drawable.train_icon,
                                tint = DesignSystemTheme.colors.surface.dark,
                            ),
                            dividerType = DividerType.NOT_FULL
                        ),
                        content = listOf(
                            InfoBlockContent(
                                items = listOf(
                                    InformationBlock.InfoBlockContent.Item(
                                        title = "Нижний Новгород (Московский вокзал) — Москва (Ярославский вокзал)",
                                    ),
                                ),
                                subtitle = "Поезд 031И (Вятка)"
                            )
                        ),
                        buttons = Buttons(
                            button = Button(
                                title = "Выбрать даты",
                                onClick = {},
                            )
                        )
                    )
                SolvatecMenu
                    .InformationBlock(
                        topColor = TopColor.WHITE,
                        title = Title(
                            title = "Отель",
                            titleIcon = IconInfo(
                                iconId = R.drawable.heart_check,
                                tint = DesignSystemTheme.colors.surface.primary,
                            ),
                            subtitleIcon = IconInfo(
                                iconId = R.drawable.hotel,
                                tint = DesignSystemTheme.colors.surface.dark,
                            ),
                            dividerType = DividerType.NOT_FULL
                        ),
                        content = listOf(
                            InfoBlockContent(
                                items = listOf(
                                    InformationBlock.InfoBlockContent.Item(
                                        title = "Гостиница Советская",
                                        address = "Россия, г. Санкт-Петербург, ул. Дениса Давыдова, 54",
                                        isBlue = true,
                                        endIcon = IconInfo(
                                            iconId = R.drawable.right,
                                        ),
                                    ),
                                ),
                            )
                        ),
                        buttons = Buttons(
                            button = Button(
                                title = "Выбрать даты",
                                onClick = {},
                            )
                        )
                    )
            }
        )
    }

    /**
     * Three universal cell rows stacked with 16.dp spacing. The first two rows fill every slot:
     * select, startSlot, title, subtitle, action, label and endSlot. They differ in padding
     * (ALL_SIDES against TOP_AND_BOTTOM), background (GREY against TRANSPARENT) and selection type
     * (RADIO against CHECK). The third row sets only title, label and endSlot and turns
     * bottomNotIndentDivider off, showing the minimal form. Here label is a plain String, so "99+"
     * is passed as text and not derived from a number, unlike the chipCounter 5 and chipMaxCounter
     * 10 used in lambda_2.
     */
    internal val lambda_6: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement
                .spacedBy(
                    space = 16.dp,
                ),
            horizontalAlignment = Alignment.Start,
            content = {

                SolvatecMenu
                    .CellRowUniversal(
                        padding = CellRowUniversal.Padding.ALL_SIDES,
                        backgroundColor = CellRowUniversal.BackgroundColor.GREY,
                        cornerSupport = true,
                        bottomNotIndentDivider = true,
                        select = Select(
                            type = CellRowUniversal.Select.SelectType.RADIO,
                            selected = false,
                            onClick = {}
                        ),
                        startSlot = CellRowUniversal.Icon(
                            id = R.drawable.attention,
                            tint = DesignSystemTheme.colors.feedback.error,
                            onClick = {},
                        ),
                        title = "Title",
                        subtitle = "Details",
                        action = CellRowUniversal.Action(
                            text = "Action",
                            onClick = {},
                        ),
                        label = "10",
                        endSlot = CellRowUniversal.Icon(
                            id = R.drawable.right,
                            tint = DesignSystemTheme.colors.surface.black,
                            onClick = {},
                        )
                    )
                SolvatecMenu
                    .CellRowUniversal(
                        padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
                        backgroundColor = CellRowUniversal.BackgroundColor.TRANSPARENT,
                        cornerSupport = true,
                        bottomNotIndentDivider = true,
                        select = Select(
                            type = CellRowUniversal.Select.SelectType.CHECK,
                            selected = false,
                            onClick = {}
                        ),
                        startSlot = CellRowUniversal.Icon(
                            id = R.drawable.attention,
                            tint = DesignSystemTheme.colors.feedback.error,
                            onClick = {},
                        ),
                        title = "Title",
                        subtitle = "Details",
                        action = CellRowUniversal.Action(
                            text = "Action",
                            onClick = {},
                        ),
                        label = "10",
                        endSlot = CellRowUniversal.Icon(
                            id = R.drawable.right,
                            tint = DesignSystemTheme.colors.surface.black,
                            onClick = {},
                        )
                    )
                SolvatecMenu
                    .CellRowUniversal(
                        padding = CellRowUniversal.Padding.TOP_AND_BOTTOM,
                        backgroundColor = CellRowUniversal.BackgroundColor.GREY,
                        cornerSupport = true,
                        title = "Центры затрат",
                        label = "99+",
                        endSlot = CellRowUniversal.Icon(
                            id = R.drawable.right,
                            tint = DesignSystemTheme.colors.surface.black,
                            onClick = {},
                        ),
                        bottomNotIndentDivider = false,
                    )
            }
        )
    }
}
