/*
 * Renders the employee document editing screen from a store's view state and turns each edit,
 * focus change and button press into a store message. DocumentEditUi collects the state and builds
 * one remembered dispatching lambda per message kind. Main draws one card per entry of
 * state.documents and binds those lambdas to the entry's position index. Each card keeps its
 * displayed text in local Compose state, seeded from the model and re-seeded only when the
 * document count changes, while the store gets the same text with the index. Errors,
 * transliterated names, due dates and button flags come back only through the next state, and a
 * stub store that ignores messages drives the preview.
 */
package com.solvatec.feature.employees.document.ui

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.solvatec.feature.employees.document.store.DocumentEditExternalMsg
import com.solvatec.feature.employees.document.store.DocumentEditViewState
import io.github.quarito.keemun.core.store.Store
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.DocumentModel
import kotlinx.datetime.LocalDate
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.fullFormat
import kotlinx.coroutines.launch
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.RussianPassportSeriesAndNumberVisualTransformation
import stg.design.components.components.inputs.SolvatecInputs
import android.content.res.Configuration
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.flow.Flow
import com.solvatec.core.presentation.R as PresentationR
import stg.design.components.R as DesignR
import stg.design.components.components.inputs.BirthCertificateSeriesAndNumberVisualTransformation
import androidx.compose.foundation.layout.Row
import stg.datetime.datetime.now
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.time.SolvatecTime
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.flow.filterIsInstance
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.inputs.InternationalPassportSeriesAndNumberVisualTransformation
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.text.style.TextOverflow
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.sw.theme.SolvatecTheme

// Wires the edit store's callbacks into the Main screen content, one remembered
// callback per field.
@Composable
fun DocumentEditUi(
    store: Store<DocumentEditViewState, DocumentEditExternalMsg>,
) {
    // collectAsState subscribes to the store's StateFlow and recomposes this function, and Main
    // below it, on each new DocumentEditViewState. The first value is the flow's current state, so
    // the first frame is drawn without waiting for an emission.
    val state by store.state.collectAsState()
    // Each callback is wrapped in remember(store), so its identity stays the same across
    // recompositions for as long as the same store instance is passed in. Main keys many of its
    // own remembered lambdas on these callbacks, and a fresh identity on every pass would rebuild
    // all of them. Each lambda only packs its arguments into a message and dispatches it; no
    // checks happen at this level.
    Main(
        state = state,
        onBirthCertificateNameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificateNameChanged(positionIndex, text))
        } },
        onBirthCertificatePatronymicChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificatePatronymicChanged(positionIndex, text))
        } },
        onBirthCertificateSurnameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificateSurnameChanged(positionIndex, text))
        } },
        onBirthCertificateSeriesAndNumberChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificateSeriesAndNumberChanged(positionIndex, text))
        } },
        onBirthCertificateNameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificateNameFocusChanged(positionIndex, hasFocus))
        } },
        onBirthCertificateSurnameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificateSurnameFocusChanged(positionIndex, hasFocus))
        } },
        onBirthCertificatePatronymicFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificatePatronymicFocusChanged(positionIndex, hasFocus))
        } },
        onBirthCertificateSeriesAndNumberFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.BirthCertificateSeriesAndNumberFocusChanged(positionIndex, hasFocus))
        } },
        onForeignPassportNameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportNameChanged(positionIndex, text))
        } },
        onForeignPassportPatronymicChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportPatronymicChanged(positionIndex, text))
        } },
        onForeignPassportSurnameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportSurnameChanged(positionIndex, text))
        } },
        onForeignPassportNumberChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportNumberChanged(positionIndex, text))
        } },
        onForeignPassportDueDateChanged = remember(store) { { positionIndex, dueDate ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportDueDateChanged(positionIndex, dueDate))
        } },
        onForeignPassportNameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportNameFocusChanged(positionIndex, hasFocus))
        } },
        onForeignPassportSurnameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportSurnameFocusChanged(positionIndex, hasFocus))
        } },
        onForeignPassportPatronymicFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportPatronymicFocusChanged(positionIndex, hasFocus))
        } },
        onForeignPassportNumberFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.ForeignPassportNumberFocusChanged(positionIndex, hasFocus))
        } },
        onRussianPassportNameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportNameChanged(positionIndex, text))
        } },
        onRussianPassportSurnameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportSurnameChanged(positionIndex, text))
        } },
        onRussianPassportPatronymicChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportPatronymicChanged(positionIndex, text))
        } },
        onRussianPassportSeriesAndNumberChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportSeriesAndNumberChanged(positionIndex, text))
        } },
        onRussianPassportNameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportNameFocusChanged(positionIndex, hasFocus))
        } },
        onRussianPassportSurnameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportSurnameFocusChanged(positionIndex, hasFocus))
        } },
        onRussianPassportPatronymicFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportPatronymicFocusChanged(positionIndex, hasFocus))
        } },
        onRussianPassportSeriesAndNumberFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.RussianPassportSeriesAndNumberFocusChanged(positionIndex, hasFocus))
        } },
        onInternationalPassportNameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportNameChanged(positionIndex, text))
        } },
        onInternationalPassportSurnameChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportSurnameChanged(positionIndex, text))
        } },
        onInternationalPassportPatronymicChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportPatronymicChanged(positionIndex, text))
        } },
        onInternationalPassportSeriesAndNumberChanged = remember(store) { { positionIndex, text ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportNumberChanged(positionIndex, text))
        } },
        onInternationalPassportNameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportNameFocusChanged(positionIndex, hasFocus))
        } },
        onInternationalPassportSurnameFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportSurnameFocusChanged(positionIndex, hasFocus))
        } },
        onInternationalPassportPatronymicFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportPatronymicFocusChanged(positionIndex, hasFocus))
        } },
        onInternationalPassportSeriesAndNumberFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportSeriesAndNumberFocusChanged(positionIndex, hasFocus))
        } },
        onInternationalPassportDueDateChanged = remember(store) { { positionIndex, dueDate ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportDueDateChanged(positionIndex, dueDate))
        } },
        onTransliterationEdit = remember(store) { { positionIndex, document ->
            store.dispatch(DocumentEditExternalMsg.OnTransliterationEdit(positionIndex, document))
        } },
        onAddInternationalPassport = remember(store) { {
            // This message carries no position index. Whatever the store does with it shows up
            // here only through the next state, for example as a longer documents list, which in
            // turn re-seeds the local field state of every card in Main.
            store.dispatch(DocumentEditExternalMsg.AddInternationalPassport)
        } },
        onDeleteDocument = remember(store) { { positionIndex ->
            store.dispatch(DocumentEditExternalMsg.DeleteDocument(positionIndex))
        } },
        onBack = remember(store) { {
            // Wired to the top bar's navigation click. This composable does no navigation of its
            // own; it only reports the press.
            store.dispatch(DocumentEditExternalMsg.OnBack)
        } },
        onCompleteClick = remember(store) { {
            // Focus is not touched here. Main wraps this callback in its bottom bar so that focus
            // is cleared right after the message is dispatched.
            store.dispatch(DocumentEditExternalMsg.OnCompleteClick)
        } },
    )
}

