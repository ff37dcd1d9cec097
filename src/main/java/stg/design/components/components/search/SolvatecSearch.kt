/*
 * Builds a search field, a result list and result rows for Compose, plus a helper that bolds every
 * case-insensitive match of a query inside a text. SearchInput keeps the query outside itself: the
 * caller passes the text in, receives edits through onChangeQuery, and must reset the query itself
 * when onClear fires. SearchArea lays out a LazyColumn of SearchItem rows and passes the query to
 * each row. Each row gets its emphasis from annotateString.
 */
package stg.design.components.components.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

object SolvatecSearch {


    /**
     * Opting in is needed because WindowInsets.isImeVisible is marked as experimental layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun SearchInput(
        query: String,
        placeholder: String,
        modifier: Modifier = Modifier,

        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        onChangeQuery: (String) -> Unit,
        onClear: () -> Unit = {},
    ) {
        // Focus is read from the shared interaction source. It controls both the text colour and
        // whether the clear button is shown, so a caller that passes its own source sees the same
        // focus state.
        val isFocused by interactionSource.collectIsFocusedAsState()
        // This value is re-read on every recomposition and is the key for the effect below.
        val isKeyboardOpen = WindowInsets.isImeVisible
        val localFocusManager = LocalFocusManager.current

        // The full body colour is used only while the field is focused and has text. In every
        // other case the low-contrast colour is used, so the placeholder, which shows only for an
        // empty query, is always dimmed.
        val bodyLStyle = run {
            val bodyL = DesignSystemTheme.typography.bodyL
            if (isFocused && query.isNotEmpty()) bodyL else bodyL.copy(
                color = DesignSystemTheme.colors.text.lowContrast
            )
        }

        // Снимаем фокус, когда клавиатура скрыта
        LaunchedEffect(key1 = isKeyboardOpen) {
            // The effect restarts each time the keyboard flag changes, and also runs on first
            // composition. Hiding the keyboard therefore drops focus, which hides the clear button
            // and dims the text again.
            if (!isKeyboardOpen) {
                localFocusManager.clearFocus()
            }
        }

        // Both singleLine and maxLines are set to one line, so Enter does not add a new line.
        BasicTextField(
            value = query,
            onValueChange = onChangeQuery,
            textStyle = bodyLStyle,
            singleLine = true,
            maxLines = 1,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(DesignSystemTheme.colors.surface.black),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                ) {
                    // This icon has no content description, so screen readers skip it.
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        tint = DesignSystemTheme.colors.text.lowContrast,
                    )

                    // The placeholder and the inner text field are stacked in the same
                    // start-aligned Box. The placeholder sits underneath and disappears once the
                    // query has any character.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        if (query.isEmpty()) {
                            Text(text = placeholder, style = bodyLStyle)
                        }
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            innerTextField()
                        }
                    }
                    // The clear button exists only while the field is focused. Pressing it only
                    // calls onClear, which does nothing by default and does not change the query.
                    AnimatedVisibility(visible = isFocused) {
                        IconButton(onClick = onClear) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                            )
                        }
                    }
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 46.dp)
                .background(
                    color = DesignSystemTheme.colors.surface.highLight,
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
                ),
        )
    }


    /**
     * The header row appears only when the query is blank or whitespace and headerTitle is not
     * null. By default headerTitle comes from a string resource that is read during composition.
     */
    @Deprecated("Too complex component, write your own list using SearchItem")
    @Composable
    fun SearchArea(
        query: String,
        items: List<SearchAreaItem>,
        modifier: Modifier = Modifier,
        headerTitle: String? = stringResource(R.string.search_area_title),
        onItemIndexClick: (Int) -> Unit,
    ) {
        // The index sent to onItemIndexClick is the position in items. The optional header does
        // not shift it, because itemsIndexed counts only its own list.
        LazyColumn(modifier = modifier) {
            // Если запрос пустой отображаем в хэдэре headerTitle если таковой имеется
            if (query.isBlank() && headerTitle != null) {
                item(content = {
                    Text(
                        text = headerTitle,
                        modifier = Modifier.padding(
                            horizontal = DesignSystemTheme.spaces.space16,
                            vertical = DesignSystemTheme.spaces.space8
                        ),
                        color = DesignSystemTheme.colors.text.lowContrast,
                        style = DesignSystemTheme.typography.bodyS,
                    )
                })
            }
            // Ход по списку
            itemsIndexed(items) { index, item ->
                SearchItem(
                    title = item.title,
                    subtitle = item.subtitle,
                    subtitleHighlight = query,
                    titleIcon = item.icon?.let { painterResource(it) },
                    onClick = { onItemIndexClick(index) },
                )
            }
        }
    }

