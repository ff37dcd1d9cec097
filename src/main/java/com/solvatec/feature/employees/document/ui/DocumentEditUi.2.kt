package com.solvatec.feature.employees.document.ui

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.solvatec.feature.employees.document.store.DocumentEditViewState
import kotlinx.datetime.LocalDate
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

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
    // Taken from the composition so that both the complete button and background taps can drop
    // focus from whichever field holds it.
    val focusManager = LocalFocusManager.current

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                stringResource(R.string.sw_employees_documents),
                onBackClick = onBack
            )
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // Remembered so that BottomBar receives the same lambda until onCompleteClick or
                // focusManager changes.
                val onCompleteClickWithFocusClearing = remember(onCompleteClick, focusManager) {
                    {
                        // onCompleteClick runs before focus is dropped, so it is called while the
                        // focused field still holds focus.
                        onCompleteClick()
                        focusManager.clearFocus()
                    }
                }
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
                    // A tap on an area of the list that no child consumes clears focus. The
                    // detector is keyed on Unit, so it is never restarted and keeps the
                    // focusManager it first captured.
                    detectTapGestures(
                        onTap = { focusManager.clearFocus() }
                    )
                }
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Every callback below identifies a document by its index in this list, so the index
            // must match the state the callbacks act on.
            val documents = state.documents
            // An 8 dp gap goes above each document and one more goes after the last. An empty list
            // therefore shows just that single gap before the add card.
            documents.forEachIndexed { index, documentModel ->
                Spacer(8.dp)
                // Only the passport branches get a transliteration callback, and only the two
                // foreign-type passports get delete and due-date callbacks. The birth certificate
                // and the Russian passport have neither delete nor due date.
                when (documentModel) {
                    is DocumentModel.BirthCertificate -> {
                        // key is the number of documents, not this document's position, so every
                        // remember keyed on it re-seeds the local field text from the model only
                        // when a document is added or removed. While the count stays the same, the
                        // text typed here wins over later model updates for these fields.
                        val key = documents.size
                        val seriesAndNumber = documentModel.seriesAndNumber
                        // The remembered state belongs to this call position in the loop, so after
                        // a removal the entry that moves into this slot is seeded from its own
                        // model only because the count changed at the same time.
                        var name by remember(key) {
                            mutableStateOf(documentModel.name)
                        }
                        var surname by remember(key) {
                            mutableStateOf(documentModel.surname)
                        }
                        var patronymic by remember(key) {
                            mutableStateOf(documentModel.patronymic)
                        }
                        // The cursor starts at the end of the seeded text, e.g. at offset 6 for
                        // "123456". A TextFieldValue is kept instead of a String so that the
                        // selection survives the filtering done below.
                        var seriesAndNumberValue by remember(key) {
                            mutableStateOf(
                                TextFieldValue(
                                    text = seriesAndNumber,
                                    selection = TextRange(seriesAndNumber.length)
                                )
                            )
                        }
                        // Focus callbacks only forward the index and the flag. They touch no local
                        // state, so they are keyed on the callback and the index alone.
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
                        // Unlike the focus callbacks, the text callbacks are also keyed on key,
                        // because they write into state that is replaced whenever key changes. A
                        // lambda from before the change would write into the discarded state.
                        val onNameChanged1 = remember(
                            onBirthCertificateNameChanged,
                            index,
                            key
                        ) { { value: String -> name = value; onBirthCertificateNameChanged(index, value) } }
                        val onPatronymicChanged = remember(
                            onBirthCertificatePatronymicChanged,
                            index,
                            key
                        ) { { value: String -> patronymic = value; onBirthCertificatePatronymicChanged(index, value) } }
                        val onSurnameChanged1 = remember(
                            onBirthCertificateSurnameChanged,
                            index,
                            key
                        ) { { value: String -> surname = value; onBirthCertificateSurnameChanged(index, value) } }
                        // Each change writes the local value first and then reports the index and
                        // text. A rejected change does neither, so the field keeps showing its
                        // previous text.
                        val onSeriesAndNumberChanged = remember(
                            onBirthCertificateSeriesAndNumberChanged,
                            index,
                            key
                        ) {
                            { value: TextFieldValue ->
                                val length = 12
                                // Accepts at most 12 letters or digits of any script. For example,
                                // "AB1234567890" (12 characters) is accepted, while a 13th
                                // character or a space makes the whole change ignored rather than
                                // cut short. An empty text passes, so the field can be cleared.
                                if (value.text.length <= length && value.text.all {
                                        it.isLetterOrDigit()
                                    }) {
                                    seriesAndNumberValue = value
                                    onBirthCertificateSeriesAndNumberChanged(index, value.text)
                                }
                            }
                        }
                        // The errors come straight from the model on every recomposition, while
                        // the text values come from the local state above.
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
                            onNameChanged1,
                            onPatronymicChanged,
                            onSurnameChanged1,
                            onSeriesAndNumberChanged
                        )
                    }

                    is DocumentModel.ForeignPassport -> {
                        // Here key holds the name text and is not a remember key. All four fields
                        // are re-seeded from the model only when documents.size changes.
                        var key by remember(documents.size) {
                            mutableStateOf(documentModel.name)
                        }
                        var surname by remember(documents.size) {
                            mutableStateOf(documentModel.surname)
                        }
                        var patronymic by remember(documents.size) {
                            mutableStateOf(documentModel.patronymic)
                        }
                        // Unlike the other documents, the number here is a plain String with no
                        // filter, so every change is stored and forwarded as typed.
                        var number by remember(documents.size) { mutableStateOf(documentModel.number) }

                        // Name, surname, patronymic and number update the local text before
                        // reporting the index and the value to the caller.
                        val onNameChanged = remember(
                            onForeignPassportNameChanged,
                            index,
                            documents.size
                        ) { { value: String -> key = value; onForeignPassportNameChanged(index, value) } }
                        val onSurnameChanged = remember(
                            onForeignPassportSurnameChanged,
                            index,
                            documents.size
                        ) { { value: String -> surname = value; onForeignPassportSurnameChanged(index, value) } }
                        val onPatronymicChanged =
                            remember(onForeignPassportPatronymicChanged, index, documents.size) {
                                { value: String -> patronymic = value; onForeignPassportPatronymicChanged(index, value) }
                            }
                        val onNumberChanged = remember(
                            onForeignPassportNumberChanged,
                            index,
                            documents.size
                        ) { { value: String -> number = value; onForeignPassportNumberChanged(index, value) } }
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
                        // Due dates are not held locally; the field shows documentModel.dueDate
                        // and dueDateText as supplied by the state.
                        val onDueDateChanged = remember(
                            onForeignPassportDueDateChanged,
                            index
                        ) { { value: LocalDate -> onForeignPassportDueDateChanged(index, value) } }
                        // Keyed on documentModel so that the copy below is taken from the current
                        // model. It carries the model's own name fields, not the local field text,
                        // and those may differ while edits are in flight.
                        val onTransliterationEdit = remember(
                            documentModel,
                            onTransliterationEdit,
                            index
                        ) {
                            {
                                // The copy clears the name, surname and patronymic errors but
                                // keeps numberError and dueDateError.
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
                        // Deleting reports only the index. The list that follows shrinks
                        // documents.size, which re-seeds the local text of every remaining entry.
                        val onDeleteClick = remember(onDeleteDocument, index) { { onDeleteDocument(index) } }
                        // deleteButtonVisible comes from one flag in the state, so all foreign
                        // passports show or hide their delete button together.
                        ForeignPassport(
                            surnameValue = surname,
                            nameValue = key,
                            patronymicValue = patronymic,
                            numberValue = number,
                            firstName = documentModel.firstName,
                            middleName = documentModel.middleName,
                            lastName = documentModel.lastName,
                            nameError = documentModel.nameError,
                            surnameError = documentModel.surnameError,
                            patronymicError = documentModel.patronymicError,
                            numberError = documentModel.numberError,
                            dueDateError = documentModel.dueDateError,
                            dueDate = documentModel.dueDate,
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
                            onDeleteClick = onDeleteClick
                        )
                    }

                    is DocumentModel.InternationalPassport -> {
                        // Same keying rule as the birth certificate: the local text is re-seeded
                        // only when the document count changes.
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
                        // The cursor is placed at the end of the seeded series and number.
                        var seriesAndNumberValue by remember(key) {
                            mutableStateOf(
                                TextFieldValue(
                                    text = seriesAndNumber,
                                    selection = TextRange(seriesAndNumber.length)
                                )
                            )
                        }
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
                        // Only digits are allowed here, unlike the birth certificate, which also
                        // accepts letters.
                        val onSeriesChanged =
                            remember(onInternationalPassportSeriesAndNumberChanged, index, key) {
                                { value: TextFieldValue ->
                                    val length = 9
                                    // Accepts at most 9 digits. Pasting "1234567890" (10 digits)
                                    // is dropped whole, not cut to 9, and the field keeps its old
                                    // text.
                                    if (value.text.length <= length && value.text.all { it.isDigit() }) {
                                        seriesAndNumberValue = value
                                        onInternationalPassportSeriesAndNumberChanged(
                                            index,
                                            value.text
                                        )
                                    }
                                }
                            }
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
                        val onDueDateChanged = remember(
                            onInternationalPassportDueDateChanged,
                            index
                        ) { { value: LocalDate -> onInternationalPassportDueDateChanged(index, value) } }
                        // This copy also clears seriesAndNumberError; dueDateError is kept.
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
                        val onDeleteClick = remember(onDeleteDocument, index) { { onDeleteDocument(index) } }
                        // No deleteButtonVisible is passed here, unlike ForeignPassport, although
                        // onDeleteClick is.
                        InternationalPassport(
                            nameValue = name,
                            surnameValue = surname,
                            patronymicValue = patronymic,
                            seriesAndNumberValue = seriesAndNumberValue,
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
                            onSeriesFocusChanged = onSeriesAndNumberFocusChanged,
                            onNameChanged = onNameChanged,
                            onPatronymicChanged = onPatronymicChanged,
                            onSurnameChanged = onSurnameChanged,
                            onSeriesChanged = onSeriesChanged,
                            onDueDateChanged = onDueDateChanged,
                            onTransliterationEdit = onTransliterationEdit,
                            onDeleteClick = onDeleteClick
                        )
                    }

                    is DocumentModel.RussianPassport -> {
                        // Same keying rule as the other documents: the count of documents, not the
                        // index.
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
                        // Accepts at most 10 digits. "1234 567890" is rejected because of the
                        // space, and an 11-digit paste is rejected whole.
                        val onSeriesChanged =
                            remember(onRussianPassportSeriesAndNumberChanged, index, key) {
                                { value: TextFieldValue ->
                                    if (value.text.length <= 10 && value.text.all { it.isDigit() }) {
                                        seriesAndNumberValue = value
                                        onRussianPassportSeriesAndNumberChanged(index, value.text)
                                    }
                                }
                            }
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
                        // Same copy rule as the international passport: the three name errors and
                        // seriesAndNumberError are cleared.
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
                        // No delete or due-date callbacks are passed to this section.
                        RussianPassport(
                            nameValue = name,
                            surnameValue = surname,
                            patronymicValue = patronymic,
                            seriesAndNumberValue = seriesAndNumberValue,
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
                            onSeriesChanged = onSeriesChanged,
                            onNameFocusChanged = onNameFocusChanged,
                            onSurnameFocusChanged = onSurnameFocusChanged,
                            onPatronymicFocusChanged = onPatronymicFocusChanged,
                            onSeriesFocusChanged = onSeriesFocusChanged,
                            onTransliterationEdit = onTransliterationEdit
                        )
                    }
                }
            }
            // The trailing gap is always drawn, whether or not the add card follows.
            Spacer(8.dp)
            // The add card appears only when the state allows it. Adding changes documents.size,
            // which re-seeds the local text of every entry.
            if (state.internationalPassportAddButtonVisible) {
                val onClick = remember(onAddInternationalPassport) {
                    { onAddInternationalPassport() }
                }
                // A click on the card area outside the text calls the remembered onClick.
                SolvatecCards.Primary(
                    modifier = Modifier.clickable(onClick = onClick),
                    contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp),
                    backgroundColor = DesignSystemTheme.colors.surface.white,
                ) {
                    // A click on the text reaches its own clickable, which calls
                    // onAddInternationalPassport directly.
                    BasicText(
                        text = stringResource(R.string.sw_employees_add_international_passport),
                        modifier = Modifier.clickable(onClick = onAddInternationalPassport)
                    )
                }
            }
        }
    }
}
