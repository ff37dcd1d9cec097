/*
 * Builds Compose text inputs and input-like controls styled from DesignSystemTheme. The three
 * Input overloads, CurrencyInput, PasswordInput and EmailInput all end in InputImpl; they only
 * translate their parameters into its shape: icons into painters or prefix lambdas, a visibility
 * flag into a VisualTransformation, and keyboard settings into KeyboardOptions and
 * KeyboardActions. PasswordInput and EmailInput go through the String Input overload. EmailInput
 * and CurrencyInput watch focus through a MutableInteractionSource that they also hand to the
 * field, so their clear icon follows the field's own focus. AddInput and SelectButton draw no text
 * field: they show a value or placeholder as Text inside rounded boxes and report taps through
 * callbacks, so the caller owns every displayed value.
 */
package stg.design.components.components.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

/**
 * Stateless namespace object; each function is independent, and state lives only in remember calls
 * inside PasswordInput, CurrencyInput and EmailInput.
 */
object SolvatecInputs {
    /**
     * String-valued field with an optional leading icon. A non-null leadingIcon is wrapped into a
     * composable prefix lambda that draws the painter tinted with leadingIconColor; a null icon
     * stays a null prefix, so InputImpl gets no prefix slot at all. The trailing icon and its
     * colour and click handler pass straight through as endIcon, colorEndIcon and onEndIconClick.
     */
    @Composable
    fun Input(
        modifier: Modifier = Modifier,
        value: String,
        isPasswordVisible: Boolean,
        onValueChange: (String) -> Unit,
        placeholder: String,
        isError: Boolean = false,
        isReadOnly: Boolean = false,
        isEnabled: Boolean = true,
        leadingIcon: Painter? = null,
        trailingIcon: Painter? = null,
        leadingIconColor: Color = DesignSystemTheme.colors.surface.dark,
        trailingIconColor: Color = DesignSystemTheme.colors.surface.extraDark,
        onEndIconClick: () -> Unit = {},
        label: String? = null,
        supportingText: String? = null,
        source: MutableInteractionSource = remember { MutableInteractionSource() },
        options: KeyboardOptions = KeyboardOptions(),
        actions: KeyboardActions = KeyboardActions(onAny = {}),
        transformation: VisualTransformation =
            if (isPasswordVisible) {
                // isPasswordVisible = true means the text is shown as typed; this default applies
                // only when the caller does not pass its own transformation.
                VisualTransformation.None
            } else {
                // isPasswordVisible = false, the default path when a caller passes false, masks
                // every character. A plain text field therefore has to pass true, as EmailInput
                // does.
                PasswordVisualTransformation()
            },
    ) {
        // All arguments are named here, so the order of InputImpl's parameters does not matter for
        // this call.
        InputImpl(
            value = value,
            onValueChange = onValueChange,
            placeholder = placeholder,
            transformation = transformation,
            modifier = modifier,
            isError = isError,
            readOnly = isReadOnly,
            enabled = isEnabled,
            prefix =
                leadingIcon?.let { icon ->
                    { Icon(painter = icon, contentDescription = null, tint = leadingIconColor) }
                },
            endIcon = trailingIcon,
            colorEndIcon = trailingIconColor,
            onEndIconClick = onEndIconClick,
            label = label,
            supportingText = supportingText,
            interactionSource = source,
            keyboardOptions = options,
            keyboardActions = actions,
        )
    }