// Main screen: the scaffold with its top and bottom bars and the scrollable list
// of document sections, each wired to the callbacks it receives.
@Composable
private fun Main(
    state: DocumentEditViewState,
    onBirthCertificateNameChanged: (Int, String) -> Unit,
    onBirthCertificatePatronymicChanged: (Int, String) -> Unit,
    onBirthCertificateSurnameChanged: (Int, String) -> Unit,
    onBirthCertificateSeriesAndNumberChanged: (Int, String) -> Unit,
    onBirthCertificateNameFocusChanged: (Int, Boolean) -> Unit,
    onBirthCertificateSurnameFocusChanged: (Int, Boolean) -> Unit,
    onBirthCertificatePatronymicFocusChanged: (Int, Boolean) -> Unit,
    onBirthCertificateSeriesAndNumberFocusChanged: (Int, Boolean) -> Unit,
    onForeignPassportNameChanged: (Int, String) -> Unit,
    onForeignPassportPatronymicChanged: (Int, String) -> Unit,
    onForeignPassportSurnameChanged: (Int, String) -> Unit,
    onForeignPassportNumberChanged: (Int, String) -> Unit,
    onForeignPassportDueDateChanged: (Int, LocalDate) -> Unit,
    onForeignPassportNameFocusChanged: (Int, Boolean) -> Unit,
    onForeignPassportSurnameFocusChanged: (Int, Boolean) -> Unit,
    onForeignPassportPatronymicFocusChanged: (Int, Boolean) -> Unit,
    onForeignPassportNumberFocusChanged: (Int, Boolean) -> Unit,
    onRussianPassportNameChanged: (Int, String) -> Unit,
    onRussianPassportSurnameChanged: (Int, String) -> Unit,
    onRussianPassportPatronymicChanged: (Int, String) -> Unit,
    onRussianPassportSeriesAndNumberChanged: (Int, String) -> Unit,
    onRussianPassportNameFocusChanged: (Int, Boolean) -> Unit,
    onRussianPassportSurnameFocusChanged: (Int, Boolean) -> Unit,
    onRussianPassportPatronymicFocusChanged: (Int, Boolean) -> Unit,
    onRussianPassportSeriesAndNumberFocusChanged: (Int, Boolean) -> Unit,
    onInternationalPassportNameChanged: (Int, String) -> Unit,
    onInternationalPassportSurnameChanged: (Int, String) -> Unit,
    onInternationalPassportPatronymicChanged: (Int, String) -> Unit,
    onInternationalPassportSeriesAndNumberChanged: (Int, String) -> Unit,
    onInternationalPassportNameFocusChanged: (Int, Boolean) -> Unit,
    onInternationalPassportSurnameFocusChanged: (Int, Boolean) -> Unit,
    onInternationalPassportPatronymicFocusChanged: (Int, Boolean) -> Unit,
    onInternationalPassportSeriesAndNumberFocusChanged: (Int, Boolean) -> Unit,
    onInternationalPassportDueDateChanged: (Int, LocalDate) -> Unit,
    onTransliterationEdit: (Int, DocumentModel) -> Unit,
    onAddInternationalPassport: () -> Unit,
    onDeleteDocument: (Int) -> Unit,
    onBack: () -> Unit,
    onCompleteClick: () -> Unit,
) {
    // Read once for the whole screen and shared by the complete-button wrapper and the background
    // tap handler, both of which drop whatever focus an input holds.
    val focusManager = LocalFocusManager.current

    // The scaffold measures the top and bottom bars and hands their insets to the content as
    // paddingValues. The content Column applies them as its first modifier, so cards are laid out
    // between the bars instead of under them.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                stringResource(R.string.sw_employees_documents),
                onClick = onBack
            )
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // Remembered against both the click callback and the focus manager, so the wrapper
                // is rebuilt only when one of those two changes, not on every recomposition of the
                // bottom bar.
                val onCompleteClickWithFocusClearing = remember(onCompleteClick, focusManager) {
                    {
                        // The complete message is dispatched before focus is cleared. Clearing
                        // focus makes the focused input emit an Unfocus interaction, and its
                        // card's collector then dispatches a focus-changed message, so that
                        // message reaches the store after OnCompleteClick.
                        onCompleteClick()
                        // Drops focus from whichever input holds it. The soft keyboard is tied to
                        // the focused text input, so clearing focus here also ends typing.
                        focusManager.clearFocus()
                    }
                }
                // Loading and error texts are passed through unchanged. BottomBar itself decides
                // whether the error block is shown and whether a click is forwarded while loading.
                BottomBar(
                    state.completeButtonEnabled,
                    state.loading,
                    state.loadingErrorTitle,
                    state.loadingErrorDescription,
                    onCompleteClickWithFocusClearing
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .background(DesignSystemTheme.colors.surface.highLight)
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Tapping the list background drops focus from the active input. The detector
                    // sits before verticalScroll in the modifier chain, so it is attached to the
                    // column's visible bounds rather than to the scrolled content.
                    detectTapGestures(
                        onTap = { focusManager.clearFocus() }
                    )
                }
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The list is read once, so the size used as a remember key in every branch and the
            // list being iterated come from the same state snapshot.
            val documents = state.documents
            // Cards are emitted by position without key(), so Compose ties each card's remembered
            // state to its index, not to the document's identity. The count-based remember keys
            // inside each branch are what refresh that state when the list grows or shrinks.
            documents.forEachIndexed { index, documentModel ->
                Spacer(8.dp)
                // Each branch builds local text state and index-bound callbacks for one document
                // kind and then calls its card. RussianPassport gets no delete callback at all;
                // the ForeignPassport delete button depends on a state flag, while the
                // InternationalPassport one is composed without any flag.
                when (documentModel) {
                    is DocumentModel.BirthCertificate -> {
                        // The document count is the re-seed key. With two documents, adding a
                        // third turns the key from 2 into 3, so each remember(key) below drops the
                        // typed text and reads name, surname, patronymic and series-and-number
                        // from the model again. Store updates that leave the count unchanged do
                        // not replace the displayed text.
                        val key = documents.size
                        val seriesAndNumber = documentModel.seriesAndNumber
                        var name by remember(key) {
                            mutableStateOf(documentModel.name)
                        }
                        var surname by remember(key) {
                            mutableStateOf(documentModel.surname)
                        }
                        var patronymic by remember(key) {
                            mutableStateOf(documentModel.patronymic)
                        }
                        // The series-and-number field keeps a TextFieldValue so the cursor
                        // position survives recompositions. Seeding places the cursor after the
                        // last character: a stored value of 10 characters starts with the
                        // selection at 10.
                        var seriesAndNumberValue by remember(key) {
                            mutableStateOf(
                                TextFieldValue(
                                    text = seriesAndNumber,
                                    selection = TextRange(seriesAndNumber.length)
                                )
                            )
                        }
                        // Focus callbacks touch no local state, so they are keyed only on the
                        // callback and the index. When a deletion shifts this card to another
                        // index, a new lambda with the new index is built.
                        val onNameFocusChanged =
                            remember(onBirthCertificateNameFocusChanged, index) {
                                { focus: Boolean ->
                                    onBirthCertificateNameFocusChanged(index, focus)
                                }
                            }
                        val onSurnameFocusChanged =
                            remember(onBirthCertificateSurnameFocusChanged, index) {
                                { focus: Boolean ->
                                    onBirthCertificateSurnameFocusChanged(index, focus)
                                }
                            }
                        val onPatronymicFocusChanged = remember(
                            onBirthCertificatePatronymicFocusChanged,
                            index
                        ) { { focus: Boolean -> onBirthCertificatePatronymicFocusChanged(index, focus) } }
                        val onSeriesFocusChanged = remember(
                            onBirthCertificateSeriesAndNumberFocusChanged,
                            index
                        ) { { focus: Boolean -> onBirthCertificateSeriesAndNumberFocusChanged(index, focus) } }
                        // Change callbacks write local state first, so the field shows the new
                        // text in the same frame, and then dispatch it with the index. They are
                        // also keyed on key because each closure holds the MutableState created by
                        // remember(key); once the count changes and that state is replaced, a
                        // closure kept from before would keep writing into the discarded state and
                        // the field would stop following typing.
                        val onNameChanged = remember(
                            onBirthCertificateNameChanged,
                            index,
                            key
                        ) { { value: String -> name = value; onBirthCertificateNameChanged(index, value) } }
                        val onPatronymicChanged = remember(
                            onBirthCertificatePatronymicChanged,
                            index,
                            key
                        ) { { value: String -> patronymic = value; onBirthCertificatePatronymicChanged(index, value) } }
                        val onSurnameChanged = remember(
                            onBirthCertificateSurnameChanged,
                            index,
                            key
                        ) { { value: String -> surname = value; onBirthCertificateSurnameChanged(index, value) } }
                        // Only values that pass the check below reach either local state or the
                        // store. A refused value is dropped without a dispatch, so the field keeps
                        // its previous text and cursor as if the keystroke never happened.
                        val onSeriesAndNumberChanged = remember(
                            onBirthCertificateSeriesAndNumberChanged,
                            index,
                            key
                        ) {
                            { value: TextFieldValue ->
                                val length = 12
                                // The birth certificate value may hold up to 12 characters, each a
                                // letter or digit in any script. An 8-character value of letters
                                // and digits is accepted; a 13th character, a space or a dash is
                                // refused. An empty text passes because all() is true for an empty
                                // string, which is how the clear icon can reset the field.
                                if (value.text.length <= length && value.text.all {
                                        it.isLetterOrDigit()
                                    }) {
                                    seriesAndNumberValue = value
                                    onBirthCertificateSeriesAndNumberChanged(index, value.text)
                                }
                            }
                        }
                        // Arguments are positional here, so their order must follow
                        // BirthCertificate's parameter list exactly: it takes surnameError before
                        // nameError and onPatronymicChanged before onSurnameChanged. Swapping two
                        // lines of the same type would still compile but wire the wrong field.
                        BirthCertificate(
                            name,
                            surname,
                            patronymic,
                            seriesAndNumberValue,
                            documentModel.surnameError,
                            documentModel.nameError,
                            documentModel.patronymicError,
                            documentModel.seriesAndNumberError,
                            onNameFocusChanged,
                            onSurnameFocusChanged,
                            onPatronymicFocusChanged,
                            onSeriesFocusChanged,
                            onNameChanged,
                            onPatronymicChanged,
                            onSurnameChanged,
                            onSeriesAndNumberChanged
                        )
                    }

                    is DocumentModel.ForeignPassport -> {
                        // All four fields are re-seeded from the model only when documents.size
                        // changes.
                        var name by remember(documents.size) {
                            mutableStateOf(documentModel.name)
                        }
                        var surname by remember(documents.size) {
                            mutableStateOf(documentModel.surname)
                        }
                        var patronymic by remember(documents.size) {
                            mutableStateOf(documentModel.patronymic)
                        }
                        var number by remember(documents.size) { mutableStateOf(documentModel.number) }

                        // Keyed on documents.size as well, because the closure must write to the
                        // MutableState created for the current count; the index key rebinds it
                        // when the card moves.
                        val onNameChanged = remember(
                            onForeignPassportNameChanged,
                            index,
                            documents.size
                        ) { { value: String -> name = value; onForeignPassportNameChanged(index, value) } }
                        val onSurnameChanged = remember(
                            onForeignPassportSurnameChanged,
                            index,
                            documents.size
                        ) { { value: String -> surname = value; onForeignPassportSurnameChanged(index, value) } }
                        val onPatronymicChanged =
                            remember(onForeignPassportPatronymicChanged, index, documents.size) {
                                { value: String -> patronymic = value; onForeignPassportPatronymicChanged(index, value) }
                            }
                        // The foreign passport number is a plain String with no length or
                        // character check at this level, so every keystroke is stored locally and
                        // dispatched exactly as typed.
                        val onNumberChanged = remember(
                            onForeignPassportNumberChanged,
                            index,
                            documents.size
                        ) { { value: String -> number = value; onForeignPassportNumberChanged(index, value) } }
                        // As in the other cards, focus callbacks depend only on the callback and
                        // index, since they hold no local state.
                        val onNameFocusChanged =
                            remember(onForeignPassportNameFocusChanged, index) {
                                { focus: Boolean ->
                                    onForeignPassportNameFocusChanged(index, focus)
                                }
                            }
                        val onSurnameFocusChanged =
                            remember(onForeignPassportSurnameFocusChanged, index) {
                                { focus: Boolean ->
                                    onForeignPassportSurnameFocusChanged(index, focus)
                                }
                            }
                        val onPatronymicFocusChanged = remember(
                            onForeignPassportPatronymicFocusChanged,
                            index
                        ) { { focus: Boolean -> onForeignPassportPatronymicFocusChanged(index, focus) } }
                        val onNumberFocusChanged =
                            remember(onForeignPassportNumberFocusChanged, index) {
                                { focus: Boolean ->
                                    onForeignPassportNumberFocusChanged(index, focus)
                                }
                            }
                        // The due date has no local state. The picked date is dispatched with the
                        // index, and the card shows whatever dueDate and dueDateText the next
                        // state carries.
                        val onDueDateChanged = remember(
                            onForeignPassportDueDateChanged,
                            index
                        ) { { value: LocalDate -> onForeignPassportDueDateChanged(index, value) } }
                        // Keyed on documentModel, so the closure always hands over the model from
                        // the latest state rather than the one captured when the card first
                        // appeared.
                        val onTransliterationEdit = remember(
                            documentModel,
                            onTransliterationEdit,
                            index
                        ) {
                            {
                                // The copy clears the three name errors before the model is passed
                                // on. numberError and dueDateError stay as they are in the copy.
                                onTransliterationEdit(
                                    index,
                                    documentModel.copy(
                                        nameError = null,
                                        surnameError = null,
                                        patronymicError = null
                                    )
                                )
                            }
                        }
                        // Deleting sends only the index. The card shows its delete button when
                        // state.foreignPassportDeleteButtonVisible is true.
                        val onDeleteClick = remember(onDeleteDocument, index) { { onDeleteDocument(index) } }
                        // Named arguments, so order is free here. The four editable texts come
                        // from local state, while the transliterated firstName, middleName and
                        // lastName, every error, the due date and its text come straight from the
                        // model.
                        ForeignPassport(
                            surname = surname,
                            name = name,
                            patronymic = patronymic,
                            number = number,
                            firstName = documentModel.firstName,
                            middleName = documentModel.middleName,
                            lastName = documentModel.lastName,
                            nameError = documentModel.nameError,
                            surnameError = documentModel.surnameError,
                            patronymicError = documentModel.patronymicError,
                            numberError = documentModel.numberError,
                            dueDateError = documentModel.dueDateError,
                            date = documentModel.dueDate,
                            dueDateText = documentModel.dueDateText,
                            deleteButtonVisible = state.foreignPassportDeleteButtonVisible,
                            onSurnameChanged = onSurnameChanged,
                            onNameChanged = onNameChanged,
                            onPatronymicChanged = onPatronymicChanged,
                            onNumberChanged = onNumberChanged,
                            onNameFocusChanged = onNameFocusChanged,
                            onSurnameFocusChanged = onSurnameFocusChanged,
                            onPatronymicFocusChanged = onPatronymicFocusChanged,
                            onNumberFocusChanged = onNumberFocusChanged,
                            onDueDateChanged = onDueDateChanged,
                            onTransliterationEdit = onTransliterationEdit,
                            onDelete = onDeleteClick
                        )
                    }

                    is DocumentModel.InternationalPassport -> {
                        // Same re-seed rule as the birth certificate: the four local texts are
                        // read again from the model only when the number of documents changes.
                        val key = documents.size
                        val seriesAndNumber = documentModel.seriesAndNumber
                        var name by remember(key) {
                            mutableStateOf(documentModel.name)
                        }
                        var surname by remember(key) {
                            mutableStateOf(documentModel.surname)
                        }
                        var patronymic by remember(key) {
                            mutableStateOf(documentModel.patronymic)
                        }
                        var seriesAndNumberValue by remember(key) {
                            mutableStateOf(
                                TextFieldValue(
                                    text = seriesAndNumber,
                                    selection = TextRange(seriesAndNumber.length)
                                )
                            )
                        }
                        // Each change callback writes local state and then dispatches; the key in
                        // the remember list ties the closure to the state instance created for the
                        // current count.
                        val onNameChanged = remember(
                            onInternationalPassportNameChanged,
                            index,
                            key
                        ) { { value: String -> name = value; onInternationalPassportNameChanged(index, value) } }
                        val onSurnameChanged = remember(
                            onInternationalPassportSurnameChanged,
                            index,
                            key
                        ) { { value: String -> surname = value; onInternationalPassportSurnameChanged(index, value) } }
                        val onPatronymicChanged =
                            remember(onInternationalPassportPatronymicChanged, index, key) {
                                { value: String ->
                                    patronymic = value
                                    onInternationalPassportPatronymicChanged(
                                        index,
                                        value
                                    )
                                }
                            }
                        // International passport series-and-number takes digits only, at most 9. A
                        // value of 9 digits is accepted; a 10th digit or any letter is refused and
                        // not dispatched. isDigit() is true for decimal digits of any script, not
                        // only the ASCII digits.
                        val onSeriesChanged =
                            remember(onInternationalPassportSeriesAndNumberChanged, index, key) {
                                { value: TextFieldValue ->
                                    val length = 9
                                    if (value.text.length <= length && value.text.all { it.isDigit() }) {
                                        seriesAndNumberValue = value
                                        // This goes through
                                        // onInternationalPassportSeriesAndNumberChanged, which
                                        // DocumentEditUi maps to the
                                        // InternationalPassportNumberChanged message.
                                        onInternationalPassportSeriesAndNumberChanged(
                                            index,
                                            value.text
                                        )
                                    }
                                }
                            }
                        // Focus callbacks bind the index to each field; they are keyed on the
                        // callback and index only.
                        val onNameFocusChanged =
                            remember(onInternationalPassportNameFocusChanged, index) {
                                { focus: Boolean ->
                                    onInternationalPassportNameFocusChanged(index, focus)
                                }
                            }
                        val onSurnameFocusChanged =
                            remember(onInternationalPassportSurnameFocusChanged, index) {
                                { focus: Boolean ->
                                    onInternationalPassportSurnameFocusChanged(index, focus)
                                }
                            }
                        val onPatronymicFocusChanged = remember(
                            onInternationalPassportPatronymicFocusChanged,
                            index
                        ) {
                            { focus: Boolean ->
                                onInternationalPassportPatronymicFocusChanged(
                                    index,
                                    focus
                                )
                            }
                        }
                        val onSeriesAndNumberFocusChanged =
                            remember(onInternationalPassportSeriesAndNumberFocusChanged, index) {
                                { focus: Boolean ->
                                    onInternationalPassportSeriesAndNumberFocusChanged(
                                        index,
                                        focus
                                    )
                                }
                            }
                        // The picked validity date is forwarded with the index and is not held
                        // locally; the card reads it back from the model.
                        val onDueDateChanged = remember(
                            onInternationalPassportDueDateChanged,
                            index
                        ) { { value: LocalDate -> onInternationalPassportDueDateChanged(index, value) } }
                        // Here seriesAndNumberError is cleared together with the three name
                        // errors; dueDateError stays in the copy.
                        val onTransliterationEdit = remember(
                            documentModel,
                            onTransliterationEdit,
                            index
                        ) {
                            {
                                onTransliterationEdit(
                                    index,
                                    documentModel.copy(
                                        nameError = null,
                                        surnameError = null,
                                        patronymicError = null,
                                        seriesAndNumberError = null
                                    )
                                )
                            }
                        }
                        // The delete callback is always built and passed; InternationalPassport
                        // composes its delete button without any visibility flag.
                        val onDeleteClick = remember(onDeleteDocument, index) { { onDeleteDocument(index) } }
                        // The four editable values come from local state; errors, the due date and
                        // its text, and the transliterated names come from the model.
                        InternationalPassport(
                            name = name,
                            surname = surname,
                            patronymic = patronymic,
                            seriesAndNumber = seriesAndNumberValue,
                            surnameError = documentModel.surnameError,
                            nameError = documentModel.nameError,
                            patronymicError = documentModel.patronymicError,
                            seriesAndNumberError = documentModel.seriesAndNumberError,
                            dueDateError = documentModel.dueDateError,
                            dueDate = documentModel.dueDate,
                            dueDateText = documentModel.dueDateText,
                            firstName = documentModel.firstName,
                            lastName = documentModel.lastName,
                            middleName = documentModel.middleName,
                            onNameFocusChanged = onNameFocusChanged,
                            onSurnameFocusChanged = onSurnameFocusChanged,
                            onPatronymicFocusChanged = onPatronymicFocusChanged,
                            onSeriesAndNumberFocusChanged = onSeriesAndNumberFocusChanged,
                            onNameChanged = onNameChanged,
                            onPatronymicChanged = onPatronymicChanged,
                            onSurnameChanged = onSurnameChanged,
                            onSeriesAndNumberChanged = onSeriesChanged,
                            onDueDateChanged = onDueDateChanged,
                            onTransliterationEdit = onTransliterationEdit,
                            onDelete = onDeleteClick
                        )
                    }

                    is DocumentModel.RussianPassport -> {
                        // Same count-based re-seed as the other cards: typed text persists until
                        // the number of documents changes.
                        val key = documents.size
                        val seriesAndNumber = documentModel.seriesAndNumber
                        var name by remember(key) { mutableStateOf(documentModel.name) }
                        var surname by remember(key) {
                            mutableStateOf(documentModel.surname)
                        }
                        var patronymic by remember(key) {
                            mutableStateOf(documentModel.patronymic)
                        }
                        var seriesAndNumberValue by remember(key) {
                            mutableStateOf(
                                TextFieldValue(
                                    text = seriesAndNumber,
                                    selection = TextRange(seriesAndNumber.length)
                                )
                            )
                        }
                        // Writes local state, then dispatches with the index; keyed on the state
                        // key so it always writes to the current MutableState.
                        val onNameChanged = remember(
                            onRussianPassportNameChanged,
                            index,
                            key
                        ) { { value: String -> name = value; onRussianPassportNameChanged(index, value) } }
                        val onPatronymicChanged =
                            remember(onRussianPassportPatronymicChanged, index, key) {
                                { value: String ->
                                    patronymic = value
                                    onRussianPassportPatronymicChanged(
                                        index,
                                        value
                                    )
                                }
                            }
                        val onSurnameChanged = remember(
                            onRussianPassportSurnameChanged,
                            index,
                            key
                        ) { { value: String -> surname = value; onRussianPassportSurnameChanged(index, value) } }
                        // Russian passport series-and-number takes digits only, up to 10. A
                        // 10-digit value passes; an 11th digit or a space is refused. The stored
                        // text stays raw digits, and any spacing seen on screen comes from the
                        // visual transformation in RussianPassport.
                        val onSeriesChanged =
                            remember(onRussianPassportSeriesAndNumberChanged, index, key) {
                                { value: TextFieldValue ->
                                    if (value.text.length <= 10 && value.text.all { it.isDigit() }) {
                                        seriesAndNumberValue = value
                                        onRussianPassportSeriesAndNumberChanged(index, value.text)
                                    }
                                }
                            }
                        // Focus callbacks for this card bind the index and are keyed on the
                        // callback and index only.
                        val onNameFocusChanged =
                            remember(onRussianPassportNameFocusChanged, index) {
                                { focus: Boolean ->
                                    onRussianPassportNameFocusChanged(index, focus)
                                }
                            }
                        val onSurnameFocusChanged =
                            remember(onRussianPassportSurnameFocusChanged, index) {
                                { focus: Boolean ->
                                    onRussianPassportSurnameFocusChanged(
                                        index,
                                        focus
                                    )
                                }
                            }
                        val onPatronymicFocusChanged =
                            remember(onRussianPassportPatronymicFocusChanged, index) {
                                { focus: Boolean ->
                                    onRussianPassportPatronymicFocusChanged(
                                        index,
                                        focus
                                    )
                                }
                            }
                        val onSeriesFocusChanged =
                            remember(onRussianPassportSeriesAndNumberFocusChanged, index) {
                                { focus: Boolean ->
                                    onRussianPassportSeriesAndNumberFocusChanged(
                                        index,
                                        focus
                                    )
                                }
                            }
                        // Keyed on the model so the newest copy is sent. The copy clears
                        // series-and-number error along with the three name errors.
                        val onTransliterationEdit = remember(
                            documentModel,
                            onTransliterationEdit,
                            index
                        ) {
                            {
                                onTransliterationEdit(
                                    index,
                                    documentModel.copy(
                                        nameError = null,
                                        surnameError = null,
                                        patronymicError = null,
                                        seriesAndNumberError = null
                                    )
                                )
                            }
                        }
                        // RussianPassport takes no delete callback and shows no delete button, so
                        // this branch builds none.
                        RussianPassport(
                            name = name,
                            surname = surname,
                            patronymic = patronymic,
                            seriesAndNumber = seriesAndNumberValue,
                            nameError = documentModel.nameError,
                            surnameError = documentModel.surnameError,
                            patronymicError = documentModel.patronymicError,
                            seriesAndNumberError = documentModel.seriesAndNumberError,
                            firstName = documentModel.firstName,
                            middleName = documentModel.middleName,
                            lastName = documentModel.lastName,
                            onNameChanged = onNameChanged,
                            onPatronymicChanged = onPatronymicChanged,
                            onSurnameChanged = onSurnameChanged,
                            onSeriesAndNumberChanged = onSeriesChanged,
                            onNameFocusChanged = onNameFocusChanged,
                            onSurnameFocusChanged = onSurnameFocusChanged,
                            onPatronymicFocusChanged = onPatronymicFocusChanged,
                            onSeriesAndNumberFocusChanged = onSeriesFocusChanged,
                            onTransliterationEdit = onTransliterationEdit
                        )
                    }
                }
            }
            // Spacing below the last card, which also separates the list from the add card when it
            // is shown.
            Spacer(8.dp)
            // The add card is composed only while the state flag allows another international
            // passport.
            if (state.internationalPassportAddButtonVisible) {
                // The wrapper only forwards to onAddInternationalPassport; remembering it on that
                // callback keeps its identity stable across recompositions.
                val onClick = remember(onAddInternationalPassport) {
                    { onAddInternationalPassport() }
                }
                // Both the card and the text inside it carry a clickable, and both lead to the
                // AddInternationalPassport message.
                SolvatecCards.Primary(
                    modifier = Modifier.clickable(onClick = onClick),
                    values = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp),
                    color = DesignSystemTheme.colors.surface.white,
                ) {
                    BasicText(
                        text = stringResource(R.string.sw_employees_add_international_passport),
                        modifier = Modifier.clickable(onClick = onAddInternationalPassport)
                    )
                }
            }
        }
    }
}

