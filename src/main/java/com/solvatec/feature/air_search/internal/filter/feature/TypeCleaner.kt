/*
 * Enumerates three filter categories: companies, departure airports and arrival airports.
 */
package com.solvatec.feature.air_search.internal.filter.feature

enum class TypeCleaner {
    COMPANIES,
    DEPARTURE_AIRPORTS,
    ARRIVAL_AIRPORTS,
}
