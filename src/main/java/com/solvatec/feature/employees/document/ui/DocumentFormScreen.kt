/*
 * Builds the employee document edit form as one scrolling column: the document data panel on top,
 * then the name, surname, patronymic and series-and-number block. Each value and error is read
 * from the Content state on every recomposition. Each edit, focus change, clear tap or document
 * type tap is wrapped in the matching DocumentEditViewIntent and passed to sendIntent. The one
 * thing the screen does by itself is scroll the document panel into view when a ScrollToBottom
 * event asks for it. The preview at the end draws Content with fixed sample values and empty
 * callbacks.
 */
package com.solvatec.feature.employees.document.ui

import android.content.res.Configuration
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.solvatec.core.presentation.R as PresentationR
import com.solvatec.feature.employees.R
import stg.design.components.R as DesignR
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.inputs.BirthCertificateSeriesAndNumberVisualTransformation
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.theme.DesignSystemTheme

/**
 * Renders the content state and forwards every user action as a DocumentEditViewIntent. Besides
 * scroll and focus plumbing, no form state is kept here.
 */
@Composable
internal fun DocumentFormScreen(
    paddingValues: PaddingValues,
    viewState: DocumentFormViewState.Content,
    viewEvents: Flow<DocumentFormViewEvent>,
    sendIntent: (DocumentEditViewIntent) -> Unit,
) {
    // This is remembered so the requester attached to the panel's modifier is the same instance
    // the event handler triggers.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // The constant key starts this collector once, when the screen enters composition, and never
    // restarts it on recomposition. A different viewEvents flow passed in later is therefore not
    // collected.
    LaunchedEffect(key1 = true) {
        // Events are matched by type. Only ScrollToBottom does anything; every other
        // DocumentFormViewEvent reaches the else branch and is dropped, so a new event type needs
        // its own branch here before the screen reacts to it.
        viewEvents.observeEvents { event ->
            when (event) {
                is DocumentFormViewEvent.ScrollToBottom -> {
                    // The flag decides whether the event moves anything: with scroll false the
                    // event is consumed and nothing happens, and with true the document panel is
                    // brought into view.
                    if (event.scroll) {
                        // This suspends until scrolling finishes. It scrolls the document data
                        // panel, which carries this requester's modifier, into view inside the
                        // vertical scroll.
                        bringIntoViewRequester.bringIntoView()
                    }
                }

                else -> Unit
            }
        }
    }

    // Padding comes before the scroll, so the outer insets stay fixed. The navigation bar and IME
    // padding come after it and are added to the scrollable content, so the last inputs can be
    // scrolled above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(
                start = 8.dp,
                end = 8.dp,
                top = 16.dp,
            )
            .scrollable(
                orientation = Orientation.Vertical,
                state = rememberScrollableState { it },
            )
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The document type field's interaction source is remembered here in the caller so it
        // survives recomposition of the panel.
        DocumentDataPanel(
            interactionSourceDocumentTypeField = remember { MutableInteractionSource() },
            document = viewState.document,
            onDocumentTypeError = viewState.documentTypeError,
            modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
            onDocumentTypeFocusChanged = { isFocused ->
                sendIntent(DocumentEditViewIntent.IsDocumentTypeFocusedIntent(isFocused))
            },
            onDocumentTypeClick = {
                sendIntent(DocumentEditViewIntent.DocumentTypeClickIntent)
            },
            onDocumentTypeIconClick = {
                sendIntent(DocumentEditViewIntent.DocumentTypeIconClickIntent)
            },
            onDocumentSeriesChanged = { series ->
                sendIntent(DocumentEditViewIntent.DocumentSeriesChangedIntent(series))
            },
            onDocumentNumberChanged = { number ->
                sendIntent(DocumentEditViewIntent.DocumentNumberChangedIntent(number))
            },
            onDocumentSeriesFocusChanged = { isFocused ->
                sendIntent(DocumentEditViewIntent.IsDocumentSeriesFocusedIntent(isFocused))
            },
            onDocumentNumberFocusChanged = { isFocused ->
                sendIntent(DocumentEditViewIntent.IsDocumentNumberFocusedIntent(isFocused))
            },
            onDocumentSeriesClearClick = {
                sendIntent(DocumentEditViewIntent.DocumentSeriesClearClickIntent)
            },
            onDocumentNumberClearClick = {
                sendIntent(DocumentEditViewIntent.DocumentNumberClearClickIntent)
            },
            onDocumentSeriesError = viewState.documentSeriesError,
            onDocumentNumberError = viewState.documentNumberError,
        )

        // Sits below the document panel in the column, 16 dp apart. Its values and errors come
        // straight from the state, and each callback maps one-to-one onto an intent. For example,
        // typing into the name field calls onNameChanged(x), which sends NameChangedIntent(x), and
        // the name passed back in is whatever the next state holds. Each focus callback sends the
        // Is…FocusedIntent for its own field with the new focus flag.
        BirthCertificate(
            name = viewState.name,
            surname = viewState.surname,
            patronymic = viewState.patronymic,
            seriesAndNumber = viewState.seriesAndNumber,
            surnameError = viewState.surnameError,
            nameError = viewState.nameError,
            patronymicError = viewState.patronymicError,
            seriesAndNumberError = viewState.seriesAndNumberError,
            onNameFocusChanged = { isFocused ->
                sendIntent(DocumentEditViewIntent.IsNameFocusedIntent(isFocused))
            },
            onSurnameFocusChanged = { isFocused ->
                sendIntent(DocumentEditViewIntent.IsSurnameFocusedIntent(isFocused))
            },
            onPatronymicFocusChanged = { isFocused ->
                sendIntent(DocumentEditViewIntent.IsPatronymicFocusedIntent(isFocused))
            },
            onSeriesAndNumberFocusChanged = { isFocused ->
                sendIntent(DocumentEditViewIntent.IsSeriesAndNumberFocusedIntent(isFocused))
            },
            onNameChanged = { name ->
                sendIntent(DocumentEditViewIntent.NameChangedIntent(name))
            },
            onPatronymicChanged = { patronymic ->
                sendIntent(DocumentEditViewIntent.PatronymicChangedIntent(patronymic))
            },
            onSurnameChanged = { surname ->
                sendIntent(DocumentEditViewIntent.SurnameChangedIntent(surname))
            },
            onSeriesAndNumberChanged = { seriesAndNumber ->
                sendIntent(
                    DocumentEditViewIntent.SeriesAndNumberChangedIntent(
                        seriesAndNumber
                    )
                )
            },
        )
    }
}