/**
 * Reports each focus change of a field: Focus as true, Unfocus as false. Other interactions are
 * skipped. It runs until the calling coroutine is cancelled.
 */
private suspend fun MutableInteractionSource.observeFocus(onFocusChanged: (Boolean) -> Unit) {
    // collect suspends for as long as the interaction flow lives, so the call never returns on its
    // own; callers start it in its own coroutine per field.
    withCorrectFlagPressed().collect { onFocusChanged(it) }
}

/**
 * The field's focus as a flow of flags: true on Focus, false on Unfocus; other interactions give
 * nothing.
 */
private fun MutableInteractionSource.withCorrectFlagPressed(): Flow<Boolean> =
    interactions
        .filterIsInstance<FocusInteraction>()
        .map { interaction -> interaction is FocusInteraction.Focus }

/**
 * Russian passport card: surname, name, patronymic and series-and-number inputs, each reporting
 * focus through its own interaction source, followed by a transliteration notice with an edit
 * link. It only reads its arguments and calls the callbacks it receives; text checks and local
 * state live in Main.
 */
@Composable
private fun RussianPassport(
    name: String,
    surname: String,
    patronymic: String,
    seriesAndNumber: TextFieldValue,
    nameError: String?,
    surnameError: String?,
    patronymicError: String?,
    seriesAndNumberError: String?,

    firstName: String,
    middleName: String,
    lastName: String,

    onNameChanged: (String) -> Unit,
    onPatronymicChanged: (String) -> Unit,
    onSurnameChanged: (String) -> Unit,
    onSeriesAndNumberChanged: (TextFieldValue) -> Unit,
    onNameFocusChanged: (Boolean) -> Unit,
    onSurnameFocusChanged: (Boolean) -> Unit,
    onPatronymicFocusChanged: (Boolean) -> Unit,
    onSeriesAndNumberFocusChanged: (Boolean) -> Unit,
    onTransliterationEdit: () -> Unit,
) {
    // One source per input, remembered so the collectors started below keep watching the same
    // objects across recompositions. Passing a source to an input makes that input emit its focus
    // interactions into it.
    val nameInteractionSource = remember { MutableInteractionSource() }
    val surnameInteractionSource = remember { MutableInteractionSource() }
    val patronymicInteractionSource = remember { MutableInteractionSource() }
    val seriesAndNumberInteractionSource = remember { MutableInteractionSource() }

    // Forwards focus changes of each field to its callback
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it starts once while the card stays composed and the
        // collectors keep the callbacks captured at that moment; leaving composition cancels all
        // four.
        launch { nameInteractionSource.observeFocus(onNameFocusChanged) }
        launch { surnameInteractionSource.observeFocus(onSurnameFocusChanged) }
        launch { patronymicInteractionSource.observeFocus(onPatronymicFocusChanged) }
        launch { seriesAndNumberInteractionSource.observeFocus(onSeriesAndNumberFocusChanged) }
    }

    SolvatecCards.Primary(
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Read inside the card; the Next action moves focus in layout order, surname, name,
            // patronymic, then series-and-number.
            val focusManager = LocalFocusManager.current

            Text(
                text = stringResource(R.string.sw_employees_ru_passport),
                style = DesignSystemTheme.typography.subtitleL,
            )

            // Surname is drawn first although name is the first parameter. The clear icon sends an
            // empty string through the same change callback, so clearing also updates local state
            // and the store.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = surname,
                placeholder = "",
                isError = surnameError != null,
                label = stringResource(R.string.sw_employees_surname_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = {
                    onSurnameChanged("")
                },
                supportingText = surnameError,
                onValueChange = onSurnameChanged,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                actions = remember(focusManager) {
                    // Remembered on focusManager so the actions object is not rebuilt on each
                    // recomposition of the card.
                    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                },
                source = surnameInteractionSource,
            )
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = name,
                placeholder = "",
                isError = nameError != null,
                label = stringResource(R.string.sw_employees_name_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = {
                    onNameChanged("")
                },
                supportingText = nameError,
                onValueChange = onNameChanged,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                actions = remember(focusManager) {
                    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                },
                source = nameInteractionSource,
            )
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = patronymic,
                placeholder = "",
                isError = patronymicError != null,
                label = stringResource(R.string.sw_employees_patronymic_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = {
                    onPatronymicChanged("")
                },
                supportingText = patronymicError,
                onValueChange = onPatronymicChanged,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
                actions = remember(focusManager) {
                    KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                },
                source = patronymicInteractionSource,
            )
            // The clear icon keeps the current TextFieldValue and empties only its text.
            // TextFieldValue bounds its selection to the new text length, so the cursor lands at
            // 0, and the empty text passes the digit check in Main.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = seriesAndNumber,
                placeholder = "",
                isError = seriesAndNumberError != null,
                label = stringResource(R.string.sw_employees_document_series_and_number_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = { onSeriesAndNumberChanged(seriesAndNumber.copy(text = "")) },
                supportingText = seriesAndNumberError,
                onValueChange = onSeriesAndNumberChanged,
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                actions = remember(focusManager) {
                    // On the last field Next clears focus instead of moving further, which ends
                    // editing of this card.
                    KeyboardActions(onNext = { focusManager.clearFocus() })
                },
                transformation = remember {
                    // Remembered without keys, so one transformation instance serves every
                    // recomposition. A VisualTransformation changes only what is drawn; the value
                    // passed back through onValueChange stays the raw text.
                    RussianPassportSeriesAndNumberVisualTransformation()
                },
                source = seriesAndNumberInteractionSource,
            )

            // The notice is built from the model's transliterated firstName, middleName and
            // lastName, not from the three fields being edited above.
            val fullReadable = EmployeeReadable(
                    name = firstName,
                    patronymic = middleName,
                    surname = lastName,
                ).fullFormat()

            // The notice and its link appear only when fullFormat() yields a non-empty string.
            if (fullReadable.isNotEmpty()) {
                // The link calls onTransliterationEdit, which Main turns into a message carrying
                // this document with its name and series errors cleared.
                SolvatecInformers.Notification(
                    title = fullReadable,
                    text = stringResource(R.string.sw_employees_transliteration_tip),
                    linkText = stringResource(R.string.sw_employees_edit_spelling),
                    onLinkClick = onTransliterationEdit,
                )
            }
        }
    }
}

