/*
 * Renders a single-line design-system text input in two overloads: one takes a plain String and
 * keeps its own TextFieldValue for cursor and selection, the other is driven entirely by a
 * caller-held TextFieldValue. Both stack an optional label, a bordered field and optional
 * supporting text in a Column. While unfocused, both hide the real text field's content and paint
 * an ellipsized, visually transformed copy of the value instead. Focus drives the border color,
 * that overlay and the end icon, and focus is cleared whenever the soft keyboard closes.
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
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * String overload: the caller owns the text, and this function keeps the cursor and selection in
 * internalValue. Edits reach onValueChange only when the text itself changes. interactionSource is
 * shared with BasicTextField, so a caller that passes one in sees the same focus state that drives
 * the styling here.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun InputImpl(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    transformation: VisualTransformation,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    prefix: (@Composable () -> Unit)? = null,
    endIcon: Painter? = null,
    colorEndIcon: Color = DesignSystemTheme.colors.surface.extraDark,
    onEndIconClick: () -> Unit = {},
    label: String? = null,
    supportingText: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions { },
) {
    // Read on each composition; a change in it restarts the LaunchedEffect below.
    val isKeyboardOpen = WindowInsets.isImeVisible
    val isFocused by interactionSource.collectIsFocusedAsState()
    val localFocusManager = LocalFocusManager.current

    // Remembered once, with the cursor after the last character, so "abc" starts at TextRange(3).
    // Later changes to value reach it only through the SideEffect below, never by re-running this
    // initializer.
    var internalValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // Recomputed only when value or transformation changes. Only the text of the filtered result
    // is kept for the unfocused overlay, so its offset mapping is not used.
    val transformedValue = remember(value, transformation) {
        transformation.filter(AnnotatedString(value)).text
    }

    // Keep the internal field state in sync with the externally supplied text
    SideEffect {
        // Runs after every successful composition. If the parent rejects an edit, for example it
        // keeps "abc" after the user typed "abcd", the mismatch resets internalValue to "abc" with
        // the cursor at 3. If the parent accepts, the texts match and the user's selection is
        // kept.
        if (value != internalValue.text) {
            internalValue = TextFieldValue(value, TextRange(value.length))
        }
    }

    // Keyed on keyboard visibility, so it re-runs on each open or close. Closing the keyboard
    // drops focus, which switches the field back to its unfocused overlay.
    LaunchedEffect(isKeyboardOpen) {
        if (!isKeyboardOpen) localFocusManager.clearFocus()
    }

    // Focus wins over error: with isError true the border is black while focused and turns to the
    // error color only once focus leaves.
    val borderColor = when {
        isError && !isFocused -> DesignSystemTheme.colors.feedback.error
        isFocused -> DesignSystemTheme.colors.surface.black
        else -> DesignSystemTheme.colors.surface.medium
    }

    // Background and border use the same rounded shape, so the 0.5.dp outline follows the filled
    // corners.
    val modifierInput: Modifier = Modifier
        .fillMaxWidth()
        .background(DesignSystemTheme.colors.surface.lightest, RoundedCornerShape(DesignSystemTheme.radius.radius8))
        .border(0.5.dp, borderColor, RoundedCornerShape(DesignSystemTheme.radius.radius8))

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        label?.let {
            Text(
                text = it,
                color = DesignSystemTheme.colors.text.mediumContrast,
                style = DesignSystemTheme.typography.bodyS,
            )
            Spacer(6.dp)
        }

        Box(modifier = modifierInput, contentAlignment = Alignment.TopStart) {
            // While unfocused, the field gets an empty TextFieldValue, so innerTextField draws
            // nothing and the overlay Text in the decoration box is the only visible copy of the
            // value. On focus, internalValue with its cursor is shown again.
            BasicTextField(
                value = if (isFocused) internalValue else TextFieldValue(),
                onValueChange = {
                    if (it.text != internalValue.text) {
                        // Cursor moves and selection changes keep the same text, so they update
                        // internalValue without notifying the caller; only real text edits are
                        // forwarded.
                        onValueChange(it.text)
                    }
                    internalValue = it
                },
                enabled = enabled,
                readOnly = readOnly,
                textStyle = DesignSystemTheme.typography.bodyL,
                keyboardOptions = keyboardOptions,
                singleLine = true,
                maxLines = 1,
                visualTransformation = transformation,
                interactionSource = interactionSource,
                keyboardActions = keyboardActions,
                cursorBrush = SolidColor(DesignSystemTheme.colors.surface.black),
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier.padding(8.dp, 12.dp, 12.dp, 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The prefix sits left of the text area, inside the border and padding.
                        prefix?.invoke()
                        // An empty value shows the placeholder and hides the end icon while focused.
                        val isValueEmpty = value.isEmpty()

                        // The weighted Box is measured after the prefix and the fixed 24.dp icon
                        // slot, so it takes the width left between them.
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .weight(1f, false)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {

                            // innerTextField is drawn first, so the placeholder or overlay Text is
                            // painted over it in the same Box.
                            innerTextField()

                            // Emptiness is taken from the caller's value, not internalValue, so
                            // the placeholder follows what the parent has accepted.
                            if (isValueEmpty) {
                                // A read-only placeholder gets the lowest-contrast color; enabled
                                // and disabled fields both get the low-contrast one.
                                val colorPlaceholder = when {
                                    readOnly -> DesignSystemTheme.colors.text.lowestContrast
                                    enabled -> DesignSystemTheme.colors.text.lowContrast
                                    else -> DesignSystemTheme.colors.text.lowContrast
                                }

                                Text(
                                    modifier = Modifier.padding(start = 2.dp),
                                    text = placeholder,
                                    color = colorPlaceholder,
                                    maxLines = 1,
                                    style = DesignSystemTheme.typography.bodyL
                                )
                            } else if (!isFocused) {
                                // Shown only for a non-empty, unfocused value. It uses
                                // transformedValue, so a transformation such as masking applies to
                                // this copy too, and long text ends in an ellipsis instead of
                                // scrolling.
                                val colorText = when {
                                    readOnly -> DesignSystemTheme.colors.text.lowestContrast
                                    else -> DesignSystemTheme.colors.text.highestContrast
                                }
                                Text(
                                    text = transformedValue,
                                    modifier = Modifier,
                                    color = colorText,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    style = DesignSystemTheme.typography.bodyL
                                )
                            }
                        }

                        // The 24.dp slot is laid out even without an icon, so the text area keeps
                        // the same width whether or not the icon shows.
                        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                            // The icon appears in two cases: focused with a non-empty value, or
                            // disabled, whatever the focus and value. An enabled, unfocused field
                            // never shows it.
                            if ((endIcon != null && isFocused && !isValueEmpty) || (!enabled && endIcon != null)) {
                                Icon(
                                    modifier = Modifier
                                        .clickable(onClick = onEndIconClick)
                                        .size(24.dp),
                                    painter = endIcon,
                                    contentDescription = null,
                                    tint = colorEndIcon
                                )
                            }
                        }
                    }
                }
            )
        }

        // The supporting text uses the error color whenever isError is set, whatever the focus,
        // unlike the border.
        supportingText?.let {
            Spacer(4.dp)
            Text(
                text = it,
                color = if (isError) DesignSystemTheme.colors.feedback.error else DesignSystemTheme.colors.text.mediumContrast,
                style = DesignSystemTheme.typography.bodyS,
            )
        }
    }
}

/**
 * TextFieldValue overload: the caller holds text, cursor and selection together. Every change from
 * BasicTextField, including cursor-only moves, goes straight to onValueChange, with no local copy
 * or resync.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun InputImpl(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: String,
    transformation: VisualTransformation,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    prefix: (@Composable () -> Unit)? = null,
    endIcon: Painter? = null,
    colorEndIcon: Color = DesignSystemTheme.colors.surface.extraDark,
    onEndIconClick: () -> Unit = {},
    label: String? = null,
    supportingText: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions { },
) {
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Keyed on the whole TextFieldValue, so a selection-only change also recomputes the filtered
    // overlay text.
    val transformedValue = remember(value, transformation) {
        transformation.filter(value.annotatedString).text
    }

    val isKeyboardOpen = WindowInsets.isImeVisible
    val localFocusManager = LocalFocusManager.current
    // Same keyboard rule as the String overload: closing the soft keyboard clears focus.
    LaunchedEffect(isKeyboardOpen) {
        if (!isKeyboardOpen) localFocusManager.clearFocus()
    }

    // Same precedence as the String overload: while the field has focus, the error border is not
    // shown.
    val borderColor = when {
        isError && !isFocused -> DesignSystemTheme.colors.feedback.error
        isFocused -> DesignSystemTheme.colors.surface.black
        else -> DesignSystemTheme.colors.surface.medium
    }

    val modifierInput = Modifier
        .fillMaxWidth()
        .background(DesignSystemTheme.colors.surface.lightest, RoundedCornerShape(DesignSystemTheme.radius.radius8))
        .border(0.5.dp, borderColor, RoundedCornerShape(DesignSystemTheme.radius.radius8))

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        label?.let {
            Text(text = it, color = DesignSystemTheme.colors.text.mediumContrast, style = DesignSystemTheme.typography.bodyS,)
            Spacer(6.dp)
        }

        Box(modifier = modifierInput, contentAlignment = Alignment.TopStart) {
            // While unfocused, the field again gets an empty TextFieldValue, so the overlay below
            // is the only visible text. While focused, the caller's value is shown directly.
            BasicTextField(
                value = if(isFocused) value else TextFieldValue(),
                onValueChange = onValueChange,
                enabled = enabled,
                readOnly = readOnly,
                textStyle = DesignSystemTheme.typography.bodyL,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                maxLines = 1,
                visualTransformation = transformation,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(DesignSystemTheme.colors.surface.black),
                decorationBox = { innerTextField ->
                    Row(modifier = Modifier.padding(8.dp, 12.dp, 12.dp, 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        prefix?.invoke()
                        // isValueEmpty is true when the text is empty, as in the String variant.
                        val isValueEmpty = value.text.isEmpty()

                        Box(modifier = Modifier.padding(horizontal = 8.dp).weight(1f, false).fillMaxWidth(), contentAlignment = Alignment.TopStart) {

                            innerTextField()

                            if (isValueEmpty) {
                                // Here read-only and enabled placeholders share the low-contrast
                                // color, and only a disabled field uses the lowest-contrast one.
                                val colorPlaceholder = when {
                                    readOnly -> DesignSystemTheme.colors.text.lowContrast
                                    enabled -> DesignSystemTheme.colors.text.lowContrast
                                    else -> DesignSystemTheme.colors.text.lowestContrast
                                }
                                Text(modifier = Modifier.padding(start = 2.dp), text = placeholder,  color = colorPlaceholder, style = DesignSystemTheme.typography.bodyL)
                            } else if (!isFocused) {
                                val colorText = when {
                                    readOnly -> DesignSystemTheme.colors.text.lowestContrast
                                    else -> DesignSystemTheme.colors.text.highestContrast
                                }
                                Text(text = transformedValue, modifier = Modifier, color = colorText, overflow = TextOverflow.Ellipsis, maxLines = 1, style = DesignSystemTheme.typography.bodyL)
                            }
                        }

                        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                            // Same icon rule as the String overload, with emptiness taken from
                            // value.text.
                            if ((endIcon != null && isFocused && !isValueEmpty) || (!enabled && endIcon != null)) {
                                Icon(modifier = Modifier.clickable(onClick = onEndIconClick).size(24.dp), painter = endIcon, contentDescription = null, tint = colorEndIcon)
                            }
                        }
                    }
                }
            )
        }

        supportingText?.let {
            Spacer(4.dp)
            Text(text = it, color = if (isError) DesignSystemTheme.colors.feedback.error else DesignSystemTheme.colors.text.mediumContrast,  style = DesignSystemTheme.typography.bodyS)
        }
    }
}

/**
 * Shows the String overload unfocused with a label and supporting text. Because "Email" is not
 * empty, the overlay shows it and the placeholder is hidden.
 */
