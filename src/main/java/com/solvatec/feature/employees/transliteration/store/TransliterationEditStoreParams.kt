/*
 * Assembles the transliteration editor's store from a start step that seeds the state, an update
 * step that sends each message by its subtype to the external or internal reducer, and one effect
 * handler. The start step emits no effects.
 */
package com.solvatec.feature.employees.transliteration.store

import com.solvatec.feature.employees.common.DocumentModel
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

/**
 * A freshly built state stores the given document as both initialDocument and document, so the two
 * start out equal. A message of neither subtype makes the update step throw.
 */
public fun transliterationEditStoreParams(
    document: DocumentModel,
    documentIndex: Int,
    effectHandler: EffectHandler<TransliterationEditEffect, TransliterationEditInternalMsg>,
): StoreParams<TransliterationEditState, TransliterationEditMsg, TransliterationEditEffect> =
    StoreParams(
        // A previously saved state takes precedence over the freshly built one.
        Start { previousState ->
            val loadedState = TransliterationEditState(
                documentIndex = documentIndex,
                initialDocument = document,
                document = document,
            )
            (previousState ?: loadedState) to emptySet()
        },
        Update { msg, state ->
            when (msg) {
                is TransliterationEditExternalMsg ->
                    transliterationEditExternalUpdate(msg, state)
                is TransliterationEditInternalMsg ->
                    transliterationEditInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        setOf(effectHandler),
    )
