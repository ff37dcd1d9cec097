/*
 * Renders a styled multi-line text input with an optional label, a rounded bordered box, a
 * placeholder, an optional trailing icon and optional supporting text. The caller's value is the
 * source of truth: edits go out through onValueChange, while a remembered TextFieldValue keeps
 * cursor and selection between recompositions and is reset whenever the caller's text differs from
 * it. Focus, read from the shared interactionSource, decides what the field shows. When focused,
 * the remembered value is edited directly; when unfocused, the field gets an empty value and the
 * caller's text is drawn by an overlay. Border, placeholder, text and supporting-text colours
 * follow isError, focus and enable.
 */
package stg.design.components.components.text

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

object SolvatecText {
    /**
     * The caller must feed each onValueChange result back as value, because the overlay, the
     * placeholder check and the icon visibility all read value rather than the field's own state.
     */
    @Composable
    fun TextArea(
        modifier: Modifier = Modifier,
        value: String,
        onValueChange: (String) -> Unit,
        placeholder: String,
        isError: Boolean = false,
        enable: Boolean = true,
        endIcon: Painter? = painterResource(R.drawable.cancel),
        onEndIconClick: () -> Unit = {},
        label: String? = null,
        supportingText: String? = null,
        alwaysShowEndIcon: Boolean? = null,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    ) {
        // The same interactionSource is passed to BasicTextField below, so a source supplied by
        // the caller both drives and observes this focus state.
        val isFocused = interactionSource.collectIsFocusedAsState().value
        // remember has no key, so value seeds this state only on first composition, with the
        // cursor at the end; for "abc" the selection is TextRange(3). Later outside changes arrive
        // through the SideEffect.
        val typingCompensatedValue =
            remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }

        // Sync the edited value with an externally changed value, cursor at the end
        SideEffect {
            // Only the text is compared, so a caller echoing back the same string keeps the user's
            // cursor. If the caller rewrites the text, for example trimming "ab " to "ab", the
            // cursor jumps to the end at 2. The state write triggers another recomposition.
            if (value != typingCompensatedValue.value.text) {
                typingCompensatedValue.value =
                    TextFieldValue(value, TextRange(value.length))
            }
        }

        // While unfocused the field stays empty and the value is drawn by a Text overlay
        val calculatingValue = if (isFocused) {
            typingCompensatedValue.value
        } else {
            TextFieldValue()
        }
        val textFieldTextStyle = DesignSystemTheme.typography.bodyL

        // Branch order gives error priority, so an errored field keeps the error border even while
        // focused.
        val boxBorderColor = when {
            isError -> DesignSystemTheme.colors.feedback.error
            isFocused -> DesignSystemTheme.colors.surface.black
            else -> DesignSystemTheme.colors.surface.medium
        }

        Column {
            // The label and its 6dp gap appear only when label is non-null.
            label?.let {
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyS
                )

                Spacer(6.dp)
            }

            // The caller's modifier is applied to this outer box, not to the text field, so sizing
            // and padding from outside wrap the border.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .background(
                        color = DesignSystemTheme.colors.surface.lightest,
                        shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
                    )
                    .border(
                        width = 0.5.dp,
                        color = boxBorderColor,
                        shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
                    )
            ) {
                // The new text goes to the caller first and is then stored locally with its
                // selection. Once the caller adopts it, value matches the local text and the
                // SideEffect leaves the cursor alone.
                BasicTextField(
                    value = calculatingValue,
                    onValueChange = {
                        onValueChange(it.text)
                        typingCompensatedValue.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = DesignSystemTheme.colors.surface.lightest,
                            shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
                        ),
                    enabled = enable,
                    textStyle = textFieldTextStyle,
                    interactionSource = interactionSource,
                    cursorBrush = SolidColor(DesignSystemTheme.colors.surface.black),
                ) { innerTextField ->
                    Row(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 0.dp,
                            end = 12.dp,
                            bottom = 0.dp
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight with fill = false lets this text box shrink to leave room for the
                        // trailing icon in the Row. Its height is fixed at 66dp.
                        Box(
                            modifier = Modifier
                                .padding(
                                    start = 2.dp,
                                    top = 12.dp,
                                    end = 8.dp,
                                    bottom = 12.dp
                                )
                                .weight(1f, fill = false)
                                .height(66.dp)
                                .fillMaxWidth(),
                        ) {
                            // The inner field is drawn first, so the placeholder or value overlay
                            // below is drawn on top of it in the same Box.
                            innerTextField()

                            // Blankness is tested on the caller's value, so whitespace-only text
                            // such as "  " shows the placeholder even while focused, over the
                            // field's own content.
                            if (value.isBlank()) {
                                val placeholderColor = when (enable) {
                                    true -> DesignSystemTheme.colors.text.lowContrast
                                    false -> DesignSystemTheme.colors.text.lowestContrast
                                }

                                Text(
                                    text = placeholder,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .align(Alignment.TopCenter),
                                    color = placeholderColor,
                                    style = textFieldTextStyle,
                                )
                            } else if (!isFocused) {
                                // This branch runs only when unfocused and value is non-blank,
                                // where the field itself is empty and this Text stands in for the
                                // content.
                                val textColor = when (enable) {
                                    true -> DesignSystemTheme.colors.text.highestContrast
                                    false -> DesignSystemTheme.colors.text.lowestContrast
                                }

                                Text(
                                    text = value,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .align(Alignment.TopCenter),
                                    color = textColor,
                                    style = textFieldTextStyle,
                                )
                            }
                        }

                        // Elvis binds tighter than &&, so a null alwaysShowEndIcon makes the icon
                        // follow focus, true shows it whenever text is non-blank, and false hides
                        // it.
                        if (
                            endIcon != null
                            && value.isNotBlank()
                            && alwaysShowEndIcon ?: isFocused
                        ) {
                            Icon(
                                painter = endIcon,
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable { onEndIconClick() }
                                    .size(24.dp),
                                tint = DesignSystemTheme.colors.surface.dark
                            )
                        }
                    }
                }
            }

            // The supporting text sits 4dp under the box and switches to the error colour together
            // with the border.
            supportingText?.let {
                Spacer(4.dp)

                Text(
                    text = it,
                    color = when (isError) {
                        true -> DesignSystemTheme.colors.feedback.error
                        false -> DesignSystemTheme.colors.text.mediumContrast
                    },
                    style = DesignSystemTheme.typography.bodyS
                )
            }
        }
    }
}
