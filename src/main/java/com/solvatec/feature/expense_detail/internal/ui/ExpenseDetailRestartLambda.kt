/*
 * Holds each argument of the expense detail content, plus its changed and defaults bitmasks, in
 * one object that Compose can call back with a composer and flags. Each call passes the stored
 * values, unchanged, to restartExpenseDetailContent.
 */
package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.runtime.Composer

/**
 * Recomposition entry that re-invokes the expense detail content with the captured arguments.
 */
class ExpenseDetailRestartLambda(
    val items: List<*>,
    val enabled: Boolean,
    val onItemEvent: Function1<*, *>,
    val firstSlot: Function2<*, *, *>,
    val secondSlot: Function2<*, *, *>,
    val thirdSlot: Function2<*, *, *>,
    val fourthSlot: Function2<*, *, *>,
    val fifthSlot: Function2<*, *, *>,
    val sixthSlot: Function2<*, *, *>,
    val seventhSlot: Function2<*, *, *>,
    val onEvent: Function1<*, *>,
    val onClose: Function0<*>,
    val changed: Int,
    val defaults: Int,
) : Function2<Composer, Int, Any?> {

    /**
     * Only composer and changedFlags come from the caller. Every other argument is the value
     * captured when this object was built.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        // The stored changed value and the new changedFlags are separate arguments, so neither
        // replaces the other.
        return restartExpenseDetailContent(
            items,
            enabled,
            onItemEvent,
            firstSlot,
            secondSlot,
            thirdSlot,
            fourthSlot,
            fifthSlot,
            sixthSlot,
            seventhSlot,
            onEvent,
            onClose,
            changed,
            defaults,
            composer,
            changedFlags,
        )
    }
}
