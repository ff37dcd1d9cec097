/*
 * Names three sort keys: price, duration and departure time.
 */
package com.solvatec.feature.air_search.internal.entities

enum class Sorting { PRICE, DURATION, DEPARTURE_TIME }
