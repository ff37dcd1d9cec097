/*
 * Shows an edit screen for the surname, first name and patronymic held in the store's current
 * document, and sends every edit, focus change, completion and back press to the store as a
 * message. TransliterationEditUi collects the store state and wraps each dispatch in a callback.
 * Main picks the callbacks, values, errors and read-only flag that fit the document variant and
 * passes them to three inputs. Each input keeps its own text, set once from the state and then
 * changed only by typing or clearing. Each input reports focus through its own interaction source.
 */
package com.solvatec.feature.employees.transliteration.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.ui_component.BottomBarButton
import com.solvatec.feature.employees.transliteration.store.TransliterationEditExternalMsg
import com.solvatec.feature.employees.transliteration.store.TransliterationEditViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.launch
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point: every callback passed to Main only dispatches one TransliterationEditExternalMsg to
 * the store, so all handling of edits happens in the store, and Main recomposes with whatever
 * state the store emits next.
 */
@Composable
fun TransliterationEditUi(store: Store<TransliterationEditViewState, in TransliterationEditExternalMsg>) {
    // collectAsState subscribes to the store's state flow, so each new view state recomposes the
    // whole screen.
    val state by store.state.collectAsState()
    
    // Each of the three document variants that take input has its own set of messages, and Main
    // chooses which set to use, so this call passes all of them.
    Main(
        state = state,
        onForeignSurnameChange = { store.dispatch(TransliterationEditExternalMsg.ForeignPassportSurnameChanged(it)) },
        onForeignNameChange = { store.dispatch(TransliterationEditExternalMsg.ForeignPassportNameChanged(it)) },
        onForeignPatronymicChange = { store.dispatch(TransliterationEditExternalMsg.ForeignPassportPatronymicChanged(it)) },
        onForeignSurnameFocusChange = { store.dispatch(TransliterationEditExternalMsg.ForeignPassportSurnameFocusChanged(it)) },
        onForeignNameFocusChange = { store.dispatch(TransliterationEditExternalMsg.ForeignPassportNameFocusChanged(it)) },
        onForeignPatronymicFocusChange = { store.dispatch(TransliterationEditExternalMsg.ForeignPassportPatronymicFocusChanged(it)) },
        onRussianSurnameChange = { store.dispatch(TransliterationEditExternalMsg.RussianPassportSurnameChanged(it)) },
        onRussianNameChange = { store.dispatch(TransliterationEditExternalMsg.RussianPassportNameChanged(it)) },
        onRussianPatronymicChange = { store.dispatch(TransliterationEditExternalMsg.RussianPassportPatronymicChanged(it)) },
        onRussianSurnameFocusChange = { store.dispatch(TransliterationEditExternalMsg.RussianPassportSurnameFocusChanged(it)) },
        onRussianNameFocusChange = { store.dispatch(TransliterationEditExternalMsg.RussianPassportNameFocusChanged(it)) },
        onRussianPatronymicFocusChange = { store.dispatch(TransliterationEditExternalMsg.RussianPassportPatronymicFocusChanged(it)) },
        onInternationalPatronymicChange = { store.dispatch(TransliterationEditExternalMsg.InternationalPassportPatronymicChanged(it)) },
        onInternationalPatronymicFocusChange = { store.dispatch(TransliterationEditExternalMsg.InternationalPassportPatronymicFocusChanged(it)) },
        onCompleteClick = { store.dispatch(TransliterationEditExternalMsg.OnComplete) },
        onBack = { store.dispatch(TransliterationEditExternalMsg.OnBack) }
    )
}

/**
 * Turns the view state into three generic fields (surname, name, patronymic) by branching on the
 * document variant. The fields never see the document type; they only get the handler, value,
 * error and read-only flag chosen here.
 */