    /**
     * Same mapping as the String overload, but for TextFieldValue, so the caller also controls
     * selection and composition ranges, not just the text.
     */
    @Composable
    fun Input(
        modifier: Modifier = Modifier,
        value: TextFieldValue,
        isPasswordVisible: Boolean,
        onValueChange: (TextFieldValue) -> Unit,
        placeholder: String,
        isError: Boolean = false,
        isReadOnly: Boolean = false,
        isEnabled: Boolean = true,
        leadingIcon: Painter? = null,
        trailingIcon: Painter? = null,
        leadingIconColor: Color = DesignSystemTheme.colors.surface.dark,
        trailingIconColor: Color = DesignSystemTheme.colors.surface.extraDark,
        onEndIconClick: () -> Unit = {},
        label: String? = null,
        supportingText: String? = null,
        source: MutableInteractionSource = remember { MutableInteractionSource() },
        options: KeyboardOptions = KeyboardOptions(),
        actions: KeyboardActions = KeyboardActions(onAny = {}),
        transformation: VisualTransformation =
            if (isPasswordVisible) {
                // Same rule as the String overload: true leaves the text unmasked.
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
    ) {
        InputImpl(
            value = value,
            onValueChange = onValueChange,
            placeholder = placeholder,
            transformation = transformation,
            modifier = modifier,
            isError = isError,
            readOnly = isReadOnly,
            enabled = isEnabled,
            prefix =
                leadingIcon?.let { icon ->
                    { Icon(painter = icon, contentDescription = null, tint = leadingIconColor) }
                },
            endIcon = trailingIcon,
            colorEndIcon = trailingIconColor,
            onEndIconClick = onEndIconClick,
            label = label,
            supportingText = supportingText,
            interactionSource = source,
            keyboardOptions = options,
            keyboardActions = actions,
        )
    }

    /**
     * Variant whose prefix is fixed text instead of an icon; there is no leading icon parameter.
     * The prefix Text is always composed, even when prefix is an empty string.
     */
    @Composable
    fun Input(
        modifier: Modifier = Modifier,
        value: String,
        isPasswordVisible: Boolean,
        prefix: String,
        onValueChange: (String) -> Unit,
        placeholder: String,
        isError: Boolean = false,
        isReadOnly: Boolean = false,
        isEnabled: Boolean = true,
        trailingIcon: Painter? = null,
        trailingIconColor: Color = DesignSystemTheme.colors.surface.extraDark,
        onEndIconClick: () -> Unit = {},
        label: String? = null,
        supportingText: String? = null,
        source: MutableInteractionSource = remember { MutableInteractionSource() },
        options: KeyboardOptions = KeyboardOptions(),
        actions: KeyboardActions = KeyboardActions(onAny = {}),
        transformation: VisualTransformation =
            if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
    ) {
        // Arguments after the named prefix are positional, so they depend on InputImpl keeping the
        // order value, onValueChange, placeholder, transformation, modifier, isError, readOnly,
        // enabled, prefix, endIcon, colorEndIcon, onEndIconClick, label, supportingText,
        // interactionSource, keyboardOptions, keyboardActions. Reordering InputImpl's parameters
        // would shift these values silently wherever the types still match.
        InputImpl(
            value,
            onValueChange,
            placeholder,
            transformation,
            modifier,
            isError,
            isReadOnly,
            isEnabled,
            prefix = { Text(text = prefix) },
            trailingIcon,
            trailingIconColor,
            onEndIconClick,
            label,
            supportingText,
            source,
            options,
            actions,
        )
    }

    /**
     * Two-state row chosen by value: a dashed, tappable placeholder that calls onAddClick, or a
     * filled row that calls onClick plus an optional delete box that calls onDeleteClick. withIcon
     * controls the plus icon in the first state and the whole delete box in the second.
     */
    @Composable
    fun AddInput(
        modifier: Modifier = Modifier,
        value: String,
        placeholder: String,
        withIcon: Boolean = true,
        leadingIcon: Painter? = null,
        iconColor: Color = DesignSystemTheme.colors.surface.dark,
        onClick: () -> Unit = {},
        onAddClick: () -> Unit = {},
        onDeleteClick: () -> Unit = {},
    ) {
        // isBlank treats whitespace-only values as empty, so a value of "  " still shows the
        // placeholder state.
        if (value.isBlank()) {
            // The colour is read here, during composition, because the draw lambda below cannot
            // read theme values itself; the captured value is what it paints.
            val strokeColor = DesignSystemTheme.colors.surface.extraDark
            // The caller's modifier applies to the outer row in both states.
            Row(
                modifier =
                    modifier
                        .clip(RoundedCornerShape(DesignSystemTheme.radius.radius8)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // clickable comes before the drawing modifiers, and the outer row's clip keeps the
                // ripple inside the rounded corners.
                Row(
                    modifier =
                        Modifier
                            .clickable(
                                onClick = onAddClick,
                            ).heightIn(min = 46.dp)
                            .drawWithCache {
                                // The dashed outline is drawn behind the content, not as a border,
                                // so it takes no layout space.
                                onDrawBehind {
                                    // Intervals alternate 4dp drawn and 2dp gap, converted at the
                                    // current density; at density 2.0 that is 8px on and 4px off
                                    // with a 2px line.
                                    val stroke =
                                        Stroke(
                                            width = 1.dp.toPx(),
                                            pathEffect =
                                                PathEffect.dashPathEffect(
                                                    intervals = floatArrayOf(4.dp.toPx(), 2.dp.toPx()),
                                                    phase = 0f,
                                                ),
                                        )
                                    // The corner radius here is a fixed 8dp converted to pixels,
                                    // separate from the theme radius used by the clip.
                                    drawRoundRect(
                                        color = strokeColor,
                                        cornerRadius = CornerRadius(8.dp.toPx()),
                                        style = stroke,
                                    )
                                }
                            },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 16dp horizontal padding sits inside the clickable row, so taps on the
                    // padding still trigger onAddClick.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(horizontal = 16.dp),
                    ) {
                        // weight with fill = false lets the text shrink below its natural width
                        // but never take more than the space left, so a long placeholder
                        // ellipsizes and the plus icon stays visible.
                        Text(
                            modifier = Modifier.weight(1f, fill = false).fillMaxWidth(),
                            text = placeholder,
                            color = DesignSystemTheme.colors.text.lowContrast,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.bodyL,
                        )
                        // Spacer and icon are both inside the check, so without the icon no
                        // trailing gap is left either.
                        if (withIcon) {
                            Spacer(8.dp)
                            Icon(
                                painter = painterResource(R.drawable.plus),
                                contentDescription = null,
                                tint = DesignSystemTheme.colors.surface.primary,
                            )
                        }
                    }
                }
            }
        } else {
            // Filled state: the caller's modifier goes on this outer row, as it does on the
            // clipped row in the empty state.
            Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, false) gives the value box the space left after the delete box, so
                // the 56dp minimum of the delete box is kept and the value box shrinks instead.
                // The modifier order is border, then clip, then background, which rounds the
                // background to the same shape as the border.
                Row(
                    modifier =
                        Modifier
                            .weight(1f, false)
                            .heightIn(min = 46.dp)
                            .border(
                                width = 0.5.dp,
                                color = DesignSystemTheme.colors.surface.medium,
                                shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
                            ).clip(RoundedCornerShape(DesignSystemTheme.radius.radius8))
                            .background(color = DesignSystemTheme.colors.surface.lightest),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // clickable is applied after padding, so only the area inside the 16dp
                    // horizontal padding reacts to onClick; taps on the padding or outside this
                    // row do nothing.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable(onClick = onClick),
                    ) {
                        // A null leadingIcon leaves no icon slot, but the spacer below is still
                        // composed.
                        if (leadingIcon != null) {
                            Icon(
                                painter = leadingIcon,
                                contentDescription = null,
                                tint = iconColor,
                            )
                        }
                        // Always composed, so without a leading icon the value text starts 8dp
                        // further in than the padding alone.
                        Spacer(8.dp)
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = value,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.bodyL,
                        )
                    }
                }
                // Delete box and its spacer appear only with withIcon; without it the value box
                // can take the full row width.
                if (withIcon) {
                    Spacer(8.dp)
                    Box(
                        modifier =
                            Modifier
                                .widthIn(min = 56.dp)
                                .heightIn(min = 46.dp)
                                .border(
                                    width = 0.5.dp,
                                    color = DesignSystemTheme.colors.surface.medium,
                                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
                                ).clip(RoundedCornerShape(DesignSystemTheme.radius.radius8))
                                .background(color = DesignSystemTheme.colors.surface.lightest),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Only the icon is clickable, not the 56dp box around it, so onDeleteClick
                        // fires just on the icon's own bounds.
                        Icon(
                            painter = painterResource(R.drawable.delete),
                            contentDescription = null,
                            modifier = Modifier.clickable(onClick = onDeleteClick),
                            tint = DesignSystemTheme.colors.surface.primary,
                        )
                    }
                }
            }
        }
    }

    /**
     * Money field over TextFieldValue. The currency symbol is applied by
     * CurrencyVisualTransformation, so it shows on screen without being part of value.text. Label
     * and read-only mode are not passed, so InputImpl's own defaults apply to them.
     */
    @Composable
    fun CurrencyInput(
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        onEndIconClick: () -> Unit,
        placeholder: String,
        modifier: Modifier = Modifier,
        supportingText: String? = null,
        isError: Boolean = false,
        isEnabled: Boolean = true,
        currencySymbol: String = stringResource(R.string.rub_format),
    ) {
        // Shared with InputImpl through interactionSource; without passing the same source,
        // focused below would never change.
        val source = remember { MutableInteractionSource() }
        val focused by source.collectIsFocusedAsState()
        val transformation = CurrencyVisualTransformation(currencySymbol)
        val trailingIcon =
            when {
                // The clear icon needs both text and focus: an empty field, or one with text but
                // without focus, shows no trailing icon. Clearing is left to the caller's
                // onEndIconClick, since this function does not change value itself.
                value.text.isNotEmpty() && focused -> painterResource(R.drawable.cancel)
                else -> null
            }
        // The keyboard type is fixed to Number; callers cannot pass their own KeyboardOptions or
        // KeyboardActions here.
        InputImpl(
            value = value,
            onValueChange = onValueChange,
            placeholder = placeholder,
            transformation = transformation,
            modifier = modifier,
            isError = isError,
            enabled = isEnabled,
            endIcon = trailingIcon,
            onEndIconClick = onEndIconClick,
            supportingText = supportingText,
            interactionSource = source,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }

    /**
     * Password field whose only internal state is the visibility flag; the text stays owned by the
     * caller through password and onValueChange.
     */
    @Composable
    fun PasswordInput(
        modifier: Modifier = Modifier,
        password: String,
        onValueChange: (String) -> Unit,
        placeholder: String,
        isError: Boolean = false,
        isEnabled: Boolean = true,
        supportingText: String? = null,
        onDone: () -> Unit = {},
        imeAction: ImeAction = ImeAction.Done,
    ) {
        // Starts hidden. remember keeps the flag across recompositions but not when the field
        // leaves composition or the configuration changes, so it then falls back to hidden.
        var passwordVisible by remember { mutableStateOf(false) }
        val leadingIcon = painterResource(R.drawable.lock)
        // The toggle icon appears only once something is typed; for an empty password the field
        // has no trailing icon and nothing to tap.
        val trailingIcon =
            when {
                password.isNotEmpty() -> {
                    // Icon shows the action: eye while hidden, eye_closed while visible.
                    painterResource(if (passwordVisible) R.drawable.eye_closed else R.drawable.eye)
                }
                else -> null
            }
        // Flipping passwordVisible recomposes this call, and the String Input overload then
        // derives its default transformation from the new flag, switching between masked and plain
        // text.
        Input(
            modifier = modifier,
            value = password,
            isPasswordVisible = passwordVisible,
            onValueChange = onValueChange,
            placeholder = placeholder,
            isError = isError,
            isEnabled = isEnabled,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            onEndIconClick = { passwordVisible = !passwordVisible },
            supportingText = supportingText,
            options =
                KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = imeAction,
                ),
            actions =
                KeyboardActions(
                    onDone = { onDone() },
                    onNext = { onDone() },
                ),
        )
    }

    /**
     * Email field built on the String Input overload, with a clear icon shown only while focused
     * and non-empty, the same rule as CurrencyInput.
     */
    @Composable
    fun EmailInput(
        login: String,
        onValueChange: (String) -> Unit,
        onEndIconClick: () -> Unit,
        placeholder: String,
        modifier: Modifier = Modifier,
        isError: Boolean = false,
        isEnabled: Boolean = true,
        supportingText: String? = null,
        onNext: () -> Unit = {},
    ) {
        // Passed as source to Input so it reaches InputImpl; the focus state below comes from this
        // same object.
        val source = remember { MutableInteractionSource() }
        val focused by source.collectIsFocusedAsState()
        val leadingIcon = painterResource(R.drawable.email)
        val trailingIcon =
            when {
                login.isNotEmpty() && focused -> painterResource(R.drawable.cancel)
                else -> null
            }
        // isPasswordVisible = true selects VisualTransformation.None, so the address is never
        // masked.
        Input(
            modifier = modifier,
            value = login,
            isPasswordVisible = true,
            onValueChange = onValueChange,
            placeholder = placeholder,
            isError = isError,
            isEnabled = isEnabled,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            onEndIconClick = onEndIconClick,
            supportingText = supportingText,
            source = source,
            options =
                KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
            actions =
                KeyboardActions(
                    onNext = { onNext() },
                ),
        )
    }

    /**
     * Field-shaped button: no text editing, just a label, a 46dp box with optional icons and one
     * line of text, and supporting text below.
     */
    @Composable
    fun SelectButton(
        value: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        placeholder: String? = null,
        supportingText: String? = null,
        label: String? = null,
        leadingIcon: Painter? = null,
        trailingIcon: Painter? = null,
        leadingIconColor: Color = DesignSystemTheme.colors.surface.dark,
        trailingIconColor: Color = DesignSystemTheme.colors.surface.extraDark,
    ) {
        // The clickable covers the whole column, so taps on the label or supporting text also call
        // onClick.
        Column(
            modifier = modifier.clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (label != null) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = label,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.bodyS,
                )
                // 6dp gap between the label and the box, composed only when a label is present.
                Spacer(6.dp)
            }
            // Background is drawn before the border, both with the same rounded shape, so the
            // border sits on top of the fill.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .background(
                            color = DesignSystemTheme.colors.surface.lightest,
                            shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
                        ).border(
                            width = 0.5.dp,
                            color = DesignSystemTheme.colors.surface.medium,
                            shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                // spacedBy puts 8dp between every child composed in the row, including the empty
                // box further down.
                Row(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 8.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (leadingIcon != null) {
                        Icon(
                            painter = leadingIcon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = leadingIconColor,
                        )
                    }

                    // The placeholder is used only when value is empty and the placeholder is
                    // non-null and non-empty. For example, value "" with placeholder null gives
                    // displayedText "" in the high-contrast colour, not the low-contrast
                    // placeholder colour.
                    val isPlaceholderShown = value.isEmpty() && !placeholder.isNullOrEmpty()
                    // The elvis only satisfies the nullable type; when isPlaceholderShown is true,
                    // placeholder is already known to be non-empty.
                    val displayedText = if (isPlaceholderShown) placeholder ?: "" else value
                    // weight(1f) gives the text all space not used by the icons, so it ellipsizes
                    // instead of pushing the trailing icon out.
                    Text(
                        modifier =
                            Modifier
                                .weight(
                                    weight = 1f,
                                ).padding(
                                    start = if (leadingIcon != null) 0.dp else DesignSystemTheme.spaces.space8,
                                ),
                        text = displayedText,
                        color =
                            if (isPlaceholderShown) {
                                DesignSystemTheme.colors.text.lowContrast
                            } else {
                                DesignSystemTheme.colors.text.highestContrast
                            },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyL,
                    )
                    // With a trailing icon, an empty padded box is composed first: it measures 8dp
                    // wide (4dp per side), and with the row spacing on both sides of it the text
                    // and icon end up 24dp apart, not 8dp.
                    if (trailingIcon != null) {
                        Box(
                            modifier = Modifier.padding(4.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {}
                        Icon(
                            painter = trailingIcon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = trailingIconColor,
                        )
                    }
                }
            }

            // Supporting text and its 4dp spacer appear only when the text is non-null; an empty
            // string still adds the spacer and an empty line.
            if (supportingText != null) {
                Spacer(4.dp)
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = supportingText,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.bodyS,
                )
            }
        }
    }
}