/**
 * Birth certificate card: surname, name, patronymic and series-and-number inputs with focus
 * reporting and a hint under the series field. It has no transliteration notice and no delete
 * action.
 */
@Composable
private fun BirthCertificate(
    name: String,
    surname: String,
    patronymic: String,
    seriesAndNumber: TextFieldValue,
    surnameError: String?,
    nameError: String?,
    patronymicError: String?,
    seriesAndNumberError: String?,
    onNameFocusChanged: (isFocused: Boolean) -> Unit,
    onSurnameFocusChanged: (isFocused: Boolean) -> Unit,
    onPatronymicFocusChanged: (isFocused: Boolean) -> Unit,
    onSeriesAndNumberFocusChanged: (isFocused: Boolean) -> Unit,
    onNameChanged: (name: String) -> Unit,
    onPatronymicChanged: (patronymic: String) -> Unit,
    onSurnameChanged: (surname: String) -> Unit,
    onSeriesAndNumberChanged: (seriesAndNumber: TextFieldValue) -> Unit,
) {
    // One remembered source per input; these are the objects the collectors below listen to.
    val interactionSourceName = remember { MutableInteractionSource() }
    val interactionSourceSurName = remember { MutableInteractionSource() }
    val interactionSourcePatronymic = remember { MutableInteractionSource() }
    val interactionSourceSeriesAndNumber = remember { MutableInteractionSource() }

    // Reports focus gain and loss of each input to its callback.
    LaunchedEffect(Unit) {
        // Each collector reacts only to Focus and Unfocus; other interactions fall through the
        // when and do nothing. The effect is keyed on Unit, so the four collectors run for the
        // card's whole time in composition.
        launch {
            interactionSourceName.interactions.collect { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> onNameFocusChanged(true)
                    is FocusInteraction.Unfocus -> onNameFocusChanged(false)
                }
            }
        }
        launch {
            interactionSourceSurName.interactions.collect { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> onSurnameFocusChanged(true)
                    is FocusInteraction.Unfocus -> onSurnameFocusChanged(false)
                }
            }
        }
        launch {
            interactionSourcePatronymic.interactions.collect { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> onPatronymicFocusChanged(true)
                    is FocusInteraction.Unfocus -> onPatronymicFocusChanged(false)
                }
            }
        }
        launch {
            interactionSourceSeriesAndNumber.interactions.collect { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> onSeriesAndNumberFocusChanged(true)
                    is FocusInteraction.Unfocus -> onSeriesAndNumberFocusChanged(false)
                }
            }
        }
    }

    SolvatecCards.Primary(
        color = DesignSystemTheme.colors.surface.white,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            val focusManager = LocalFocusManager.current

            // The title string comes from the shared presentation module's resources, unlike the
            // other card titles, which use this feature's resources.
            Text(
                text = stringResource(id = PresentationR.string.document_birth_certificate),
                style = DesignSystemTheme.typography.subtitleL,
            )

            // KeyboardActions are built inline here, so a new actions object is created on each
            // recomposition of the column.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                source = interactionSourceSurName,
                placeholder = "",
                isEnabled = true,
                value = surname,
                onValueChange = onSurnameChanged,
                label = stringResource(id = R.string.sw_employees_surname_label),
                isError = surnameError != null,
                supportingText = surnameError,
                trailingIcon = painterResource(DesignR.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = { onSurnameChanged("") },
                options = KeyboardOptions(imeAction = ImeAction.Next),
                actions = KeyboardActions(onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                })
            )
            SolvatecInputs.Input(
                isPasswordVisible = true,
                source = interactionSourceName,
                placeholder = "",
                isEnabled = true,
                value = name,
                onValueChange = onNameChanged,
                label = stringResource(id = R.string.sw_employees_name_label),
                isError = nameError != null,
                supportingText = nameError,
                trailingIcon = painterResource(DesignR.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = { onNameChanged("") },
                options = KeyboardOptions(imeAction = ImeAction.Next),
                actions = KeyboardActions(onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                })
            )
            SolvatecInputs.Input(
                isPasswordVisible = true,
                source = interactionSourcePatronymic,
                placeholder = "",
                isEnabled = true,
                value = patronymic,
                onValueChange = onPatronymicChanged,
                label = stringResource(id = R.string.sw_employees_patronymic_label),
                isError = patronymicError != null,
                supportingText = patronymicError,
                trailingIcon = painterResource(DesignR.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = { onPatronymicChanged("") },
                options = KeyboardOptions(imeAction = ImeAction.Next),
                actions = KeyboardActions(onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                })
            )
            // With no error the supporting text falls back to a fixed hint, so a line is always
            // shown under this input. isError stays false in that case, so the hint is not drawn
            // as an error.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                source = interactionSourceSeriesAndNumber,
                placeholder = "",
                isEnabled = true,
                value = seriesAndNumber,
                onValueChange = onSeriesAndNumberChanged,
                label = stringResource(R.string.sw_employees_document_series_and_number_label),
                isError = seriesAndNumberError != null,
                supportingText = seriesAndNumberError
                    ?: stringResource(R.string.sw_employees_birth_certificate_tip),
                trailingIcon = painterResource(DesignR.drawable.cancel),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                onEndIconClick = {
                    onSeriesAndNumberChanged(
                        seriesAndNumber.copy(
                            text = "",
                        )
                    )
                },
                options = KeyboardOptions(imeAction = ImeAction.Next),
                actions = KeyboardActions(onNext = {
                    focusManager.clearFocus()
                }),
                transformation = remember {
                    // Remembered without keys; it formats only the drawn text, while the
                    // 12-character value checked in Main stays as typed.
                    BirthCertificateSeriesAndNumberVisualTransformation()
                },
            )
        }
    }
}

