/*
 * Same forwarding pattern as the annotated-text variant, but calls menu.menuLambda4. Title and
 * subtitle are plain Strings, the end icon may be null, and no chip colors are captured. Every
 * stored value is passed through unchanged, followed by the composer and changed values given to
 * invoke.
 */
package stg.design.components.components.menu

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class SolvatecMenuExternalSyntheticLambda4(
    val menu: SolvatecMenu,
    val padding: CellRowUniversal.Padding,
    val backgroundColor: CellRowUniversal.BackgroundColor,
    val firstFlag: Boolean,
    val modifier: Modifier,
    val secondFlag: Boolean,
    val selection: CellRowUniversal.Select,
    val startIcon: CellRowUniversal.Icon,
    val title: String,
    val subtitle: String,
    val action: CellRowUniversal.Action,
    val badgeText: String,
    val endIcon: CellRowUniversal.Icon?,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) : Function2<Composer?, Int?, Unit> {
    /**
     * Order must match menuLambda4's parameters, because the two Booleans and the three Ints would
     * accept a swapped value without a compile error.
     */
    override fun invoke(composer: Composer?, changed: Int?) = menu.menuLambda4(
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
        changedFlags,
        changedFlags1,
        defaultFlags,
        composer,
        changed
    )
}
