/*
 * Side-effect requests for the bonus card store: start listening for input events, send an output
 * event, or log analytics.
 */
package com.solvatec.feature.employees.bonus_card.store

import com.solvatec.feature.employees.common.EmployeesAnalytics

public sealed class BonusCardEffect {
  /**
   * Its handler collects the input flow.
   */
  public data object ObserveInputEvent : BonusCardEffect()

  public data class SendOutputEvent(
    public val event: BonusCardOutputEvent,
  ) : BonusCardEffect()

  public data class SendAnalytics(
    public val event: EmployeesAnalytics.BonusCard,
  ) : BonusCardEffect()
}
