/*
 * Builds Compose cards for a service detail screen. ServiceCardUniversal stacks a shaded title
 * area above optional content and details sections, and puts a divider before each section that is
 * shown. Top renders a header row with an optional rating, the title and an optional info icon,
 * followed by an optional subtitle line with a copy-to-clipboard icon. The clipboard manager is
 * read once during composition and used later when the copy icon is clicked. A preview renders Top
 * inside SolvatecTheme with every option turned on.
 */
package com.solvatec.feature.trips.service_detail.ui.cards.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme

import stg.design.components.R
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.others.RateMonoSize
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.components.wrappers.SelectionContainer
import stg.design.theme.DesignSystemTheme

/**
 * Универсальная карточка.
 *
 * @param details секция с информацией об услуге, например, "Ночей — 1".
 * @param content секция с информацией о поставщике услуг.
 */
@Composable
fun ServiceCardUniversal(
    title: @Composable () -> Unit,
    details: @Composable (() -> Unit)? = null,
    content: @Composable (() -> Unit)? = null,
    ) {
    // The card has zero padding so the title background reaches the card edges; each inner Box
    // adds its own padding instead.
    SolvatecCards.Primary(
        values = PaddingValues(0.dp),
        color = DesignSystemTheme.colors.surface.white,

        ) {
        Column {
            Box(
                modifier = Modifier
                    .background(DesignSystemTheme.colors.surface.lightest)
                    .padding(DesignSystemTheme.spaces.space16),
            ) {
                title()
            }
            // Content is drawn before details, whatever the parameter order. Each section and its
            // divider appear only when its lambda is non-null, so passing null leaves no stray
            // divider.
            content?.let {
                SolvatecOthers.Divider()
                // There is no top padding here, so content sits directly under the divider; the
                // details box at 75 pads all four sides.
                Box(
                    modifier = Modifier.padding(
                        start = DesignSystemTheme.spaces.space16,
                        end = DesignSystemTheme.spaces.space16,
                        bottom = DesignSystemTheme.spaces.space16
                    )
                ) {
                    it()
                }
            }
            details?.let {
                SolvatecOthers.Divider()
                Box(modifier = Modifier.padding(DesignSystemTheme.spaces.space16)) {
                    it()
                }
            }
        }
    }
}

/**
 * Универсальный верх карточки.
 *
 * @param onCopyClick callback, вызывается после копирования subtitle.
 * @param titleCopyable определяет, возможен ли выбор текста (title).
 * @param subtitleSelectable определяет, возможен ли выбор текста (subtitle).
 * @param rate оценка рейтинга выбранной услуги.
 * @param subtitle отображает дополнительную информацию о выбранной услуге.
 * @param copyToClipboardAvailable определяет, возможно ли копирование из приложения.
 */
@Composable
fun Top(
    title: String,
    modifier: Modifier = Modifier,
    onCopyClick: () -> Unit = {},
    titleCopyable: Boolean = false,
    subtitleSelectable: Boolean = false,
    rate: Int? = null,
    subtitle: String? = null,
    showInfoIcon: Boolean = true,
    copyToClipboardAvailable: Boolean = false,
    onInfoClick: () -> Unit = {},
    ) {
    // The clipboard manager is read here because composition locals cannot be read inside the
    // click lambda at 174.
    val clipboardManager = LocalClipboardManager.current

    Column(modifier = modifier) {
        // The title container has weight 1f, so it takes the width left over by the rating and the
        // info icon and keeps the icon at the end of the row.
        Row(modifier = Modifier.fillMaxWidth()) {
            // Отображаем рейтинг.
            rate?.let {
                SolvatecOthers.RateMono(
                    size = RateMonoSize.Small,
                    value = it,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            // Отображаем заголовок.
            SelectionContainer(
                selectable = titleCopyable,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                // When the title is not copyable, the Text gets the same weight and vertical
                // centering as its container; when it is copyable, the Text gets a plain Modifier.
                val textModifier = if (!titleCopyable) {
                    Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                } else {
                    Modifier
                }
                Text(
                    text = title,
                    modifier = textModifier,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleM
                )
            }
            // Отображаем иконку info.
            if (showInfoIcon) {
                // clickable comes before padding, so the touch area covers the 16 start gap as
                // well as the 24dp icon.
                Icon(
                    painter = painterResource(R.drawable.information),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = onInfoClick)
                        .padding(start = DesignSystemTheme.spaces.space16)
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    tint = DesignSystemTheme.colors.surface.dark
                )
            }
        }
        // Отображаем подзаголовок.
        subtitle?.let {
            // The 4dp gap is added only when a subtitle exists, so a header without a subtitle has
            // no empty space below the row.
            Spacer(height = 4.dp)
            // subtitleSelectable only controls text selection; the copy icon depends separately on
            // copyToClipboardAvailable.
            SelectionContainer(selectable = subtitleSelectable) {
                Row {
                    // Weight 1f lets a long subtitle wrap and keeps the copy icon pinned to the
                    // end.
                    Text(
                        text = it,
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                    // Отображаем иконку копирования в буфер обмена.
                    if (copyToClipboardAvailable) {
                        // Here padding comes before clickable, so the 16 start gap is not
                        // clickable, unlike the info icon.
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.copy),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = DesignSystemTheme.spaces.space16)
                                .clickable {
                                    // The whole subtitle string is written to the clipboard first,
                                    // and only then is onCopyClick called, so the callback runs
                                    // after the copy.
                                    clipboardManager.setText(AnnotatedString(it))
                                    onCopyClick()
                                },
                            tint = DesignSystemTheme.colors.surface.dark
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview passes sample values with rate 4, and both selection flags and the copy option set
 * to true.
 */
@Composable
@Preview
private fun TopPreview() {
    SolvatecTheme {
        Top(
            title = "Example Resort",
            rate = 4,
            subtitle = "Город, Примерная улица, д. 1",
            onCopyClick = {},
            subtitleSelectable = true,
            titleCopyable = true,
            copyToClipboardAvailable = true
        )
    }
}