@Composable
@Preview
private fun InputPreview() {
    SolvatecTheme {
        Box(modifier = Modifier.fillMaxSize().background(DesignSystemTheme.colors.surface.white)) {
            InputImpl(
                transformation = VisualTransformation.None,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(32.dp)
                    .align(Alignment.Center),
                value = "Email",
                placeholder = "Email",
                label = "Label",
                supportingText = "Supporting text",
                onValueChange = {},
            )
        }
    }
}

/**
 * Fills the prefix slot with a one-space Text ahead of the value.
 */
@Composable
@Preview
private fun AddInputPreview() {
    SolvatecTheme {
        Box(modifier = Modifier.fillMaxSize().background(DesignSystemTheme.colors.surface.white)) {
            InputImpl(
                transformation = VisualTransformation.None,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(32.dp)
                    .align(Alignment.Center),
                value = "Email",
                onValueChange = { },
                placeholder = "Email",
                prefix = {
                    Text(
                        modifier = Modifier,
                        text = " ",
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyL
                    )
                },
            )
        }
    }
}

/**
 * Passes only the required arguments, so no label, supporting text, prefix or icon is drawn.
 */
@Composable
@Preview
private fun EmailInputPreview() {
    SolvatecTheme {
        Box(modifier = Modifier.fillMaxSize().background(DesignSystemTheme.colors.surface.white)) {
            InputImpl(
                transformation = VisualTransformation.None,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(32.dp)
                    .align(Alignment.Center),
                value = "Email",
                onValueChange = {},
                placeholder = "Email",
            )
        }
    }
}
