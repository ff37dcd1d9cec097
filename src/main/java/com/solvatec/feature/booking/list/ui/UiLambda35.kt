/*
 * Captures a ListViewState, twenty callbacks and three change ints. When invoked with a Composer
 * and an int, it calls uiLambda35 with all of them. Nothing is computed or changed here; the
 * instance only stores the arguments until the call.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.runtime.Composer
import com.solvatec.feature.booking.list.feature.ListViewState

internal class UiLambda35(
    private val state: ListViewState,
    private val action1: () -> Unit,
    private val action2: (Long) -> Unit,
    private val action3: (Long) -> Unit,
    private val action4: (Long) -> Unit,
    private val action5: (Long) -> Unit,
    private val action6: (Long) -> Unit,
    private val action7: () -> Unit,
    private val action8: () -> Unit,
    private val action9: (String) -> Unit,
    private val action10: () -> Unit,
    private val action11: () -> Unit,
    private val action12: (Boolean) -> Unit,
    private val action13: () -> Unit,
    private val action14: () -> Unit,
    private val action15: () -> Unit,
    private val action16: () -> Unit,
    private val action17: () -> Unit,
    private val action18: () -> Unit,
    private val action19: () -> Unit,
    private val action20: (Long) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The captured values go out in declaration order, followed by the composer and force. The
     * call is positional, and action2 through action6 share the (Long) -> Unit type, so reordering
     * them would still compile but would route events to the wrong callbacks.
     */
    public override fun invoke(composer: Composer?, force: Int) {
     uiLambda35(state, action1, action2, action3, action4,
      action5, action6, action7, action8, action9, action10, action11, action12, action13, action14,
      action15, action16, action17, action18, action19, action20, changed, changed1, changed2,
      composer, force)
    }
}