/**
 * Foreign passport card: name inputs, a transliteration notice, the document number, a validity
 * date chosen in a modal picker, and a delete button controlled by the caller. Focus of the four
 * text inputs is reported through withCorrectFlagPressed.
 */
@Composable
private fun ForeignPassport(
    surname: String,
    name: String,
    patronymic: String,
    number: String,
    firstName: String,
    middleName: String,
    lastName: String,
    nameError: String?,
    surnameError: String?,
    patronymicError: String?,
    numberError: String?,
    dueDateError: String?,
    date: LocalDate?,
    dueDateText: String,
    deleteButtonVisible: Boolean,
    onSurnameChanged: (text: String) -> Unit,
    onNameChanged: (text: String) -> Unit,
    onPatronymicChanged: (text: String) -> Unit,
    onNumberChanged: (text: String) -> Unit,
    onNameFocusChanged: (Boolean) -> Unit,
    onSurnameFocusChanged: (Boolean) -> Unit,
    onPatronymicFocusChanged: (Boolean) -> Unit,
    onNumberFocusChanged: (Boolean) -> Unit,
    onDueDateChanged: (date: LocalDate) -> Unit,
    onTransliterationEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    val nameInteractionSource = remember { MutableInteractionSource() }
    val surnameInteractionSource = remember { MutableInteractionSource() }
    val patronymicInteractionSource = remember { MutableInteractionSource() }
    val numberInteractionSource = remember { MutableInteractionSource() }

    // One collector per input, started once for the card's lifetime; each passes true on Focus and
    // false on Unfocus to its callback.
    LaunchedEffect(Unit) {
        launch {
            nameInteractionSource
                .withCorrectFlagPressed()
                .collect { onNameFocusChanged(it) }
        }
        launch {
            surnameInteractionSource
                .withCorrectFlagPressed()
                .collect { onSurnameFocusChanged(it) }
        }
        launch {
            patronymicInteractionSource
                .withCorrectFlagPressed()
                .collect { onPatronymicFocusChanged(it) }
        }
        launch {
            numberInteractionSource
                .withCorrectFlagPressed()
                .collect { onNumberFocusChanged(it) }
        }
    }

    // No color is passed here, so this card uses the component's default colour, unlike the
    // Russian passport and birth certificate cards, which pass white.
    SolvatecCards.Primary {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            val focusManager = LocalFocusManager.current

            // Picker visibility is local to the card and not part of the store state; it resets to
            // closed if the card leaves composition.
            var showDatePicker by remember { mutableStateOf(false) }

            if (showDatePicker) {
                // Today's date is read on each recomposition while the picker is open. It is the
                // earliest selectable date and the starting date when no due date is set.
                val startDate = LocalDate.now()
                val validityDate = date ?: startDate
                // The latest selectable date is today moved forward 120 years, keeping the same
                // month and day.
                val maxDate = LocalDate(
                    startDate.year + 120,
                    startDate.monthNumber,
                    startDate.dayOfMonth
                )
                // Selecting a date dispatches it and then closes the picker; dismissing closes it
                // without any dispatch.
                SolvatecTime.ModalDate(
                    title = stringResource(R.string.sw_employees_validity_title),
                    initialDate = validityDate,
                    minDate = startDate,
                    maxDate = maxDate,
                    onDateSelected = {
                        onDueDateChanged(it)
                        showDatePicker = false
                    },
                    onDismissRequest = { showDatePicker = false },
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the title all width the delete button leaves, which pushes the
                // button to the end of the row.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    text = stringResource(id = R.string.sw_employees_foreign_passport),
                    style = DesignSystemTheme.typography.subtitleL,
                )
                // Delete is shown only when the caller's flag is set.
                if (deleteButtonVisible) {
                    SolvatecButtons.Text(
                        sizes = ButtonSizes.Text.Medium,
                        text = stringResource(id = R.string.sw_employees_delete),
                        onClick = onDelete,
                    )
                }
            }

            // Name
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = surname,
                onValueChange = onSurnameChanged,
                label = stringResource(id = R.string.sw_employees_surname_label),
                placeholder = "",
                supportingText = surnameError,
                isError = surnameError != null,
                trailingIcon = painterResource(id = DesignR.drawable.cancel),
                onEndIconClick = { onSurnameChanged("") },
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                source = surnameInteractionSource,
                actions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) }
                ),
            )

            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = name,
                onValueChange = onNameChanged,
                label = stringResource(id = R.string.sw_employees_name_label),
                placeholder = "",
                supportingText = nameError,
                isError = nameError != null,
                trailingIcon = painterResource(id = DesignR.drawable.cancel),
                onEndIconClick = { onNameChanged("") },
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                source = nameInteractionSource,
                actions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) }
                ),
            )

            // Middlename
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = patronymic,
                onValueChange = onPatronymicChanged,
                label = stringResource(id = R.string.sw_employees_patronymic_label),
                placeholder = "",
                supportingText = patronymicError,
                isError = patronymicError != null,
                trailingIcon = painterResource(id = DesignR.drawable.cancel),
                onEndIconClick = { onPatronymicChanged("") },
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                source = patronymicInteractionSource,
                actions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) }
                ),
            )

            // The notice sits between the name inputs and the number input and is built from the
            // model's transliterated parts, not from the edited fields.
            val employeeReadable = EmployeeReadable(
                surname = lastName,
                name = firstName,
                patronymic = middleName
            )
            val fullName = employeeReadable.fullFormat()
            // The notice is shown only when the formatted name is not empty.
            if (fullName.isNotEmpty()) {
                SolvatecInformers.Notification(
                    title = fullName,
                    text = stringResource(id = R.string.sw_employees_transliteration_tip),
                    linkText = stringResource(id = R.string.sw_employees_edit_spelling),
                    onLinkClick = onTransliterationEdit
                )
            }

            // Document number
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = number,
                onValueChange = onNumberChanged,
                label = stringResource(id = R.string.sw_employees_document_number_label),
                placeholder = "",
                supportingText = numberError,
                isError = numberError != null,
                trailingIcon = painterResource(id = DesignR.drawable.cancel),
                onEndIconClick = { onNumberChanged("") },
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = { focusManager.clearFocus() }
                ),
                source = numberInteractionSource,
            )

            // Validity date
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = dueDateText.ifEmpty { stringResource(id = R.string.sw_employees_date_placeholder) },
                onValueChange = {},
                label = stringResource(id = R.string.sw_employees_validity),
                placeholder = "",
                supportingText = dueDateError,
                isError = dueDateError != null,
                isReadOnly = date == null,
                isEnabled = false,
                trailingIcon = painterResource(id = DesignR.drawable.right),
                onEndIconClick = { showDatePicker = true },
                modifier = Modifier.clickable(onClick = { showDatePicker = true }),
            )
        }
    }
}

