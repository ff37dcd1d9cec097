package com.solvatec.feature.hotel.place_choose.feature

import stg.design.components.components.search.SearchAreaItem
import stg.std.types.LongIdentifiable

/**
 * Состояние представления экрана выбора места.
 */
public sealed class PlaceChooseViewState {

  /**
   * Состояние, указывающее на начало загрузки первичных данных.
   */
  public data object Loading : PlaceChooseViewState()

  /**
   * Состояние, указывающее на завершение загрузки первичных данных.
   *
   * @property query Текущий запрос над полем поиска.
   * @property content Тип отображения.
   */
  public data class Loaded(
    val query: String,
    val content: Content
  ) : PlaceChooseViewState() {

    /**
     * Display variant of the loaded screen. Subclasses redeclare title and items as data class
     * properties, so equals, hashCode and copy include them; the base constructor receives the
     * same values.
     */
    public sealed class Content(
      open val title: String?,
      open val items: List<LongIdentifiable<SearchAreaItem>>
    ) {

      public data class History(
        override val title: String?,
        override val items: List<LongIdentifiable<SearchAreaItem>>
      ) : Content(title, items)

      /**
       * Has a null title and an empty list, so code reading items through Content never gets null.
       */
      public data object NoData : Content(null, emptyList())

      public data class Search(
        override val title: String?,
        override val items: List<LongIdentifiable<SearchAreaItem>>
      ) : Content(title, items)
    }
  }

  /**
   * Состояние, указывающее на ошибку при первичной загрузке.
   *
   * @property value Тип ошибки.
   */
  public data class Failure(
    val value: Value
  ) : PlaceChooseViewState() {

    /**
     * Представление ошибки первичной загрузки.
     */
    public enum class Value { NO_CONNECTION, OTHER }
  }
}
