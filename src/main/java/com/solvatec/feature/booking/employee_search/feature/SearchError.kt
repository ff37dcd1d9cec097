/*
 * Lists the two kinds of search failure the view state can carry.
 */
package com.solvatec.feature.booking.employee_search.feature

enum class SearchError {
    CONNECTION,
    BACK
}