// International passport card: name fields with focus tracking, series and number,
// validity date picker and the delete action.
@Composable
private fun InternationalPassport(
    name: String,
    surname: String,
    patronymic: String,
    seriesAndNumber: TextFieldValue,
    surnameError: String?,
    nameError: String?,
    patronymicError: String?,
    seriesAndNumberError: String?,
    dueDateError: String?,
    dueDate: LocalDate?,
    dueDateText: String,
    firstName: String,
    lastName: String,
    middleName: String,
    onNameFocusChanged: (Boolean) -> Unit,
    onSurnameFocusChanged: (Boolean) -> Unit,
    onPatronymicFocusChanged: (Boolean) -> Unit,
    onSeriesAndNumberFocusChanged: (Boolean) -> Unit,
    onNameChanged: (String) -> Unit,
    onPatronymicChanged: (String) -> Unit,
    onSurnameChanged: (String) -> Unit,
    onSeriesAndNumberChanged: (TextFieldValue) -> Unit,
    onDueDateChanged: (LocalDate) -> Unit,
    onTransliterationEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // Four sources, one per text input, remembered so the collectors below observe the same
    // objects for the card's lifetime.
    val nameInteraction = remember { MutableInteractionSource() }
    val surnameInteraction = remember { MutableInteractionSource() }
    val patronymicInteraction = remember { MutableInteractionSource() }
    val seriesAndNumberInteraction = remember { MutableInteractionSource() }
    // Each collector keeps only FocusInteraction events and reports true for Focus, so an Unfocus
    // gives false; the effect runs once while the card is composed.
    LaunchedEffect(Unit) {
        launch {
            nameInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onNameFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
        launch {
            surnameInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onSurnameFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
        launch {
            patronymicInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onPatronymicFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
        launch {
            seriesAndNumberInteraction.interactions
                .filterIsInstance<FocusInteraction>()
                .collect {
                    onSeriesAndNumberFocusChanged(
                        it is FocusInteraction.Focus
                    )
                }
        }
    }

    SolvatecCards.Primary {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val focusManager = LocalFocusManager.current
            // Both dialogs are driven by local flags: one for the filling-rules sheet and one for
            // the validity date picker.
            var showFillingRulesInfoDialog by remember {
                mutableStateOf(false)
            }
            var showDateSelectDialog by remember {
                mutableStateOf(false)
            }
            // The rules sheet closes through its own dismiss callback or the button inside
            // InternationalPassportModalContent; both set the same flag to false.
            if (showFillingRulesInfoDialog) {
                SolvatecBottomSheetDialogs.Modal(
                    remember {
                        {
                            showFillingRulesInfoDialog =
                                false
                        }
                    }
                ) {
                    InternationalPassportModalContent(
                        onClose = {
                            showFillingRulesInfoDialog =
                                false
                        }
                    )
                }
            }

            if (showDateSelectDialog) {
                // Same bounds as the foreign passport picker: today is the earliest date and the
                // start when none is set, and the latest is today plus 120 years.
                val currentDate = LocalDate.now()
                SolvatecTime.ModalDate(
                    title = stringResource(R.string.sw_employees_validity_title),
                    initialDate = dueDate ?: currentDate,
                    minDate = currentDate,
                    maxDate = LocalDate(
                        currentDate.year + 120,
                        currentDate.monthNumber,
                        currentDate.dayOfMonth
                    ),
                    onDateSelected = remember(onDueDateChanged) {
                        { date ->
                            onDueDateChanged(date)
                            // The date is dispatched before the flag is reset, so the picker
                            // closes only after the store has received the choice.
                            showDateSelectDialog =
                                false
                        }
                    },
                    onDismissRequest = remember {
                        {
                            showDateSelectDialog =
                                false
                        }
                    })
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.sw_employees_international_passport),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    style = DesignSystemTheme.typography.subtitleL
                )

                // Unlike the foreign passport card, this delete button has no visibility flag.
                SolvatecButtons.Text(
                    text = stringResource(R.string.sw_employees_delete),
                    sizes = ButtonSizes.Text.Medium,
                    onClick = onDelete
                )
            }

            // The whole information row is clickable and opens the filling-rules sheet.
            SolvatecInformers.Information(
                modifier = Modifier.clickable(
                    onClick = remember {
                        {
                            showFillingRulesInfoDialog =
                                true
                        }
                    }
                ),
                text = stringResource(R.string.sw_employees_filling_rules),
                leadingIcon = painterResource(
                    id = DesignR.drawable.information
                ),
                trailingIcon = painterResource(
                    id = DesignR.drawable.right
                )
            )

            // Surname
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = surname,
                placeholder = "",
                label = stringResource(R.string.sw_employees_surname_label),
                isError = surnameError != null,
                trailingIcon = painterResource(
                    id = DesignR.drawable.cancel
                ),
                source = surnameInteraction,
                supportingText = surnameError,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            // Next moves focus through surname, name and patronymic in layout
                            // order.
                            focusManager.moveFocus(
                                FocusDirection.Next
                            )
                        }
                    }
                ),
                onEndIconClick = remember(onSurnameChanged) {
                    {
                        // The clear icon sends an empty string through the regular change
                        // callback, so local state and the store are updated alike.
                        onSurnameChanged("")
                    }
                },
                onValueChange = onSurnameChanged
            )

            // First name
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = name,
                placeholder = "",
                label = stringResource(R.string.sw_employees_name_label),
                isError = nameError != null,
                trailingIcon = painterResource(
                    id = DesignR.drawable.cancel
                ),
                source = nameInteraction,
                supportingText = nameError,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            focusManager.moveFocus(
                                FocusDirection.Next
                            )
                        }
                    }
                ),
                onEndIconClick = remember(onNameChanged) {
                    {
                        onNameChanged("")
                    }
                },
                onValueChange = onNameChanged
            )

            // Patronymic
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = patronymic,
                placeholder = "",
                label = stringResource(R.string.sw_employees_patronymic_label),
                isError = patronymicError != null,
                trailingIcon = painterResource(
                    id = DesignR.drawable.cancel
                ),
                source = patronymicInteraction,
                supportingText = patronymicError,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            focusManager.moveFocus(
                                FocusDirection.Next
                            )
                        }
                    }
                ),
                onEndIconClick = remember(onPatronymicChanged) {
                    {
                        onPatronymicChanged("")
                    }
                },
                onValueChange = onPatronymicChanged
            )

            // The transliteration notice appears only when the formatted name is non-empty; it shows
            // lastName, firstName and middleName, which are separate from the editable surname,
            // name and patronymic values.
            if (EmployeeReadable(lastName, firstName, middleName).fullFormat().isNotEmpty()) {
                // fullFormat() is called again for the title with the same three model values, so
                // the shown text matches the condition.
                SolvatecInformers.Notification(
                    title = EmployeeReadable(
                        lastName,
                        firstName,
                        middleName
                    ).fullFormat(),
                    text = stringResource(R.string.sw_employees_international_passport_transliteration_tip),
                    linkText = stringResource(R.string.sw_employees_edit_spelling),
                    onLinkClick = onTransliterationEdit
                )
            }

            // Series And Number
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = seriesAndNumber,
                placeholder = "",
                label = stringResource(R.string.sw_employees_document_series_and_number_label),
                isError = seriesAndNumberError != null,
                trailingIcon = painterResource(
                    id = DesignR.drawable.cancel
                ),
                transformation = remember {
                    // Remembered without keys. The stored text stays up to 9 raw digits as checked
                    // in Main; only the drawn text is formatted.
                    InternationalPassportSeriesAndNumberVisualTransformation()
                },
                source = seriesAndNumberInteraction,
                supportingText = seriesAndNumberError,
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = remember(focusManager) {
                        {
                            // The last text field clears focus on Next instead of moving on to the
                            // validity input.
                            focusManager.clearFocus()
                        }
                    }
                ),
                onEndIconClick = remember(onSeriesAndNumberChanged, seriesAndNumber) {
                    {
                        // copy("") sets the first parameter, the text, and keeps the rest; the
                        // empty text passes the digit check in Main and is dispatched. The lambda
                        // is keyed on seriesAndNumber so it copies the current value.
                        onSeriesAndNumberChanged(
                            seriesAndNumber.copy("")
                        )
                    }
                },
                onValueChange = onSeriesAndNumberChanged
            )

            SolvatecInputs.Input(
                isPasswordVisible = true,
                modifier = Modifier
                    .clickable(
                        onClick = remember {
                            {
                                // Tapping the validity input or its calendar icon opens the
                                // picker; the value change handler discards input, so the date
                                // text cannot be typed.
                                showDateSelectDialog =
                                    true
                            }
                        }
                    ),
                value = dueDateText.takeIf {
                    // With no date text yet, the placeholder string is shown as the input's value.
                    it.isNotEmpty()
                } ?: stringResource(
                    id = R.string.sw_employees_date_placeholder
                ),
                placeholder = "",
                label = stringResource(
                    id = R.string.sw_employees_validity
                ),
                isError = dueDateError != null,
                isEnabled = dueDate == null,
                isReadOnly = false,
                trailingIcon = painterResource(
                    id = DesignR.drawable.calendar
                ),
                trailingIconColor = DesignSystemTheme.colors.surface.dark,
                supportingText = dueDateError,
                onValueChange = remember {
                    { _: String ->
                    }
                },
                onEndIconClick = remember {
                    {
                        showDateSelectDialog =
                            true
                    }
                })
        }
    }
}

