package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.R
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        FilterByRegionUi(
            state = FilterByRegionUiState.PreviewState(),
            intent = {},
        )
    }
}

@Preview
@Composable
private fun NavigationPreview() {
    SolvatecTheme {
        Navigation(
            isResetAvailable = true,
            onBackClick = {},
            onResetClick = {},
        )
    }
}

@Composable
private fun Navigation(
    isResetAvailable: Boolean,
    onBackClick: () -> Unit,
    onResetClick: () -> Unit,
) {
    SolvatecTopBars.TopNavigationLeft(
        title = stringResource(R.string.sw_hotel_filter_by_region_title),
        rightSlot = {
            if (isResetAvailable) {
                Text(
                    modifier = Modifier
                        .clickable(
                            onClick = onResetClick,
                        ),
                    text = stringResource(R.string.sw_hotel_filter_by_region_reset),
                    color = DesignSystemTheme.colors.text.primary,
                    style = DesignSystemTheme.typography.paragraphL,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        },
        isLeftSideElementVisible = true,
        onLeftSideElementClick = onBackClick,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun Distance(
    state: Any,
    result: String,
    onValueChange: (String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on state, so a new state object reseeds the field from result. Otherwise the typed
    // text and selection survive recompositions even when result changes.
    val localValue = remember(state) {
        // The caret starts after the last character so typing continues at the end.
        mutableStateOf(TextFieldValue(result, TextRange(result.length)))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.sw_hotel_filter_by_region_distance_to_center_km),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleL,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        SolvatecInputs.Input(
            modifier = Modifier.fillMaxWidth(),
            text = localValue.value,
            singleLine = true,
            onTextChanged = remember(localValue, onValueChange) {
                { value ->
                    if (value.text.isValidation) {
                        // Only edits that pass isValidation are stored. A rejected keystroke
                        // leaves the field showing its previous text, and onValueChange never
                        // receives invalid text.
                        localValue.value = value
                        onValueChange.invoke(value.text)
                    }
                }
            },
            placeholder = stringResource(R.string.sw_hotel_filter_by_region_enter_value),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                }
            )
        )
    }
}

// “.” or “,”, minimum 0, maximum 100, maximum number of decimal places: 3
private val String.isValidation: Boolean
    get() {
        // Index of the first separator. The substring from it includes the separator, so a length
        // of at most 4 allows up to three decimal digits: ".345" passes, ".3456" fails.
        val left = indexOfFirst { it == '.' || it == ',' }
            .takeIf { it != -1 }
        // Blank text counts as 0, so clearing the field is accepted. Otherwise the text must parse
        // as a float in 0..100, so "150" or "abc" fails. The float's own decimal part is also
        // checked for at most three digits.
        return left
            ?.let { substring(it) }
            .let { if (it == null || it.length <= 4) this else null }
            ?.let {
                (if (it.isBlank()) 0f else it.toFloatOrNull())
                    ?.takeIf { it in 0f..100f }
                    ?.takeIf { it.toString().substringAfterLast('.').length <= 3 }
            }
            .let { it != null }
    }
