package today.solvatec.air_search.common.entity

/** Быстрые фильтры перелетов. */
internal enum class QuickFilterSearch {
    /** Багаж. */ BAGGAGE,
    /** Без пересадок. */ NO_CHANGES
}
