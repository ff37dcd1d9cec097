/*
 * Enum with three fixed constants: WITHOUT, SINGLE and MULTI.
 */
package com.solvatec.feature.air_search.internal.entities

enum class Connections {
    WITHOUT,
    SINGLE,
    MULTI
}
