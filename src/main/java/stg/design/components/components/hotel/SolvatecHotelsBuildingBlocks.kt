/*
 * Provides the smaller pieces of a hotel detail screen: titled text blocks, bulleted lists, a
 * rating-flag line, an initial-letter avatar and a review card. FeedBack composes the others: it
 * places Ava beside the author name and reuses SubTitleText in plain-text mode for the liked and
 * not-liked sections. SubTitleText and BulletedList both end with an optional Link, a label plus a
 * click handler drawn in link style. Most optional parts are composed only when their input is
 * non-null.
 */
package stg.design.components.components.hotel

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Locale
import stg.design.components.R
import stg.design.components.components.estimations.SolvatecEstimations
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.web_view.SolvatecWebView
import stg.design.theme.DesignSystemTheme

@Composable
private fun SubTitleTextPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun BulletedListPreview() {
    SolvatecTheme {
    }
}

@Composable
private fun FeedbackPreview() {
    SolvatecTheme {
    }
}

object SolvatecHotelsBuildingBlocks {

    /**
     * Заголовок внутри блока
     */
    @Composable
    fun SubTitleText(
        modifier: Modifier = Modifier,
        webViewModifier: Modifier = Modifier,
        title: String? = null,
        isHtml: Boolean = false,
        body: String? = null,
        link: Link? = null,
        truncate: Boolean = true,
    ) {
        // Title, body and link stack 8dp apart; with all three null, the column is empty.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            title?.let {
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.paragraphM
                )
            }
            body?.let {
                // A plain body is cut at 3 lines with an ellipsis when truncate is true and wraps
                // in full otherwise. With isHtml, the body goes to
                // SolvatecWebView.WebViewComponent with webViewModifier, and truncate has no
                // effect.
                if (!isHtml) {
                    if (truncate) {
                        Text(
                            text = it,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = DesignSystemTheme.typography.bodyM
                        )
                    } else {
                        Text(
                            text = it,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.bodyM
                        )
                    }
                } else {
                    SolvatecWebView.WebViewComponent(it, webViewModifier)
                }
            }
            link?.let {
                // Only this label Text is clickable; it calls Link.onClick.
                Text(
                    text = it.value,
                    modifier = Modifier.clickable(onClick = it.onClick),
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.linkM
                )
            }
        }
    }

    /**
     * Список блока
     */
    @Composable
    fun BulletedList(
        items: List<String>,
        link: Link? = null,
        modifier: Modifier = Modifier,
    ) {
        // Items and the optional trailing link are 8dp apart; an empty items list with no link
        // leaves the column empty.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items.forEach { item ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The row aligns its children to the top so multi-line items start level,
                    // while the separator alone is centred on the row's height.
                    SolvatecOthers.Separator(Modifier.align(Alignment.CenterVertically))
                    Text(
                        text = item,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyM
                    )
                }
            }
            link?.let {
                Text(
                    text = it.value,
                    modifier = Modifier.clickable(onClick = it.onClick),
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.linkM
                )
            }
        }
    }

    /**
     * Блок соответствия рейтинга.
     * @param rating флаг соответствия рейтинга.
     * @param title заголовок
     * @param subtitle подзаголовок, показывается только вместе с заголовком
     */
    @Composable
    fun EstimationFlagRating(
        rating: Float?,
        title: String?,
        subtitle: String?,
        modifier: Modifier = Modifier,
    ) {
        // The flag comes first and the text column follows after 12dp. A null rating drops the
        // flag, so the text starts at the edge.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            rating?.let {
                SolvatecEstimations.Flag(it)
            }
            Column(
                verticalArrangement = Arrangement.Top,
            ) {
                title?.let {
                    Text(
                        text = it,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyM
                    )
                    subtitle?.let {
                        Text(
                            text = it,
                            color = DesignSystemTheme.colors.text.lowContrast,
                            style = DesignSystemTheme.typography.bodyM
                        )
                    }
                }
            }
        }
    }

    /**
     * Аватар с первой буквой имени (или первым символом, если букв нет)
     */
    @Composable
    fun Ava(name: String) {
        Box(
            Modifier
                .size(36.dp)
                .background(
                    color = DesignSystemTheme.colors.surface.medium,
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius18)
                ),
            contentAlignment = Alignment.Center,
        ) {
            // An empty string leaves the avatar without a character. The first
            // letter wins, so "42 Anna" shows "A" and "123" shows "1". Locale.ROOT keeps the
            // uppercase result the same on every device locale.
            val char = name.firstOrNull { it.isLetter() } ?: name.firstOrNull()
            Text(
                text = char?.toString()?.uppercase(Locale.ROOT).orEmpty(),
                color = DesignSystemTheme.colors.text.lowContrast,
                style = DesignSystemTheme.typography.paragraphM
            )
        }
    }

    /**
     * Блок отзывы
     */
    @Composable
    fun FeedBack(
        authorName: String,
        rating: Float?,
        subtitle: String?,
        modifier: Modifier = Modifier,
        comment: String? = null,
        likedText: String? = null,
        notLikedText: String? = null,
        footer: String? = null,
        truncate: Boolean = true,
    ) {
        // background is applied before border with the same radius16 shape, so the fill and the
        // 1dp outline follow one rounded outline. The 16dp padding sits inside both.
        Box(
            modifier = modifier.background(
                color = DesignSystemTheme.colors.surface.lightest,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius16),
            ).border(
                width = 1.dp,
                color = DesignSystemTheme.colors.surface.light,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius16)
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The header row holds the avatar, a weight(1f) name column, then the optional
                // comment and rating. The weight gives the name column the width left after the
                // unweighted comment and rating are measured. The author name has no maxLines, so
                // it wraps instead of being cut.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Ava(authorName)
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        Text(
                            text = authorName,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            overflow = TextOverflow.Ellipsis,
                            style = DesignSystemTheme.typography.paragraphM
                        )
                        // The subtitle sits 2dp under the author name in a smaller, lower-contrast
                        // style.
                        subtitle?.let {
                            Text(
                                text = it,
                                color = DesignSystemTheme.colors.text.mediumContrast,
                                style = DesignSystemTheme.typography.bodyS
                            )
                        }
                    }
                    comment?.let {
                        Text(
                            text = it,
                            color = DesignSystemTheme.colors.text.mediumContrast,
                            style = DesignSystemTheme.typography.bodyS
                        )
                    }
                    rating?.let {
                        SolvatecEstimations.Default(it)
                    }
                }
                // Below the header come the footer, the liked section and the not-liked section in
                // that order, 12dp apart, each only when its text is non-null.
                footer?.let {
                    Text(
                        text = it,
                        color = DesignSystemTheme.colors.text.mediumContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                }
                // truncate is passed through to SubTitleText, so by default each review text is
                // cut to 3 lines.
                likedText?.let {
                    SubTitleText(
                        title = stringResource(R.string.liked),
                        isHtml = false,
                        body = it,
                        truncate = truncate
                    )
                }
                notLikedText?.let {
                    SubTitleText(
                        title = stringResource(R.string.not_liked),
                        isHtml = false,
                        body = it,
                        truncate = truncate
                    )
                }
            }
        }
    }

    /**
     * Label and click handler shared by SubTitleText and BulletedList; in both, only the label
     * Text receives the click.
     */
    data class Link(
        val value: String,
        val onClick: () -> Unit,
    )
}
