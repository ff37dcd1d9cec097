package com.solvatec.feature.main.internal.ui

import androidx.compose.runtime.Composer

// Holds the arguments of a Ui call and passes them back to Ui when it is recomposed.
class UiRecomposeLambda(
    val flag1: Boolean,
    val flag2: Boolean,
    val flag3: Boolean,
    val flag4: Boolean,
    val flag5: Boolean,
    val flag6: Boolean,
    val flag7: Boolean,
    val flag8: Boolean,
    val flag9: Boolean,
    val count: Int,
    val action1: () -> Unit,
    val action2: () -> Unit,
    val action3: () -> Unit,
    val action4: () -> Unit,
    val action5: () -> Unit,
    val action6: () -> Unit,
    val action7: () -> Unit,
    val action8: () -> Unit,
    val action9: () -> Unit,
    val action10: () -> Unit,
    val action11: () -> Unit,
    val action12: () -> Unit,
    val action13: () -> Unit,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
) : (Composer, Int) -> Any? {

    /**
     * The composer and force value are passed through unchanged with the stored arguments.
     */
    override fun invoke(composer: Composer, force: Int): Any? {
        // Arguments must follow recomposeUi's parameter order exactly: many share a type, so a
        // swap still compiles but wires the wrong flag or action.
        return recomposeUi(
            flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, count,
            action1, action2, action3, action4, action5, action6, action7, action8, action9, action10,
            action11, action12, action13, changed, changed1, changed2, composer, force,
        )
    }
}
