/*
 * Wraps one call to SolvatecCardElements.content as a function of a Composer and an Int, so the
 * call can run again later with the same captured arguments. Every argument except the composer
 * and the three flag words is passed on exactly as captured.
 */
package stg.design.components.components.card_elements

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

internal class SolvatecCardElementsLambda3(
  private val elements: SolvatecCardElements,
  private val departure: DestinationModel.Departure,
  private val secondDeparture: DestinationModel.Departure?,
  private val modifier1: Modifier,
  private val canIgnore: Boolean,
  private val tabResultName: String,
  private val formattedSecondDepartureOption: String?,
  private val formattedSecondDepartureOption1: String?,
  private val painter: Painter?,
  private val info: DestinationModel.Info?,
  private val flag: Boolean,
  private val `$changed`: Int,
  private val `$changed1`: Int,
  private val `$changed2`: Int,
) : (Composer?, Int) -> Unit {
  public override operator fun invoke(composer: Composer?, p1: Int) {
    // The composer comes from the caller, while the flag words come from the captured fields: the
    // first gets its lowest bit set, the first two go through updateChangedFlags, and the third is
    // passed as is.
    elements.content(
        departure,
        secondDeparture,
        modifier1,
        canIgnore,
        tabResultName,
        formattedSecondDepartureOption,
        formattedSecondDepartureOption1,
        painter,
        info,
        flag,
        composer,
        updateChangedFlags(`$changed` or 0b0001),
        updateChangedFlags(`$changed1`),
        `$changed2`,
    )
  }
}