/**
 * Content of the filling-rules sheet: a centred title, a scrollable list of five label and example
 * rows, and a full-width button that closes the sheet.
 */
@Composable
private fun InternationalPassportModalContent(onClose: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(
                id = R.string.sw_employees_examples
            ),
            style = DesignSystemTheme.typography.subtitleL,
            textAlign = TextAlign.Center
        )

        // Each row splits its width evenly between label and example with weight(1f). The label's
        // end padding differs per row, 37, 72, 34, 34 and 21 dp, and is taken out of the label's
        // half.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(
                    rememberScrollState()
                ),
            verticalArrangement = Arrangement.spacedBy(25.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_surname
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 37.dp),
                    style = DesignSystemTheme.typography.bodyM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_surname_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_name
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 72.dp),
                    style = DesignSystemTheme.typography.bodyM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_name_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_patronymic
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 34.dp),
                    style = DesignSystemTheme.typography.bodyM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_patronymic_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_series
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 34.dp),
                    style = DesignSystemTheme.typography.bodyM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_series_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(
                        id = R.string.sw_employees_number
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 21.dp),
                    style = DesignSystemTheme.typography.bodyM
                )

                Text(
                    text = stringResource(
                        id = R.string.sw_employees_number_example
                    ),
                    modifier = Modifier.weight(1f),
                    style = DesignSystemTheme.typography.subtitleM.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            // Extra space after the last row, inside the scrolling area, before the button.
            Spacer(modifier = Modifier.height(20.dp))
        }

        // The button only calls onClose; the sheet's visibility lives in the caller.
        SolvatecButtons.Primary(
            modifier = Modifier.fillMaxWidth(),
            sizes = ButtonSizes.Primary.Large,
            text = stringResource(
                id = R.string.sw_employees_clear
            ),
            onClick = onClose
        )
    }
}

