package com.solvatec.feature.employees.search.ui

/**
 * Represents the logical structure of items in a grouped list.
 */
enum class GroupedListItemType {
    /** Group header. */
    HEADER,

    /** Standard list element. */
    LIST_ITEM,

    /** "Load more" element. */
    LOAD_MORE
}
