/*
 * When invoked, renders a SolvatecRadioButton whose checked state, select handler and enabled flag
 * are all read from the stored CellRowUniversal.Select at that moment.
 */
package stg.design.components.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import stg.design.components.components.radio_button.SolvatecRadioButton

internal class SolvatecMenuCellRowUniversalLambda(private val selection: CellRowUniversal.Select) :
    Function2<Composer?, Int?, Unit> {

    @Composable
    override fun invoke(c: Composer?, changed: Int?) =
        SolvatecRadioButton(
            checked = selection.selected,
            onSelect = selection.onClick,
            enable = selection.enable
        )
}
