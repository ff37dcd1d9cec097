package com.solvatec.feature.employees.document.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.solvatec.feature.employees.document.store.DocumentEditExternalMsg
import com.solvatec.feature.employees.document.store.DocumentEditViewState
import io.github.quarito.keemun.core.store.Store

// Wires the edit store's callbacks into the Main screen content, one remembered
// callback per field.
@Composable
fun DocumentEditUi(
    store: Store<DocumentEditViewState, DocumentEditExternalMsg>,
) {
    // collectAsState subscribes to the store's state flow for as long as this composable stays in
    // composition, and each new emission recomposes Main with the latest view state. Reading the
    // state through the delegate keeps the callbacks below independent of it, so they do not need
    // the state as a remember key.
    val state by store.state.collectAsState()
    // Each callback is remembered with the store as its key, so the lambdas keep the same identity
    // across recompositions and Main's children can skip recomposing when only the state changes.
    // If a different store instance arrives, the lambdas are rebuilt so they never keep
    // dispatching to the old store. Dropping the key would keep the first store captured for the
    // composable's lifetime. Every field callback passes positionIndex through unchanged, so the
    // store, not this layer, decides which document in the state an edit applies to.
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
        onInternationalPassportNumberChanged = remember(store) { { positionIndex, text ->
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
        onInternationalPassportNumberFocusChanged = remember(store) { { positionIndex, hasFocus ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportSeriesAndNumberFocusChanged(positionIndex, hasFocus))
        } },
        onInternationalPassportDueDateChanged = remember(store) { { positionIndex, dueDate ->
            store.dispatch(DocumentEditExternalMsg.InternationalPassportDueDateChanged(positionIndex, dueDate))
        } },
        onTransliterationEdit = remember(store) { { positionIndex, document ->
            store.dispatch(DocumentEditExternalMsg.OnTransliterationEdit(positionIndex, document))
        } },
        onAddInternationalPassport = remember(store) { {
            // Adding takes no position index. Whatever the store does with this message, this
            // layer chooses nothing about where the new passport goes.
            store.dispatch(DocumentEditExternalMsg.AddInternationalPassport)
        } },
        onDeleteInternationalPassport = remember(store) { { positionIndex ->
            store.dispatch(DocumentEditExternalMsg.DeleteDocument(positionIndex))
        } },
        onBack = remember(store) { {
            // Back is sent to the store as a message and nothing is navigated here. Any handling
            // of back therefore goes through the store.
            store.dispatch(DocumentEditExternalMsg.OnBack)
        } },
        onComplete = remember(store) { {
            // Completion is likewise only dispatched, with no data attached. Whatever the message
            // leads to must come from the state the store already holds, because this layer passes
            // nothing from the screen.
            store.dispatch(DocumentEditExternalMsg.OnCompleteClick)
        } },
    )
}
