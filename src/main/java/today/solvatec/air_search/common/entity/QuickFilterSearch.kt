package today.solvatec.air_search.common.entity

/** Быстрые фильтры перелетов. */
enum class QuickFilterSearch {
    /** Багаж. */ BAGGAGE,
    /** Без пересадок. */ NO_CHANGES
}
