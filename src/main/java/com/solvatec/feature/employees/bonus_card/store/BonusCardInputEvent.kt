/*
 * Returns an airline chosen elsewhere to the bonus card at cardIndex.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.core.network.specs.enums.responses.BonusDto

public sealed class BonusCardInputEvent {
  public data class SaveAirline(
    public val cardIndex: Int,
    public val airline: BonusDto,
  ) : BonusCardInputEvent()
}
