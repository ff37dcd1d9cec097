/*
 * Holds a prebuilt composable lambda that renders Main with a fixed TransliterationEditViewState
 * built around a sample foreign passport. The lambda creates the document and the state each time
 * it runs. It passes sixteen empty lambdas to Main, so no user action in this rendering changes
 * the state or triggers any work.
 */
package com.solvatec.feature.employees.transliteration.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.transliteration.store.TransliterationEditViewState
import kotlinx.datetime.LocalDate

/**
 * Top-level holder, so the lambda is reached as
 * ComposableSingletons.TransliterationEditUiKt.lambda_1.
 */
internal object ComposableSingletons {

    /**
     * Groups the lambda for the transliteration edit UI, whose state sets both
     * showUseRecommendationDialog and showInvalidCharactersDialog to true.
     */
    object TransliterationEditUiKt {

        // Sample foreign passport shown on the edit screen with both dialogs open and no-op callbacks.
        internal val lambda_1: @Composable () -> Unit = {
            val date = LocalDate(2077, 1, 1)
            val passport: DocumentModel.ForeignPassport = DocumentModel.ForeignPassport(
                1, false,
                "Петров",
                "Иван",
                "Иванович",
                "VI-ПД 123456",
                date,
                null,
                null,
                null,
                null,
                null,
                "",
                "",
                ""
            )
            val state = TransliterationEditViewState(
                document = passport,
                showUseRecommendationDialog = true,
                showInvalidCharactersDialog = true
            )
            Main(
                state,
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {}
            )
        }
    }
}
