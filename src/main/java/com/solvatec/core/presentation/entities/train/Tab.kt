/*
 * Names two tab choices, SETTINGS and SORTING, for train presentation entities.
 */
package com.solvatec.core.presentation.entities.train

enum class Tab {
    SETTINGS, SORTING
}