/**
 * This light-mode preview sets only the series-and-number error, so that field is shown in its
 * error state while the others are valid.
 */
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = true,
)
/**
 * The preview renders Content directly rather than DocumentFormScreen, so it needs no view state,
 * event flow or intent sink, and the event handling above is not part of it. Every callback is an
 * empty lambda, so interacting with the preview changes nothing.
 */
@Composable
private fun DocumentDataPreview() {
    DefaultTheme {
        // Each interaction source is created with remember, so it keeps its identity across
        // recompositions of the preview. PaddingValues() adds no outer inset, and the document
        // entity uses id -1 with the InternalPassport type.
        Content(
            paddingValues = PaddingValues(),
            interactionSourceSurName = remember { MutableInteractionSource() },
            interactionSourceName = remember { MutableInteractionSource() },
            interactionSourcePatronymic = remember { MutableInteractionSource() },
            interactionSourceDocumentTypeField = remember { MutableInteractionSource() },
            interactionSourceSeriesAndNumber = remember { MutableInteractionSource() },
            name = "Имя",
            surname = "Фамилия",
            patronymic = "Отчество",
            onSurnameFocusChanged = { },
            onPatronymicChanged = { },
            onSurnameChanged = { },
            onSeriesAndNumberChanged = { },
            onDocumentTypeFocusChanged = { },
            onDocumentTypeError = null,
            onDocumentNumberError = null,
            onSurnameError = null,
            onNameError = null,
            onPatronymicError = null,
            onSeriesAndNumberError = "Kuku",
            onDocumentTypeClick = { },
            onDocumentTypeIconClick = { },
            onNameFocusChanged = { },
            onDocumentSeriesChanged = { },
            onDocumentNumberChanged = { },
            document = DocumentEntity(
                id = -1,
                documentType = DocumentTypeEntity.InternalPassport,
                series = "0000",
                number = "000000"
            ),
            onDocumentNumberFocusChanged = { },
            onDocumentSeriesFocusChanged = { },
            onDocumentNumberClearClick = { },
            onDocumentSeriesClearClick = { },
            onNameChanged = { },
        )
    }
}
