/*
 * Keeps the screen state, sixteen callbacks and two integer masks, so that Main can be called
 * again with exactly these inputs whenever the runtime supplies a Composer.
 */
package com.solvatec.feature.employees.transliteration.ui

import androidx.compose.runtime.Composer
import com.solvatec.feature.employees.transliteration.store.TransliterationEditViewState

// Restart lambda: runs Main again with the captured arguments when its scope recomposes
class TransliterationEditUiKtExternalSyntheticLambda11(
    val state: TransliterationEditViewState,
    val callback1: (Any?) -> Any?,
    val callback2: (Any?) -> Any?,
    val callback3: (Any?) -> Any?,
    val callback4: (Any?) -> Any?,
    val callback5: (Any?) -> Any?,
    val callback6: (Any?) -> Any?,
    val callback7: (Any?) -> Any?,
    val callback8: (Any?) -> Any?,
    val callback9: (Any?) -> Any?,
    val callback10: (Any?) -> Any?,
    val callback11: (Any?) -> Any?,
    val callback12: (Any?) -> Any?,
    val callback13: (Any?) -> Any?,
    val callback14: (Any?) -> Any?,
    val callback15: () -> Any?,
    val callback16: () -> Any?,
    val changed: Int,
    val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * Only the Composer comes from the caller; changed and defaults come from construction, so
     * every rerun starts from the same stored masks.
     */
    override fun invoke(composer: Composer, force: Int) {
        // Arguments are positional, so they must stay in Main's parameter order. The expression
        // changed or 1 sets bit 0 and keeps all other bits: a stored 4 is passed as 5, while 5
        // stays 5.
        Main(
            state,
            callback1,
            callback2,
            callback3,
            callback4,
            callback5,
            callback6,
            callback7,
            callback8,
            callback9,
            callback10,
            callback11,
            callback12,
            callback13,
            callback14,
            callback15,
            callback16,
            composer,
            changed or 1,
            defaults,
        )
    }
}