@Composable
private fun Main(
    state: TransliterationEditViewState,
    onForeignSurnameChange: (String) -> Unit,
    onForeignNameChange: (String) -> Unit,
    onForeignPatronymicChange: (String) -> Unit,
    onForeignSurnameFocusChange: (Boolean) -> Unit,
    onForeignNameFocusChange: (Boolean) -> Unit,
    onForeignPatronymicFocusChange: (Boolean) -> Unit,
    onRussianSurnameChange: (String) -> Unit,
    onRussianNameChange: (String) -> Unit,
    onRussianPatronymicChange: (String) -> Unit,
    onRussianSurnameFocusChange: (Boolean) -> Unit,
    onRussianNameFocusChange: (Boolean) -> Unit,
    onRussianPatronymicFocusChange: (Boolean) -> Unit,
    onInternationalPatronymicChange: (String) -> Unit,
    onInternationalPatronymicFocusChange: (Boolean) -> Unit,
    onCompleteClick: () -> Unit,
    onBack: () -> Unit
) {
    // Captured here so the tap, Complete and IME handlers below can clear or move focus.
    val focusManager = LocalFocusManager.current
    
    // remember without keys keeps the lambda from the first composition of that branch, so later
    // recompositions reuse it even if the caller passes a new lambda. InternationalPassport and
    // BirthCertificate get a no-op, so surname edits there dispatch nothing.
    val onSurnameChange = when (state.document) {
        is DocumentModel.ForeignPassport -> remember { onForeignSurnameChange }
        is DocumentModel.RussianPassport -> remember { onRussianSurnameChange }
        is DocumentModel.InternationalPassport -> remember { { _: String -> } }
        is DocumentModel.BirthCertificate -> remember { { _: String -> } }
    }
    
    // Same choice as for the surname: only ForeignPassport and RussianPassport forward name edits
    // to the store.
    val onNameChange = when (state.document) {
        is DocumentModel.ForeignPassport -> remember { onForeignNameChange }
        is DocumentModel.RussianPassport -> remember { onRussianNameChange }
        is DocumentModel.InternationalPassport -> remember { { _: String -> } }
        is DocumentModel.BirthCertificate -> remember { { _: String -> } }
    }
    
    // InternationalPassport also forwards patronymic edits, so the patronymic is editable for
    // three variants, while the surname and name are editable for only two.
    val onPatronymicChange = when (state.document) {
        is DocumentModel.ForeignPassport -> remember { onForeignPatronymicChange }
        is DocumentModel.RussianPassport -> remember { onRussianPatronymicChange }
        is DocumentModel.InternationalPassport -> remember { onInternationalPatronymicChange }
        is DocumentModel.BirthCertificate -> remember { { _: String -> } }
    }
    
    // Focus handlers follow the same split as the change handlers, so focus messages are sent only
    // for fields the variant lets the user edit.
    val onSurnameFocusChange = when (state.document) {
        is DocumentModel.ForeignPassport -> remember { onForeignSurnameFocusChange }
        is DocumentModel.RussianPassport -> remember { onRussianSurnameFocusChange }
        is DocumentModel.InternationalPassport -> remember { { _: Boolean -> } }
        is DocumentModel.BirthCertificate -> remember { { _: Boolean -> } }
    }
    
    val onNameFocusChange = when (state.document) {
        is DocumentModel.ForeignPassport -> remember { onForeignNameFocusChange }
        is DocumentModel.RussianPassport -> remember { onRussianNameFocusChange }
        is DocumentModel.InternationalPassport -> remember { { _: Boolean -> } }
        is DocumentModel.BirthCertificate -> remember { { _: Boolean -> } }
    }
    
    val onPatronymicFocusChange = when (state.document) {
        is DocumentModel.ForeignPassport -> remember { onForeignPatronymicFocusChange }
        is DocumentModel.RussianPassport -> remember { onRussianPatronymicFocusChange }
        is DocumentModel.InternationalPassport -> remember { onInternationalPatronymicFocusChange }
        is DocumentModel.BirthCertificate -> remember { { _: Boolean -> } }
    }
    
    // A null error means no error. isError below is computed as error != null, so the empty string
    // from BirthCertificate still turns on the error state, with empty supporting text.
    val surnameError = when (state.document) {
        is DocumentModel.ForeignPassport -> state.document.surnameError
        is DocumentModel.RussianPassport -> state.document.surnameError
        is DocumentModel.InternationalPassport -> null
        is DocumentModel.BirthCertificate -> ""
    }
    
    val nameError = when (state.document) {
        is DocumentModel.ForeignPassport -> state.document.nameError
        is DocumentModel.RussianPassport -> state.document.nameError
        is DocumentModel.InternationalPassport -> null
        is DocumentModel.BirthCertificate -> ""
    }
    
    // Unlike surname and name, InternationalPassport has a patronymic error of its own.
    val patronymicError = when (state.document) {
        is DocumentModel.ForeignPassport -> state.document.patronymicError
        is DocumentModel.RussianPassport -> state.document.patronymicError
        is DocumentModel.InternationalPassport -> state.document.patronymicError
        is DocumentModel.BirthCertificate -> ""
    }
    
    // These values are only used to seed the local text state below, so they matter only on the
    // first composition of the Column content.
    val surname = when (state.document) {
        is DocumentModel.ForeignPassport -> state.document.lastName
        is DocumentModel.RussianPassport -> state.document.lastName
        is DocumentModel.InternationalPassport -> state.document.lastName
        is DocumentModel.BirthCertificate -> ""
    }
    
    val name = when (state.document) {
        is DocumentModel.ForeignPassport -> state.document.firstName
        is DocumentModel.RussianPassport -> state.document.firstName
        is DocumentModel.InternationalPassport -> state.document.firstName
        is DocumentModel.BirthCertificate -> ""
    }
    
    val patronymic = when (state.document) {
        is DocumentModel.ForeignPassport -> state.document.middleName
        is DocumentModel.RussianPassport -> state.document.middleName
        is DocumentModel.InternationalPassport -> state.document.middleName
        is DocumentModel.BirthCertificate -> ""
    }
    
    // True for InternationalPassport and BirthCertificate. It makes the surname and name inputs
    // read-only and hides their clear icons. The patronymic input does not use this flag.
    val isSurnameAndNameReadonly = when (state.document) {
        is DocumentModel.ForeignPassport -> false
        is DocumentModel.RussianPassport -> false
        is DocumentModel.InternationalPassport -> true
        is DocumentModel.BirthCertificate -> true
    }

    // The top bar's navigation click dispatches OnBack. The bottom bar is composed only while
    // completeButtonVisible is true.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_employees_transliteration_edit),
                onClick = onBack,
            )
        },
        bottomBar = {
            if (state.completeButtonVisible) {
                // Focus is cleared before onCompleteClick. The focused field then emits Unfocus,
                // which reaches its focus handler through the collectors below, and the keyboard
                // is dismissed.
                BottomBarButton(
                    text = stringResource(R.string.sw_employees_complete),
                    onClick = {
                        focusManager.clearFocus()
                        onCompleteClick()
                    },
                    enabled = state.completeButtonEnabled,
                )
            }
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .pointerInput(Unit) {
                    // A tap anywhere in the content area outside a field that consumes it clears
                    // focus, which also sends Unfocus for the field that had focus.
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                }
                .padding(innerPadding)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // One interaction source per field. Each is handed to its input as source, and the
            // collectors below read that input's focus events from it.
            val surnameInteractionSource = remember { MutableInteractionSource() }
            val firstNameInteractionSource = remember { MutableInteractionSource() }
            val middleNameInteractionSource = remember { MutableInteractionSource() }

            // Forwards focus changes of each field to its handler
            LaunchedEffect(Unit) {
                launch {
                    // Only Focus and Unfocus are acted on. Press, hover and other interactions
                    // from the same source fall through the when and are ignored.
                    surnameInteractionSource.interactions.collect { interaction ->
                        when (interaction) {
                            is FocusInteraction.Focus -> onSurnameFocusChange(true)
                            is FocusInteraction.Unfocus -> onSurnameFocusChange(false)
                        }
                    }
                }
                launch {
                    firstNameInteractionSource.interactions.collect { interaction ->
                        when (interaction) {
                            is FocusInteraction.Focus -> onNameFocusChange(true)
                            is FocusInteraction.Unfocus -> onNameFocusChange(false)
                        }
                    }
                }
                launch {
                    middleNameInteractionSource.interactions.collect { interaction ->
                        when (interaction) {
                            is FocusInteraction.Focus -> onPatronymicFocusChange(true)
                            is FocusInteraction.Unfocus -> onPatronymicFocusChange(false)
                        }
                    }
                }
            }

            val backgroundColor = DesignSystemTheme.colors.surface.dark

            // The text shown in each field lives here, not in the store. It is seeded once from
            // the state, so later state changes to the names do not overwrite what the user typed.
            // A clear or an edit updates this text first and then dispatches.
            var surnameText by remember { mutableStateOf(surname) }
            var nameText by remember { mutableStateOf(name) }
            var patronymicText by remember { mutableStateOf(patronymic) }

            // Surname input. For read-only variants it shows the seeded value with no clear icon.
            // The clickable modifier is enabled only when the field is editable, and its click
            // does nothing.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = surnameText,
                onValueChange = { surnameText = it; onSurnameChange(it) },
                placeholder = "",
                isError = surnameError != null,
                supportingText = surnameError,
                label = stringResource(R.string.sw_employees_surname_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel).takeIf { !isSurnameAndNameReadonly },
                modifier = Modifier.clickable(
                    enabled  = isSurnameAndNameReadonly == false,
                    onClick = {}),
                isEnabled = true,
                isReadOnly = isSurnameAndNameReadonly,
                onEndIconClick = {
                    surnameText = ""
                    onSurnameChange("")
                },
                source = surnameInteractionSource,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                )
            )

            // Name input. It uses the same read-only rule and clear behavior as the surname, but
            // has no clickable modifier.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = nameText,
                onValueChange = { nameText = it; onNameChange(it) },
                placeholder = "",
                isError = nameError != null,
                supportingText = nameError,
                label = stringResource(R.string.sw_employees_name_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel).takeIf { !isSurnameAndNameReadonly },
                isEnabled = true,
                isReadOnly = isSurnameAndNameReadonly,
                onEndIconClick = {
                    nameText = ""
                    onNameChange("")
                },
                source = firstNameInteractionSource,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Down) }
                )
            )

            // Patronymic input. It always shows the clear icon and is never marked read-only here,
            // so for BirthCertificate typing and clearing change only the local text, because its
            // handlers are no-ops.
            SolvatecInputs.Input(
                isPasswordVisible = true,
                value = patronymicText,
                onValueChange = { patronymicText = it; onPatronymicChange(it) },
                placeholder = "",
                isError = patronymicError != null,
                supportingText = patronymicError,
                label = stringResource(R.string.sw_employees_patronymic_label),
                trailingIcon = painterResource(stg.design.components.R.drawable.cancel),
                isEnabled = true,
                onEndIconClick = {
                    patronymicText = ""
                    onPatronymicChange("")
                },
                source = middleNameInteractionSource,
                options = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                actions = KeyboardActions(
                    onNext = { focusManager.clearFocus() }
                )
            )
        }
    }
}

@Composable
@Preview
private fun MainPreview() {
    SolvatecTheme {
    }
}
