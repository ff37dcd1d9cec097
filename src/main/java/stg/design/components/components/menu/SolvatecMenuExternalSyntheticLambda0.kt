/*
 * Captures every argument for one SolvatecMenu row and forwards them unchanged to menu.menuLambda0
 * when invoked. The arguments are padding, background, two Boolean flags, modifier, selection,
 * start and end icons, annotated title and subtitle, action, badge text, chip colors and three Int
 * flag values. The composer and changed values received at invocation are appended last.
 */
package stg.design.components.components.menu

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

import stg.design.components.components.chips.ChipColors

class SolvatecMenuExternalSyntheticLambda0(
    val menu: SolvatecMenu,
    val padding: CellRowUniversal.Padding,
    val backgroundColor: CellRowUniversal.BackgroundColor,
    val firstFlag: Boolean,
    val modifier: Modifier,
    val secondFlag: Boolean,
    val selection: CellRowUniversal.Select,
    val startIcon: CellRowUniversal.Icon,
    val title: AnnotatedString,
    val subtitle: AnnotatedString,
    val action: CellRowUniversal.Action,
    val badgeText: String,
    val endIcon: CellRowUniversal.Icon,
    val chipColors: ChipColors,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) : Function2<Composer?, Int?, Unit> {
    /**
     * Arguments go by position, and several share a type (two Booleans, two icons, three Ints), so
     * a swap in this order would still compile but feed menuLambda0 the wrong values.
     */
    override fun invoke(composer: Composer?, changed: Int?) = menu.menuLambda0(
        padding,
        backgroundColor,
        firstFlag,
        modifier,
        secondFlag,
        selection,
        startIcon,
        title,
        subtitle,
        action,
        badgeText,
        endIcon,
        chipColors,
        changedFlags,
        changedFlags1,
        defaultFlags,
        composer,
        changed
    )
}
