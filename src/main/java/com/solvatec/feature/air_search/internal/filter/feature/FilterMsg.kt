/*
 * Common filter message type; update splits it into external and internal messages.
 */
package com.solvatec.feature.air_search.internal.filter.feature

sealed interface FilterMsg
