/*
 * Names two tab choices, settings and sorting, as enum constants.
 */
package com.solvatec.feature.air_search.internal.entities

enum class Tab { SETTINGS, SORTING }
