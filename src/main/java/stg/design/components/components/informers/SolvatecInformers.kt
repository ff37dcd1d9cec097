/*
 * Stateless Compose building blocks for informational panels: empty states, a tinted information
 * box, a full-screen network-error view, a notification with an optional clickable link, a
 * collapsible attention list, a loading screen and a fixed demo-mode notice. Each function only
 * lays out what the caller passes in. None keeps state of its own with remember, so values such as
 * the attention list's expanded flag are owned by the caller, and clicks go back out through
 * callbacks. Optional title, text, icon and button arguments are null-checked, and a null part is
 * left out together with its spacing. Colours, typography and corner radii all come from
 * DesignSystemTheme, so these views follow the active theme.
 */
package stg.design.components.components.informers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import stg.design.components.wrappers.SelectionContainer
import stg.design.theme.DesignSystemTheme

/**
 * Namespace object, so call sites read as SolvatecInformers.EmptyMessage(...) and so on.
 */
object SolvatecInformers {
    /**
     * Smallest empty state: top-aligned, with no horizontal padding and no explicit text colour,
     * so the texts take whatever default colour Text resolves in the surrounding composition. Each
     * optional text brings its own 8dp spacer, so passing only the painter gives just the image.
     * Passing title and text gives image, 8dp, title, 8dp, body.
     */
    @Composable
    fun CompactEmptyMessage(
        modifier: Modifier = Modifier,
        painter: Painter,
        title: String? = null,
        text: String? = null,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null content description marks the image as decorative for accessibility services;
            // the texts carry the meaning.
            Image(painter, null)
            if (title != null) {
                Spacer(8.dp)
                Text(
                    text = title,
                    style = DesignSystemTheme.typography.paragraphM,
                )
            }
            if (text != null) {
                Spacer(8.dp)
                Text(
                    text = text,
                    style = DesignSystemTheme.typography.bodyM,
                )
            }
        }
    }

    /**
     * The style argument applies to the title only; the body is always bodyM. The image comes from
     * the icon's icon property, so callers choose among InformationIcon.EmptyMessage values rather
     * than passing a raw painter.
     */
    @Composable
    fun EmptyMessage(
        modifier: Modifier = Modifier,
        icon: InformationIcon.EmptyMessage,
        title: String? = null,
        text: String? = null,
        style: TextStyle = DesignSystemTheme.typography.subtitleL,
    ) {
        // Padding is applied after fillMaxWidth, so the content area is the full width minus 16dp
        // on each side.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painter = icon.icon, contentDescription = null)
            // The 24dp gap below the image appears only when at least one text exists. A text-less
            // call therefore ends right at the image with no trailing space.
            if (title != null || text != null) {
                Spacer(24.dp)

                // The 16dp spacing falls only between children that are present. With just a
                // title, the layout is image, 24dp, title, with no extra gap.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    if (title != null) {
                        Text(
                            text = title,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            textAlign = TextAlign.Center,
                            style = style,
                        )
                    }
                    if (text != null) {
                        Text(
                            text = text,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            textAlign = TextAlign.Center,
                            style = DesignSystemTheme.typography.bodyM,
                        )
                    }
                }
            }
        }
    }

    /**
     * String convenience overload. It wraps each non-null string in an AnnotatedString and
     * delegates to the AnnotatedString version. Null stays null, so the same sections are skipped.
     * The two overloads list onTextLayout and maxLines in opposite order, so positional calls
     * differ between them; named arguments avoid that.
     */
    @Composable
    fun Information(
        modifier: Modifier = Modifier,
        title: String? = null,
        text: String? = null,
        titleLeadingIcon: Painter? = null,
        titleTrailingIcon: Painter? = null,
        leadingIcon: Painter? = null,
        trailingIcon: Painter? = null,
        onTextLayout: (TextLayoutResult) -> Unit = {},
        maxLines: Int = Int.MAX_VALUE,
    ) = Information(
        modifier = modifier,
        title = title?.let { AnnotatedString(it) },
        text = text?.let { AnnotatedString(it) },
        titleLeadingIcon = titleLeadingIcon,
        titleTrailingIcon = titleTrailingIcon,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        onTextLayout = onTextLayout,
        maxLines = maxLines,
    )

    /**
     * Rounded box with the feedback normal-shade background and 12dp inner padding. Up to two rows
     * are stacked 4dp apart: a title row, and a body row that is always emitted. Title-row icons
     * are tinted with the feedback colour, while body-row icons use surface.primary, so the two
     * rows read differently even with the same painters.
     */
    @Composable
    fun Information(
        modifier: Modifier = Modifier,
        title: AnnotatedString? = null,
        text: AnnotatedString? = null,
        titleLeadingIcon: Painter? = null,
        titleTrailingIcon: Painter? = null,
        leadingIcon: Painter? = null,
        trailingIcon: Painter? = null,
        maxLines: Int = Int.MAX_VALUE,
        onTextLayout: (TextLayoutResult) -> Unit = {},
    ) {
        Box(
            modifier = modifier.background(
                color = DesignSystemTheme.colors.feedback.normalShade,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The title row is built only if any of its three parts is present. An icon-only
                // title row is allowed and shows just the icons.
                if (titleLeadingIcon != null || title != null || titleTrailingIcon != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        if (titleLeadingIcon != null) {
                            Icon(
                                painter = titleLeadingIcon,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = DesignSystemTheme.colors.feedback.normal,
                            )
                        }

                        // weight(1f) makes the title take all width left after the 24dp icons,
                        // which pushes a trailing icon to the right edge. CenterVertically
                        // overrides the row's Top alignment for the text alone, so a one-line
                        // title sits centred against the 24dp icons.
                        title?.let {
                            Text(
                                text = it,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .weight(1f),
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.bodyM,
                            )
                        }

                        if (titleTrailingIcon != null) {
                            Icon(
                                painter = titleTrailingIcon,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = DesignSystemTheme.colors.feedback.normal,
                            )
                        }
                    }
                }

                // The body row has no null check of its own. With text null, it can still show
                // leading and trailing icons side by side, 8dp apart.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    if (leadingIcon != null) {
                        Icon(
                            painter = leadingIcon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = DesignSystemTheme.colors.surface.primary,
                        )
                    }

                    // Only the body honours maxLines and onTextLayout. With the default
                    // Int.MAX_VALUE the body is never cut. With maxLines = 2, a longer text stops
                    // after two lines with an ellipsis. onTextLayout hands the caller the
                    // TextLayoutResult, for example to check whether lines overflowed.
                    text?.let {
                        Text(
                            text = it,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .weight(1f),
                            color = DesignSystemTheme.colors.text.primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = maxLines,
                            onTextLayout = onTextLayout,
                            style = DesignSystemTheme.typography.bodyM,
                        )
                    }

                    if (trailingIcon != null) {
                        Icon(
                            painter = trailingIcon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = DesignSystemTheme.colors.surface.primary,
                        )
                    }
                }
            }
        }
    }

    /**
     * Full-screen error view. fillMaxSize and Center place the block in the middle of whatever
     * space the caller grants. The default icon is built from InformationIcon.InternetError()
     * whenever the caller does not pass one. onButtonClick is shared by both button forms.
     */
    @Composable
    fun InternetError(
        modifier: Modifier = Modifier,
        icon: Painter = InformationIcon.InternetError().solvatecIcon,
        title: String? = null,
        text: String? = null,
        buttonText: String? = null,
        buttonContent: (@Composable RowScope.() -> Unit)? = null,
        onButtonClick: () -> Unit = {},
    ) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Spacing layers: 32dp between the illustration block and the button, 24dp between the
            // image and the texts, 16dp between title and body.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The image is forced to 96 by 92 dp whatever the painter's intrinsic size, so
                    // a custom icon is scaled into that box.
                    Image(
                        painter = icon,
                        contentDescription = null,
                        modifier = Modifier
                            .width(96.dp)
                            .height(92.dp),
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        if (title != null) {
                            Text(
                                text = title,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                textAlign = TextAlign.Center,
                                style = DesignSystemTheme.typography.subtitleL,
                            )
                        }
                        if (text != null) {
                            Text(
                                text = text,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                textAlign = TextAlign.Center,
                                style = DesignSystemTheme.typography.bodyM,
                            )
                        }
                    }
                }
                // buttonText takes precedence. If both buttonText and buttonContent are given, a
                // plain text button is shown and buttonContent is ignored. If both are null, no
                // button is drawn and onButtonClick is never used.
                if (buttonText != null) {
                    SolvatecButtons.Primary(
                        modifier = Modifier.fillMaxWidth(),
                        text = buttonText,
                        sizes = ButtonSizes.Primary.Large,
                        onClick = onButtonClick,
                    )
                } else {
                    // Slot form of the same large primary button, for callers that need custom
                    // content inside the button's RowScope.
                    buttonContent?.let {
                        SolvatecButtons.Primary(
                            modifier = Modifier.fillMaxWidth(),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onButtonClick,
                            content = it,
                        )
                    }
                }
            }
        }
    }

    /**
     * Rounded notification card. The background defaults to surface.highLight but any colour can
     * be passed. selectable is passed only to the SelectionContainer around the title; the body
     * and link texts are not wrapped by it.
     */
    @Composable
    fun Notification(
        modifier: Modifier = Modifier,
        title: String? = null,
        color: Color = DesignSystemTheme.colors.surface.highLight,
        text: String? = null,
        linkText: String? = null,
        selectable: Boolean = false,
        onLinkClick: () -> Unit = {},
    ) {
        Box(
            modifier = modifier.background(
                color = color,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                if (title != null) {
                    SelectionContainer(selectable = selectable) {
                        SolvatecInformersNotificationTitle(title = title)
                    }
                }

                // The inner column is emitted only if there is a body or a link. A title-only card
                // therefore has no trailing 8dp gap.
                if (text != null || linkText != null) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        if (text != null) {
                            Text(
                                text = text,
                                color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.bodyS,
                            )
                        }

                        // The link is an ordinary Text made clickable, so the whole text bounds
                        // react to taps. With the default no-op onLinkClick it still receives
                        // clicks but does nothing.
                        if (linkText != null) {
                            Text(
                                text = linkText,
                                modifier = Modifier.clickable(onClick = onLinkClick),
                                color = DesignSystemTheme.colors.text.mediumContrast,
                                style = DesignSystemTheme.typography.linkS,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Warning card with the error-shade background, a fixed attention icon and an optional title
     * plus item list. expanded is owned by the caller. The arrow only reports taps through
     * onArrowClick, and both the arrow direction and the items' visibility change only when the
     * caller recomposes with a new expanded value.
     */
    @Composable
    fun Attention(
        modifier: Modifier = Modifier,
        items: List<String>? = null,
        color: Color = DesignSystemTheme.colors.feedback.errorShade,
        title: String? = null,
        expanded: Boolean = true,
        showArrow: Boolean = true,
        onArrowClick: () -> Unit = {},
    ) {
        Box(
            modifier = modifier.background(
                color = color,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // No size modifier here, so the icon keeps the drawable's own intrinsic size.
                Icon(
                    painter = painterResource(R.drawable.attention),
                    contentDescription = null,
                    tint = DesignSystemTheme.colors.feedback.error,
                )

                // The 2dp top padding shifts the title and list slightly below the top of the icon
                // in the Top-aligned row.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The arrow lives inside the title row. With title null there is no arrow even
                    // if showArrow is true, and expanded can then only be changed by the caller
                    // from outside.
                    if (title != null) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 24.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // weight(1f, fill = true) gives the title all remaining width, so the
                            // arrow stays pinned at the right end however short the title is.
                            Text(
                                modifier = Modifier
                                    .weight(
                                        weight = 1f,
                                        fill = true,
                                    )
                                    .padding(bottom = 3.dp),
                                text = title,
                                color = DesignSystemTheme.colors.feedback.error,
                                style = DesignSystemTheme.typography.paragraphM,
                            )

                            if (showArrow) {
                                // The arrow points up while the list is shown and down while it is
                                // collapsed.
                                val arrow = if (expanded) {
                                    R.drawable.up
                                } else {
                                    R.drawable.down
                                }
                                Icon(
                                    painter = painterResource(arrow),
                                    contentDescription = null,
                                    modifier = Modifier.clickable(onClick = onArrowClick),
                                    tint = DesignSystemTheme.colors.feedback.error,
                                )
                            }
                        }
                    }

                    // With items null nothing is rendered below the title. With items present,
                    // AnimatedVisibility animates the list in or out whenever expanded flips,
                    // instead of cutting it instantly.
                    if (items != null) {
                        AnimatedVisibility(
                            visible = expanded,
                        ) {
                            SolvatecInformersAttentionContent(
                                list = items,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Loading screen: image, title, optional body, an always-running dots loader, and an optional
     * text button. buttonText has no default, so every caller must pass it, even if only null.
     * onActionClick is required but is called only when buttonText is non-null.
     */
    @Composable
    fun Loader(
        icon: InformationIcon.Loader,
        title: String,
        buttonText: String?,
        modifier: Modifier = Modifier,
        text: String? = null,
        onActionClick: () -> Unit,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A fixed 98dp square whatever the painter's own size.
            Image(
                painter = icon.icon,
                contentDescription = null,
                modifier = Modifier.size(98.dp),
            )
            Spacer(8.dp)
            // The title sets no textAlign, unlike the body below. A title that wraps to several
            // lines is therefore start-aligned inside its centred bounds.
            Text(
                text = title,
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.titleXS,
            )
            if (text != null) {
                Spacer(12.dp)
                Text(
                    modifier = Modifier,
                    text = text,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.bodyM,
                )
            }
            Spacer(24.dp)
            // The dots indicator is shown unconditionally; this screen has no state without it.
            SolvatecLoaderes.Dots()
            if (buttonText != null) {
                Spacer(24.dp)
                // Uses the medium text-button style, unlike InternetError and Demo, which use the
                // large primary button.
                SolvatecButtons.Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText,
                    onClick = onActionClick,
                    sizes = ButtonSizes.Text.Medium,
                )
            }
        }
    }

    /**
     * Fixed "demo mode unavailable" notice. All strings come from resources, so the only inputs
     * are the modifier and onClick, which the confirmation button calls.
     */
    @Composable
    fun Demo(
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.alert),
                    contentDescription = null,
                )

                Spacer(8.dp)
                // The column is start-aligned while each Text is centre-aligned. Lines are centred
                // within each text's own width, and the narrower text sits at the start edge of
                // the 24dp-padded column.
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.demo_mode_unavailable),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        textAlign = TextAlign.Center,
                        style = DesignSystemTheme.typography.titleXS,
                    )
                    Text(
                        text = stringResource(R.string.demo_mode_unavailable_description),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        textAlign = TextAlign.Center,
                        style = DesignSystemTheme.typography.bodyM,
                    )
                }

                Spacer(24.dp)
                // The button is full width, but the fillMaxWidth on the outer column fixes that
                // width, so it is only as wide as the caller's modifier lets the Box be.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.understood),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onClick,
                )
            }
        }
    }
}