    /**
     * A row with an optional leading icon, a title whose matches are emphasised, and an optional
     * dimmed subtitle.
     */
    @Composable
    fun SearchItem(
        title: String,
        subtitle: String?,
        subtitleHighlight: String?,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = PaddingValues(
            horizontal = DesignSystemTheme.spaces.space16,
            vertical = DesignSystemTheme.spaces.space8
        ),
        titleIcon: Painter? = null,
        onClick: (() -> Unit)? = null,
    ) {
        // A null highlight becomes an empty string. annotateString then adds no spans, and the
        // title keeps the plain bodyM style.
        val annotatedTitle = annotateString(
            matchingSubstring = subtitleHighlight ?: "",
            itemText = title,
            spanStyle = DesignSystemTheme.typography.subtitleM.toSpanStyle().copy(
                color = DesignSystemTheme.colors.text.highestContrast
            )
        )

        // The clickable modifier comes after the padding, so the pressed area is the inner content
        // box. The row is clickable only when an onClick is given.
        val modifiers = modifier
            .heightIn(min = 42.dp)
            .fillMaxWidth()
            .padding(contentPadding)
            .clickable(onClick != null) { onClick?.invoke() }

        Box(
            modifier = modifiers,
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space12),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When no painter is given, the icon slot is left out entirely, so the 12dp
                // spacing does not leave a gap before the text.
                titleIcon?.let { painter ->
                    Icon(
                        painter = painter,
                        modifier = Modifier.size(24.dp),
                        tint = DesignSystemTheme.colors.surface.dark,
                        contentDescription = null,
                    )
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = annotatedTitle,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                    // The 2dp spacer and the subtitle are added only for a non-null subtitle, so a
                    // title-only row stays compact.
                    subtitle?.let {
                        Spacer(2.dp)
                        Text(
                            text = it,
                            color = DesignSystemTheme.colors.text.lowContrast,
                            style = DesignSystemTheme.typography.bodyS,
                        )
                    }
                }
            }
        }
    }

    // Подсвечивает spanStyle все вхождения matchingSubstring в itemText без учёта регистра
    fun annotateString(
        matchingSubstring: String,
        itemText: String,
        spanStyle: SpanStyle,
    ): AnnotatedString {
        // The whole text is appended first, and style ranges are then laid over it by character
        // index.
        val builder = AnnotatedString.Builder().apply {
            append(itemText)
            // An empty search term would match at every position with zero-length ranges, so it is
            // skipped and the text is returned unstyled.
            if (matchingSubstring.isNotEmpty()) {
                // Regex.escape makes the term match literally, so "." matches only a dot.
                // IGNORE_CASE lets "an" match "AN".
                val regex = "(${Regex.escape(matchingSubstring)})".toRegex(RegexOption.IGNORE_CASE)
                // findAll returns non-overlapping matches from left to right. For "an" in "Banana"
                // it yields the inclusive ranges 1..2 and 3..4.
                val matches: Sequence<IntRange> =
                    regex.findAll(input = itemText).map { it.range }
                // An IntRange's last index is inclusive, but the end of addStyle is exclusive,
                // hence the +1. The "Banana" ranges 1..2 and 3..4 become the spans [1,3) and
                // [3,5).
                matches.forEach { range ->
                    addStyle(
                        style = spanStyle,
                        start = range.first,
                        end = range.last + 1,
                    )
                }
            }
        }
        // The builder is turned into an AnnotatedString here, with one SpanStyle per match.
        return builder.toAnnotatedString()
    }

}
