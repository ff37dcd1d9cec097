/*
 * Messages the bonus card screen sends to its store: going back, adding or deleting a card,
 * editing a card number, choosing an airline, completing.
 */
package com.solvatec.feature.employees.bonus_card.store

public sealed class BonusCardExternalMsg : BonusCardMsg {
  public data object OnBack : BonusCardExternalMsg()

  /**
   * Cards are identified by list index.
   */
  public data class OnCardDelete(
    public val cardIndex: Int,
  ) : BonusCardExternalMsg()

  public data object OnCardAdd : BonusCardExternalMsg()

  public data class OnCardNumberChanged(
    public val cardIndex: Int,
    public val value: String,
  ) : BonusCardExternalMsg()

  public data class OnAirlineClick(
    public val bonusCardIndex: Int,
  ) : BonusCardExternalMsg()

  public data object OnComplete : BonusCardExternalMsg()
}
