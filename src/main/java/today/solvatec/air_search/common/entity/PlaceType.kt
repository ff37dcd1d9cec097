/*
 * Two-value enum distinguishing ARRIVAL from DEPARTURE; ARRIVAL has the lower ordinal.
 */
package today.solvatec.air_search.common.entity

enum class PlaceType { ARRIVAL, DEPARTURE }