/**
 * Bottom bar with a divider along its top edge, an optional error block and the complete button,
 * which shows a spinner instead of its label while loading.
 */
@Composable
private fun BottomBar(
    enabled: Boolean,
    loading: Boolean,
    title: String?,
    item: String?,
    onClick: () -> Unit
) {
    // An empty Modifier used as the base for every child modifier below; it adds nothing of its
    // own.
    val modifier = Modifier
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(color = DesignSystemTheme.colors.surface.white)
        ,
        contentAlignment = Alignment.TopStart,
    ) {
        // Aligned to the top centre of the Box, so it draws as a line along the bar's upper edge
        // over the column.
        SolvatecOthers.Divider(
            modifier = modifier.align(Alignment.TopCenter)
        )

        Column(
            modifier = modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The error block needs both title and description; if either is null nothing is
            // shown, and the 16 dp gap below it is skipped too.
            if (title != null && item != null) {
                SolvatecInformers.Attention(
                    items = listOf(item),
                    title = title
                )

                Spacer(16.dp)
            }

            // enabled comes from state, and loading adds a second gate inside onClick, so the
            // button can look enabled while taps are ignored during loading.
            SolvatecButtons.Primary(
                modifier = modifier.fillMaxWidth(),
                sizes = ButtonSizes.Primary.Large,
                enabled = enabled,
                onClick = {
                    // Clicks are ignored while loading
                    if (loading.not()) {
                        onClick()
                    }
                }
            ) {
                // While not loading the label is one line with ellipsis; weight(1f, false) lets it
                // shrink inside the button row without forcing it to fill the row.
                if (loading.not()) {
                    Text(
                        modifier = modifier
                            .weight(1f, false)
                        ,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        text = stringResource(id = R.string.sw_employees_complete),
                        style = DesignSystemTheme.typography.paragraphM,
                    )
                } else {
                    // The spinner replaces the label for the whole loading period, drawn in white.
                    SolvatecLoaderes.Circular(
                        color = DesignSystemTheme.colors.surface.white,
                    )
                }
            }
        }
    }
}

/**
 * Store for the preview: it holds one fixed state with a blank Russian passport and ignores every
 * message.
 */
private class DocumentEditStoreStub : Store<DocumentEditViewState, DocumentEditExternalMsg> {
    /**
     * A scope on the main dispatcher; nothing in the stub launches into it.
     */
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * A fixed state with one blank Russian passport, the complete button shown and enabled, the
     * add card shown, and foreign passport delete hidden; the value never changes.
     */
    override val state: StateFlow<DocumentEditViewState> = MutableStateFlow(
        DocumentEditViewState(
            documents = listOf(
                DocumentModel.RussianPassport(
                    id = 0,
                    selected = true,
                    surname = "",
                    name = "",
                    patronymic = "",
                    seriesAndNumber = "",
                    firstName = "",
                    middleName = "",
                    lastName = "",
                ),
            ),
            completeButtonVisible = true,
            completeButtonEnabled = true,
            internationalPassportAddButtonVisible = true,
            loading = false,
            loadingErrorTitle = null,
            loadingErrorDescription = null,
            foreignPassportDeleteButtonVisible = false,
        ),
    )

    /**
     * Messages are dropped, so in the preview typing still changes the local field state in Main,
     * but errors, flags and the list stay as set above.
     */
    override fun dispatch(msg: DocumentEditExternalMsg) = Unit

    /**
     * Also a no-op; it returns right away without suspending.
     */
    override suspend fun syncDispatch(msg: DocumentEditExternalMsg) = Unit
}

// Preview of the document edit screen inside the app theme.
@Preview
@Composable
private fun MainPreview() {
    // The app theme supplies the colours and typography read through DesignSystemTheme in the
    // cards.
    SolvatecTheme {
        // A new stub is created on each recomposition of the preview; since its state is fixed,
        // the screen looks the same each time.
        DocumentEditUi(DocumentEditStoreStub())
    }
}
